package Extensions;

/** A body's position in pixels. */
public class CRunBox2DBasePosAndAngle
{
    public int x;
    /**
     * Screen y, pointing down, rounded to the nearest pixel.
     */
    public int y;
}
