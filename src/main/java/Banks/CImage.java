/*
 * Holds an image's width and height in pixels, set once at construction, with no pixel data.
 */
package Banks;

public class CImage
{
    private final int width;
    private final int height;

    public CImage(int width, int height)
    {
        this.width = width;
        this.height = height;
    }

    public int getWidth()
    {
        return width;
    }

    public int getHeight()
    {
        return height;
    }
}
