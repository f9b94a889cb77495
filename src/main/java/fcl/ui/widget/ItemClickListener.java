package fcl.ui.widget;

import android.view.View;

public interface ItemClickListener {
	/**
	 * 선택된 아이템 정보를 전달한다.
	 * 
	 * @param parent 선택이 일어난 뷰
	 * @param index
	 *            index
	 * @param data
	 *            선택된 항목의 텍스트
	 */
	public void onItemClick(View parent, int index, String data);
}
