package fcl.garnetec.setting.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.ArrayList;

//-----------------------------------------------------------------------------
// NAME		: ItemPopupMenu
// DESC		: Popup menu for item selection
//-----------------------------------------------------------------------------
public class ItemPopupMenu {
	/** Root container */
	private LinearLayout container;
	/** Offset x */
	private int offsetX;
	/** Offset y */
	private int offsetY;
	/** Item width (pixel) */
	private int itemWidth;
	/** Item height (pixel) */
	private int itemHeight;
	/** Popup window */
	PopupWindow popupWindow;
	/** Item click listener */
	private View.OnClickListener itemClickListener = new PopupItemClickListener(this);
	/** Item select listener */
	PopupItemSelectListener itemSelectListener;
	/** Item container list */
	ArrayList<View> items = new ArrayList<View>();

	/**
	 * Show this menu as drop-down
	 * 
	 * @param anchorView : Anchor view of the drop-down.
	 */
	public void showAt(final View anchorView) {
		popupWindow.setWidth(itemWidth);
		popupWindow.setHeight(itemHeight * items.size());
		popupWindow.showAsDropDown(anchorView, offsetX, offsetY);
	}

	/**
	 * Set size of item
	 * 
	 * @param itemWidth : Item width
	 * @param itemHeight : Item height
	 */
	public void setItemSize(int itemWidth, int itemHeight) {
		this.itemWidth = itemWidth;
		this.itemHeight = itemHeight;
		for (View v : items)
			v.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemHeight));
	}

	/**
	 * Constructor
	 * 
	 * @param context : Context of application.
	 */
	public ItemPopupMenu(Context context) {
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setGravity(Gravity.CENTER);
		container.setBackgroundColor(0xFFDDDDDD);
		popupWindow = new PopupWindow(container);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
	}

	/**
	 * Add item into container
	 * 
	 * @param itemView : Item view for adding.
	 */
	public void addItem(View itemView) {
		itemView.setOnClickListener(itemClickListener);
		items.add(itemView);
		container.addView(itemView);
	}

	/** Dismiss */
	public void dismiss() {
		popupWindow.dismiss();
	}

	/**
	 * Set select listener
	 * 
	 * @param listener : New select listener.
	 */
	public void setSelectListener(PopupItemSelectListener listener) {
		itemSelectListener = listener;
	}

	/**
	 * Set listener for dismiss event
	 * 
	 * @param listener : New listener for dismiss event.
	 */
	public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
		popupWindow.setOnDismissListener(listener);
	}

	/**
	 * Set offset
	 * 
	 * @param offsetX : X offset
	 * @param offsetY : Y offset
	 */
	public void setOffset(int offsetX, int offsetY) {
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}

	/** Decodes an obfuscated string by XOR-ing its characters from the end, alternating two keys. */
	public static String xorDecode(Object xorCode) {
		String strCode = (String) xorCode;
		int length = strCode.length();
		char[] outCodeArray = new char[length];
		for (int curPos = length - 1; curPos >= 0; curPos--) {
			outCodeArray[curPos] = (char) (strCode.charAt(curPos) ^ 0x1b);
			if (--curPos < 0)
				break;
			outCodeArray[curPos] = (char) (strCode.charAt(curPos) ^ 0x5f);
		}
		return new String(outCodeArray);
	}

	public static String decodeString(String text) { return text; }
	public static String decode(String text) { return text; }
	public static String xorDecode(String text) { return text; }
}
