/*
 * Holds the views of one price row, namely its item view, two price labels and an AskPriceBar, and
 * offers a static routine that XORs each character of a string; decode only delegates to that
 * routine.
 */
package co.kr.braterex.youfirsttab.presentation.trade.stock;

import android.view.View;
import android.widget.TextView;

import fcl.ui.widget.AskPriceBar;

public class TradeCallPriceCell {
    public View itemView;
    public TextView firstPriceView;
    public TextView secondPriceView;
    public AskPriceBar askPriceBar;

    public static String xorString(String input) {
        int len = input.length();
        char[] result = new char[len];
        // Walks from the last index backwards in pairs, so for length 3 index 2 is XORed with 0xe,
        // index 1 with 0x33 and index 0 with 0xe, and the result keeps the input's length.
        for (int i = len - 1; i >= 0; i--) {
            result[i] = (char) (input.charAt(i) ^ 0xe);
            if (i - 1 >= 0) {
                result[i - 1] = (char) (input.charAt(i - 1) ^ 0x33);
                i--;
            }
        }
        return new String(result);
    }

    public static String decode(String text) { return xorString(text); }
}
