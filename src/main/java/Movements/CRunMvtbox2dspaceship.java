/*
 * Drives an object as a Box2D dynamic body that steers like a spaceship: player input turns it by
 * a fixed step each frame, and one chosen input bit pushes it forward along its heading.
 * initialize reads the movement and joint settings in file order and looks up the physics base
 * extension with the same identifier. The body and fixture are built lazily by CreateBody on the
 * first move, so setters that touch m_body or m_fixture rely on a move having run first. Each move
 * copies the body's position and angle back to the object, turns distance travelled into a display
 * speed and picks the animation; actionEntry maps expression and action codes onto the body.
 */
package Movements;

import Banks.CImage;

import Extensions.CRunBox2DBase;
import Extensions.CRunBox2DBasePosAndAngle;

import Objects.CExtension;
import Objects.CObject;

import RunLoop.CRunMBase;

import Services.CBinaryFile;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;

public class CRunMvtbox2dspaceship extends CRunMBase
{
    /// flags
    public static final int B2FLAG_ROTATE             = 1;
    public static final int B2FLAG_FINECOLLISIONS     = 4;

    /**
     * Applied in initialize to the stored initial impulse, so a stored 50 becomes 0.5 * 10 = 5.0
     * before CreateBody scales it by mass.
     */
    public static final float ACCMULT = 10.0f;
    public static final float DECMULT = 7.5f;
    public static final float ANGLEMULT = 3.0f;


    /// Base class
    public CRunBox2DBase m_base;

    /// Movement params
    public float       m_friction=0;
    public float       m_gravity=0;
    public float       m_density=0;
    public float       m_restitution=0;
    public int         m_shape=0;
    public int         m_flags=0;
    /**
     * Body position in physics units from the previous move; move subtracts it from the new
     * position to measure travel per frame.
     */
    public float m_previousX=0;
    public float m_previousY=0;
    public Fixture       m_fixture=null;
    /**
     * Last angle pushed to the object; the -1 set in initialize differs from any angle in [0,360),
     * so the first SetCurrentAngle always publishes.
     */
    public double        m_previousAngle=0;
    /**
     * Per-move thrust; initialize stores the file value / 1000, and CreateBody then multiplies it
     * by twice the body mass.
     */
    public float       m_power=0;
    public short         m_thruster=0;
    public float       m_rotationSpeed=0;
    public float       m_initialImpulse=0;
    public float       m_deceleration=0;
    public float       m_angleSpeed=0;
    /**
     * One-shot requests: move applies a single rotation step for each and then clears it.
     */
    public boolean        m_autoRotateLeft=false;
    public boolean        m_autoRotateRight=false;
    public boolean        m_autoReactor=false;
    public int         m_player=0;

    /**
     * Reused each move as the output of rGetBodyPosition.
     */
    public CRunBox2DBasePosAndAngle m_posAndAngle=new CRunBox2DBasePosAndAngle();
    public int  m_imgWidth=0;
    public int  m_imgHeight=0;
    /**
     * Scale last used to build the fixture; move rebuilds the fixture when ho.roc's scale no
     * longer matches.
     */
    public float m_scaleX=1.0F;
    public float m_scaleY=1.0F;

    /// Joint params
    public short m_jointType=0;
    public short m_jointAnchor=0;
    public float m_rJointLLimit=0;
    public float m_rJointULimit=0;
    public float m_dJointFrequency=0;
    public float m_dJointDamping=0;
    public float m_pJointLLimit=0;
    public float m_pJointULimit=0;
    public String m_jointName=null;
    public String m_jointObject=null;
    /**
     * Becomes true once the body has moved the object; until then the position and angle setters
     * also write the object directly.
     */
    public boolean m_started=false;

    /**
     * Walks the object list for the physics base extension whose identifier equals m_identifier,
     * returning null if none is found. rhNObjects counts only non-null entries, so the countdown
     * stops the loop after the last live object instead of scanning the rest of the list.
     */
    private CRunBox2DBase GetBase()
    {
        int count = rh.rhNObjects;
        for (CObject obj : rh.rhObjectList )
        {
            if (obj!=null)
            {
                count--;
                // Only objects with hoType 32 or above are checked, and only those matching the
                // packed four-character identifier are cast to CExtension.
                if (obj.hoType >= 32)
                {
                    if (obj.hoCommon.ocIdentifier == ('G'|('E'<<8)|('2'<<16)|('B'<<24)))//'B2EG'
                    {
                        CRunBox2DBase ptr = (CRunBox2DBase)(((CExtension)obj).ext);
                        if (ptr.identifier == m_identifier)
                        {
                            return ptr;
                        }
                    }
                }
            }
            if (count == 0)
                break;
        }
        return null;
    }

