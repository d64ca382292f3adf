package Objects;

import Extensions.CRunBox2DBaseParent;

/** An object run by an extension. */
public class CExtension extends CObject
{
    /**
     * A CRunBox2DBase or a CRunBox2DGround, as CRun.load picks by identifier.
     */
    public CRunBox2DBaseParent ext;
}
