package Objects;

/** An object of the frame: its kind, position, size and the movement's view of it. */
public class CObject
{
    public short hoType;
    public CObjectCommon hoCommon = new CObjectCommon();
    public String hoName;
    /**
     * Counts from 1 in load order, across every load on the run.
     */
    public int hoCreationId;
    public int hoNumber;
    /**
     * The centre, in pixels with y down; the rectangle spans half its size each way.
     */
    public int hoX;
    public int hoY;
    public int hoImgWidth;
    public int hoImgHeight;
    /** Its animations, or null where it has none. */
    public CRAni roa;
    public CRCom roc = new CRCom();

    public static class CObjectCommon
    {
        public int ocIdentifier;
    }

    public static class CRAni
    {
        public int raAnimOn;
    }

    public static class CRCom
    {
        public int rcMinSpeed;
        public int rcMaxSpeed;
        /**
         * -1 means no image; load makes roa only when this is 0 or more.
         */
        public short rcImage = -1;
        public float rcScaleX = 1.0f;
        public float rcScaleY = 1.0f;
        public boolean rcChanged;
        public float rcAngle;
        public int rcDir;
        public int rcSpeed;
    }
}
