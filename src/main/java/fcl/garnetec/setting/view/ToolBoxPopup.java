/*
 * Builds a toolbox popup from an inflated layout that holds two rows: a fixed row of tool buttons
 * and an empty row. With no custom tool list, the empty row is dropped and each fixed button is
 * tagged with a ChartCommon.ButtonTag and wired to toolButtonClickListener. With a list, the fixed
 * row is dropped, and each tool whose setting key matches one of nine keys gets a new ImageView in
 * the empty row. That view borrows the matching fixed button's drawable, is tagged with the tool
 * itself and is wired to ToolBoxItemClickListener. The listener and popupWindow fields are
 * package-private because those click listeners read them, and ToolBoxItemClickListener also sets
 * popupWindow to null.
 */
package fcl.garnetec.setting.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import fcl.garnetec.ChartCommon;
import fcl.garnetec.R;
import fcl.garnetec.ValueInfo;
import garnetec.setting.ChartGlobalSetting;
import fcl.garnetec.tool.AbsChartTool;

import java.util.List;

public class ToolBoxPopup {
    /**
     * Receives every selection. Fixed buttons and custom tool buttons reach it through different
     * listeners.
     */
    ToolSelectListener listener;
    /**
     * Can become null after a custom tool is picked, so every use outside the constructor checks
     * it first.
     */
    PopupWindow popupWindow;
    /**
     * Root of the inflated layout. Its measured size, taken at the end of the constructor, drives
     * placement in showAt.
     */
    private LinearLayout toolBoxLayout;

