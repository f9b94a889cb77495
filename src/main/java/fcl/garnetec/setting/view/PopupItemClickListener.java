/*
 * Maps a tapped popup item back to its index by identity in the menu's item list and reports that
 * index to the listener, if one is set. The popup is dismissed in every case.
 */
package fcl.garnetec.setting.view;

import android.view.View;

class PopupItemClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        if(this.owner.itemSelectListener != null) {
            // The loop does not stop at a match, so a view stored at several positions is reported
            // once per position.
            for(int i = 0; i < this.owner.items.size(); ++i) {
                if(v == this.owner.items.get(i)) {
                    this.owner.itemSelectListener.onItemSelected(this.owner, i);
                }
            }
        }
        this.owner.popupWindow.dismiss();
    }

    final ItemPopupMenu owner;

    PopupItemClickListener(ItemPopupMenu menu) {
        this.owner = menu;
    }
}