    @Override
    public void initialize(CBinaryFile file)
    {
        // Fields must be read in exactly this order and size, since each read advances the file;
        // one skipped byte precedes them.
        file.skipBytes(1);
        // The direction index is scaled by 180/16 = 11.25 degrees, so index 8 gives 90 degrees.
        m_currentAngle = dirAtStart(file.readInt()) * 180.0 / 16.0;
        // Stored as percentages: 50 becomes 0.5.
        m_friction = file.readInt() / 100.0f;
        m_gravity = file.readInt() / 100.0f;
        m_density = file.readInt() / 100.0f;
        m_restitution = file.readInt() / 100.0f;
        m_flags = file.readInt();
        m_shape = file.readShort();
        // The raw value is kept as rcMaxSpeed while m_power uses value / 1000, e.g. 500 gives 0.5.
        int power = file.readInt();
        m_power = power / 1000.0F;
        m_thruster = file.readShort();
        // Degrees turned per move while a rotate bit is held: 60 gives 60 * 50 / 300 = 10.
        m_angleSpeed = file.readInt() * 50.0f / 300.0f;
        m_initialImpulse = file.readInt() / 100.0f*ACCMULT;
        // Used as the body's linear damping: 75 gives 0.1; getDeceleration multiplies back by 750.
        m_deceleration = file.readInt() / 750.0f;
        m_player = file.readShort();
        m_identifier = file.readInt();

        /// Joint
        m_jointType = file.readShort();
        m_jointAnchor = file.readShort();
        m_jointName=file.readString(24);
        m_jointObject=file.readString(24);
        // Revolute limits are stored in degrees and converted to radians.
        m_rJointLLimit = (float)(file.readInt() * Math.PI / 180);
        m_rJointULimit = (float)(file.readInt() * Math.PI / 180);
        m_dJointFrequency = file.readInt();
        m_dJointDamping = file.readInt() / 100.0f;
        m_pJointLLimit = file.readInt();
        m_pJointULimit = file.readInt();

        /// Initialise
        m_started = false;
        m_autoRotateLeft = false;
        m_autoRotateRight = false;
        m_autoReactor = false;

        ho.roc.rcMinSpeed=0;
        ho.roc.rcMaxSpeed=power;

        m_previousAngle = -1;

        // May be null when the base object does not exist yet; CreateBody looks it up again.
        m_base = GetBase();
        m_body = null;

        InitBase(ho, 3);
    }


    @Override
    public void kill()
    {
        CRunBox2DBase base = GetBase();
        if (base != null)
        {
            base.rDestroyBody(m_body);
        }
    }

    @Override
    public Boolean CreateBody()
    {
        // Idempotent: returns true once a body exists and false while no base is found, so move
        // does nothing until the base is present.
        if (m_body != null)
        {
            return true;
        }
        if (m_base == null)
        {
            m_base = GetBase();
            if (m_base == null)
                return false;
        }

        m_body = m_base.rCreateBody(BodyDef.BodyType.DynamicBody, ho.hoX, ho.hoY, (float)m_currentAngle, m_gravity, this,0,0);

        // Without animations the shape is forced to a rectangle sized from the object; otherwise
        // the size comes from the current image's handle.
        if (ho.roa == null)
        {
            m_shape = 0;
            m_imgWidth = ho.hoImgWidth;
            m_imgHeight = ho.hoImgHeight;
        }
        else
        {
            m_image = ho.roc.rcImage;
            CImage imgPtr = rh.rhApp.imageBank.getImageFromHandle(m_image);
            m_imgWidth = imgPtr.getWidth();
            m_imgHeight = imgPtr.getHeight();
        }

        // The fixture must exist before getMass, since a Box2D body's mass comes from its
        // fixtures' densities.
        CreateFixture();

        // Scale power and impulse by twice the body mass
        float mass = m_body.getMass() * 2;
        // E.g. a body of mass 1.5 gives factor 3, so a power of 0.5 becomes 1.5.
        m_power *= mass;
        m_initialImpulse *= mass;

        if (m_initialImpulse > 0)
        {
            // The impulse is passed with 180 degrees added to the current heading.
            m_base.rBodyApplyImpulse(m_body, m_initialImpulse, (float)(m_currentAngle + 180.0));
        }

        m_body.setLinearDamping(m_deceleration);

        // Seeds the previous position so the first move measures travel from the creation point.
        Vector2 pos = m_body.getPosition();
        m_previousX = pos.x;
        m_previousY = pos.y;
        return true;
    }

