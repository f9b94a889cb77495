/*
 * Stores the settings list reported by a sub chart setting dialog into currentSettings under the
 * chart key. Any list already stored for that key is replaced.
 */
package fcl.garnetec.setting.view;

import garnetec.setting.SettingInfo;

import java.util.ArrayList;

class SubChartSettingSaver implements StandardSubChartSettingDialog.SubChartSettingChangeListener {

    @Override
    public void onSubChartSettingChanged(String key, ArrayList<SettingInfo> settings) {
        this.owner.dialog.settingData.currentSettings.put(key, settings);
    }

    final ChartSettingAdapter owner;

    SubChartSettingSaver(ChartSettingAdapter adapter) {
        this.owner = adapter;
    }
}
