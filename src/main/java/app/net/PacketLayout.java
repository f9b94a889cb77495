package app.net;

import java.util.ArrayList;

public abstract class PacketLayout {
    protected ArrayList<PacketSegment> segments = null;
    protected int length;
    protected int start;
    protected int cursor;
    protected PacketLayout parent;

    public void addBytes(int size) {
        PacketSegment seg = new PacketSegment();
        seg.type = 15;
        seg.size = size;
        seg.offset = cursor;
        cursor = (seg.offset + seg.size);
        length += size;
        segments.add(seg);
    }

    public void addNested(PacketLayout nested, int size) {
        LinkedSegment link = new LinkedSegment();
        link.type = 13;
        link.size = size;
        link.link = nested;
        link.offset = cursor;
        cursor = (link.offset + link.size);
        length += nested.length;
        segments.add(link);
    }


    public PacketLayout getParent() {
        return parent;
    }


    public PacketLayout() {
        segments = new ArrayList<PacketSegment>();
        parent = null;
        start = 0;
        cursor = 0;
        initLayout();
    }


    public void addTypedSegment(int type, int size, int lenByte) {
        PacketSegment seg = new PacketSegment();
        seg.type = type;
        seg.size = (size + lenByte);
        seg.offset = cursor;
        cursor = (seg.offset + seg.size);
        length += seg.size;
        if (type > 99) {
            length += 1;
        }
        segments.add(seg);
    }


    public ArrayList<PacketSegment> getSegments() {
        return segments;
    }


    public PacketLayout(PacketLayout _parent) {
        segments = new ArrayList<PacketSegment>();
        parent = _parent;
        start = (parent.start + parent.length);
        cursor = start;
        initLayout();
    }


    public void setParent(PacketLayout parent) {
        this.parent = parent;
        if (parent == null) {
            start = 0;
            cursor = 0;
        } else {
            start = (parent.start + parent.length);
            cursor = start;
        }
    }

    public void addChild(PacketLayout _child) {
        LinkedSegment link = new LinkedSegment();
        link.type = 12;
        link.size = _child.length;
        link.link = _child;
        link.offset = cursor;
        cursor = (link.offset + link.size);
        length += _child.length;
        segments.add(link);
    }


    protected abstract void initLayout();


    public int getStart() {
        return start;
    }


    public void addTyped(int type, int size) {
        PacketSegment seg = new PacketSegment();
        seg.type = type;
        seg.size = size;
        seg.offset = cursor;
        cursor = (seg.offset + seg.size);
        length += seg.size;
        if (type > 99) {
            length += 1;
        }
        segments.add(seg);
    }


    public int getSegmentCount() {
        return segments.size();
    }


    public int getLength() {
        return length;
    }


    public PacketSegment getSegment(int index) {
        return segments.get(index);
    }

    public static String decode(String data) {
        char[] result = new char[data.length()];
        for (int i = result.length - 1; i >= 0; ) {
            result[i] = (char) ((int) data.charAt(i) ^ 12);
            int i2 = i - 1;
            if (i2 >= 0) {
                result[i2] = (char) ((int) data.charAt(i2) ^ 22);
                i = i2 - 1;
            } else {
                i = i2;
            }
        }
        return new String(result);
    }
}
