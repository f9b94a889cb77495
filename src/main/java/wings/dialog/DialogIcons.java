package wings.dialog;

public enum DialogIcons {
    INFO(android.R.drawable.ic_dialog_info),
    QUESTION(android.R.drawable.ic_menu_help);

    private final int iconId;

    DialogIcons(int iconId) {
        this.iconId = iconId;
    }

    public static int valueOf(DialogIcons icon) {
        return icon.iconId;
    }
}
