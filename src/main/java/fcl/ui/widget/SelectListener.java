package fcl.ui.widget;

/**
 * 선택 이벤트를 핸들링한다.
 * 
 */
public interface SelectListener {
	public void onSelected(int index);
}
