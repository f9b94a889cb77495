package wings.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HexCodecTest {

    @Test
    public void encodesUpperCaseAndDecodesBack() {
        byte[] bytes = {0x00, 0x7f, (byte) 0x80, (byte) 0xff, 0x1a};
        assertEquals("007F80FF1A", HexCodec.encodeHex(bytes));
        assertArrayEquals(bytes, HexCodec.decodeHex("007F80FF1A"));
    }

    @Test
    public void skipsPairsWithAnInvalidDigit() {
        assertArrayEquals(new byte[] {0x12, 0x34, 0x00}, HexCodec.decodeHex("12zz34"));
    }
}
