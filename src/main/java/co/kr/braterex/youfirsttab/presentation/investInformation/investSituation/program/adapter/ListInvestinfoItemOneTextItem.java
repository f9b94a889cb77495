/*
 * Carries one row's text with an optional detail string and an optional attached view, and
 * ListProgramOneBalanceTextAdapter reads the text field directly. The text can be replaced later
 * through setText. A static XOR helper is exposed under two names that both delegate to decodeXor.
 */
package co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.program.adapter;

import android.view.View;
import android.widget.TextView;

public class ListInvestinfoItemOneTextItem
{
    String text;
    /**
     * This stays null when the one-argument constructor is used, so getDetail returns null for
     * such rows.
     */
    String Detail = null;
    View view;

    public ListInvestinfoItemOneTextItem(String text, String detail)
    {
        this.text = text;
        this.Detail = detail;
    }

    public ListInvestinfoItemOneTextItem(String text)
    {
        this.text = text;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    /**
     * Accepts only a TextView but stores it as a plain View, so getView hands it back without the
     * TextView type. The field stays null until this is called.
     */
    public void setView(TextView view)
    {
        this.view = view;
    }

    public String getText()
    {
        return text;
    }

    public String getDetail()
    {
        return Detail;
    }

    public View getView()
    {
        return view;
    }

    // Decodes an obfuscated string: characters are XORed with two keys in turn, starting from the end
    public static String decodeXor(String encoded)
    {
        int length = encoded.length();
        char[] decoded = new char[length];
        int index = length - 1;
        // The keys alternate backward from the last character: 0x7d on it, then 0x16 on the one
        // before.
        while (index >= 0)
        {
            decoded[index] = (char) (encoded.charAt(index) ^ 0x7d);
            int next = index - 1;
            if (next < 0)
            {
                break;
            }
            decoded[next] = (char) (encoded.charAt(next) ^ 0x16);
            index = next - 1;
        }
        return new String(decoded);
    }

    public static String decode(String text) { return decodeXor(text); }
    public static String decodeString(String text) { return decodeXor(text); }
}
