package garnetec.setting;

import fcl.garnetec.R;

import java.util.HashMap;
import java.util.List;

// Settings shared by every chart: default setting lists by setting key, dark mode, the layouts of the dialogs.
public final class ChartGlobalSetting {
    public static final ChartGlobalSetting INSTANCE = new ChartGlobalSetting();

    private final HashMap<String, List<SettingInfo>> defaultSettings = new HashMap<>();
    private boolean darkMode;

    private ChartGlobalSetting() {
    }

    public HashMap<String, List<SettingInfo>> getDefaultSettings() {
        return defaultSettings;
    }

    public boolean getDarkMode() {
        return darkMode;
    }

    public int getSubChartPopupResourceId() {
        return R.layout.braterex_chart_dialog_setting_sub_popup;
    }

    public int getChartColorPopupResourceId() {
        return R.layout.braterex_chart_dialog_setting_color_popup;
    }

    public int getChartToolPopupResourceId() {
        return R.layout.braterex_chart_dialog_setting_tool_popup;
    }

    public int getActionLayoutToolboxResourceId() {
        return R.layout.braterex_chart_layout_tool_box;
    }

    public int getTextSpinnerItemViewResourceId() {
        return R.layout.braterex_chart_list_spinner;
    }

    public int getTextSpinnerDropDownViewResourceId() {
        return R.layout.braterex_chart_list_spinner_dropdown;
    }
}
