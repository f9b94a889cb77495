/*
 * Pairs an index label with a comparator that decides whether a stock name belongs under it, plus
 * a row position that SearchIndexAdapter.assignPositions fills in. The comparator stores two bound
 * characters and passes them to its subclass's matchesChar on every matches call. Static helpers
 * reverse a two-key XOR over a string.
 */
package co.kr.braterex.youfirsttab.presentation.favorite.stock.add.search;

public class SearchIndexItem {

    /**
     * Bounds not given to a constructor stay at char 0, and subclasses decide what 0 means; the
     * Hangul entries treat a high of 0 as having no second character.
     */
    public static abstract class IncludeComparator {
        char low, high;
        public IncludeComparator(char low) {
            this.low = low;
        }
        public IncludeComparator(char low, char high) {
            this.low = low;
            this.high = high;
        }
        public IncludeComparator() {
        }
        protected abstract boolean matchesChar(char min, char max, String compareValue);

        public boolean matches(String compareValue) {
            return matchesChar(low, high, compareValue);
        }
    }

    String text;
    /**
     * Stays 0 until setPosition is called.
     */
    int position;

    IncludeComparator comparator;

    public SearchIndexItem(String text, IncludeComparator comparator) {
        this.text = text;
        this.comparator = comparator;
    }

    public IncludeComparator getComparator() {
        return comparator;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return this.position;
    }

    @Override
    public String toString() {
        return text;
    }

    // 뒤에서부터 두 글자씩 0x74, 0x71 로 번갈아 XOR 한다.
    public static String xorDecode(String source) {
        // Walks from the end two characters at a time, so for an odd length the first character
        // also gets 0x74; for length 3 the keys from index 0 are 0x74, 0x71, 0x74. Each character
        // is XORed on its own, so applying the method twice restores the input.
        int length = source.length();
        char[] chars = new char[length];
        int i = length - 1;
        while (i >= 0) {
            chars[i] = (char) (source.charAt(i) ^ 0x74);
            int prev = i - 1;
            if (prev < 0) break;
            chars[prev] = (char) (source.charAt(prev) ^ 0x71);
            i = prev - 1;
        }
        return new String(chars);
    }

    /**
     * Returns the same result as xorDecode.
     */
    public static String unscramble(String text) { return xorDecode(text); }
}
