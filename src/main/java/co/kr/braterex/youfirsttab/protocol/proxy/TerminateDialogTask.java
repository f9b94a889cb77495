package co.kr.braterex.youfirsttab.protocol.proxy;

import android.app.Activity;
import android.app.AlertDialog;

import co.kr.braterex.youfirsttab.KBApplication;
import co.kr.braterex.youfirsttab.R;

/**
 * 앱 종료 메시지 출력 스레드.
 */
@SuppressWarnings("unused")
class TerminateDialogTask implements Runnable {

	final ReportProxy owner;
	final String message;

	/**
	 * TerminateDialogTask 생성자.
	 * 
	 * @param owner
	 *            소유자.
	 * @param message
	 *            출력할 메시지.
	 */
	TerminateDialogTask(ReportProxy owner, String message) {

		this.owner = owner;
		this.message = message;
	}

	/**
	 * 앱 종료 메시지 다이얼로그를 출력한다.
	 */
	@Override
	public void run() {

		Activity activeActivity = KBApplication.getInstance().getCurrentActivity();
		if (activeActivity == null) {
			return;
		}

		new AlertDialog.Builder(activeActivity).setTitle(R.string.alert_dialog_title)
				.setMessage(message).setCancelable(false)
				.setPositiveButton(R.string.app_terminate, new ExitClickListener(this)).show();
	}

}
