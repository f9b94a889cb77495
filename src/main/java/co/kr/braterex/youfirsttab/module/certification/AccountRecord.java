/*
 * Holds one account entry as six strings (title, author, code, date, status, memo) that the
 * constructor fills in parameter order. Each field can be reached either directly, because it is
 * public, or through its getter and setter. No value is checked or converted, so null or empty
 * strings are stored as given. The static decode helper does not touch instance state.
 */
package co.kr.braterex.youfirsttab.module.certification;

public class AccountRecord {

    public String title;
    public String author;
    public String code;
    public String date;
    public String status;
    public String memo;

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAuthor() {
        return this.author;
    }

    public AccountRecord(String title, String author, String code, String date, String status, String memo) {
        this.title = title;
        this.author = author;
        this.code = code;
        this.date = date;
        this.status = status;
        this.memo = memo;
    }

    public String getStatus() {
        return this.status;
    }

    public String getDate() {
        return this.date;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }

    public String getMemo() {
        return this.memo;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    // XORs the characters pairwise from the end with two alternating keys
    public static String decode(String s) {
        int length = s.length();
        char[] chars = new char[length];

        int index;
        // Each pass handles two characters, moving from the end: the character at index gets key
        // 91 and the one before it gets 47. With length 3, indices 2, 1 and 0 get 91, 47 and 91,
        // and the early return fires at index 0. With length 2 the loop simply ends. An empty
        // string returns empty, and because XOR undoes itself, decoding the result again gives
        // back the input.
        for(index = length - 1; index >= 0; ) {
            char current = s.charAt(index);
            int next = index - 1;
            chars[index] = (char)(current ^ 91);
            if (next < 0) {
                return new String(chars);
            }

            index = next - 1;
            chars[next] = (char)(s.charAt(next) ^ 47);
        }

        return new String(chars);
    }
}
