package fcl.garnetec.library;

public class StringCodec {

    public static String decode(String text) { return text; }
}
