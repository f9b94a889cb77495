package app.buffer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ByteCodecTest {

    @Test
    public void writesAndReadsBigEndianIntegers() {
        assertArrayEquals(new byte[] {1, 2, 3, 4}, ByteCodec.intToBytes(0x01020304));
        byte[] frame = new byte[12];
        ByteCodec.writeInt(frame, 0, -2);
        ByteCodec.writeLong(frame, 4, -70000000000L);
        assertEquals(-2, ByteCodec.readInt(frame, 0));
        assertEquals(-70000000000L, ByteCodec.readLong(frame, 4));
        assertEquals(-70000000000L, ByteCodec.readLong(ByteCodec.longToBytes(-70000000000L), 0));
    }

    @Test
    public void prefixesStringsWithTheirLengthCutAtTheMaximum() {
        assertArrayEquals(new byte[] {0, 3, 'A', 'B', 'C'}, ByteCodec.encodeString("ABCDE", 3));
        assertArrayEquals(new byte[] {0, 2, 'O', 'K'}, ByteCodec.encodeString("OK", 10));
        assertArrayEquals(new byte[] {0, 0}, ByteCodec.encodeString(null, 10));
    }
}
