package co.kr.braterex.youfirsttab.protocol.proxy;

import android.app.Activity;
import android.app.AlertDialog;

import co.kr.braterex.youfirsttab.KBApplication;

/**
 * 메세지 출력 처리 스레드.
 */
@SuppressWarnings("unused")
class MessageDialogTask implements Runnable {

	final NoticeProxy owner;
	final String title;
	final String message;

	/**
	 * MessageDialogTask 생성자.
	 * 
	 * @param owner
	 *            소유 객체.
	 * @param title
	 *            대화상자 제목.
	 * @param message
	 *            대화상자 메세지.
	 */
	MessageDialogTask(NoticeProxy owner, String title, String message) {

		this.owner = owner;
		this.title = title;
		this.message = message;
	}

	/**
	 * 메세지 대화상자를 출력한다.
	 */
	@Override
	public void run() {

		Activity activeActivity = KBApplication.getInstance().getCurrentActivity();
		if (activeActivity == null) {
			return;
		}

		new AlertDialog.Builder(activeActivity).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).show();
	}

}
