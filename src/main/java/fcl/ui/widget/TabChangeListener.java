package fcl.ui.widget;

public interface TabChangeListener {
	/**
	 * 선택된 탭의 인덱스를 전달한다. 
	 * @param index	인덱스
	 */
	public void onTabChanged(int index);
}
