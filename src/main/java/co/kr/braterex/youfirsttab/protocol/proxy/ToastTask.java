/*
 * Runnable that shows its message as a long toast near the top of the current activity. It does
 * nothing when no activity is current.
 */
package co.kr.braterex.youfirsttab.protocol.proxy;

import android.app.Activity;
import android.view.Gravity;
import android.widget.Toast;

import co.kr.braterex.youfirsttab.KBApplication;

/**
 * 토스트 출력 처리 스레드.
 */
@SuppressWarnings("unused")
class ToastTask implements Runnable {

	final StatusProxy owner;
	final String message;

	/**
	 * ToastTask 생성자.
	 * 
	 * @param owner
	 *            소유 객체.
	 * @param message
	 *            토스트 메시지.
	 */
	ToastTask(StatusProxy owner, String message) {

		this.owner = owner;
		this.message = message;
	}

	@Override
	public void run() {

		Activity activeActivity = KBApplication.getInstance().getCurrentActivity();
		if (activeActivity == null) {
			return;
		}

		Toast toast = Toast.makeText(activeActivity, message, Toast.LENGTH_LONG);
		// Centers the toast horizontally at the top of the screen, shifted 150 pixels down.
		toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 150);
		toast.show();
	}

}
