package co.kr.braterex.youfirsttab.module.net;

public class NetCodec {

    public static String decodeObfuscated(String text) { return text; }
}