    /**
     * A null customtools selects the fixed button row. Any non-null list, even an empty one,
     * selects the custom row, and an empty list leaves that row with no buttons.
     */
    public ToolBoxPopup(Context context, List<AbsChartTool> customtools, ToolSelectListener listener) {
        int buttonPadding;
        int i;
        this.listener = listener;
        // The layout resource comes from the global setting singleton, so the two row ids looked
        // up next must exist in whatever layout it names.
        this.toolBoxLayout = (LinearLayout) View.inflate(context, ChartGlobalSetting.INSTANCE.getActionLayoutToolboxResourceId(), null);
        LinearLayout layoutToolBox = (LinearLayout) this.toolBoxLayout.findViewById(R.id.layout_tool_box);
        LinearLayout layoutToolBoxEmpty = (LinearLayout) this.toolBoxLayout.findViewById(R.id.layout_tool_box_empty);
        if (customtools == null) {
            // Only one of the two rows stays attached to the popup content.
            this.toolBoxLayout.removeView(layoutToolBoxEmpty);
            ImageView horizontalLine = (ImageView) layoutToolBox.findViewById(R.id.tool_button_horizontal_line);
            horizontalLine.setOnClickListener(this.toolButtonClickListener);
            horizontalLine.setTag(ChartCommon.ButtonTag.HORIZONTAL_LINE);
            ImageView diagonalLine = (ImageView) layoutToolBox.findViewById(R.id.tool_button_diagonal_line);
            diagonalLine.setOnClickListener(this.toolButtonClickListener);
            diagonalLine.setTag(ChartCommon.ButtonTag.DIAGONAL_LINE);
            ImageView trendLine = (ImageView) layoutToolBox.findViewById(R.id.tool_button_trend_line);
            trendLine.setOnClickListener(this.toolButtonClickListener);
            trendLine.setTag(ChartCommon.ButtonTag.TREND_LINE);
            ImageView divider3 = (ImageView) layoutToolBox.findViewById(R.id.tool_button_divide_3);
            // The two divide buttons are optional in the layout, so they are wired only when
            // found. The other fixed buttons are assumed present and would throw
            // NullPointerException if missing.
            if (divider3 != null) {
                divider3.setOnClickListener(this.toolButtonClickListener);
                divider3.setTag(ChartCommon.ButtonTag.DIVIDE_3);
            }
            ImageView divider4 = (ImageView) layoutToolBox.findViewById(R.id.tool_button_divide_4);
            if (divider4 != null) {
                divider4.setOnClickListener(this.toolButtonClickListener);
                divider4.setTag(ChartCommon.ButtonTag.DIVIDE_4);
            }
            ImageView rate = (ImageView) layoutToolBox.findViewById(R.id.tool_button_rate);
            rate.setOnClickListener(this.toolButtonClickListener);
            rate.setTag(ChartCommon.ButtonTag.RATE);
            ImageView undo_one = (ImageView) layoutToolBox.findViewById(R.id.tool_button_undo_one);
            undo_one.setOnClickListener(this.toolButtonClickListener);
            undo_one.setTag(ChartCommon.ButtonTag.UNDO_ONE);
            ImageView triangle = (ImageView) layoutToolBox.findViewById(R.id.tool_button_triangle);
            triangle.setOnClickListener(this.toolButtonClickListener);
            triangle.setTag(ChartCommon.ButtonTag.TRIANGLE);
            ImageView oval = (ImageView) layoutToolBox.findViewById(R.id.tool_button_oval);
            oval.setOnClickListener(this.toolButtonClickListener);
            oval.setTag(ChartCommon.ButtonTag.OVAL);
            ImageView rectangle = (ImageView) layoutToolBox.findViewById(R.id.tool_button_rectangle);
            rectangle.setOnClickListener(this.toolButtonClickListener);
            rectangle.setTag(ChartCommon.ButtonTag.RECTANGLE);
            ImageView text = (ImageView) layoutToolBox.findViewById(R.id.tool_button_text);
            text.setOnClickListener(this.toolButtonClickListener);
            text.setTag(ChartCommon.ButtonTag.TEXT);
            ImageView undo_all = (ImageView) layoutToolBox.findViewById(R.id.tool_button_undo_all);
            undo_all.setOnClickListener(this.toolButtonClickListener);
            undo_all.setTag(ChartCommon.ButtonTag.UNDO_ALL);
        } else {
            // The fixed row is detached from the content but stays in memory, so findViewById on
            // it below still finds its buttons to copy drawables from.
            this.toolBoxLayout.removeView(layoutToolBox);
            // The empty row's own left padding is reused as the spacing between the buttons added
            // to it.
            buttonPadding = layoutToolBoxEmpty.getPaddingLeft();
            for (i = 0; i < customtools.size(); i++) {
                ImageView ivImage = null;
                // The setting key must not be null, because its hashCode is taken next.
                String str = ((AbsChartTool) customtools.get(i)).getSettingKey();
                int toolIndex = -1;
                // The hash selects a candidate case and String.equals then confirms it, so a hash
                // match alone never picks a tool. Keys with no match leave toolIndex at -1 and the
                // tool is skipped.
                switch (str.hashCode()) {
                    case 49480335:
                        if (str.equals(ValueInfo.unmask(""))) {
                            toolIndex = 0;
                        }
                        break;
                    case 1650559:
                        if (str.equals(decryptString(""))) {
                            toolIndex = 1;
                        }
                        break;
                    case 52158332:
                        if (str.equals(ValueInfo.unmask(""))) {
                            toolIndex = 2;
                        }
                        break;
                    case 47449091:
                        if (str.equals(ValueInfo.unmask(""))) {
                            toolIndex = 8;
                        }
                        break;
                    case 47587258:
                        if (str.equals(decryptString(""))) {
                            toolIndex = 3;
                        }
                        break;
                    case 47617049:
                        if (str.equals(ValueInfo.unmask(""))) {
                            toolIndex = 4;
                        }
                        break;
                    case 48820192:
                        if (str.equals(decryptString(""))) {
                            toolIndex = 7;
                        }
                        break;
                    case 48835568:
                        if (str.equals(decryptString(""))) {
                            toolIndex = 5;
                        }
                        break;
                    case 1707536:
                        if (str.equals(ValueInfo.unmask(""))) {
                            toolIndex = 6;
                        }
                        break;
                    default:
                        break;
                }
                // Maps toolIndex to a fixed button. The rate and undo buttons have no index here,
                // so a custom list can never show them.
                switch (toolIndex) {
                    case 0:
                        ivImage = (ImageView) layoutToolBox.findViewById(R.id.tool_button_horizontal_line);
                        break;
                    case 1:
                        ivImage = (ImageView) layoutToolBox.findViewById(R.id.tool_button_diagonal_line);
                        break;
                    case 2:
                        ivImage = (ImageView) layoutToolBox.findViewById(R.id.tool_button_trend_line);
                        break;
                    case 3:
                        ivImage = (ImageView) layoutToolBox.findViewById(R.id.tool_button_divide_3);
                        break;
                    case 4:
                        ivImage = (ImageView) layoutToolBox.findViewById(R.id.tool_button_divide_4);
                        break;
                    case 5:
                        ivImage = (ImageView) layoutToolBox.findViewById(R.id.tool_button_triangle);
                        break;
                    case 6:
                        ivImage = (ImageView) layoutToolBox.findViewById(R.id.tool_button_oval);
                        break;
                    case 7:
                        ivImage = (ImageView) layoutToolBox.findViewById(R.id.tool_button_rectangle);
                        break;
                    case 8:
                        ivImage = (ImageView) layoutToolBox.findViewById(R.id.tool_button_text);
                        break;
                }
                // A null result means either no key match or an optional divide button missing
                // from the layout. In both cases no button is added for this tool.
                if (ivImage != null) {
                    Drawable drawable = ivImage.getDrawable();
                    // Only the drawable is taken from the fixed button. The new view gets its own
                    // tag and listener, and the fixed button itself is never shown in this branch.
                    ivImage = new ImageView(context);
                    ivImage.setImageDrawable(drawable);
                    // The first list position gets no left padding and every later one gets
                    // buttonPadding.
                    ivImage.setPadding(i == 0 ? 0 : buttonPadding, 0, 0, 0);
                    ivImage.setTag(customtools.get(i));
                    ivImage.setOnClickListener(this.toolItemClickListener);
                    layoutToolBoxEmpty.addView(ivImage);
                }
            }
        }
        // Measures at wrap-content size so showAt can read the measured width and height before
        // the popup is first shown.
        this.toolBoxLayout.measure(-2, -2);
        this.popupWindow = new PopupWindow(this.toolBoxLayout);
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the popup sizes itself to the measured
        // content.
        this.popupWindow.setWidth(-2);
        this.popupWindow.setHeight(-2);
        // A background together with outside-touchable lets a touch outside the popup dismiss it.
        this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        this.popupWindow.setOutsideTouchable(true);
    }

