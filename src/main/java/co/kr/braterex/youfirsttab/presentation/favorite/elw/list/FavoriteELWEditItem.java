/*
 * Pairs a DerivativeInfo with a label and a selection flag that starts false and flips on each
 * toggleSelected call. Static helpers XOR-decode strings character by character.
 */
package co.kr.braterex.youfirsttab.presentation.favorite.elw.list;

import co.kr.braterex.youfirsttab.manager.master.DerivativeInfo;

public class FavoriteELWEditItem {

    public DerivativeInfo item;
    public String label;
    public boolean selected;

    public FavoriteELWEditItem(DerivativeInfo item, String label) {
        this.item = item;
        this.label = label;
        this.selected = false;
    }

    public void toggleSelected() {
        selected = !selected;
    }

    // Decodes from the end, XOR-ing characters alternately with 5 and 0x77.
    public static String xorDecode(String s) {
        int length = s.length();
        char[] chars = new char[length];
        int index = length - 1;
        while (index >= 0) {
            char charAt = s.charAt(index);
            int next = index - 1;
            // The last character always uses 5, whatever the length. For a three-character input,
            // positions 2 and 0 use 5 and position 1 uses 0x77.
            chars[index] = (char) (charAt ^ 5);
            if (next < 0) {
                break;
            }
            index = next - 1;
            chars[next] = (char) (s.charAt(next) ^ 0x77);
        }
        return new String(chars);
    }

    public static String decodeString(String text) { return xorDecode(text); }
}
