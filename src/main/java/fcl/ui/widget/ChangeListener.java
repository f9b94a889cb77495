package fcl.ui.widget;

/**
 * 변경 이벤트를 핸들링한다.
 * 
 */
public interface ChangeListener {
	public void onChanged(int oldIndex, int newIndex);
}