    /**
     * Rebuilds the single fixture for the current shape and scale, destroying any earlier one and
     * recording the scale so move can detect later changes. The circle radius uses integer
     * division before scaling: a 30x40 image at scale 1 gives (30 + 40 + 2) / 4 = 18.
     */
    private void CreateFixture()
    {
        if (m_fixture!=null)
        {
            m_body.destroyFixture(m_fixture);
        }
        m_scaleX=ho.roc.rcScaleX;
        m_scaleY=ho.roc.rcScaleY;
        switch (m_shape)
        {
            case 0:	// Rectangle
                m_fixture = m_base.rBodyCreateBoxFixture(m_body, this, ho.hoX, ho.hoY,
                        (int)(m_imgWidth * m_scaleX), (int)(m_imgHeight * m_scaleY),
                        m_density, m_friction, m_restitution);
                break;
            case 1:	// Circle
                m_fixture = m_base.rBodyCreateCircleFixture(m_body, this, ho.hoX, ho.hoY,
                        (int)((ho.hoImgWidth + ho.hoImgHeight + 2)/4*(m_scaleX + m_scaleY)/2.0f),
                        m_density, m_friction, m_restitution);
                break;
            case 2:	// Polygon
                m_fixture = m_base.rBodyCreateShapeFixture(m_body, this, ho.hoX, ho.hoY, ho.roc.rcImage,
                        m_density, m_friction, m_restitution, m_scaleX, m_scaleY);
                break;
        }
    }

    @Override
    public void CreateJoint()
    {
        // Each joint type passes its own pair of settings; any other type creates no joint.
        switch (m_jointType)
        {
            case 1:	// Revolute
                m_base.rJointCreate(this, m_jointType, m_jointAnchor, m_jointName, m_jointObject, m_rJointLLimit, m_rJointULimit);
                break;
            case 2:	// Distance
                m_base.rJointCreate(this, m_jointType, m_jointAnchor, m_jointName, m_jointObject, m_dJointFrequency, m_dJointDamping);
                break;
            case 3:	// Prismatic
                m_base.rJointCreate(this, m_jointType, m_jointAnchor, m_jointName, m_jointObject, m_pJointLLimit, m_pJointULimit);
                break;
        }
    }

