package co.kr.braterex.youfirsttab.presentation.mainmenu.base.model;

public class NFilterFromActivityObject {
    public int requestCode;
    public String inputValue;

    public NFilterFromActivityObject(int requestCode, String inputValue) {
        this.requestCode = requestCode;
        this.inputValue = inputValue;
    }


    public static String decode(String text) { return text; }
    public static String decodeString(String text) { return text; }
    public static String getAlertMessage(String text) { return text; }
    public static String xorDecode(String text) { return text; }
}
