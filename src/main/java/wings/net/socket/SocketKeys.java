package wings.net.socket;

import java.util.ArrayList;

import wings.codec.ByteArray;

public abstract class SocketKeys {

    public int offset;
    public int headerSize;

    public abstract ArrayList<NetConstants> getFields();

    public abstract ByteArray getData();

    public static String decode(String text) { return text; }
    public static String decodeString(String text) { return text; }
    public static String decodeValue(String text) { return text; }
    public static String getKey(String text) { return text; }
}
