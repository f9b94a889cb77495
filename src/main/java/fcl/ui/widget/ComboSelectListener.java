package fcl.ui.widget;

/**
 * 항목 선택 리스너
 *
 */
public interface ComboSelectListener {
	/**
	 * 항목 선택이 되었을 때 텍스트 정보를 전달한다.   
	 * @param index 선택된 항목의 인덱스 
	 * @param string 선택된 항목의 텍스트
	 */
	abstract void onItemText(int index, String string);
}
