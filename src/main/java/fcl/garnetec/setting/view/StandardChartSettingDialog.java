/*
 * Hosts the chart settings list for a ChartView. It loads ChartSettingData through the view's
 * ChartSettingDelegate and builds a SubChartBundle from the view's bundleFlag and that data. The
 * result is shown in an ExpandableListView through a ChartSettingAdapter. onCreate builds the
 * views once, while onStart reloads the data and refreshes the adapter each time the dialog is
 * shown. The OK button goes to a ChartSettingConfirmListener that receives this dialog.
 */
package fcl.garnetec.setting.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.TextView;

import fcl.garnetec.ChartView;
import fcl.garnetec.CrosshairInfo;
import fcl.garnetec.R;
import garnetec.setting.ChartSettingData;
import garnetec.setting.ChartSettingDelegate;
import garnetec.setting.SubChartBundle;

/**
 * This Dialog is used to bind with the {@link ChartView}
 */
public class StandardChartSettingDialog extends Dialog {

	/**
	 * Group headings in the adapter's group order; there are four entries, so the list has at most
	 * four groups.
	 */
	static final String[] titles = {CrosshairInfo.decryptString(""),
			yuku.ambilwarna.e.M(""), CrosshairInfo.decryptString(""),
			yuku.ambilwarna.e.M("")};

	ChartSettingData settingData;
	SubChartBundle subChartBundle;
	ChartSettingDelegate settingDelegate;
	ChartSettingAdapter adapter;

	private View.OnClickListener okListener = new ChartSettingConfirmListener(this);

	ChartView chartView;

    public StandardChartSettingDialog(Context context, ChartView chartView) {
        super(context);
        this.chartView = chartView;
    }

    /**
     * Reloads the setting each time the dialog is shown.
     */
	@Override
	protected void onStart() {
		// Android runs onCreate before the first onStart, so adapter is already set here; as a
		// result, the setting is loaded twice on the first show.
		super.onStart();

		settingData = settingDelegate.loadSetting();
		subChartBundle = new SubChartBundle(chartView.bundleFlag, settingData);
		adapter.notifyDataSetChanged();
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		settingDelegate = chartView.getChartSettingDelegate();
		settingData = settingDelegate.loadSetting();
		subChartBundle = new SubChartBundle(chartView.bundleFlag, settingData);

        // This must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.braterex_chart_layout_setting);

		ExpandableListView lv_chart = (ExpandableListView)findViewById(R.id.popup_chart_setting_listview);
		lv_chart.setAdapter(adapter = new ChartSettingAdapter(this));
		// Every group starts expanded; there are three or four groups, depending on whether any
		// foi items exist.
		for(int i = 0; i < lv_chart.getExpandableListAdapter().getGroupCount(); i++){
			lv_chart.expandGroup(i);
		}
		lv_chart.setOnGroupClickListener(new GroupClickListener(this));
		
		TextView okBtn = (TextView)findViewById(R.id.popup_chart_setting_ok);
		okBtn.setOnClickListener(okListener);
}
}
