/*
 * Builds frames as bytes with FrameWriter, loads them into a CRun, and runs frames to check the
 * physics base and the spaceship movement together. The expected values are consistent with a
 * factor of 30, a ship of 32×32 pixels centred at (320, 240), and a default of 250 for rcMaxSpeed.
 */
package Extensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Movements.CRunMvtbox2dspaceship;

import Objects.CExtension;

import RunLoop.CRun;
import RunLoop.FrameWriter;

import Services.CBinaryFile;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.JointDef.JointType;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.utils.Array;

import org.junit.Test;

public class PhysicsFrameTest
{
    private static final float EPS = 1e-3f;

    private static CRun run(FrameWriter frame)
    {
        CRun run = new CRun();
        run.load(new CBinaryFile(frame.bytes()));
        return run;
    }

    /** A frame holding a base of identifier 0 and the ship, run for one frame. */
    private static CRunMvtbox2dspaceship started(FrameWriter.Ship ship)
    {
        // One frame is needed because bodies and joints are only created on the base's first
        // handleRunObject.
        CRun run = run(new FrameWriter().base(0).ship(ship));
        run.frame();
        return (CRunMvtbox2dspaceship)run.rhMovements.get(0);
    }

    private static void frame(CRunMvtbox2dspaceship ship, int keys)
    {
        // The key bits are those of MMFRuntime.keyBit: 1 for up, 4 for left, 8 for right and 0x10
        // for button A.
        ship.rh.rhPlayer[0] = keys;
        ship.rh.frame();
    }

    private static float speed(CRunMvtbox2dspaceship ship)
    {
        return ship.m_body.getLinearVelocity().len();
    }

    @Test
    public void groundReadsItsSettingsAndHoldsAFallingShip()
    {
        FrameWriter.Ship settings = new FrameWriter.Ship();
        settings.gravity = 100;
        CRun run = run(new FrameWriter().base(0).ground(0, 320, 400, 640, 20).ship(settings));
        CRunBox2DBaseParent ground = ((CExtension)run.rhObjectList[1]).ext;
        assertEquals(1, ground.gObstacle);
        assertEquals(0.5f, ground.gFriction, EPS);
        for (int n = 0; n < 150; n++)
        {
            run.frame();
        }
        CRunMvtbox2dspaceship ship = (CRunMvtbox2dspaceship)run.rhMovements.get(0);
        // The ground's top is at 400 - 20/2 = 390, and the ship's half-height is 16, so it comes
        // to rest with its centre near y 374.
        assertEquals(400 - 10 - 16, ship.ho.hoY, 2);
        assertEquals(0, speed(ship), 0.05f);
    }

    @Test
    public void shipReadsItsSettings()
    {
        FrameWriter.Ship settings = new FrameWriter.Ship();
        settings.power = 250;
        settings.deceleration = 375;
        CRun run = run(new FrameWriter().base(0).ship(settings));
        CRunMvtbox2dspaceship ship = (CRunMvtbox2dspaceship)run.rhMovements.get(0);
        assertEquals(90.0, ship.m_currentAngle, EPS);
        assertEquals(0.5f, ship.m_friction, EPS);
        assertEquals(0.25f, ship.m_power, EPS);
        assertEquals(10.0f, ship.m_angleSpeed, EPS);
        assertEquals(0.5f, ship.m_deceleration, EPS);
        assertEquals(250, ship.ho.roc.rcMaxSpeed);
        // The body stays null until the first frame.
        assertNull(ship.m_body);
    }

    @Test
    public void bodyAppearsOnTheFirstFrameOnlyWithABaseOfItsIdentifierWithEachShape()
    {
        CRun other = run(new FrameWriter().base(1).ship(new FrameWriter.Ship()));
        other.frame();
        // Identifier 1 matches no ship of identifier 0, so no base creates the body.
        assertNull(other.rhMovements.get(0).m_body);

        // Shape setting and image handle; with no image the shape is always the rectangle.
        int[][] cases = {{0, 0}, {1, 0}, {2, 0}, {1, -1}};
        for (int[] c : cases)
        {
            FrameWriter.Ship settings = new FrameWriter.Ship();
            settings.shape = c[0];
            settings.image = c[1];
            CRunMvtbox2dspaceship ship = started(settings);
            Shape shape = ship.m_fixture.getShape();
            assertEquals(ship, ship.m_body.getUserData());
            Vector2 corner = new Vector2(0, shape.getRadius());
            if (shape instanceof PolygonShape)
            {
                ((PolygonShape)shape).getVertex(0, corner);
            }
            assertEquals(c[0] == 1 && c[1] == 0 ? Shape.Type.Circle : Shape.Type.Polygon, shape.getType());
            // Half of a 32-pixel side is 16 pixels, which is 16/30 units. The polygon's first
            // corner and the circle's radius should both equal that.
            assertEquals(16 / 30.0f, Math.abs(corner.y), EPS);
        }
    }

