/*
 * Runs one Box2D world for every ground and movement that carries the same identifier as this
 * base. createRunObject reads the scale and gravity and builds the world. The first
 * handleRunObject then creates the ground bodies, then each movement's body, then the movements'
 * joints. Every later call reapplies the held forces and torques and steps the world. The
 * movements call the r-prefixed methods, which turn pixels into world units by dividing by factor
 * and negating y, and turn degrees into radians. Revolute joints are also kept in joints so that
 * rDestroyBody can drop their records along with a body.
 */
package Extensions;

import Banks.CImage;

import Objects.CExtension;
import Objects.CObject;

import RunLoop.CCreateObjectInfo;
import RunLoop.CRun;
import RunLoop.CRunMBase;

import Services.CBinaryFile;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.DistanceJointDef;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJointDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The physics base object: the Box2D world of the objects that share its identifier.
 * Positions are pixels, with screen y pointing down, and factor pixels to a Box2D unit;
 * angles are degrees, counterclockwise.
 */
public class CRunBox2DBase extends CRunBox2DBaseParent
{
    /** A coordinate passed to rBodySetPosition with this value is kept as it is. */
    public static final int KEEP_COORDINATE = 1448633650;

    /**
     * Box2D.init loads the native Box2D library, so it must run before any World or shape is built
     * here.
     */
    static
    {
        Box2D.init();
    }

    /**
     * Pixels per world unit; every conversion between pixels and world units divides or multiplies
     * by it.
     */
    public float factor;
    public float gravity;
    public float RunFactor;
    public boolean paused = false;
    public World world;
    /** The static body that stands for the world in joints. */
    private Body worldBody;
    private boolean started = false;
    /**
     * Only revolute joints get a record here. Records naming a destroyed body's object are removed
     * by rDestroyBody.
     */
    final ArrayList<CJointO> joints = new ArrayList<>();
    /**
     * Each body holds at most one force and one torque, because a later put replaces the earlier
     * value for that body.
     */
    private final HashMap<Body, Vector2> forces = new HashMap<>();
    private final HashMap<Body, Float> torques = new HashMap<>();

    @Override
    public boolean createRunObject(CBinaryFile file, final CCreateObjectInfo cob, int version)
    {
        // The four ints are read in this order: factor, gravity, run factor and identifier.
        // CRun.load relies on that order to reach the next object's data.
        factor = file.readInt();
        // Gravity and the run factor are stored as hundredths.
        gravity = file.readInt() / 100.0f;
        RunFactor = file.readInt() / 100.0f;
        identifier = file.readInt();
        // Gravity is negated because world y points up while screen y points down. For example, a
        // stored 1000 becomes 10.0 and gives a world gravity of (0, -10).
        world = new World(new Vector2(0, -gravity), true);
        // A default BodyDef gives a static body at the origin. rJointCreate joins an owner to this
        // body when it finds no partner object.
        worldBody = world.createBody(new BodyDef());
        return false;
    }

    public boolean isPaused()
    {
        return paused;
    }

    /** One frame: on the first, the bodies of this base's grounds and movements, then their joints; then a step. */
    public void handleRunObject(CRun rh)
    {
        // While paused, the world does not step and held forces are not applied, so bodies freeze
        // in place.
        if (paused)
        {
            return;
        }
        if (!started)
        {
            // The flag is set before any body is built, so the bodies are made exactly once even
            // if a later frame runs again.
            started = true;
            for (CObject obj : rh.rhObjectList)
            {
                if (obj instanceof CExtension && ((CExtension)obj).ext instanceof CRunBox2DGround
                        && ((CExtension)obj).ext.identifier == identifier)
                {
                    createGround(obj, ((CExtension)obj).ext);
                }
            }
            // Every body is created before any joint, because rJointCreate only finds partners
            // whose m_body is already set. Only movements whose CreateBody returned true get to
            // create joints.
            ArrayList<CRunMBase> created = new ArrayList<>();
            for (CRunMBase movement : rh.rhMovements)
            {
                if (movement.m_identifier == identifier && movement.CreateBody())
                {
                    created.add(movement);
                }
            }
            for (CRunMBase movement : created)
            {
                movement.CreateJoint();
            }
        }
        // Forces and torques keep acting until they are stopped.
        for (Map.Entry<Body, Vector2> force : forces.entrySet())
        {
            // Box2D clears applied forces after each step, so held forces are pushed again before
            // every step.
            force.getKey().applyForceToCenter(force.getValue(), true);
        }
        for (Map.Entry<Body, Float> torque : torques.entrySet())
        {
            torque.getKey().applyTorque(torque.getValue(), true);
        }
        // The fixed 1/50 s step matches the 20 ms frame timer and ignores rh4MvtTimerCoef. The
        // step uses 8 velocity iterations and 3 position iterations.
        world.step(1 / 50.0f, 8, 3);
    }

