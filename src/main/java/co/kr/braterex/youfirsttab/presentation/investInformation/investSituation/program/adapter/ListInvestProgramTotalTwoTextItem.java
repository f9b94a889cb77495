/*
 * Pairs the two strings that ListInvestProgramTotalTwoTextAdapter reads through package-private
 * fields with a static XOR decoder.
 */
package co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.program.adapter;

public class ListInvestProgramTotalTwoTextItem
{
    String firstText;
    String secondText;

    public ListInvestProgramTotalTwoTextItem(String first, String second)
    {
        this.firstText = first;
        this.secondText = second;
    }

    // Decodes an obfuscated string: characters are XORed with two keys in turn, starting from the end
    public static String decodeXor(String encoded)
    {
        int length = encoded.length();
        char[] decoded = new char[length];
        int index = length - 1;
        // Working back from the end, the keys alternate 0x18 then 0x17. Because XOR undoes itself,
        // 'A' (0x41) ^ 0x18 = 0x59, and 0x59 ^ 0x18 gives 0x41 back.
        while (index >= 0)
        {
            decoded[index] = (char) (encoded.charAt(index) ^ 0x18);
            int next = index - 1;
            if (next < 0)
            {
                break;
            }
            decoded[next] = (char) (encoded.charAt(next) ^ 0x17);
            index = next - 1;
        }
        return new String(decoded);
    }

    public static String decode(String text) { return decodeXor(text); }
}
