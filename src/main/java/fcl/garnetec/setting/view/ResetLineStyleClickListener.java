/*
 * Restores the tool's line color to ToolDrawInfo's default and its width to 2, then calls
 * refreshItems. The dialog stays open and nothing is sent to the selection listener.
 */
package fcl.garnetec.setting.view;

import android.view.View;

import fcl.garnetec.tool.ToolDrawInfo;

class ResetLineStyleClickListener implements View.OnClickListener {
    final ToolSettingDialog owner;

    ResetLineStyleClickListener(ToolSettingDialog dialog) {
        owner = dialog;
    }

    @Override
    public void onClick(View v) {
        owner.toolInfo.lineColor = ToolDrawInfo.DEFAULT_TOOL_COLOR;
        owner.toolInfo.lineWidth = 2F;
        owner.refreshItems();
    }
}
