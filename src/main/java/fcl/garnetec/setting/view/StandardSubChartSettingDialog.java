/*
 * Edits the SettingInfo list of one chart entry by building one StandardSubChartSettingItemView
 * per default setting, with the view at index i bound to settings[i]. The constructor fills
 * settings, and onCreate builds and binds the item views. The close, confirm and reset buttons get
 * listeners that receive this dialog. bindSettings, refreshItemViews and applySettings each walk
 * settings and itemViews by the same index.
 */
package fcl.garnetec.setting.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import fcl.garnetec.R;
import garnetec.setting.ChartGlobalSetting;
import garnetec.setting.SettingInfo;
import garnetec.setting.SubChartBundle;

import java.util.ArrayList;
import java.util.List;

/**
 * This Dialog is used to set the corresponding {@link SettingInfo setting} for the given {@link SubChartBundle.ChartInfo chartInfo}
 */
public class StandardSubChartSettingDialog extends Dialog{

    /**
     * Receives the chart key together with the edited list of settings.
     */
    public interface SubChartSettingChangeListener{
		void onSubChartSettingChanged(String chartKey, ArrayList<SettingInfo> settings);
	}

	SubChartBundle.ChartInfo chartInfo;
	SubChartSettingChangeListener changeListener;
	private LinearLayout contentView;

	private View.OnClickListener negativeListener = new CloseClickListener(this);

	private View.OnClickListener positiveListener = new ConfirmClickListener(this);

	/**
	 * Holds a view for every default setting, whether it is shown or not, so that its indexes line
	 * up with those of settings.
	 */
	private ArrayList<StandardSubChartSettingItemView> itemViews = new ArrayList<StandardSubChartSettingItemView>();

	ArrayList<SettingInfo> settings;

	private void createItemViews(){
		// A LimitChartInfo restricts the visible items to the range [from, to); any other entry
		// shows all of them. For example, from 1 and to 3 with five defaults builds five views but
		// adds only items 1 and 2 to the layout.
		int from = 0;
		int to = chartInfo.defaultSetting.size();
		if(chartInfo instanceof SubChartBundle.LimitChartInfo){
			from = ((SubChartBundle.LimitChartInfo)chartInfo).from;
			to = ((SubChartBundle.LimitChartInfo)chartInfo).to;
		}
		for(int i = 0; i < chartInfo.defaultSetting.size(); i++){
			StandardSubChartSettingItemView itemView = new StandardSubChartSettingItemView(this.getContext(), chartInfo.defaultSetting.get(i), chartInfo);
			itemViews.add(itemView);
			if(i >= from && i < to){
				contentView.addView(itemView);
			}
		}
	}

	final void bindSettings(){
		// settings must be no longer than itemViews, which createItemViews has to fill first;
		// otherwise itemViews.get throws.
		for(int i = 0; i < settings.size(); i++){
			SettingInfo info = settings.get(i);
			StandardSubChartSettingItemView itemView = itemViews.get(i);
			itemView.setInfo(info);
			itemView.bindInfo();
		}
	}

	final void refreshItemViews(){
		for(int i = 0; i < settings.size(); i++){
			StandardSubChartSettingItemView itemView = itemViews.get(i);
			itemView.refresh();
		}
	}

	final void applySettings(){
		for(int i = 0; i < settings.size(); i++){
			itemViews.get(i).updateSetting();
		}
	}

	private View.OnClickListener resetListener = new ResetSettingClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		int resourceId = ChartGlobalSetting.INSTANCE.getSubChartPopupResourceId();
		setContentView(resourceId);

		TextView title = (TextView)findViewById(R.id.chart_setting_sub_title);

		// chartInfo comes from the constructor, so the dialog has to be built with a non-null
		// entry.
		title.setText(chartInfo.title);
		contentView = (LinearLayout)findViewById(R.id.chart_setting_sub_content_view);
		// The order matters: bindSettings indexes into itemViews, which createItemViews fills.
		createItemViews();
		bindSettings();

		TextView negativeBtn = (TextView)findViewById(R.id.chart_setting_sub_btn_negative);
		negativeBtn.setOnClickListener(negativeListener);

		TextView positiveBtn = (TextView)findViewById(R.id.chart_setting_sub_btn_positive);
		positiveBtn.setOnClickListener(positiveListener);

		TextView reset = (TextView)findViewById(R.id.chart_setting_sub_btn_reset);
		reset.setOnClickListener(resetListener);
	}

	public StandardSubChartSettingDialog(Context context, SubChartBundle.ChartInfo chartInfo, List<SettingInfo> defaultSetting, SubChartSettingChangeListener changeListener) {
		super(context);
		this.chartInfo = chartInfo;
		settings = new ArrayList<SettingInfo>();
		// With no list passed in, the dialog starts from the entry's defaults. Either way, each
		// element is wrapped in a new SettingInfo, so the dialog edits its own objects rather than
		// the source list's elements.
		if(defaultSetting == null){
			for(SettingInfo info : chartInfo.defaultSetting){
				 settings.add(new SettingInfo((info)));
			}
		}else{
			for(SettingInfo info : defaultSetting){
				settings.add(new SettingInfo((info)));
			}
		}
		this.changeListener = changeListener;
	}
}
