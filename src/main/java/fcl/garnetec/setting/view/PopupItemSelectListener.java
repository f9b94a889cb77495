package fcl.garnetec.setting.view;

//-----------------------------------------------------------------------------
// NAME		: PopupItemSelectListener
// DESC		: Popup item select listener
//-----------------------------------------------------------------------------
public interface PopupItemSelectListener {
	/**
	 * Item select event
	 * @param sender : Sender object
	 * @param position : Position of selected item
	 */
	public void onItemSelected(ItemPopupMenu sender, int position);
}
