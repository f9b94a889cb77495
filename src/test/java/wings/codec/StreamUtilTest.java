package wings.codec;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** The HTTP replies' text (notices, version check), read from the stream in 4096-byte pieces. */
public class StreamUtilTest {

    @Test
    public void aCharacterSplitBetweenTwoReadsIsKept() throws Exception {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 2000; i++) text.append('\uAC00');     // three bytes each: byte 4096 is inside one
        byte[] bytes = text.toString().getBytes(StandardCharsets.UTF_8);
        assertEquals(text.toString(), StreamUtil.readString(new ByteArrayInputStream(bytes), StandardCharsets.UTF_8));
    }
}
