package fcl.garnetec.setting.view;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import fcl.garnetec.ChartCommon;
import fcl.garnetec.ChartLayoutSetting;
import fcl.garnetec.R;
import garnetec.setting.ChartGlobalSetting;
import garnetec.setting.SettingInfo;
import garnetec.setting.SubChartBundle;

/**
 * One row of the {@link StandardSubChartSettingDialog}: edits one {@link SettingInfo} (its value, line colour and
 * width, check or mode, as its type has them)
 */
public class StandardSubChartSettingItemView extends LinearLayout {

	/** The chart whose settings are edited: its values keep a limited range */
	SubChartBundle.ChartInfo limitedRangeInfo;
	SettingInfo settingInfo;
	/** Fraction digits of price values (not set for sub-chart settings) */
	ChartLayoutSetting.VariableNumberFractionListener digitProvider;
	int defaultFractionDigit;

	TextView titleText;
	EditText valueEditText;
	TextView lengthCountText;
	private ColorSettingSpinner colorSpinner;
	private LineWidthSettingSpinner widthSpinner;
	private CheckBox checkBox;
	private Spinner modeSpinner;

	public StandardSubChartSettingItemView(Context context, SettingInfo defaultInfo, SubChartBundle.ChartInfo chartInfo) {
		super(context);
		this.limitedRangeInfo = chartInfo;
		this.settingInfo = defaultInfo;
		View.inflate(context, R.layout.braterex_chart_dialog_setting_sub_item_view, this);
		titleText = (TextView) findViewById(R.id.chart_setting_sub_item_title);
		valueEditText = (EditText) findViewById(R.id.chart_setting_sub_item_value);
		lengthCountText = (TextView) findViewById(R.id.chart_setting_sub_item_value_hint);
		colorSpinner = (ColorSettingSpinner) findViewById(R.id.chart_setting_sub_item_color);
		widthSpinner = (LineWidthSettingSpinner) findViewById(R.id.chart_setting_sub_item_width);
		checkBox = (CheckBox) findViewById(R.id.chart_setting_sub_item_check);
		modeSpinner = (Spinner) findViewById(R.id.chart_setting_sub_item_mode);
		valueEditText.addTextChangedListener(new ValueTextWatcher(this));
		lengthCountText.setVisibility(View.GONE);
	}

	public void setInfo(SettingInfo info) {
		this.settingInfo = info;
	}

	/** Shows the parts the type of the setting has, with their values */
	public void bindInfo() {
		SettingInfo.Type type = settingInfo.type;
		boolean hasValue = type == SettingInfo.Type.VALUE || type == SettingInfo.Type.VALUE_FLOAT || type == SettingInfo.Type.VALUE_LINE;
		boolean hasLine = type == SettingInfo.Type.LINE || type == SettingInfo.Type.VALUE_LINE;
		valueEditText.setVisibility(hasValue ? View.VISIBLE : View.GONE);
		colorSpinner.setVisibility(hasLine || type == SettingInfo.Type.COLOR ? View.VISIBLE : View.GONE);
		widthSpinner.setVisibility(hasLine ? View.VISIBLE : View.GONE);
		checkBox.setVisibility(type == SettingInfo.Type.CHECK ? View.VISIBLE : View.GONE);
		modeSpinner.setVisibility(type == SettingInfo.Type.MODE ? View.VISIBLE : View.GONE);
		if (type == SettingInfo.Type.MODE) {
			modeSpinner.setAdapter(new StandardSubChartSettingSpinnerAdapter(getContext(), settingInfo));
		}
		refresh();
	}

	/** Shows the values of the setting again */
	public void refresh() {
		titleText.setText(settingInfo.title);
		valueEditText.setText(ChartCommon.getDownFormattedNumber(settingInfo.value, settingInfo.settingFractionDigit));
		colorSpinner.setColor(ChartGlobalSetting.INSTANCE.getDarkMode() ? settingInfo.colorDark : settingInfo.color);
		widthSpinner.setLineWidth(settingInfo.width);
		checkBox.setChecked(settingInfo.checked);
		if (settingInfo.type == SettingInfo.Type.MODE) {
			modeSpinner.setSelection(settingInfo.modeIndex);
		}
	}

	/** Writes what the row shows into the setting */
	public void updateSetting() {
		try {
			settingInfo.value = Float.parseFloat(valueEditText.getText().toString());
		} catch (NumberFormatException e) {
		}
		if (ChartGlobalSetting.INSTANCE.getDarkMode()) {
			settingInfo.colorDark = colorSpinner.getColor();
		} else {
			settingInfo.color = colorSpinner.getColor();
		}
		settingInfo.width = widthSpinner.getLineWidth();
		settingInfo.checked = checkBox.isChecked();
		if (settingInfo.type == SettingInfo.Type.MODE) {
			settingInfo.modeIndex = modeSpinner.getSelectedItemPosition();
		}
	}
}
