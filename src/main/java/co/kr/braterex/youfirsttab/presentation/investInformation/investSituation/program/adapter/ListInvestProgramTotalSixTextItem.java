/*
 * Holds the six row strings that ListInvestProgramTotalSixTextAdapter reads through
 * package-private fields, plus a static XOR string decoder.
 */
package co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.program.adapter;

public class ListInvestProgramTotalSixTextItem {
    String firstColumn;
    String secondColumn;
    String thirdColumn;
    String fourthColumn;
    String fifthColumn;
    String sixthColumn;

    public ListInvestProgramTotalSixTextItem(String first, String second, String third, String fourth, String fifth, String sixth) {
        this.firstColumn = first;
        this.secondColumn = second;
        this.thirdColumn = third;
        this.fourthColumn = fourth;
        this.fifthColumn = fifth;
        this.sixthColumn = sixth;
    }

    // Decodes an obfuscated string: characters are XORed with two keys in turn, starting from the end
    public static String decodeXor(String encoded) {
        int length = encoded.length();
        char[] decoded = new char[length];
        int index = length - 1;
        // Walks backward from the last character, applying 0x1c and 0x67 in turn. For "abc", index
        // 2 gets 0x1c, index 1 gets 0x67 and index 0 gets 0x1c again, so the key depends on
        // distance from the end, not from the start.
        while (index >= 0) {
            decoded[index] = (char) (encoded.charAt(index) ^ 0x1c);
            int next = index - 1;
            // With an odd length, the loop stops here once index 0 is done.
            if (next < 0) {
                break;
            }
            decoded[next] = (char) (encoded.charAt(next) ^ 0x67);
            index = next - 1;
        }
        return new String(decoded);
    }

    public static String decode(String text) { return decodeXor(text); }
}
