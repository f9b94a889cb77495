/*
 * Holds one account number and its selection flag for a list row. The adapter flips the flag as
 * checkboxes are clicked, so the selection lives in the model rather than in recycled views. It
 * also carries a static character decoder.
 */
package co.kr.braterex.youfirsttab.presentation.personalInfomation.addMultiID.list;

public class AccountData {

    private String accountNumber;

    private boolean checked;

    public AccountData(boolean checked, String accountNumber){

        this.checked = checked;
        this.accountNumber = accountNumber;
    }

    public void setChecked(boolean checked){
        this.checked = checked;
    }

    public String getAccountNumber(){
        return accountNumber;
    }

    public boolean isChecked(){
        return this.checked;
    }

    // Decodes from the end, xoring characters alternately with 0x5c and 0x3a
    public static String xorDecode(String input) {
        char[] c = new char[input.length()];
        // Walks backward from the last index. After each post-decrement, index + 1 is the slot
        // just read. For a length of 3, index 2 is XORed with 0x5c, index 1 with 0x3a, and index 0
        // with 0x5c.
        int index = input.length() - 1;

        char encode;
        while(index >= 0) {
            encode = input.charAt(index--);
            encode = (char)(encode ^ 0x5c);
            c[index + 1] = encode;
            // Stops after an odd-length input's first character, so the 0x3a step never reads
            // index -1.
            if(index < 0) {
                break;
            }
            encode = input.charAt(index--);
            encode = (char)(encode ^ 0x3a);
            c[index + 1] = encode;
        }

        return new String(c);
    }

    public static String decode(String text) { return xorDecode(text); }
}
