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

import fcl.garnetec.ChartLayoutSetting;
import fcl.garnetec.R;
import garnetec.setting.ChartGlobalSetting;
import fcl.garnetec.tool.ToolDrawInfo;

import java.util.ArrayList;

//-----------------------------------------------------------------------------
// NAME		: ToolSettingDialog
// DESC		: Tool setting dialog
//-----------------------------------------------------------------------------
public class ToolSettingDialog extends Dialog {
	/** Dialog title */
	private String title;
	/** Listener for the cancel button */
	private View.OnClickListener negativeListener = new CancelClickListener(this);
	/** Listener for the apply button */
	private View.OnClickListener positiveListener = new ApplyClickListener(this);
	/** Listener for the reset button */
	private View.OnClickListener resetListener = new ResetLineStyleClickListener(this);
	/** Drawing info of the edited tool */
	ToolDrawInfo toolInfo;
	/** setting item views */
	private ArrayList<StandardSubChartSettingItemView> itemViews = new ArrayList<StandardSubChartSettingItemView>();
	/** Container for setting item views. */
	private LinearLayout contentView;
	/** Variable number fraction listener */
	private ChartLayoutSetting.VariableNumberFractionListener fractionListener;
	/** Digits count of price */
	private int digits;
	/** Tool select listener */
	ToolSelectListener2 selectListener;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(ChartGlobalSetting.INSTANCE.getChartToolPopupResourceId());
		final TextView titleTextView = (TextView) findViewById(R.id.chart_setting_tool_title);
		titleTextView.setText(title);
		// Create children
		contentView = (LinearLayout) findViewById(R.id.chart_setting_tool_content_view);
		buildItems();
		refreshItems();
		// Initialize buttons of this dialog
		((TextView) findViewById(R.id.chart_setting_tool_btn_negative)).setOnClickListener(negativeListener);
		((TextView) findViewById(R.id.chart_setting_tool_btn_positive)).setOnClickListener(positiveListener);
		((TextView) findViewById(R.id.chart_setting_tool_btn_reset)).setOnClickListener(resetListener);
	}

	/** Create child items of this popup dialog. */
	private void buildItems() {
		// Create item list
		StandardSubChartSettingItemView.ToolItemType[] itemList = new StandardSubChartSettingItemView.ToolItemType[0];
		if (toolInfo.toolKey.equals(yuku.ambilwarna.e.M(""))) {
			itemList = new StandardSubChartSettingItemView.ToolItemType[] {
					StandardSubChartSettingItemView.ToolItemType.COLOR,
					StandardSubChartSettingItemView.ToolItemType.LABEL };
		} else if (toolInfo.toolKey.equals(ToolKeyLookup.decode("")) || toolInfo.toolKey.equals(yuku.ambilwarna.e.M(""))
				|| toolInfo.toolKey.equals(ToolKeyLookup.decode("")) || toolInfo.toolKey.equals(yuku.ambilwarna.e.M(""))
				|| toolInfo.toolKey.equals(ToolKeyLookup.decode(""))) {
			itemList = new StandardSubChartSettingItemView.ToolItemType[] {
					StandardSubChartSettingItemView.ToolItemType.COLOR,
					StandardSubChartSettingItemView.ToolItemType.LINE_WIDTH,
					StandardSubChartSettingItemView.ToolItemType.FILL,
					StandardSubChartSettingItemView.ToolItemType.LINE_STYLE,
					StandardSubChartSettingItemView.ToolItemType.LABEL };
		} else if (toolInfo.toolKey.equals(yuku.ambilwarna.e.M(""))) {
			itemList = new StandardSubChartSettingItemView.ToolItemType[] {
					StandardSubChartSettingItemView.ToolItemType.TEXT };
		} else if (toolInfo.toolKey.equals(ToolKeyLookup.decode("")) || toolInfo.toolKey.equals(yuku.ambilwarna.e.M(""))) {
			itemList = new StandardSubChartSettingItemView.ToolItemType[] {
					StandardSubChartSettingItemView.ToolItemType.COLOR,
					StandardSubChartSettingItemView.ToolItemType.LINE_WIDTH,
					StandardSubChartSettingItemView.ToolItemType.LINE_STYLE };
		}
		for (final StandardSubChartSettingItemView.ToolItemType itemType : itemList) {
			final StandardSubChartSettingItemView itemView = new StandardSubChartSettingItemView(getContext(),
					toolInfo, itemType, digits, fractionListener);
			itemViews.add(itemView);
			contentView.addView(itemView);
		}
	}

	/**
	 * Constructor
	 * 
	 * @param context
	 *            : Context of application
	 * @param title
	 *            : Setting dialog title
	 * @param toolInfo
	 *            : Drawing info of the tool, copied for editing
	 * @param digits
	 *            : Digits count of price
	 * @param fractionListener
	 *            : Variable number fraction listener
	 * @param selectListener
	 *            : Tool select listener
	 */
	public ToolSettingDialog(final Context context, final String title, final ToolDrawInfo toolInfo, final int digits,
			final ChartLayoutSetting.VariableNumberFractionListener fractionListener, final ToolSelectListener2 selectListener) {
		super(context);
		this.title = title;
		this.toolInfo = new ToolDrawInfo(toolInfo);
		this.fractionListener = fractionListener;
		this.digits = digits;
		this.selectListener = selectListener;
	}

	/** Refresh this view */
	final void refreshItems() {
		for (int i = 0; i < itemViews.size(); i++) {
			itemViews.get(i).refresh();
		}
	}

	/** Update setting value */
	final void updateItems() {
		for (int i = 0; i < itemViews.size(); i++) {
			itemViews.get(i).updateSetting();
		}
	}
}
