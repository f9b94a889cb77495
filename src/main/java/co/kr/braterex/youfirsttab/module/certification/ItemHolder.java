/*
 * Pairs an arbitrary object with an int position. Both are public and also have accessors, so
 * callers can change either at any time. The index is not range-checked and the item may be null.
 * decode XORs from the end with 76 on the last character and every second one before it, and 79 on
 * the others.
 */
package co.kr.braterex.youfirsttab.module.certification;

public class ItemHolder {

    public Object item;
    public int index;

    public void setIndex(int index) {
        this.index = index;
    }

    public Object getItem() {
        return this.item;
    }

    /**
     * Stores the reference as given; later changes to the object are seen through getItem.
     */
    public ItemHolder(Object item, int index) {
        this.item = item;
        this.index = index;
    }

    public int getIndex() {
        return this.index;
    }

    public void setItem(Object item) {
        this.item = item;
    }

    // XORs the characters pairwise from the end with two alternating keys
    public static String decode(String s) {
        int length = s.length();
        char[] chars = new char[length];

        int i;
        for(i = length - 1; i >= 0; ) {
            char current = s.charAt(i);
            int next = i - 1;
            chars[i] = (char)(current ^ 76);
            if (next < 0) {
                return new String(chars);
            }

            i = next - 1;
            chars[next] = (char)(s.charAt(next) ^ 79);
        }

        return new String(chars);
    }
}
