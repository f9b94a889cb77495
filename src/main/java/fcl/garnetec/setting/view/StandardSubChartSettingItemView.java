package fcl.garnetec.setting.view;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import fcl.garnetec.ChartCommon;
import fcl.garnetec.ChartLayoutSetting;
import fcl.garnetec.R;
import fcl.garnetec.tool.ToolDrawInfo;
import garnetec.setting.ChartGlobalSetting;
import garnetec.setting.SettingInfo;
import garnetec.setting.SubChartBundle;

/**
 * One row of the {@link StandardSubChartSettingDialog}: edits one {@link SettingInfo} (its value, line colour and
 * width, check or mode, as its type has them); in the {@link ToolSettingDialog} one part of a drawn tool's
 * {@link ToolDrawInfo}
 */
public class StandardSubChartSettingItemView extends LinearLayout {

	/** The parts of a drawn tool a row of the tool setting dialog edits */
	public enum ToolItemType {
		/** line colour */
		COLOR,
		/** line width */
		LINE_WIDTH,
		/** fill colour */
		FILL,
		/** the line's colour and width together (what the dialog's reset sets back) */
		LINE_STYLE,
		/** the price the tool's label shows (its end value), in the price's fraction digits */
		LABEL,
		/** the text of a text tool with its length, and its colour */
		TEXT
	}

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
	/** The tool whose drawing is edited, and the part this row edits (tool rows only) */
	private ToolDrawInfo toolInfo;
	private ToolItemType toolItemType;

	public StandardSubChartSettingItemView(Context context, SettingInfo defaultInfo, SubChartBundle.ChartInfo chartInfo) {
		super(context);
		this.limitedRangeInfo = chartInfo;
		this.settingInfo = defaultInfo;
		bindViews(context);
		checkBox = (CheckBox) findViewById(R.id.chart_setting_sub_item_check);
		modeSpinner = (Spinner) findViewById(R.id.chart_setting_sub_item_mode);
		valueEditText.addTextChangedListener(new ValueTextWatcher(this));
		lengthCountText.setVisibility(View.GONE);
	}

	public StandardSubChartSettingItemView(Context context, ToolDrawInfo toolInfo, ToolItemType itemType, int digits,
			ChartLayoutSetting.VariableNumberFractionListener fractionListener) {
		super(context);
		this.toolInfo = toolInfo;
		this.toolItemType = itemType;
		this.defaultFractionDigit = digits;
		this.digitProvider = fractionListener;
		bindViews(context);
		findViewById(R.id.chart_setting_sub_item_check).setVisibility(View.GONE);
		findViewById(R.id.chart_setting_sub_item_mode).setVisibility(View.GONE);
		boolean hasColor = itemType == ToolItemType.COLOR || itemType == ToolItemType.FILL || itemType == ToolItemType.LINE_STYLE || itemType == ToolItemType.TEXT;
		boolean hasWidth = itemType == ToolItemType.LINE_WIDTH || itemType == ToolItemType.LINE_STYLE;
		colorSpinner.setVisibility(hasColor ? View.VISIBLE : View.GONE);
		widthSpinner.setVisibility(hasWidth ? View.VISIBLE : View.GONE);
		valueEditText.setVisibility(itemType == ToolItemType.LABEL || itemType == ToolItemType.TEXT ? View.VISIBLE : View.GONE);
		lengthCountText.setVisibility(itemType == ToolItemType.TEXT ? View.VISIBLE : View.GONE);
		if (itemType == ToolItemType.LABEL) {
			valueEditText.addTextChangedListener(new ValueTextWatcher(this));
		} else if (itemType == ToolItemType.TEXT) {
			valueEditText.setInputType(InputType.TYPE_CLASS_TEXT);
			valueEditText.addTextChangedListener(new LengthCountWatcher(this));
		}
	}

	/** Inflates the row and finds the views both kinds of row use */
	private void bindViews(Context context) {
		View.inflate(context, R.layout.braterex_chart_dialog_setting_sub_item_view, this);
		titleText = (TextView) findViewById(R.id.chart_setting_sub_item_title);
		valueEditText = (EditText) findViewById(R.id.chart_setting_sub_item_value);
		lengthCountText = (TextView) findViewById(R.id.chart_setting_sub_item_value_hint);
		colorSpinner = (ColorSettingSpinner) findViewById(R.id.chart_setting_sub_item_color);
		widthSpinner = (LineWidthSettingSpinner) findViewById(R.id.chart_setting_sub_item_width);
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
		if (toolInfo != null) {
			refreshTool();
			return;
		}
		titleText.setText(settingInfo.title);
		valueEditText.setText(ChartCommon.getDownFormattedNumber(settingInfo.value, settingInfo.settingFractionDigit));
		colorSpinner.setColor(ChartGlobalSetting.INSTANCE.getDarkMode() ? settingInfo.colorDark : settingInfo.color);
		widthSpinner.setLineWidth(settingInfo.width);
		checkBox.setChecked(settingInfo.checked);
		if (settingInfo.type == SettingInfo.Type.MODE) {
			modeSpinner.setSelection(settingInfo.modeIndex);
		}
	}

	/** Shows the tool's values this row edits */
	private void refreshTool() {
		switch (toolItemType) {
			case COLOR:
				colorSpinner.setColor(toolInfo.lineColor);
				break;
			case LINE_STYLE:
				colorSpinner.setColor(toolInfo.lineColor);
				widthSpinner.setLineWidth(toolInfo.lineWidth);
				break;
			case LINE_WIDTH:
				widthSpinner.setLineWidth(toolInfo.lineWidth);
				break;
			case FILL:
				colorSpinner.setColor(toolInfo.fillColor);
				break;
			case LABEL:
				valueEditText.setText(ChartCommon.getDownFormattedNumber(toolInfo.endValue, defaultFractionDigit));
				break;
			case TEXT:
				valueEditText.setText(toolInfo.text == null ? "" : toolInfo.text);
				colorSpinner.setColor(ChartGlobalSetting.INSTANCE.getDarkMode() ? toolInfo.textColorDark : toolInfo.textColor);
				break;
		}
	}

	/** Writes what the row shows into the setting */
	public void updateSetting() {
		if (toolInfo != null) {
			updateTool();
			return;
		}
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

	/** Writes what the row shows into the tool's drawing info */
	private void updateTool() {
		switch (toolItemType) {
			case COLOR:
				toolInfo.lineColor = colorSpinner.getColor();
				break;
			case LINE_STYLE:
				toolInfo.lineColor = colorSpinner.getColor();
				toolInfo.lineWidth = widthSpinner.getLineWidth();
				break;
			case LINE_WIDTH:
				toolInfo.lineWidth = widthSpinner.getLineWidth();
				break;
			case FILL:
				toolInfo.fillColor = colorSpinner.getColor();
				break;
			case LABEL:
				try {
					toolInfo.endValue = Double.parseDouble(valueEditText.getText().toString());
				} catch (NumberFormatException e) {
				}
				break;
			case TEXT:
				toolInfo.text = valueEditText.getText().toString();
				if (ChartGlobalSetting.INSTANCE.getDarkMode()) {
					toolInfo.textColorDark = colorSpinner.getColor();
				} else {
					toolInfo.textColor = colorSpinner.getColor();
				}
				break;
		}
	}
}