    @Override
    public boolean move()
    {
        // The pause check runs only after CreateBody succeeds, which guarantees m_base is set.
        if (CreateBody() == false || m_base.isPaused())
        {
            return false;
        }
        if (ho.roc.rcScaleX != m_scaleX || ho.roc.rcScaleY != m_scaleY)
        {
            CreateFixture();
        }
        boolean bReactor = false;
        int keybd = rh.rhPlayer[m_player];

        // Reads the angle back from the body each frame so physics rotation is kept before input
        // steps are added.
        m_currentAngle = m_base.rBodyGetAngle(m_body);

        if ((keybd & 0x0f) != 0 || m_autoRotateRight || m_autoRotateLeft)
        {
            // Bit 0x04 or a pending left request adds one step and 0x08 or a right request
            // subtracts one; both together cancel. Angular velocity is zeroed so turning comes
            // only from these steps.
            if ((keybd & 0x04) != 0 || m_autoRotateLeft)
            {
                m_autoRotateLeft = false;
                m_currentAngle += m_angleSpeed;
                m_base.rBodySetAngularVelocity(m_body, 0);
            }
            if ((keybd & 0x08) != 0 || m_autoRotateRight)
            {
                m_autoRotateRight = false;
                m_currentAngle -= m_angleSpeed;
                m_base.rBodySetAngularVelocity(m_body, 0);
            }
        }
        // One wrap each way brings the angle into [0,360): 365 becomes 5 and -10 becomes 350.
        if (m_currentAngle >= 360.0)
        {
            m_currentAngle -= 360.0;
        }
        if (m_currentAngle < 0.0)
        {
            m_currentAngle += 360.0;
        }
        m_base.rBodySetAngle(m_body, (float) m_currentAngle);

        // Handle movement
        int bit = 1;

        // Chooses which input bit fires the thruster: 0 uses 0x01, 1 uses 0x10, 2 uses 0x20, and
        // any other value keeps 0x01.
        switch(m_thruster)
        {
            case 0:
                bit = 1;
                break;
            case 1:
                bit = 0x10;
                break;
            case 2:
                bit = 0x20;
                break;
            default:
                break;
        }
        if ((keybd & bit) != 0)
        {
            m_base.rBodyAddLinearVelocity(m_body, m_power, (float)m_currentAngle);
            bReactor = true;
        }
        // Applies the velocity queued in the add and set fields, then clears it so it is used
        // once.
        m_base.rBodyAddVelocity(m_body, m_addVX + m_setVX, m_addVY + m_setVY);
        ResetAddVelocity();

        // Set object position & angle
        m_base.rGetBodyPosition(m_body, m_posAndAngle);
        // Only an actual change of position marks the object changed and the movement started.
        if ((m_posAndAngle.x != ho.hoX) || (m_posAndAngle.y != ho.hoY))
        {
            ho.hoX = m_posAndAngle.x;
            ho.hoY = m_posAndAngle.y;
            m_started = true;
            ho.roc.rcChanged = true;
        }
        SetCurrentAngle();

        Vector2 newpos=m_body.getPosition();
        // Frame travel in physics units, converted by the base's factor.
        float VelX = (newpos.x - m_previousX) * m_base.factor;
        float VelY = (newpos.y - m_previousY) * m_base.factor;

        m_previousX = newpos.x;
        m_previousY = newpos.y;

        double fSpeed = Math.sqrt(VelX*VelX + VelY * VelY);
        double slowValue=1.0;

        // Slow-motion frame flag
        if ((rh.rhFrame.leFlags&0x8000)!=0)
        {
            if (rh.rh4MvtTimerCoef != 0.0)
            {
                slowValue = rh.rh4MvtTimerCoef;
            }
        }
        // E.g. a travel of 7 gives 7 * 50 / 7 = 50; in a slow-motion frame it is divided by the
        // timer coefficient, and the result is capped at 250.
        ho.roc.rcSpeed = (int)Math.floor(fSpeed * 50.0 / 7.0 / slowValue);
        ho.roc.rcSpeed = Math.min(ho.roc.rcSpeed,250);

        // Animation 1 is chosen only on frames where thrust was applied, otherwise 0.
        animations(bReactor ? 1:0);

        if ((m_flags & B2FLAG_FINECOLLISIONS) != 0)
        {
            collisions();
        }
        return ho.roc.rcChanged;
    }

    /**
     * Publishes the angle only when it changed. With rotation enabled the object gets the exact
     * angle and direction 0; otherwise the angle is reduced to a direction by AngleToDir.
     */
    private void SetCurrentAngle()
    {
        if (m_currentAngle != m_previousAngle)
        {
            m_previousAngle = m_currentAngle;
            ho.roc.rcChanged = true;

            if ((m_flags & B2FLAG_ROTATE) != 0)
            {
                ho.roc.rcAngle = (float) m_currentAngle;
                ho.roc.rcDir = 0;
            }
            else
            {
                ho.roc.rcDir = AngleToDir(m_currentAngle);
            }
        }
    }

    @Override
    public void SetFriction(int value)
    {
        m_friction = value / 100.0f;
        // Needs m_fixture, which exists only after CreateBody has run.
        m_fixture.setFriction(m_friction);
    }

    @Override
    public void SetGravity(int value)
    {
        m_gravity = value / 100.0f;
        m_body.setGravityScale(m_gravity);
    }

    @Override
    public void SetDensity(int value)
    {
        m_density = value / 100.0f;
        m_fixture.setDensity(m_density);
        // Mass data is recomputed so the new density changes the body's mass.
        m_base.rBodyResetMassData(m_body);
    }

    @Override
    public void SetRestitution(int value)
    {
        m_restitution = value / 100.0f;
        m_fixture.setRestitution(m_restitution);
    }

