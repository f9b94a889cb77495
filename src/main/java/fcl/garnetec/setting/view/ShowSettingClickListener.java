/*
 * Opens a sub chart setting dialog for the tapped row. The view tag holds the ChartInfo, and its
 * key selects that chart's current settings list from the owner dialog's data. The new dialog
 * reports changes to the adapter's subChartListener.
 */
package fcl.garnetec.setting.view;

import android.view.View;

import garnetec.setting.SettingInfo;
import garnetec.setting.SubChartBundle;

import java.util.List;

class ShowSettingClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        SubChartBundle.ChartInfo chartInfo = (SubChartBundle.ChartInfo) v.getTag();
        List<SettingInfo> settings = this.owner.dialog.settingData.currentSettings.get(chartInfo.key);
        StandardSubChartSettingDialog dialog = new StandardSubChartSettingDialog(this.owner.dialog.getContext(), chartInfo, settings, this.owner.subChartListener);
        dialog.show();
    }

    final ChartSettingAdapter owner;

    ShowSettingClickListener(ChartSettingAdapter adapter) {
        this.owner = adapter;
    }
}