    @Test
    public void keysSteerAndThrust()
    {
        CRunMvtbox2dspaceship ship = started(new FrameWriter.Ship());
        frame(ship, 4);
        // The left bit turns the ship from 90 to 100 degrees in one frame.
        assertEquals(100.0f, ship.getAngle(), EPS);
        for (int n = 0; n < 10; n++)
        {
            frame(ship, 1);
        }
        // At 100 degrees the thrust points up and slightly to the left, so the ship rises above y
        // 235 and moves left of x 320.
        assertTrue(ship.ho.hoY < 240 - 5 && ship.ho.hoX < 320);
        assertTrue(ship.ho.roc.rcSpeed > 0);
        assertEquals(1, ship.ho.roa.raAnimOn);
    }

    @Test
    public void answersTheRuntimesMovementCalls()
    {
        CRunMvtbox2dspaceship ship = started(new FrameWriter.Ship());
        ship.setPosition(90, 60);
        // With factor 30, 90 pixels becomes 3 units, and 60 pixels down becomes -2.
        assertEquals(new Vector2(3, -2), ship.m_body.getPosition());
        ship.setDir(16);
        assertEquals(16, ship.getDir());
        // Direction 16 of 32 is 16 × 11.25 = 180 degrees.
        assertEquals(180.0f, ship.getAngle(), EPS);
        ship.setAcc(200);
        ship.setDec(750);
        ship.setGravity(50);
        ship.setRotSpeed(120);
        assertEquals(200, ship.getAcceleration());
        assertEquals(750, ship.getDeceleration());
        assertEquals(1.0f, ship.m_body.getLinearDamping(), EPS);
        assertEquals(50, ship.getGravity());
        assertEquals(0.5f, ship.m_body.getGravityScale(), EPS);
        assertEquals(20.0f, ship.m_angleSpeed, EPS);
        ship.setSpeed(100);
        assertEquals(20.5f, speed(ship), EPS);
        ship.stop(false);
        assertEquals(0, speed(ship), EPS);
    }

    @Test
    public void actionEntryRunsExpressionsAndActions()
    {
        CRunMvtbox2dspaceship ship = started(new FrameWriter.Ship());
        assertEquals(50.0, ship.action(0x2300, 0, 0), EPS);
        assertEquals(-1.0, ship.action(0x2700, 0, 0), EPS);
        ship.action(0x4A00, 100, 180);
        assertEquals(100.0, ship.action(0x2600, 0, 0), 0.01);
        assertEquals(180.0, ship.action(0x2700, 0, 0), 0.01);
        ship.action(0x4B00, 100, 0);
        assertEquals(100.0, ship.action(0x2b00, 0, 0), 0.01);
        ship.action(0x4400, 80, 0);
        assertEquals(0.8f, ship.m_fixture.getFriction(), EPS);
        ship.action(0x5000, 200, 0);
        // A 32×32 box with factor 30 covers 1024/900 square units. At density 2 that gives a mass
        // of about 2.28.
        assertEquals(2 * 32 * 32 / 900.0f, (float)ship.action(0x2a00, 0, 0), EPS);

        // A force keeps acting each frame until it is stopped.
        ship.action(0x4A00, 0, 0);
        ship.action(0x4800, 100, 0);
        frame(ship, 0);
        float first = speed(ship);
        frame(ship, 0);
        float second = speed(ship);
        // The force is pushed on every step, so the speed keeps growing. After one frame it is the
        // first value, and after the next it is more than 1.5 times that.
        assertTrue(first > 0 && second > first * 1.5f);
        ship.action(0x4E00, 0, 0);
        frame(ship, 0);
        // After the stop, no force acts, and the speed stays as it was.
        assertEquals(second, speed(ship), EPS);
    }

