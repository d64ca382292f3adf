package Banks;

import java.util.HashMap;

/** The frame's images, by handle. */
public class CImageBank
{
    public final HashMap<Short, CImage> images = new HashMap<>();

    public CImage getImageFromHandle(short handle)
    {
        // Null for a handle no image was loaded under.
        return images.get(handle);
    }
}
