/*
 * Holds one row of the favorite-edit list: a master item, its display text and a selection flag
 * that starts false and flips on each toggle. The static xorDecode XORs each character with one of
 * two masks chosen by its distance from the end, so applying it twice returns the input.
 */
package co.kr.braterex.youfirsttab.presentation.favorite.stock.list;

import co.kr.braterex.youfirsttab.manager.master.MasterItem;

public class FavoriteEditItem {
    public MasterItem masterItem;
    public String text;
    public boolean selected;

    public FavoriteEditItem(MasterItem masterItem, String text) {
        this.masterItem = masterItem;
        this.text = text;
        this.selected = false;
    }

    public void toggleSelected() {
        this.selected = !this.selected;
    }

    public static String xorDecode(String data) {
        int dataLen = data.length();
        int i = dataLen - 1, j;
        char[] keys = {9, 11}, output = new char[dataLen];
        // Walks backwards, alternating the two masks per character
        while (i >= 0) {
            output[i] = (char) (keys[0] ^ data.charAt(i));
            // For an odd length the loop ends here after index 0 takes keys[0]; for an even length
            // index 0 takes keys[1] below and the loop ends when i drops below zero.
            if ((j = i - 1) < 0) {
                break;
            }
            i = j - 1;
            output[j] = (char) (keys[1] ^ data.charAt(j));
        }
        return new String(output);
    }

    public static String decode(String text) { return xorDecode(text); }
}
