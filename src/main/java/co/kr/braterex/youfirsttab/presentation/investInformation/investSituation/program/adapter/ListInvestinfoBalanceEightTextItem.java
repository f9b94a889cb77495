/*
 * Holds up to ten column strings for one balance row plus two extra slots, with a getter for each.
 * ListProgramEightBalanceTextAdapter reads the first eight through package-private field access.
 * Three constructors fill eight, nine or ten columns and leave the rest null. A static helper
 * XOR-decodes strings with two keys applied in turn.
 */
package co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.program.adapter;

public class ListInvestinfoBalanceEightTextItem
{
    String firstColumn;
    String secondColumn;
    String thirdColumn;
    String fourthColumn;
    String fifthColumn;
    String sixthColumn;
    String seventhColumn;
    String eighthColumn;
    /**
     * This stays null unless the nine- or ten-argument constructor supplies a value, so callers of
     * getNinthColumn and getTenthColumn must handle null on eight-column rows.
     */
    String ninthColumn = null;
    String tenthColumn = null;
    /**
     * No constructor here assigns extraA or extraB, so they stay null unless same-package code
     * sets the fields directly.
     */
    String extraA = null;
    String extraB = null;

    public ListInvestinfoBalanceEightTextItem(String first, String second, String third, String fourth, String fifth, String sixth, String seventh, String eighth)
    {
        this.firstColumn = first;
        this.secondColumn = second;
        this.thirdColumn = third;
        this.fourthColumn = fourth;
        this.fifthColumn = fifth;
        this.sixthColumn = sixth;
        this.seventhColumn = seventh;
        this.eighthColumn = eighth;
    }

    public ListInvestinfoBalanceEightTextItem(String first, String second, String third, String fourth, String fifth, String sixth, String seventh, String eighth, String ninth)
    {
        this.firstColumn = first;
        this.secondColumn = second;
        this.thirdColumn = third;
        this.fourthColumn = fourth;
        this.fifthColumn = fifth;
        this.sixthColumn = sixth;
        this.seventhColumn = seventh;
        this.eighthColumn = eighth;
        this.ninthColumn = ninth;
    }

    // The tenth column is passed before the ninth
    public ListInvestinfoBalanceEightTextItem(String first, String second, String third, String fourth, String fifth, String sixth, String seventh, String eighth, String tenth, String ninth)
    {
        this.firstColumn = first;
        this.secondColumn = second;
        this.thirdColumn = third;
        this.fourthColumn = fourth;
        this.fifthColumn = fifth;
        this.sixthColumn = sixth;
        this.seventhColumn = seventh;
        this.eighthColumn = eighth;
        this.ninthColumn = ninth;
        this.tenthColumn = tenth;
    }

    public String getNinthColumn()
    {
        return ninthColumn;
    }

    public String getTenthColumn()
    {
        return tenthColumn;
    }

    public String getExtraA()
    {
        return extraA;
    }

    public String getExtraB()
    {
        return extraB;
    }

    public String getFirstColumn()
    {
        return firstColumn;
    }

    public String getSecondColumn()
    {
        return secondColumn;
    }

    public String getThirdColumn()
    {
        return thirdColumn;
    }

    public String getFourthColumn()
    {
        return fourthColumn;
    }

    public String getFifthColumn()
    {
        return fifthColumn;
    }

    public String getSixthColumn()
    {
        return sixthColumn;
    }

    public String getSeventhColumn()
    {
        return seventhColumn;
    }

    public String getEighthColumn()
    {
        return eighthColumn;
    }

    // Decodes an obfuscated string: characters are XORed with two keys in turn, starting from the end
    public static String decodeXor(String encoded)
    {
        int length = encoded.length();
        char[] decoded = new char[length];
        int index = length - 1;
        // The keys alternate from the end: the last character is XORed with 0x73 and the one
        // before with 0x3e. For a four-character input, indices 3 and 1 use 0x73, while 2 and 0
        // use 0x3e.
        while (index >= 0)
        {
            decoded[index] = (char) (encoded.charAt(index) ^ 0x73);
            int next = index - 1;
            if (next < 0)
            {
                break;
            }
            decoded[next] = (char) (encoded.charAt(next) ^ 0x3e);
            index = next - 1;
        }
        return new String(decoded);
    }

    public static String decode(String text) { return decodeXor(text); }
}
