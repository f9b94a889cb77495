package fcl.ui.widget;

/**
 * 탭 선택 이벤트를 리스닝한다.
 * 
 */
public interface TabSelectListener {
	void onTabSelected(int index);
}
