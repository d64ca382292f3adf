package Extensions;

import RunLoop.CCreateObjectInfo;

import Services.CBinaryFile;

/** What the physics objects share: the identifier that ties them to one physics base, and a ground's settings. */
public abstract class CRunBox2DBaseParent
{
    /**
     * A ground belongs to the base with the same identifier; any other is never given a body.
     */
    public int identifier;
    public short gObstacle;
    public short gDirection;
    public float gFriction;
    public float gRestitution;

    public abstract boolean createRunObject(CBinaryFile file, CCreateObjectInfo cob, int version);
}
