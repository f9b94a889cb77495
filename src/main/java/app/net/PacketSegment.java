package app.net;

public class PacketSegment {
    public static final int TYPE_3 = 3;
    public static final int TYPE_15 = 15;
    public static final int TYPE_14 = 14;
    public static final int TYPE_99 = 99;
    public static final int TYPE_116 = 116;
    public static final int TYPE_102 = 102;
    public static final int TYPE_8 = 8;
    public static final int TYPE_13 = 13;
    public static final int TYPE_4 = 4;
    public static final int TYPE_6 = 6;
    public static final int TYPE_105 = 105;
    public static final int TYPE_10 = 10;
    public static final int TYPE_106 = 106;
    public static final int TYPE_16 = 16;
    public static final int TYPE_11 = 11;
    public static final int TYPE_107 = 107;
    public static final int TYPE_7 = 7;
    public static final int TYPE_0 = 0;
    public static final int TYPE_101 = 101;
    public static final int TYPE_108 = 108;
    public static final int TYPE_103 = 103;
    public static final int TYPE_5 = 5;
    public static final int TYPE_9 = 9;
    public static final int TYPE_100 = 100;
    public static final int TYPE_98 = 98;
    public static final int TYPE_12 = 12;
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_113 = 113;
    public static final int TYPE_111 = 111;
    public static final int TYPE_110 = 110;
    public static final int TYPE_109 = 109;
    public static final int TYPE_104 = 104;


    public int size;


    public int offset;


    public int type;


    public int getSize() {
        return size;
    }


    public void setType(int t) {
        type = t;
    }


    public int getType() {
        return type;
    }


    public int getOffset() {
        return offset;
    }


    public void setOffset(int o) {
        offset = o;
    }


    public void setSize(int s) {
        size = s;
    }

    public static String decode(String data) {
        char[] result = new char[data.length()];
        for (int i = result.length - 1; i >= 0; ) {
            result[i] = (char) ((int) data.charAt(i) ^ 118);
            int i2 = i - 1;
            if (i2 >= 0) {
                result[i2] = (char) ((int) data.charAt(i2) ^ 120);
                i = i2 - 1;
            } else {
                i = i2;
            }
        }
        return new String(result);
    }
}
