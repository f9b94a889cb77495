package co.kr.braterex.youfirsttab.protocol.proxy;

import android.app.Activity;
import android.app.AlertDialog;

import co.kr.braterex.youfirsttab.KBApplication;
import co.kr.braterex.youfirsttab.R;

/**
 * 업데이트 설명 대화 상자 출력 스레드.
 */
class UpdateDialogTask implements Runnable {

	final VersionProxy owner;
	final String message;
	// 업데이트 url
	final String url;

	/**
	 * 생성자.
	 * 
	 * @param owner
	 *            소유자.
	 * @param message
	 *            설명 메시지.
	 * @param url
	 *            업데이트 url.
	 */
	UpdateDialogTask(VersionProxy owner, String message, String url) {
		this.owner = owner;
		this.message = message;
		this.url = url;
	}

	// 대화 상자를 출력하는 스레드 메소드.
	@Override
	public void run() {

		try {
			Activity activeActivity = KBApplication.getInstance().getCurrentActivity();
			if (activeActivity == null) {
				return;
			}

			// 업데이트 대화 상자 출력
			new AlertDialog.Builder(activeActivity).setTitle(R.string.update_alert_dialog_title).setMessage(message)
					.setPositiveButton(android.R.string.ok, new UpdateClickListener(this, activeActivity))
					.setCancelable(false).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
