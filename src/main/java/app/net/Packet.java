package app.net;

import app.buffer.ByteBlock;
import app.buffer.ByteBuilder;

public abstract class Packet {
    protected ByteBuilder buffer;
    protected int offset;

    public int getOffset() {
        return offset;
    }

    public void setBuffer(ByteBuilder buffer) {
        this.buffer = buffer;
        offset = 0;
    }


    public Packet(byte[] data) {
        this.buffer = new ByteBuilder(data);
        offset = 0;
    }

    public Packet(ByteBlock inputBuffer) {
        this.buffer = new ByteBuilder(inputBuffer);
        offset = 0;
    }

    public Packet() {
        this.buffer = new ByteBuilder();
        offset = 0;
    }


    public int setOffset(int start) {
        offset = start;
        return offset;
    }


    public int getLength() {
        return buffer.length();
    }


    public ByteBlock getBuffer() {
        return buffer;
    }

    public static String decode(String data) {
        char[] result = new char[data.length()];
        for (int i = result.length - 1; i >= 0; ) {
            result[i] = (char) ((int) data.charAt(i) ^ 93);
            int i2 = i - 1;
            if (i2 >= 0) {
                result[i2] = (char) ((int) data.charAt(i2) ^ 7);
                i = i2 - 1;
            } else {
                i = i2;
            }
        }
        return new String(result);
    }
}
