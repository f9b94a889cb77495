/*
 * Holds display values for one home-screen entry as public strings plus two color-state lists, and
 * supplies a character-level XOR decoder. Each string field is set at construction by a static
 * decoder from another class, alternating between two classes field by field. The colors default
 * to two tint values from FormatUtils.
 */
package co.kr.braterex.youfirsttab.protocol.home;

import android.content.res.ColorStateList;

import app.core.FormatUtils;
import co.kr.braterex.youfirsttab.presentation.banking.common.OrganInfo;
import co.kr.braterex.youfirsttab.presentation.investInformation.hotItem.adapter.ListInvestHotItemFourTextItem;

public class HomeTheme
{
	public String name = ListInvestHotItemFourTextItem.decodeString("");
	public String code = OrganInfo.decodeString("");
	public String price = ListInvestHotItemFourTextItem.decodeString("");
	public String rate = OrganInfo.decodeString("");
	public String volume = ListInvestHotItemFourTextItem.decodeString("");
	public String unit = OrganInfo.decodeString("");
	public String date = ListInvestHotItemFourTextItem.decodeString("");

	/**
	 * The default color lists are public and non-final, so any instance can replace them.
	 */
	public ColorStateList colorUp = FormatUtils.tintMid;
	public ColorStateList colorDown = FormatUtils.tintLight;
	
	// Walks the string from the end: odd positions from the end are XORed with 0x08, the others with 0x65
	public static String decodeString(String str)
	{
		// The output has the same length as the input, and each character is XORed where it
		// stands, never moved.
		int p = str.length();
        char[] newChars = new char[p];
        for(int i = p -1; i >= 0; i--) {
            int cur = str.charAt(i);
            cur = cur ^ 0x08;
            newChars[i] = (char) cur;
            // This guard handles odd lengths. With length 3, index 2 takes 0x08 and index 1 takes
            // 0x65; index 0 has no partner, so it takes 0x08 on the next pass.
            if ((i -1) >= 0) {
                int prev = str.charAt(i -1);
                // This decrement plus the loop's own decrement moves two positions per pass, so
                // the two masks keep alternating from the end.
                i--;
                prev = prev ^ 0x65;
                newChars[i] = (char) prev;
            }
        }
        String res = new String(newChars);

        return res;
    }

	public static final int FIELD_0 = 0x00;
	public static final int FIELD_1 = 0x01;
	public static final int FIELD_2 = 0x02;
	public static final int FIELD_3 = 0x03;
	public static final int FIELD_4 = 0x04;
	public static final int FIELD_5 = 0x05;
	public static final int FIELD_6 = 0x06;
	public static final int FIELD_7 = 0x07;
	public static final int FIELD_8 = 0x08;
	public static final int FIELD_9 = 0x09;
	public static final int FIELD_10 = 0x0a;
	public static final int FIELD_11 = 0x0b;
	public static final int FIELD_12 = 0x0c;
	public static final int FIELD_13 = 0x0d;
	public static final int FIELD_14 = 0x0e;
	public static final int FIELD_15 = 0x0f;

}
