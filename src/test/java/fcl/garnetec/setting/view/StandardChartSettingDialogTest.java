package fcl.garnetec.setting.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import fcl.garnetec.ChartView;
import fcl.garnetec.R;
import garnetec.setting.StandardChartSettingDelegate;
import garnetec.setting.SubChartBundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StandardChartSettingDialogTest {

    @Test
    public void valueSetInTheSubChartDialogIsKeptOnOk() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChartView chartView = new ChartView(activity);
        StandardChartSettingDelegate delegate = new StandardChartSettingDelegate(activity,
                new StandardChartSettingDelegate.ChartSettingKey("dialog", "dialog", "stock"));
        chartView.setChartSettingDelegate(delegate);

        StandardChartSettingDialog dialog = new StandardChartSettingDialog(activity, chartView);
        dialog.show();
        SubChartBundle.ChartInfo info = dialog.subChartBundle.additionalItems.get(0);
        View settingButton = new View(activity);
        settingButton.setTag(info);
        new ShowSettingClickListener(dialog.adapter).onClick(settingButton);

        StandardSubChartSettingDialog sub = (StandardSubChartSettingDialog) ShadowDialog.getLatestDialog();
        LinearLayout rows = (LinearLayout) sub.findViewById(R.id.chart_setting_sub_content_view);
        StandardSubChartSettingItemView row = (StandardSubChartSettingItemView) rows.getChildAt(0);
        row.valueEditText.setText("12");
        sub.findViewById(R.id.chart_setting_sub_btn_positive).performClick();
        dialog.findViewById(R.id.popup_chart_setting_ok).performClick();

        assertEquals(12f, delegate.loadSetting().currentSettings.get(info.key).get(0).value, 0f);
    }
}
