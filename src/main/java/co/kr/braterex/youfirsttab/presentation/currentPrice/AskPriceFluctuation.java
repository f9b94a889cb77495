/*
 * Holds a fluctuation type and rate and provides a static character transform. decode() only
 * delegates to decrypt().
 */
package co.kr.braterex.youfirsttab.presentation.currentPrice;

public class AskPriceFluctuation {

    int fluctuationType;
    float fluctuationRate;

    // Decodes an obfuscated string by XOR-ing characters with two alternating keys, from the end.
    public static String decrypt(String string) {
        char[] data = string.toCharArray();
        int key = 0x45;
        int key2 = 0x78;
        char[] decrypted = new char[data.length];
        int i;
        // Works backward two characters per pass: the last character uses key2, the one before it
        // key, and so on. For length 3, indices 2 and 0 use key2 and index 1 uses key.
        for (i = data.length - 1; i >= 0; --i) {
            decrypted[i] = (char)(data[i] ^ key2);
            if (--i < 0) {
                break;
            }

            decrypted[i] = (char)(data[i] ^ key);
        }
        return new String(decrypted);
    }

    public static String decode(String text) { return decrypt(text); }
}
