/*
 * Holds one ELW search-result row as display-ready strings (name, code, price, change, rate),
 * filled by setters and read by getters. It also has a static character XOR helper, xorDecode,
 * which decode simply forwards to.
 */
package co.kr.braterex.youfirsttab.presentation.favorite.elw.add;

public class ELWSelectItemList {
    public String name;
    public String code;
    public String price;
    public String change;
    public String rate;

    public String getName() {
        return this.name;
    }

    public String getPrice() {
        return this.price;
    }

    public String getChange() {
        return this.change;
    }

    public String getRate() {
        return this.rate;
    }

    public String getCode() {return this.code;}

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setChange(String change) {
        this.change = change;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setCode(String code) {this.code = code;}

    // Walks the string from its end, XOR-ing characters alternately with 0x10 and 0x17.
    public static String xorDecode(String s) {

        char[] out = new char[s.length()];

        // Characters are taken in pairs from the end: the last one is XOR-ed with 0x10 and the one
        // before it with 0x17. For a length of 3, indexes 2 and 0 use 0x10 and index 1 uses 0x17,
        // and the else branch ends the loop once index 0 is done. XOR with the same key undoes
        // itself, so applying this twice returns the input.
        for (int i = s.length() - 1; i >= 0; i--) {
            out[i] = (char) (s.charAt(i) ^ 0x10);
            if (--i >= 0) {
                out[i] = (char) (s.charAt(i) ^ 0x17);
            } else {
                break;
            }
        }
        return new String(out);
    }

    public static String decode(String text) { return xorDecode(text); }
}