    @Override
    public void setAngle(float angle)
    {
        // The body is always set; the object itself is updated here only before the body has moved
        // it, after which move syncs it from the body.
        m_base.rBodySetAngle(m_body, angle);
        if (m_started == false)
        {
            m_currentAngle = angle;
            SetCurrentAngle();
        }
    }

    @Override
    public float getAngle()
    {
        // The loops normalize any multiple of 360, e.g. 730 gives 10 and -370 gives 350.
        if ((m_flags & B2FLAG_ROTATE)!=0)
        {
            double angle=m_currentAngle;
            // Normalize angle.
            while (angle >= 360.0)
            {
                angle -= 360.0;
            }
            while (angle < 0.0)
            {
                angle += 360.0;
            }
            return (float)angle;
        }
        return 1.2345679F;
    }

    @Override
    public void setPosition(int x,int y)
    {
        if ((x != ho.hoX) || (y != ho.hoY))
        {
            // As with setAngle, the object copy is written only before the movement has started;
            // the body is always moved.
            if (m_started == false)
            {
                ho.hoX = x;
                ho.hoY = y;
            }
            m_base.rBodySetPosition(m_body, x, y);
        }
    }

    @Override
    public void setXPosition(int x)
    {
        if (x != ho.hoX)
        {
            if (m_started == false)
                ho.hoX = x;
            // marker value for the coordinate that is not set
            m_base.rBodySetPosition(m_body, x, CRunBox2DBase.KEEP_COORDINATE);
        }
    }

    @Override
    public void setYPosition(int y)
    {
        if (y != ho.hoY)
        {
            if (m_started == false)
                ho.hoY = y;
            // marker value for the coordinate that is not set
            m_base.rBodySetPosition(m_body, CRunBox2DBase.KEEP_COORDINATE, y);
        }
    }


    @Override
    public void stop(boolean colonly)
    {
        SetStopFlag(true);
        // Velocity is cleared only when m_eventCount differs from the current event count.
        if (m_eventCount != rh.rh4EventCount)
        {
            // Cancel movements.
            m_base.rBodySetLinearVelocityAdd(m_body, 0, 0, 0, 0);
        }
    }

    @Override
    public void setSpeed(int newValue)
    {
        float angle = m_base.rBodyGetAngle(m_body);
        // Same scale as the Speed expression: 100 gives 20.5 units along the body's current angle.
        m_base.rBodySetLinearVelocity(m_body, (float)((newValue / 100.0) * (19.0 + 1.5)), angle);
    }


    /// Set direction as one of 32 values, 11.25 degrees apart
    @Override
    public void setDir(int newValue)
    {
        setAngle((float)(newValue * (180 / 16.0)));
    }

    @Override
    public int getDir()
    {
        if ((m_flags & B2FLAG_ROTATE)!=0)
        {
            return AngleToDir(m_currentAngle);
        }
        return ho.roc.rcDir;
    }

    @Override
    public void setAcc(int newValue)
    {
        m_power = newValue / 1000.0f;
    }

    @Override
    public void setDec(int newValue)
    {
        m_deceleration = newValue / 750.0f;
        m_body.setLinearDamping(m_deceleration);
    }

    @Override
    public int getAcceleration()
    {
        // Inverse of setAcc; after CreateBody the value includes the mass factor applied there.
        return (int)(m_power * 1000.0f);
    }

    @Override
    public int getDeceleration()
    {
        return (int)(m_deceleration * 750.0f);
    }

    @Override
    public void setRotSpeed(int fRotSpeed)
    {
        // Like initialize but also divided by RunFactor: 60 with RunFactor 1 gives 10.
        m_angleSpeed = fRotSpeed / (m_base.RunFactor*300.0f) * 50.0f;
    }


    @Override
    public void setMaxSpeed(int fMaxSpeed)
    {
    }

    @Override
    public void setGravity(int newValue)
    {
        // Same scaling as SetGravity: 100 gives a gravity scale of 1.0.
        m_gravity = newValue / 100.f;
        m_body.setGravityScale(m_gravity);
    }

    @Override
    public int getSpeed()
    {
        return ho.roc.rcSpeed;
    }

    @Override
    public int getGravity()
    {
        return (int)(m_gravity * 100.0);
    }



