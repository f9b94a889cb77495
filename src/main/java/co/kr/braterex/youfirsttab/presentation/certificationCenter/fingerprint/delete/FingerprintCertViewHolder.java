/*
 * Holds the child views of one fingerprint certificate row so getView avoids repeated findViewById
 * calls. It also provides a character-XOR string routine, reachable under three names.
 */
package co.kr.braterex.youfirsttab.presentation.certificationCenter.fingerprint.delete;

import android.widget.Button;
import android.widget.TextView;

public class FingerprintCertViewHolder
{
    public TextView nameView;
    public TextView categoryView;
    public TextView issuerView;
    public TextView endDateView;

    public Button deleteButton;

    // Decodes a string by XOR-ing its characters from the end, alternating between two keys
    public static String xorString(final String source)
    {
        int length = source.length();
        char[] sourceChars = new char[length];

        // Walks backwards two characters at a time. For length 3, index 2 is XORed with 0x02,
        // index 1 with 0x50 and index 0 with 0x02, so the last character always uses 0x02.
        for(int high = length - 1; 0 <= high; )
        {
            int low = high - 1;
            sourceChars[high] = (char)(source.charAt(high) ^ 0x02);

            // low is negative only when the 0x02 step has just handled index 0, which happens for
            // odd lengths; even lengths end when high drops to -1.
            if(low < 0)
            {
                break;
            }
            high = low - 1;
            sourceChars[low] = (char)(source.charAt(low) ^ 0x50);
        }

        return new String(sourceChars);
    }

    /**
     * decode and decodeString both delegate to xorString unchanged.
     */
    public static String decode(String text) { return xorString(text); }
    public static String decodeString(String text) { return xorString(text); }
}
