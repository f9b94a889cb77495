package garnetec.setting;

// One setting of a sub-chart: a value (period, level, ...), its line colour/width, or a choice among modes.
public class SettingInfo {

    public enum Type {
        VALUE, VALUE_FLOAT, VALUE_LINE, LINE, COLOR, CHECK, MODE
    }

    public String title;
    public Type type;
    public float value;
    public int color;
    public int colorDark;
    public float width;
    public boolean checked;
    public String[] modeList;
    public int modeIndex;
    public int settingFractionDigit;

    public SettingInfo(String title, Type type, float value, int color, float width, boolean checked) {
        this(title, type, value, color, color, width, checked);
    }

    public SettingInfo(String title, Type type, float value, int color, int colorDark, float width, boolean checked) {
        this.title = title;
        this.type = type;
        this.value = value;
        this.color = color;
        this.colorDark = colorDark;
        this.width = width;
        this.checked = checked;
        this.settingFractionDigit = type == Type.VALUE_FLOAT ? 2 : 0;
    }

    public SettingInfo(String title, String[] modeList) {
        this.title = title;
        this.type = Type.MODE;
        this.modeList = modeList;
    }

    public SettingInfo(String title, String[] modeList, int modeIndex) {
        this(title, modeList);
        this.modeIndex = modeIndex;
    }

    public SettingInfo(SettingInfo other) {
        this.title = other.title;
        this.type = other.type;
        this.value = other.value;
        this.color = other.color;
        this.colorDark = other.colorDark;
        this.width = other.width;
        this.checked = other.checked;
        this.modeList = other.modeList;
        this.modeIndex = other.modeIndex;
        this.settingFractionDigit = other.settingFractionDigit;
    }

    public static String decode(String text) { return text; }
    public static String decodeString(String text) { return text; }
    public static String unscramble(String text) { return text; }
}
