/*
 * Builds a little-endian byte image of a frame in one fixed 8192-byte buffer. The constructor
 * writes the frame header and leaves a zero placeholder for the object count. Each object call
 * then appends a common record header followed by fields specific to its kind, and raises a
 * running count. bytes() writes that count into the placeholder and returns only the bytes written
 * so far, so it belongs after the last object.
 */
package RunLoop;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/** Writes a frame in the form that CRun.load reads. */
public class FrameWriter
{
    /**
     * Packs four characters into one int with 'R' in the lowest byte, so the little-endian buffer
     * stores them in reading order.
     */
    public static final int GROUND_IDENTIFIER = 'R'|('G'<<8)|('2'<<16)|('B'<<24);

    /**
     * Writing more than 8192 bytes throws BufferOverflowException, and the little-endian order
     * also applies to the absolute write in bytes().
     */
    private final ByteBuffer buffer = ByteBuffer.allocate(8192).order(ByteOrder.LITTLE_ENDIAN);
    private int objects;
    /**
     * Position of the count placeholder that bytes() overwrites with objects.
     */
    private int countAt;

    /** The spaceship movement's settings, in file order. */
    public static class Ship
    {
        public String name = "ship";
        public int x = 320, y = 240, width = 32, height = 32, image = 0;
        public int dirMask = 1 << 8, friction = 50, gravity = 0, density = 100, restitution = 0, flags = 1;
        public int shape = 0, power = 100, thruster = 0, rotationSpeed = 60, impulse = 0, deceleration = 0, player = 0, identifier = 0;
        public int jointType = 0;
        public String jointObject = "";
        public int limit1 = 0, limit2 = 0;
    }

    /** Starts a frame with one 32 by 32 image of handle 0 and no frame flags. */
    public FrameWriter()
    {
        ints(1).shorts(0).ints(32, 32, 0);
        // The position is taken before the zero is written, so it points at that zero.
        countAt = buffer.position();
        ints(0);
    }

    private FrameWriter ints(int... values)
    {
        for (int value : values)
        {
            buffer.putInt(value);
        }
        return this;
    }

    private FrameWriter shorts(int... values)
    {
        for (int value : values)
        {
            buffer.putShort((short)value);
        }
        return this;
    }

    private FrameWriter name(String name)
    {
        // Uses the platform's default charset, then pads with zeros or truncates to exactly 24
        // bytes, so longer names are cut and every record keeps the same layout.
        buffer.put(Arrays.copyOf(name.getBytes(), 24));
        return this;
    }

    private FrameWriter object(int type, int identifier, int x, int y, int width, int height, String name, int image)
    {
        objects++;
        // The common header is 2 + 5 × 4 + 24 + 2 = 48 bytes.
        return shorts(type).ints(identifier, x, y, width, height).name(name).shorts(image);
    }

    public FrameWriter base(int identifier)
    {
        return object(32, CRun.BASE_IDENTIFIER, 0, 0, 0, 0, "base", -1).ints(30, 1000, 100, identifier);
    }

    public FrameWriter ground(int identifier, int x, int y, int width, int height)
    {
        return object(33, GROUND_IDENTIFIER, x, y, width, height, "ground", -1).shorts(1, 0).ints(50, 0, identifier);
    }

    public FrameWriter ship(Ship s)
    {
        // The movement's fields follow the movement type short and a single zero byte.
        object(2, 0, s.x, s.y, s.width, s.height, s.name, s.image).shorts(CRun.MVT_BOX2D_SPACESHIP);
        buffer.put((byte)0);
        ints(s.dirMask, s.friction, s.gravity, s.density, s.restitution, s.flags).shorts(s.shape);
        ints(s.power).shorts(s.thruster).ints(s.rotationSpeed, s.impulse, s.deceleration).shorts(s.player).ints(s.identifier);
        shorts(s.jointType, 0).name("joint").name(s.jointObject);
        // The same two limits are written three times in a row.
        return ints(s.limit1, s.limit2, s.limit1, s.limit2, s.limit1, s.limit2);
    }

    public byte[] bytes()
    {
        // The absolute putInt leaves the position unchanged, so bytes() can be called again, or
        // more objects added, and the count is refreshed each time.
        buffer.putInt(countAt, objects);
        return Arrays.copyOf(buffer.array(), buffer.position());
    }
}
