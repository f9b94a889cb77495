package app.buffer;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ByteBuilderTest {

    @Test
    public void takesAFrameOffTheFrontAndKeepsTheRest() {
        ByteBuilder stream = new ByteBuilder("00005".getBytes());
        stream.appendRange("xxABCyy".getBytes(), 2, 3);
        stream.appendBytes("DE".getBytes(), 2);

        ByteBuilder head = stream.takeFirst(5);

        assertEquals("00005", new String(head.getData()));
        assertEquals("ABCDE", new String(stream.getData()));
    }
}
