/*
 * Handles a tap on a custom tool button. The view tag holds the AbsChartTool, which is reported to
 * the popup's listener before the popup is dismissed and its reference cleared.
 */
package fcl.garnetec.setting.view;

import android.view.View;

import fcl.garnetec.tool.AbsChartTool;

class ToolBoxItemClickListener implements View.OnClickListener {
    final ToolBoxPopup owner;

    ToolBoxItemClickListener(ToolBoxPopup ownerPopup) {
        owner = ownerPopup;
    }

    @Override
    public void onClick(View v) {
        AbsChartTool tool = (AbsChartTool) v.getTag();
        owner.listener.onToolSelected(tool);
        if (owner.popupWindow != null) {
            // Once the reference is null, isShowing returns false and dismissPopup does nothing.
            owner.popupWindow.dismiss();
            owner.popupWindow = null;
        }
    }
}