    @Override
    public double actionEntry(int code)
    {
        // Every code returns 0 until the base has been found.
        if (m_base == null)
        {
            return 0;
        }

        switch (code)
        {
            case 0x2300:	/// Expression: Body.Friction().
            {
                return m_friction * 100;
            }
            case 0x2400:	/// Expression: Body.Restitution().
            {
                return m_restitution * 100;
            }
            case 0x2500:	/// Expression: Body.Density().
            {
                return m_density * 100;
            }
            case 0x2600:	/// Expression: Body.Speed().
            {
                // 100 = 20.5 units/s
                Vector2 velocity = m_body.getLinearVelocity();
                // 20.5 units/s maps to 100; magnitudes under 0.001 are reported as 0.
                double fSpeed = Math.sqrt(velocity.x * velocity.x + velocity.y * velocity.y) * 100.0 / 20.5;
                if (fSpeed < 1.0e-3)
                {
                    return 0;
                }
                return fSpeed;
            }
            case 0x2700:	/// Expression: Body.Direction().
            {
                Vector2 velocity = m_body.getLinearVelocity();

                // A body at rest reports -1, since atan2 gives no meaningful direction there.
                if (Math.abs(velocity.x) < 1.0e-3 && Math.abs(velocity.y) < 1.0e-3)
                {
                    return -1;
                }

                // atan2 returns -180 to 180 degrees, so negatives are shifted: velocity (0, -1)
                // gives -90, reported as 270.
                float angle = (float)(Math.atan2(velocity.y, velocity.x) * 180 / Math.PI);
                if (angle < 0)
                {
                    angle += 360.0f;
                }
                return angle;
            }
            case 0x2a00:	/// Expression: Body.Mass().
            {
                return m_body.getMass();
            }
            case 0x2b00:	/// Expression: Body.Angular().
            {
                // 100 = 15 degrees/s
                float angle = m_body.getAngularVelocity();
                return angle * 100.0 / 15.0;
            }

            case 0x4400:	/// Action: Body.SetFriction().
            {
                SetFriction ((int)getParam1());
                break;
            }
            case 0x4500:	/// Action: Body.SetRestitution().
            {
                SetRestitution ((int)getParam1());
                break;
            }
            case 0x4600:	/// Action: Body.ApplyImpulse().
            {
                // Parameters are percentages of a fixed maximum: 100 gives an impulse of 19 here,
                // 0.1 for the angular impulse, 5 for force and 1 for torque.
                float power=(float)getParam1() / 100 * 19.0f;
                float angle=(float)getParam2();
                m_base.rBodyApplyMMFImpulse(m_body,power,angle);
                break;
            }
            case 0x4700:	/// Action: Body.ApplyAngularImpulse().
            {
                float power=(float)getParam1() / 100 * 0.1f;
                m_base.rBodyApplyAngularImpulse(m_body,power);
                break;
            }
            case 0x4800:	/// Action: Body.ApplyForce().
            {
                float power=(float)getParam1() / 100 * 5.0f;
                float angle=(float)getParam2();
                m_base.rBodyApplyForce(m_body,power,angle);
                break;
            }
            case 0x4900:	/// Action: Body.ApplyTorque().
            {
                float power=(float)getParam1() / 100 * 1.0f;
                m_base.rBodyApplyTorque(m_body,power);
                break;
            }
            case 0x4A00:	/// Action: Body.SetLinearVelocity().
            {
                float speed=(float)getParam1() / 100 * 20.5f;
                float angle=(float)getParam2();
                m_base.rBodySetLinearVelocity(m_body,speed,angle);
                break;
            }
            case 0x4B00:	/// Action: Body.SetAngularVelocity().
            {
                float speed=(float)getParam1() / 100 * 15f;
                m_base.rBodySetAngularVelocity(m_body,speed);
                break;
            }
            case 0x4E00:	/// Action: Body.StopForce().
            {
                m_base.rBodyStopForce(m_body);
                break;
            }
            case 0x4F00:	/// Action: Body.StopTorque().
            {
                m_base.rBodyStopTorque(m_body);
                break;
            }
            case 0x5000:	/// Action: Body.SetDensity().
            {
                SetDensity ((int)getParam1());
                break;
            }
            case 0x5100:	/// Action: Body.SetGravity().
            {
                SetGravity ((int)getParam1());
                break;
            }
        }
        // Actions fall through to a return value of 0.
        return 0;
    }
}
