package net.melvivio.d3o.scan;

public class StringDecoder {

    public static String decode(String text) { return text; }
}
