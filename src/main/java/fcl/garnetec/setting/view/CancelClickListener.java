/*
 * Closes the tool setting dialog on tap without calling updateItems or the selection listener.
 */
package fcl.garnetec.setting.view;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        this.owner.dismiss();
    }

    final ToolSettingDialog owner;

    CancelClickListener(ToolSettingDialog dialog) {
        this.owner = dialog;
    }
}
