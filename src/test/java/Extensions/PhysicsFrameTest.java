package Extensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Movements.CRunMvtbox2dspaceship;

import Objects.CExtension;

import RunLoop.CRun;
import RunLoop.FrameWriter;

import Services.CBinaryFile;

import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.JointDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;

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
    private static CRun started(FrameWriter.Ship ship)
    {
        CRun run = run(new FrameWriter(0).base(0).ship(ship));
        run.frame();
        return run;
    }

    private static CRunMvtbox2dspaceship ship(CRun run, int n)
    {
        return (CRunMvtbox2dspaceship)run.rhMovements.get(n);
    }

    private static CRunBox2DBase base(CRun run)
    {
        return run.rhBases.get(0);
    }

    @Test
    public void groundReadsItsSettingsAndHoldsAFallingShip()
    {
        FrameWriter.Ship settings = new FrameWriter.Ship();
        settings.gravity = 100;
        CRun run = run(new FrameWriter(0).base(0).ground(0, 320, 400, 640, 20).ship(settings));
        CRunBox2DBaseParent ground = ((CExtension)run.rhObjectList[1]).ext;
        assertEquals(1, ground.gObstacle);
        assertEquals(0.5f, ground.gFriction, EPS);
        assertEquals(0, ground.identifier);
        for (int n = 0; n < 150; n++)
        {
            run.frame();
        }
        CRunMvtbox2dspaceship ship = ship(run, 0);
        assertEquals(400 - 10 - 16, ship.ho.hoY, 2);
        assertEquals(0, ship.m_body.getLinearVelocity().len(), 0.05f);
    }

    @Test
    public void shipReadsItsSettings()
    {
        FrameWriter.Ship settings = new FrameWriter.Ship();
        settings.power = 250;
        settings.deceleration = 375;
        CRunMvtbox2dspaceship ship = ship(run(new FrameWriter(0).base(0).ship(settings)), 0);
        assertEquals(90.0, ship.m_currentAngle, EPS);
        assertEquals(0.5f, ship.m_friction, EPS);
        assertEquals(1.0f, ship.m_density, EPS);
        assertEquals(0.25f, ship.m_power, EPS);
        assertEquals(10.0f, ship.m_angleSpeed, EPS);
        assertEquals(0.5f, ship.m_deceleration, EPS);
        assertEquals(250, ship.ho.roc.rcMaxSpeed);
        assertEquals("ship", ship.ho.hoName);
        assertNull(ship.m_body);
    }

    @Test
    public void bodyAppearsOnTheFirstFrameOnlyWithABaseOfItsIdentifier()
    {
        CRun other = run(new FrameWriter(0).base(1).ship(new FrameWriter.Ship()));
        other.frame();
        assertNull(ship(other, 0).m_body);

        int[][] cases = {{0, 0}, {1, 0}, {2, 0}, {1, -1}};
        Shape.Type[] expected = {Shape.Type.Polygon, Shape.Type.Circle, Shape.Type.Polygon, Shape.Type.Polygon};
        for (int n = 0; n < cases.length; n++)
        {
            FrameWriter.Ship settings = new FrameWriter.Ship();
            settings.shape = cases[n][0];
            settings.image = cases[n][1];
            CRunMvtbox2dspaceship ship = ship(started(settings), 0);
            assertNotNull(ship.m_body);
            Shape shape = ship.m_fixture.getShape();
            assertEquals(expected[n], shape.getType());
            assertEquals(ship, ship.m_body.getUserData());
            assertEquals(16 / 30.0f, shape instanceof CircleShape ? shape.getRadius() : boxHalfWidth((PolygonShape)shape), EPS);
        }
    }

    private static float boxHalfWidth(PolygonShape shape)
    {
        com.badlogic.gdx.math.Vector2 vertex = new com.badlogic.gdx.math.Vector2();
        shape.getVertex(0, vertex);
        return Math.abs(vertex.x);
    }

    @Test
    public void keysSteerAndThrust()
    {
        CRun run = started(new FrameWriter.Ship());
        CRunMvtbox2dspaceship ship = ship(run, 0);
        run.rhPlayer[0] = 4;
        run.frame();
        assertEquals(100.0f, ship.getAngle(), EPS);
        run.rhPlayer[0] = 1;
        for (int n = 0; n < 10; n++)
        {
            run.frame();
        }
        assertTrue(ship.ho.hoY < 240 - 5);
        assertTrue(ship.ho.hoX < 320);
        assertTrue(ship.ho.roc.rcSpeed > 0);
        assertEquals(1, ship.ho.roa.raAnimOn);
    }

    @Test
    public void answersTheRuntimesMovementCalls()
    {
        CRun run = started(new FrameWriter.Ship());
        CRunMvtbox2dspaceship ship = ship(run, 0);
        ship.setPosition(100, 50);
        assertEquals(100 / 30.0f, ship.m_body.getPosition().x, EPS);
        assertEquals(-50 / 30.0f, ship.m_body.getPosition().y, EPS);
        ship.setDir(16);
        assertEquals(16, ship.getDir());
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
        assertEquals(20.5f, ship.m_body.getLinearVelocity().len(), EPS);
        ship.stop(false);
        assertEquals(0, ship.m_body.getLinearVelocity().len(), EPS);
    }

    @Test
    public void actionEntryRunsExpressionsAndActions()
    {
        CRun run = started(new FrameWriter.Ship());
        CRunMvtbox2dspaceship ship = ship(run, 0);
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
        assertEquals(2 * 32 * 32 / 900.0f, (float)ship.action(0x2a00, 0, 0), EPS);

        // A force keeps acting each frame until it is stopped.
        ship.action(0x4A00, 0, 0);
        ship.action(0x4800, 100, 0);
        run.frame();
        float first = ship.m_body.getLinearVelocity().x;
        run.frame();
        float second = ship.m_body.getLinearVelocity().x;
        assertTrue(first > 0 && second > first * 1.5f);
        ship.action(0x4E00, 0, 0);
        run.frame();
        assertEquals(second, ship.m_body.getLinearVelocity().x, EPS);
    }

    @Test
    public void jointsAreCreatedAndTheirRecordsDroppedWithTheirBodies()
    {
        FrameWriter.Ship first = new FrameWriter.Ship();
        first.jointType = 1;
        first.jointObject = "other";
        first.limit1 = -45;
        first.limit2 = 45;
        FrameWriter.Ship second = new FrameWriter.Ship();
        second.name = "other";
        second.x = 400;
        CRun run = run(new FrameWriter(0).base(0).ship(first).ship(second));
        run.frame();
        CRunBox2DBase base = base(run);
        assertEquals(1, base.joints.size());
        assertEquals((2 << 16) | 1, base.joints.get(0).m_fv1);
        assertEquals((3 << 16) | 2, base.joints.get(0).m_fv2);
        assertEquals((float)Math.toRadians(45), base.joints.get(0).m_joint.getUpperLimit(), EPS);
        ship(run, 1).kill();
        assertEquals(0, base.joints.size());
        assertEquals(0, base.world.getJointCount());

        JointDef.JointType[] types = {JointDef.JointType.DistanceJoint, JointDef.JointType.PrismaticJoint};
        for (int type = 2; type <= 3; type++)
        {
            first.jointType = type;
            first.jointObject = "nobody";
            CRun alone = started(first);
            com.badlogic.gdx.utils.Array<com.badlogic.gdx.physics.box2d.Joint> joints = new com.badlogic.gdx.utils.Array<>();
            base(alone).world.getJoints(joints);
            assertEquals(1, joints.size);
            assertEquals(types[type - 2], joints.get(0).getType());
            assertEquals(0, base(alone).joints.size());
        }
    }

    @Test
    public void endingTheFrameDestroysEachBody()
    {
        CRun run = run(new FrameWriter(0).base(0).ship(new FrameWriter.Ship()).ship(new FrameWriter.Ship()));
        run.end();
        run.frame();
        int bodies = base(run).world.getBodyCount();
        run.end();
        assertEquals(bodies - 2, base(run).world.getBodyCount());
    }

    @Test
    public void angleWrapsAndTheRotateFlagPicksAngleOrDirection()
    {
        FrameWriter.Ship settings = new FrameWriter.Ship();
        settings.dirMask = 1;
        CRun run = started(settings);
        CRunMvtbox2dspaceship ship = ship(run, 0);
        run.rhPlayer[0] = 8;
        run.frame();
        assertEquals(350.0, ship.m_currentAngle, EPS);
        assertEquals(350.0f, ship.ho.roc.rcAngle, EPS);
        assertEquals(0, ship.ho.roc.rcDir);

        settings.flags = 0;
        ship = ship(started(settings), 0);
        ship.setAngle(90);
        assertEquals(8, ship.ho.roc.rcDir);
        assertEquals(1.2345679F, ship.getAngle(), 0);
    }

    @Test
    public void thrusterSettingPicksTheKeyBit()
    {
        FrameWriter.Ship settings = new FrameWriter.Ship();
        settings.thruster = 1;
        CRun run = started(settings);
        CRunMvtbox2dspaceship ship = ship(run, 0);
        run.rhPlayer[0] = 1;
        run.frame();
        assertEquals(0, ship.m_body.getLinearVelocity().len(), EPS);
        run.rhPlayer[0] = 0x10;
        run.frame();
        assertTrue(ship.m_body.getLinearVelocity().y > 0);
    }

    @Test
    public void speedIsCappedAt250()
    {
        CRun run = started(new FrameWriter.Ship());
        CRunMvtbox2dspaceship ship = ship(run, 0);
        ship.setSpeed(10000);
        run.frame();
        run.frame();
        assertEquals(250, ship.getSpeed());
    }

    @Test
    public void positionMarkerKeepsTheOtherCoordinate()
    {
        CRun run = started(new FrameWriter.Ship());
        CRunMvtbox2dspaceship ship = ship(run, 0);
        ship.setXPosition(90);
        assertEquals(3.0f, ship.m_body.getPosition().x, EPS);
        assertEquals(-8.0f, ship.m_body.getPosition().y, EPS);
        ship.setYPosition(60);
        assertEquals(3.0f, ship.m_body.getPosition().x, EPS);
        assertEquals(-2.0f, ship.m_body.getPosition().y, EPS);
    }

    @Test
    public void fineCollisionsAreRecordedAndAStopInTheSameFrameKeepsTheVelocity()
    {
        FrameWriter.Ship settings = new FrameWriter.Ship();
        settings.flags = 5;
        settings.identifier = 1;
        // The ground belongs to no base, so it has a rectangle and no body.
        CRun run = run(new FrameWriter(0).base(1).ground(2, 320, 250, 64, 8).ship(settings));
        run.frame();
        assertEquals(1, run.rhCollisions.size());
        assertEquals(run.rhObjectList[1], run.rhCollisions.get(0)[1]);
        CRunMvtbox2dspaceship ship = ship(run, 0);
        ship.setSpeed(100);
        ship.stop(false);
        assertEquals(20.5f, ship.m_body.getLinearVelocity().len(), EPS);
    }
}