    @Test
    public void jointsAreCreatedAndTheirRecordsDroppedWithTheirBodies()
    {
        FrameWriter.Ship first = new FrameWriter.Ship();
        first.jointType = 1;
        first.jointObject = "other";
        first.limit2 = 45;
        FrameWriter.Ship second = new FrameWriter.Ship();
        second.name = "other";
        second.x = 400;
        CRun run = run(new FrameWriter().base(0).ship(first).ship(second));
        run.frame();
        CRunBox2DBase base = run.rhBases.get(0);
        CJointO record = base.joints.get(0);
        // A record names an object by its creation id in the high 16 bits and its number in the
        // low bits. The first ship is object 1 and created second, which gives (2<<16)|1. The
        // second ship is object 2 and created third, which gives (3<<16)|2.
        assertEquals((2 << 16) | 1, record.m_fv1);
        assertEquals((3 << 16) | 2, record.m_fv2);
        assertEquals((float)Math.toRadians(45), record.m_joint.getUpperLimit(), EPS);
        run.rhMovements.get(1).kill();
        assertEquals(0, base.joints.size());
        // Killing either body removes both the joint's record and the Box2D joint.
        assertEquals(0, base.world.getJointCount());

        JointType[] types = {JointType.DistanceJoint, JointType.PrismaticJoint};
        for (int type = 2; type <= 3; type++)
        {
            first.jointType = type;
            first.jointObject = "nobody";
            CRunBox2DBase alone = started(first).m_base;
            Array<Joint> joints = new Array<>();
            alone.world.getJoints(joints);
            assertEquals(types[type - 2], joints.get(0).getType());
            // Neither joint finds the object "nobody", so each joins the world body and gets no
            // record.
            assertEquals(0, alone.joints.size());
        }
    }

    @Test
    public void endingTheFrameDestroysEachBody()
    {
        CRun run = run(new FrameWriter().base(0).ship(new FrameWriter.Ship()).ship(new FrameWriter.Ship()));
        // Ending before the first frame finds no bodies yet. After a frame, the world holds its
        // world body plus the two ships.
        run.end();
        run.frame();
        int bodies = run.rhBases.get(0).world.getBodyCount();
        run.end();
        assertEquals(bodies - 2, run.rhBases.get(0).world.getBodyCount());
    }

    @Test
    public void angleWrapsAndTheRotateFlagPicksAngleOrDirection()
    {
        FrameWriter.Ship settings = new FrameWriter.Ship();
        settings.dirMask = 1;
        CRunMvtbox2dspaceship ship = started(settings);
        frame(ship, 8);
        // One frame with the right bit turns 0 degrees by -10, which wraps to 350.
        assertEquals(350.0, ship.m_currentAngle, EPS);
        assertEquals(350.0f, ship.ho.roc.rcAngle, EPS);
        assertEquals(0, ship.ho.roc.rcDir);

        settings.flags = 0;
        ship = started(settings);
        ship.setAngle(90);
        // 90 degrees is 90 / 11.25 = direction 8.
        assertEquals(8, ship.ho.roc.rcDir);
        assertEquals(1.2345679F, ship.getAngle(), 0);
    }

    @Test
    public void thrusterSettingPicksTheKeyBit()
    {
        FrameWriter.Ship settings = new FrameWriter.Ship();
        settings.thruster = 1;
        CRunMvtbox2dspaceship ship = started(settings);
        frame(ship, 1);
        // With thruster setting 1, the up bit gives no thrust and the button A bit does.
        assertEquals(0, speed(ship), EPS);
        frame(ship, 0x10);
        // Thrust at 90 degrees points along positive world y, which is up on screen.
        assertTrue(ship.m_body.getLinearVelocity().y > 0);
    }

    @Test
    public void speedIsCappedAt250()
    {
        CRunMvtbox2dspaceship ship = started(new FrameWriter.Ship());
        ship.setSpeed(10000);
        frame(ship, 0);
        frame(ship, 0);
        // Two frames give the movement time to clamp the requested 10000 to 250.
        assertEquals(250, ship.getSpeed());
    }

    @Test
    public void positionMarkerKeepsTheOtherCoordinate()
    {
        CRunMvtbox2dspaceship ship = started(new FrameWriter.Ship());
        ship.setXPosition(90);
        assertEquals(new Vector2(3, -8), ship.m_body.getPosition());
        ship.setYPosition(60);
        assertEquals(new Vector2(3, -2), ship.m_body.getPosition());
    }

    @Test
    public void fineCollisionsAreRecordedAndAStopInTheSameFrameKeepsTheVelocity()
    {
        FrameWriter.Ship settings = new FrameWriter.Ship();
        settings.flags = 5;
        settings.identifier = 1;
        // The ground belongs to no base, so it has a rectangle and no body.
        CRun run = run(new FrameWriter().base(1).ground(2, 320, 250, 64, 8).ship(settings));
        run.frame();
        assertEquals(run.rhObjectList[1], run.rhCollisions.get(0)[1]);
        CRunMvtbox2dspaceship ship = (CRunMvtbox2dspaceship)run.rhMovements.get(0);
        ship.setSpeed(100);
        ship.stop(false);
        // The stop comes in the same frame as the recorded collision, so the velocity set by
        // setSpeed is kept.
        assertEquals(20.5f, speed(ship), EPS);
    }
}
