/*
 * Holds integer message codes shared by the assistants and a routine that undoes a character-wise
 * XOR; decode is a plain alias of decodeString.
 */
package co.kr.braterex.youfirsttab.presentation.personalInfomation;

public class AssistantCode {
    public static final int CODE_1 = 1;
    public static final int CODE_7 = 7;
    public static final int CODE_42 = 42;
    public static final int CODE_43 = 43;
    public static final int CODE_44 = 44;
    public static final int CODE_45 = 45;
    public static final int CODE_46 = 46;
    public static final int CODE_47 = 47;
    public static final int CODE_59 = 59;
    public static final int CODE_60 = 60;
    public static final int CODE_61 = 61;
    public static final int CODE_62 = 62;
    public static final int CODE_63 = 63;
    public static final int CODE_65 = 65;
    public static final int CODE_68 = 68;
    public static final int CODE_69 = 69;
    public static final int CODE_70 = 70;
    public static final int CODE_71 = 71;
    public static final int CODE_72 = 72;
    public static final int CODE_73 = 73;
    public static final int CODE_74 = 74;
    public static final int CODE_75 = 75;
    public static final int CODE_76 = 76;
    public static final int CODE_77 = 77;
    public static final int CODE_78 = 78;
    public static final int CODE_79 = 79;
    public static final int CODE_400 = 400;
    public static final int CODE_401 = 401;
    public static final int CODE_402 = 402;
    public static final int CODE_403 = 403;
    public static final int CODE_404 = 404;
    public static final int CODE_405 = 405;
    public static final int CODE_406 = 406;
    public static final int CODE_1622 = 1622;
    public static final int CODE_4324 = 4324;
    public static final int CODE_2 = 2;
    public static final int CODE_64 = 64;
    /**
     * Handled in AstGroupAddMultiID and AstConnectAccount to clear inputs and lists; the group
     * also switches back to the register layout.
     */
    public static final int RESULT_RESET = 4948;
    public static final int RESULT_RESET_ALT = 4949;


    /**
     * Walks from the last character backwards two at a time, so a character's key depends on its
     * distance from the end, not the start. For length 3, index 2 uses 37, index 1 uses 60 and
     * index 0 uses 37 again. XOR is its own inverse, so running the result through this again
     * gives back the input.
     */
    public static String decodeString(String str) {
        int length = str.length();
        char[] cArr = new char[length];
        int i = length - 1;
        // 끝에서부터 0x25, 0x3c 를 번갈아 XOR 한다
        while (i >= 0) {
            cArr[i] = (char) (str.charAt(i) ^ 37);
            int i2 = i - 1;
            // Reached when the length is odd: index 0 has just taken key 37 and no partner is
            // left.
            if (i2 < 0) {
                break;
            }
            cArr[i2] = (char) (str.charAt(i2) ^ 60);
            i = i2 - 1;
        }
        return new String(cArr);
    }

    public static String decode(String text) { return decodeString(text); }
}
