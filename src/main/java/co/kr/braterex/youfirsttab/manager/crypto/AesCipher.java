/*
 * Encrypts a string to Base64 text and decrypts such text back, using a javax.crypto Cipher keyed
 * from a fixed secret string. Both methods build a 16-byte key the same way and use it for both
 * SecretKeySpec and IvParameterSpec. decrypt therefore restores what encrypt produced only when
 * the transformation, algorithm, secret and charset strings from the helper calls agree between
 * the two methods. Instances come from the application through getInstance.
 */
package co.kr.braterex.youfirsttab.manager.crypto;

import android.content.Context;
import android.util.Base64;

import co.kr.braterex.youfirsttab.KBApplication;
import co.kr.braterex.youfirsttab.presentation.investInformation.powerSector.adapter.ListInvestPowerThreeTextItem;

import app.util.StringDecoder;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    private Context context;

    private static final String secretKey = StringDecoder.decode("");
    private static final String transformation = ListInvestPowerThreeTextItem.decodeText("");
    private static final byte[] iv = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,0,0,0};
    private static final int checksumSeed = 17;

    public String encrypt(String signature) throws Exception {

        Cipher cipher = Cipher.getInstance(ListInvestPowerThreeTextItem.decodeText(""));

        // Fixed 16-byte buffer: a shorter secret leaves the trailing bytes at zero, and a longer
        // one is cut off. For example, a 10-byte secret fills bytes 0 to 9 and leaves 10 to 15 as
        // 0, while a 20-byte secret keeps only its first 16 bytes.
        byte[] key = new byte[16];
        byte[] secretBytes = StringDecoder.decode("").getBytes(ListInvestPowerThreeTextItem.decodeText(""));
        int length = secretBytes.length;

        System.arraycopy(secretBytes, 0, key, 0, length <= 16 ? length : 16);

        // The key bytes double as the IV.
        SecretKeySpec sKeySpec = new SecretKeySpec(key, StringDecoder.decode(""));
        IvParameterSpec iv = new IvParameterSpec(key);
        cipher.init(Cipher.ENCRYPT_MODE, sKeySpec, iv);
        byte[] crypt = cipher.doFinal(signature.getBytes(ListInvestPowerThreeTextItem.decodeText("")));
        // Flag 0 is Base64.DEFAULT, which wraps long output with line breaks and ends it with a
        // newline. decrypt uses the same flag to read the text back.
        return Base64.encodeToString(crypt, 0);
    }

    public String decrypt(String crypt) throws Exception {

        Cipher cipher = Cipher.getInstance(StringDecoder.decode(""));

        byte[] key = new byte[16];
        byte[] secretBytes = ListInvestPowerThreeTextItem.decodeText("").getBytes(StringDecoder.decode(""));
        int length = secretBytes.length;

        System.arraycopy(secretBytes, 0, key, 0, length <= 16 ? length : 16);

        SecretKeySpec sKeySpec = new SecretKeySpec(key, ListInvestPowerThreeTextItem.decodeText(""));
        IvParameterSpec iv = new IvParameterSpec(key);
        cipher.init(Cipher.DECRYPT_MODE, sKeySpec, iv);
        // Failures in Base64 decoding or in doFinal are not caught here and propagate to the
        // caller.
        byte[] raw = Base64.decode(crypt, 0);
        byte[] decrypted = cipher.doFinal(raw);
        return new String(decrypted, StringDecoder.decode(""));

    }

    public static AesCipher getInstance() {
        return KBApplication.getInstance().getAesCipher();
    }

    public AesCipher(Context context) {
        this.context = context;
    }

}
