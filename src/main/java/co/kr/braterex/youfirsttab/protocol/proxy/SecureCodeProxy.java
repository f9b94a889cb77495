/*
 * When the server asks for it, hands a new DeviceInfoReporter to the appiron library, which calls
 * it back to send device details or report an error. The length constants match the field widths
 * that reporter writes.
 */
package co.kr.braterex.youfirsttab.protocol.proxy;

import co.kr.braterex.youfirsttab.module.certification.Message2;
import co.kr.braterex.youfirsttab.module.net.PacketBuffer;

import app.net.ResponseHandler;

import wings.util.StringFlipper;

public class SecureCodeProxy extends ResponseHandler {

    public static final String PREFIX_KEY = StringFlipper.flipStringBits("");
    public static final int APP_CODE_LENGTH = 3;
    public static final String DEVICE_KEY = Message2.xorText("");
    public static final String SUFFIX_KEY = StringFlipper.flipStringBits("");
    public static final int MAX_SIZE = 100;
    public static final int MODEL_LENGTH = 15;
    public static final int CODE_LENGTH = 6;
    public static final int PIN_LENGTH = 6;
    public static final int ID_LENGTH = 25;

    // Wraps the number between two random digits d1 and d2: d1 + (n * d1d2 + d1 * d2) + d2
    public static String encodeNumber(String num) {
        // Each digit lies between 1 and 8. Math.random() * 8 is below 8, so the cast gives 0 to 7,
        // and adding one gives 1 to 8, never 0 or 9.
        int random = (int) (Math.random() * 8.0d) + 1;
        int random2 = (int) (Math.random() * 8.0d) + 1;

        // Example with d1 = 3, d2 = 5 and num "7": left = 30, item3 = 35 * 7 = 245, and item5 =
        // 245 + 15 = 260, so the result is "32605". If num is not numeric, parseInt throws.
        int left = random * 10;
        int item3 = (left + random2) * Integer.parseInt(num);
        int item5 = (item3) + random * random2;

        String str1 = Integer.toString(random);
        String str2 = Integer.toString(item5);
        String str3 = Integer.toString(random2);

        String result = str1 + str2 + str3;
        return result;
    }

    @Override
    public void handle(PacketBuffer packetBuffer) {
        try {
            appiron.h.G_3().G(new DeviceInfoReporter(this));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