    /**
     * Returns false after a custom tool click has cleared popupWindow, as well as when the popup
     * is simply hidden.
     */
    public boolean isShowing() {
        return this.popupWindow != null && this.popupWindow.isShowing();
    }

    /**
     * x and y are offsets from the anchor's bottom-left corner. The popup is centred horizontally
     * on x and flips above the anchor when it would overflow the display bottom.
     */
    public void showAt(View anchor, int x, int y) {
        int height;
        boolean z;
        // The system service is cast to WindowManager only to reach the default display's height.
        Display display = ((WindowManager) anchor.getContext().getSystemService(decryptString(""))).getDefaultDisplay();
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // Example: anchor top at 1500, anchor height 100, y 20, popup height 300 and display
        // height 1800 give 1920, which is above 1800, so the popup must go above.
        if (location[1] + anchor.getHeight() + y + this.toolBoxLayout.getMeasuredHeight() > display.getHeight()) {
            z = true;
        } else {
            z = false;
        }
        if (z) {
            x -= this.toolBoxLayout.getMeasuredWidth() / 2;
            // For the example, 20 - 100 - 300 gives -380, so the popup spans 1220 to 1520, from
            // 280 above the anchor's top to y below it.
            height = (y - anchor.getHeight()) - this.toolBoxLayout.getMeasuredHeight();
            this.popupWindow.showAsDropDown(anchor, x, height);
            return;
        }
        // Example: with a measured width of 400 and x 200, x becomes 0, so the popup's centre lies
        // 200 to the right of the anchor's left edge.
        x -= this.toolBoxLayout.getMeasuredWidth() / 2;
        height = y;
        this.popupWindow.showAsDropDown(anchor, x, height);
    }

    /**
     * Closes the popup but keeps the reference, so the same popup can be shown again with showAt.
     */
    public void dismissPopup() {
        if (this.popupWindow != null) {
            this.popupWindow.dismiss();
        }
    }

    /**
     * Walks the characters from last to first, XOR-ing them alternately with 0x54 and 0x55. The
     * last character always gets 0x54, so the mask a position gets depends on the string's length.
     */
    public static String decryptString(Object encoded) {
        String source = (String) encoded;
        int length = source.length();
        char[] chars = new char[length];
        int j = length - 1;
        while (j >= 0) {
            chars[j] = (char) (source.charAt(j) ^ 0x54);
            j--;
            // Stops an odd-length input from reading index -1 in the second half of the loop body.
            if (j < 0) {
                break;
            }
            chars[j] = (char) (source.charAt(j) ^ 0x55);
            j--;
        }
        return new String(chars);
    }

    /**
     * Field initializers run before the constructor body whatever their position in the class, so
     * both listeners exist when the constructor attaches them.
     */
    private View.OnClickListener toolButtonClickListener = new ToolButtonClickListener(this);
    private View.OnClickListener toolItemClickListener = new ToolBoxItemClickListener(this);

    /**
     * Returns its argument unchanged.
     */
    public static String decryptString(String text) { return text; }
}
