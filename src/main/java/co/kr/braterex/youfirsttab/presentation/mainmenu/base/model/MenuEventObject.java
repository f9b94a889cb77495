package co.kr.braterex.youfirsttab.presentation.mainmenu.base.model;

import java.io.Serializable;

public class MenuEventObject implements Serializable {
    private String menuKey;
    private int tabIndex;
    private Object data;

    public MenuEventObject(String menuKey, int tabIndex, Object data) {
        this.menuKey = menuKey;
        this.tabIndex = tabIndex;
        this.data = data;
    }

    public String getMenuKey() {
        return menuKey;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public Object getData() {
        return data;
    }


    public static String decode(String text) { return text; }
    public static String decodeString(String text) { return text; }
    public static String decodeText(String text) { return text; }
}
