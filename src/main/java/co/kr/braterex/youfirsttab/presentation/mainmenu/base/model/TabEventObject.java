package co.kr.braterex.youfirsttab.presentation.mainmenu.base.model;

public class TabEventObject {
    private int index;
    private Object data;

    public TabEventObject(int index, Object data) {
        this.index = index;
        this.data = data;
    }

    public int getIndex() {
        return index;
    }


    public static String decode(String text) { return text; }
}
