package co.kr.braterex.youfirsttab.presentation.mainmenu.base.model;

public class TabObject {
    private String title;
    private String className;
    private boolean muted;
    private boolean permissionNeed;

    public TabObject(String title, String className, boolean muted, boolean permissionNeed) {
        this.title = title;
        this.className = className;
        this.muted = muted;
        this.permissionNeed = permissionNeed;
    }

    public String getTitle() {
        return title;
    }

    public String getClassName() {
        return className;
    }

    public String getFragmentClassName() {
        return className;
    }

    public String getFragmentName() {
        return className;
    }

    public boolean isMuted() {
        return muted;
    }

    public boolean isPermissionNeed() {
        return permissionNeed;
    }


    public static String decode(String text) { return text; }
    public static String decodeString(String text) { return text; }
    public static String decodeValue(String text) { return text; }
    public static String getExtraKey(String text) { return text; }
    public static String xorDecode(String text) { return text; }
}
