package co.kr.braterex.youfirsttab.protocol.proxy;

import android.content.DialogInterface;

import co.kr.braterex.youfirsttab.KBApplication;

/**
 * 앱종료 버튼 리스너.
 */
@SuppressWarnings("unused")
class ExitClickListener implements DialogInterface.OnClickListener {
	
	final TerminateDialogTask owner;

	/**
	 * ExitClickListener 생성자.
	 * 
	 * @param owner
	 *            소유 객체.
	 */
	ExitClickListener(TerminateDialogTask owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		// 앱을 종료한다.
		KBApplication.getInstance().exit();
	}

}
