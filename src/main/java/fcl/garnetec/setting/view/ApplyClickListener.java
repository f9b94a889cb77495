/*
 * Applies the tool setting dialog. updateItems runs before the listener gets toolInfo, and the
 * dialog is dismissed last.
 */
package fcl.garnetec.setting.view;

import android.view.View;

class ApplyClickListener implements View.OnClickListener {
    final ToolSettingDialog owner;

    ApplyClickListener(ToolSettingDialog dialog) {
        owner = dialog;
    }

    @Override
    public void onClick(View view) {
        owner.updateItems();
        owner.selectListener.onToolSelected(owner.toolInfo);
        owner.dismiss();
    }
}
