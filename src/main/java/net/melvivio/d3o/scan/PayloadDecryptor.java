package net.melvivio.d3o.scan;

public class PayloadDecryptor {

    public static String decodeString(String text) { return text; }
    public static String decrypt(String text) { return text; }
}