    private void createGround(CObject obj, CRunBox2DBaseParent ground)
    {
        // The default body type is static. With factor 30, a 640×20 ground centred at (320, 400)
        // gets half-extents of about 10.67 × 0.33 units at (10.67, -13.33).
        BodyDef def = new BodyDef();
        def.position.set(toWorld(obj.hoX, obj.hoY));
        Body body = world.createBody(def);
        PolygonShape shape = new PolygonShape();
        shape.setAsBox(obj.hoImgWidth / 2.0f / factor, obj.hoImgHeight / 2.0f / factor);
        // Density 0 and a null owner mean the ground's fixture has no mass and no owner in its
        // user data.
        createFixture(body, null, shape, 0, ground.gFriction, ground.gRestitution);
    }

    private Vector2 toWorld(float x, float y)
    {
        // For example, (90, 60) with factor 30 becomes (3, -2).
        return new Vector2(x / factor, -y / factor);
    }

    private static Vector2 atAngle(float power, float angle)
    {
        // Builds a vector of length power that points at angle degrees counterclockwise. For
        // example, power 5 at 90 gives (0, 5), which points up on screen because world y is
        // flipped.
        return new Vector2(power, 0).rotateDeg(angle);
    }

    private Fixture createFixture(Body body, CRunMBase owner, Shape shape, float density, float friction, float restitution)
    {
        FixtureDef def = new FixtureDef();
        def.shape = shape;
        def.density = density;
        def.friction = friction;
        def.restitution = restitution;
        // Box2D copies the shape into the fixture, so the shape is disposed straight after.
        // Callers must not reuse the shape they pass in.
        Fixture fixture = body.createFixture(def);
        fixture.setUserData(owner);
        shape.dispose();
        return fixture;
    }

    /** The last two values are not used by this program's movements, which pass 0. */
    public Body rCreateBody(BodyDef.BodyType type, int x, int y, float angle, float gravity, CRunMBase owner, int flags, int reserved)
    {
        BodyDef def = new BodyDef();
        def.type = type;
        def.position.set(toWorld(x, y));
        def.angle = (float)Math.toRadians(angle);
        def.gravityScale = gravity;
        Body body = world.createBody(def);
        // The owner is stored as the body's user data. rDestroyBody reads it back as a CRunMBase.
        body.setUserData(owner);
        return body;
    }

    public Fixture rBodyCreateBoxFixture(Body body, CRunMBase owner, int x, int y, int width, int height, float density, float friction, float restitution)
    {
        PolygonShape shape = new PolygonShape();
        // The centre is given in screen pixels and turned into the body's local frame. A box
        // centred on the body's own position therefore gets the local centre (0, 0).
        shape.setAsBox(width / 2.0f / factor, height / 2.0f / factor, body.getLocalPoint(toWorld(x, y)), 0);
        return createFixture(body, owner, shape, density, friction, restitution);
    }

    public Fixture rBodyCreateCircleFixture(Body body, CRunMBase owner, int x, int y, int radius, float density, float friction, float restitution)
    {
        CircleShape shape = new CircleShape();
        shape.setRadius(radius / factor);
        shape.setPosition(body.getLocalPoint(toWorld(x, y)));
        return createFixture(body, owner, shape, density, friction, restitution);
    }

    /** The images of this program carry no pixel data, so the shape is the image's rectangle, scaled. */
    public Fixture rBodyCreateShapeFixture(Body body, CRunMBase owner, int x, int y, short image, float density, float friction, float restitution, float scaleX, float scaleY)
    {
        CImage img = owner.rh.rhApp.imageBank.getImageFromHandle(image);
        // The scaled size is cut down to whole pixels. For example, a 33-pixel width at scale 0.5
        // gives 16.
        return rBodyCreateBoxFixture(body, owner, x, y, (int)(img.getWidth() * scaleX), (int)(img.getHeight() * scaleY),
                density, friction, restitution);
    }

    public void rBodyApplyImpulse(Body body, float power, float angle)
    {
        // The impulse acts at the centre of mass, so it changes only linear velocity and adds no
        // spin.
        body.applyLinearImpulse(atAngle(power, angle), body.getWorldCenter(), true);
    }

    public void rBodyApplyMMFImpulse(Body body, float power, float angle)
    {
        rBodyApplyImpulse(body, power, angle);
    }

    public void rBodyApplyAngularImpulse(Body body, float power)
    {
        body.applyAngularImpulse(power, true);
    }

    public void rBodyApplyForce(Body body, float power, float angle)
    {
        // The force is stored rather than applied. handleRunObject applies it every frame until
        // rBodyStopForce or rDestroyBody removes it.
        forces.put(body, atAngle(power, angle));
    }

    public void rBodyApplyTorque(Body body, float power)
    {
        torques.put(body, power);
    }

    public void rBodyStopForce(Body body)
    {
        forces.remove(body);
    }

    public void rBodyStopTorque(Body body)
    {
        torques.remove(body);
    }

    public void rBodyAddLinearVelocity(Body body, float speed, float angle)
    {
        Vector2 add = atAngle(speed, angle);
        rBodyAddVelocity(body, add.x, add.y);
    }

