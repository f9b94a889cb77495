package fcl.garnetec.setting.view;

import garnetec.setting.SettingInfo;

import java.util.ArrayList;

class SubChartSettingSaver implements StandardSubChartSettingDialog.SubChartSettingChangeListener {

    @Override
    public void onSubChartSettingChanged(String key, ArrayList<SettingInfo> settings) {
        this.owner.view.chartSetting.currentSettings.put(key, settings);
    }

    final ChartItemAdapter owner;

    SubChartSettingSaver(ChartItemAdapter adapter) {
        this.owner = adapter;
    }
}
