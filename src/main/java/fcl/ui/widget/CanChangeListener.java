package fcl.ui.widget;

/**
 * 이동이 가능한지 여부를 판단한다.
 * 
 */
public interface CanChangeListener {
	public boolean canChange(int oldIndex, int newIndex);
}
