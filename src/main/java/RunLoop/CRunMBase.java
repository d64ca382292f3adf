package RunLoop;

import Objects.CObject;

import Services.CBinaryFile;

import com.badlogic.gdx.physics.box2d.Body;

/** The base of the physics movements: what the run and the physics base call on a movement. */
public abstract class CRunMBase
{
    public CObject ho;
    public CRun rh;
    public CObject m_pHo;
    public int m_identifier;
    public Body m_body;
    public double m_currentAngle;
    public short m_image;
    public float m_addVX;
    public float m_addVY;
    public float m_setVX;
    public float m_setVY;
    /** The event count of the last frame in which this object's collisions were recorded. */
    public int m_eventCount;
    public boolean m_stopFlag;
    private double param1;
    private double param2;

    public abstract void initialize(CBinaryFile file);
    public abstract void kill();
    public abstract Boolean CreateBody();
    public abstract void CreateJoint();
    public abstract boolean move();
    public abstract void SetFriction(int value);
    public abstract void SetGravity(int value);
    public abstract void SetDensity(int value);
    public abstract void SetRestitution(int value);
    public abstract void setAngle(float angle);
    public abstract float getAngle();
    public abstract void setPosition(int x, int y);
    public abstract void setXPosition(int x);
    public abstract void setYPosition(int y);
    public abstract void stop(boolean colonly);
    public abstract void setSpeed(int newValue);
    public abstract void setDir(int newValue);
    public abstract int getDir();
    public abstract void setAcc(int newValue);
    public abstract void setDec(int newValue);
    public abstract int getAcceleration();
    public abstract int getDeceleration();
    public abstract void setRotSpeed(int fRotSpeed);
    public abstract void setMaxSpeed(int fMaxSpeed);
    public abstract void setGravity(int newValue);
    public abstract int getSpeed();
    public abstract int getGravity();
    public abstract double actionEntry(int code);

    /** Runs an action or expression code with its parameters. */
    public double action(int code, double p1, double p2)
    {
        // Kept until the next call, for actionEntry to read through getParam1 and getParam2.
        param1 = p1;
        param2 = p2;
        return actionEntry(code);
    }

    public double getParam1()
    {
        return param1;
    }

    public double getParam2()
    {
        return param2;
    }

    public void InitBase(CObject pHo, int type)
    {
        m_pHo = pHo;
    }

    /** One of the directions 0 to 31 whose bit is set in the mask, picked at random where several are. */
    public int dirAtStart(int mask)
    {
        int count = Integer.bitCount(mask);
        if (count == 0)
        {
            return 0;
        }
        // Math.random is below 1, so pick is 0 to count - 1 and the loop never runs past the last
        // set bit.
        int pick = (int)(Math.random() * count);
        int dir = Integer.numberOfTrailingZeros(mask);
        while (pick-- > 0)
        {
            // -2 << dir clears bits 0 to dir, giving the next set bit above dir; mask 0b10110 with
            // pick 2 goes 1, 2, then 4.
            dir = Integer.numberOfTrailingZeros(mask & (-2 << dir));
        }
        return dir;
    }

    /** The nearest of the 32 directions, 11.25 degrees apart. */
    public int AngleToDir(double angle)
    {
        // Rounds to the nearest and wraps: 95 gives 8, 355 gives 32 & 31 = 0, and -11.25 gives 31.
        return (int)Math.round(angle / 11.25) & 31;
    }

    public void ResetAddVelocity()
    {
        m_addVX = 0;
        m_addVY = 0;
        m_setVX = 0;
        m_setVY = 0;
    }

    public void animations(int anim)
    {
        // Objects with no image have no animation record, so the animation is not kept.
        if (ho.roa != null)
        {
            ho.roa.raAnimOn = anim;
        }
    }

    public void SetStopFlag(boolean flag)
    {
        m_stopFlag = flag;
    }

    /** Records on the run, for this frame, each object whose rectangle overlaps this one's. */
    public void collisions()
    {
        for (CObject obj : rh.rhObjectList)
        {
            // Overlap needs centres closer than half the summed sizes on both axes; touching edges
            // do not count. Widths 32 and 64 overlap while centres are under 48 apart.
            if (obj != null && obj != ho
                    && Math.abs(obj.hoX - ho.hoX) * 2 < obj.hoImgWidth + ho.hoImgWidth
                    && Math.abs(obj.hoY - ho.hoY) * 2 < obj.hoImgHeight + ho.hoImgHeight)
            {
                // Added from this object's side; when both objects call this, the pair is there
                // twice, once each way.
                rh.rhCollisions.add(new CObject[] {ho, obj});
                // Left as it was in a frame with no overlap.
                m_eventCount = rh.rh4EventCount;
            }
        }
    }
}
