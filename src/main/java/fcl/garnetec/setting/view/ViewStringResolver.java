/*
 * Builds a popup list of sub-chart titles, sized to the widest title, and places it beside an
 * anchor view. Picking a row passes the matching SubChart and ChartInfo to the
 * OnSubChartSelectedListener. The constructor creates the ListView, adapter and PopupWindow, so
 * showAt can be called right away; a row click dismisses the window and clears it. The class also
 * holds static string helpers: one transforms characters, and four return their input unchanged.
 */
package fcl.garnetec.setting.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import fcl.garnetec.ChartCommon;
import fcl.garnetec.ChartView;
import fcl.garnetec.R;
import fcl.garnetec.SubChart;
import fcl.garnetec.library.SubChartLabelDrawer;
import garnetec.setting.ChartGlobalSetting;
import garnetec.setting.SubChartBundle;

import java.util.List;

public class ViewStringResolver {

	private final Paint textPaint = new Paint();

	List<SubChart> subCharts;
	List<SubChartBundle.ChartInfo> chartInfos;
	OnSubChartSelectedListener callback;
	
	private final float padding;
	
	PopupWindow popupWindow;
	
	private SubChartPopupAdapter adapter;
	private ListView listView;

	/**
	 * Null-safe; it returns false once a row click has cleared popupWindow.
	 */
	public boolean isShowing(){
		return popupWindow != null && popupWindow.isShowing();
	}
	
	public void dismissPopup(){
		if(popupWindow != null){
			popupWindow.dismiss();
		}
	}
	
	public void showAt(View anchor, int offsetX, int offsetY){
		WindowManager wm = (WindowManager)anchor.getContext().getSystemService(SubChartLabelDrawer.decryptString(""));
		Display display = wm.getDefaultDisplay();
		int[] location = new int[2];
		anchor.getLocationInWindow(location);
		// Uses the list's last measured size to place the popup's right edge at the anchor's left
		// plus offsetX. The popup opens below the anchor unless its bottom would pass the display
		// height; in that case it is lifted to end at the anchor's top. For example, an anchor at
		// y 1700 that is 100 tall, with a 300-tall list, offset 0 and a 1920 display: 2100 exceeds
		// 1920, so the popup shows above.
		if(location[1] + anchor.getHeight() + offsetY + listView.getMeasuredHeight() > display.getHeight()){
			popupWindow.showAsDropDown(anchor, offsetX - listView.getMeasuredWidth(), offsetY - anchor.getHeight() - listView.getMeasuredHeight());
		}else{
			popupWindow.showAsDropDown(anchor, offsetX - listView.getMeasuredWidth(), offsetY);
		}
	}

	public ViewStringResolver(Context context, ChartView view, List<SubChart> subCharts, List<SubChartBundle.ChartInfo> chartInfos, OnSubChartSelectedListener callback){
		this.subCharts = subCharts;
		this.chartInfos = chartInfos;
		this.callback = callback;
		this.padding = ChartCommon.dipToPixels(context, 20);
		listView = new ListView(context);
		listView.setBackgroundColor(view.getChartTheme().backgroundColor);

		adapter = new SubChartPopupAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(adapter);

		// This row is inflated only to read the text size that the real rows will use, so the
		// titles are measured at that same size.
		View viewTemp = View.inflate(context, ChartGlobalSetting.INSTANCE.getTextSpinnerDropDownViewResourceId(), null);
        TextView tv = (TextView)viewTemp.findViewById(R.id.list_item_text);

		textPaint.setTextSize(tv.getTextSize());
		float maxWidth = 0;
		for(int i = 0; i < chartInfos.size(); i++){
			String title = chartInfos.get(i).title;
			maxWidth = Math.max(maxWidth, textPaint.measureText(title));
		}
		popupWindow = new PopupWindow(listView);
		// The width is the widest title plus padding on each side; for example, a 180px title with
		// 20dp padding at density 2 gives 180 + 80 = 260px.
		popupWindow.setWidth(Math.round(maxWidth + padding * 2));
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		popupWindow.setOutsideTouchable(true);
	}

	/**
	 * Walks the characters from the end, XORing the last with 12, the one before it with 23, and
	 * so on alternately. For a three-character string, indexes 2 and 0 use 12 and index 1 uses 23.
	 * An argument that is not a String fails the cast.
	 */
	public static String decryptString(final Object obj) {
		final String charted = (String) obj;
		final int size = charted.length();
		final char[] d = new char[size];
		int i = size;
		for (--i; i >= 0; --i) {
			d[i] = ((char) (charted.charAt(i) ^ 12));
			if (--i < 0)
				break;
			d[i] = ((char) (charted.charAt(i) ^ 23));
		}
		return new String(d);
	}

	/**
	 * These four methods return the text unchanged. A call with a String-typed argument binds to
	 * this overload rather than the Object one above, because Java picks the most specific match.
	 */
	public static String decryptString(String text) { return text; }
	public static String decode(String text) { return text; }
	public static String decodeString(String text) { return text; }
	public static String resolve(String text) { return text; }
}
