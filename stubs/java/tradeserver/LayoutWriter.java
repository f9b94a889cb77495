// Part of the trading server stand-in (see TradeServer): writes values into the segments of one of the app's
// reply layouts (app.net.PacketLayout), the reverse of how the app's NetRequest reads them: text fields padded
// to their size, numbers as text, type 4/5 as binary int/double, 9 one character, 12 a list repeated by the
// count field before it, 13 a list of fixed length; types above 99 carry one delimiter byte after the field.
package tradeserver;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import app.buffer.ByteCodec;
import app.net.LinkedSegment;
import app.net.PacketLayout;
import app.net.PacketSegment;

public final class LayoutWriter {
    private LayoutWriter() {
    }

    public static byte[] write(PacketLayout layout, List<?> values) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        write(out, layout, values);
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, PacketLayout layout, List<?> values) {
        List<PacketSegment> segments = layout.getSegments();
        for (int i = 0; i < segments.size(); i++) {
            PacketSegment seg = segments.get(i);
            Object value = i < values.size() ? values.get(i) : null;
            int type = seg.type > 99 ? seg.type - 100 : seg.type;
            int size = seg.size;
            switch (type) {
                case 4:
                case 11:
                    out.writeBytes(ByteCodec.intToBytes(value == null ? 0 : ((Number) value).intValue()));
                    break;
                case 5:
                    out.writeBytes(ByteCodec.doubleToBytes(value == null ? 0 : ((Number) value).doubleValue()));
                    break;
                case 12:
                case 13:
                    for (Object row : (List<?>) value) {
                        write(out, ((LinkedSegment) seg).link, (List<?>) row);
                    }
                    break;
                case 1:
                case 3:
                case 10:
                case 16:
                case 99:
                    out.writeBytes(number(value, size));
                    break;
                default:
                    out.writeBytes(text(value == null ? "" : value.toString(), size));
                    break;
            }
            if (seg.type > 99) {
                out.write(' ');
            }
        }
    }

    /** Text left-aligned and blank-padded (cut) to size bytes. */
    public static byte[] text(String value, int size) {
        byte[] out = new byte[size];
        java.util.Arrays.fill(out, (byte) ' ');
        byte[] b = value.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(b, 0, out, 0, Math.min(size, b.length));
        return out;
    }

    /** A number right-aligned in size bytes, blank-padded. */
    public static byte[] number(Object value, int size) {
        String s;
        if (value == null) {
            s = "0";
        } else if (value instanceof Double || value instanceof Float) {
            s = String.format(java.util.Locale.ROOT, "%.2f", ((Number) value).doubleValue());
        } else {
            s = value.toString();
        }
        StringBuilder b = new StringBuilder();
        while (b.length() + s.length() < size) {
            b.append(' ');
        }
        return text(b.append(s).toString(), size);
    }
}
