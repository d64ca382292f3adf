package Services;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/** Reads little-endian values from a block of bytes, in order. */
public class CBinaryFile
{
    private final ByteBuffer buffer;

    public CBinaryFile(byte[] data)
    {
        // Little-endian: the bytes 1 0 read as the short 1.
        buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
    }

    public short readShort()
    {
        // Past the end of the data this throws BufferUnderflowException.
        return buffer.getShort();
    }

    public int readInt()
    {
        return buffer.getInt();
    }

    /** Reads n bytes and keeps the text before the first zero. */
    public String readString(int n)
    {
        byte[] bytes = new byte[n];
        // All n bytes are consumed even when the text ends sooner; with no zero, the text is all n
        // bytes, decoded as UTF-8.
        buffer.get(bytes);
        int length = 0;
        while (length < n && bytes[length] != 0)
        {
            length++;
        }
        return new String(bytes, 0, length, StandardCharsets.UTF_8);
    }

    public void skipBytes(int n)
    {
        // Past the limit, position throws IllegalArgumentException.
        buffer.position(buffer.position() + n);
    }
}