    public void rBodyAddVelocity(Body body, float vx, float vy)
    {
        Vector2 velocity = body.getLinearVelocity();
        // Both components are in world units with y up. The result is the current velocity plus
        // the added one.
        body.setLinearVelocity(velocity.x + vx, velocity.y + vy);
    }

    public void rBodySetLinearVelocity(Body body, float speed, float angle)
    {
        rBodySetLinearVelocityAdd(body, speed, angle, 0, 0);
    }

    public void rBodySetLinearVelocityAdd(Body body, float speed, float angle, float addX, float addY)
    {
        // The velocity is replaced, not added to. For example, speed 2 at 180 with an add of (0,
        // 1) gives (-2, 1).
        body.setLinearVelocity(atAngle(speed, angle).add(addX, addY));
    }

    public void rBodySetAngularVelocity(Body body, float speed)
    {
        body.setAngularVelocity(speed);
    }

    public float rBodyGetAngle(Body body)
    {
        // Box2D does not wrap the body angle, so the result can fall outside 0 to 360.
        return (float)Math.toDegrees(body.getAngle());
    }

    public void rBodySetAngle(Body body, float angle)
    {
        body.setTransform(body.getPosition(), (float)Math.toRadians(angle));
    }

    public void rBodySetPosition(Body body, int x, int y)
    {
        Vector2 position = body.getPosition();
        // Either coordinate equal to KEEP_COORDINATE keeps its current world value. For example,
        // with factor 30, (90, KEEP_COORDINATE) moves the body to x 3 and leaves y as it was.
        body.setTransform(x == KEEP_COORDINATE ? position.x : x / factor,
                y == KEEP_COORDINATE ? position.y : -y / factor, body.getAngle());
    }

    public void rGetBodyPosition(Body body, CRunBox2DBasePosAndAngle posAndAngle)
    {
        Vector2 position = body.getPosition();
        // Only the position is written, rounded to the nearest pixel, with y negated back to
        // screen direction.
        posAndAngle.x = Math.round(position.x * factor);
        posAndAngle.y = Math.round(-position.y * factor);
    }

    public void rBodyResetMassData(Body body)
    {
        body.resetMassData();
    }

    /** Destroys the body, its joints, and the records of the joints that name its object. */
    public void rDestroyBody(Body body)
    {
        if (body == null)
        {
            return;
        }
        // A record built for the body's owner gives the key that joint records carry in m_fv1 for
        // that object. Every record with that key on either side is then dropped.
        int object = new CJointO((CRunMBase)body.getUserData(), null, null).m_fv1;
        joints.removeIf(joint -> joint.m_fv1 == object || joint.m_fv2 == object);
        forces.remove(body);
        torques.remove(body);
        // Destroying the body in Box2D also destroys every joint attached to it.
        world.destroyBody(body);
    }

    /**
     * Joins the owner's body, at its position, to the body of the object named objectName,
     * or to the world where no object has that name. Limits and lengths are in the owner's settings' units.
     */
    public void rJointCreate(CRunMBase owner, short type, short anchor, String name, String objectName, float param1, float param2)
    {
        CRunMBase other = null;
        // The first other movement that already has a body and whose object has this exact name
        // becomes the partner.
        for (CRunMBase movement : owner.rh.rhMovements)
        {
            if (movement != owner && movement.m_body != null && movement.ho.hoName.equals(objectName))
            {
                other = movement;
                break;
            }
        }
        Body bodyB = other != null ? other.m_body : worldBody;
        Vector2 position = owner.m_body.getPosition();
        switch (type)
        {
            case 1:
                RevoluteJointDef revolute = new RevoluteJointDef();
                // The anchor is the owner's body position. The limits are passed straight to
                // Box2D, which reads them as radians.
                revolute.initialize(owner.m_body, bodyB, position);
                revolute.enableLimit = true;
                revolute.lowerAngle = param1;
                revolute.upperAngle = param2;
                // Only revolute joints are recorded, so only they are dropped by rDestroyBody.
                joints.add(new CJointO(owner, other, (RevoluteJoint)world.createJoint(revolute)));
                break;
            case 2:
                DistanceJointDef distance = new DistanceJointDef();
                // Without a partner, both anchors sit on the owner's position, which gives a
                // length of zero.
                distance.initialize(owner.m_body, bodyB, position, other != null ? bodyB.getPosition() : position);
                distance.frequencyHz = param1;
                distance.dampingRatio = param2;
                world.createJoint(distance);
                break;
            case 3:
                PrismaticJointDef prismatic = new PrismaticJointDef();
                // The slide axis is the owner's current facing: a unit x vector turned by the
                // body's angle.
                prismatic.initialize(owner.m_body, bodyB, position, new Vector2(1, 0).rotateRad(owner.m_body.getAngle()));
                prismatic.enableLimit = true;
                // The translation limits are pixels, so they are divided by factor to get world
                // units.
                prismatic.lowerTranslation = param1 / factor;
                prismatic.upperTranslation = param2 / factor;
                world.createJoint(prismatic);
                break;
        }
    }
}
