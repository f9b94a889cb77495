package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class PacketLayoutTest {

    static class Header extends PacketLayout {
        @Override
        protected void initLayout() {
            addTyped(PacketSegment.TYPE_0, 5);
            addTyped(PacketSegment.TYPE_1, 3);
            addBytes(4);
        }
    }

    static class Body extends PacketLayout {
        Body(PacketLayout parent) {
            super(parent);
        }

        @Override
        protected void initLayout() {
            addTyped(PacketSegment.TYPE_0, 10);
        }
    }

    @Test
    public void placesFieldsOneAfterAnother() {
        Header header = new Header();

        assertEquals(12, header.getLength());
        assertEquals(0, header.getSegment(0).getOffset());
        assertEquals(5, header.getSegment(1).getOffset());
        assertEquals(8, header.getSegment(2).getOffset());
        assertEquals(4, header.getSegment(2).getSize());
    }

    @Test
    public void startsABodyWhereItsHeaderEndsAndLinksIt() {
        Header header = new Header();
        Body body = new Body(header);

        assertEquals(12, body.getStart());
        assertEquals(12, body.getSegment(0).getOffset());

        header.addChild(body);
        LinkedSegment link = (LinkedSegment) header.getSegment(3);
        assertEquals(PacketSegment.TYPE_12, link.getType());
        assertSame(body, link.link);
        assertEquals(22, header.getLength());
    }
}
