/*
 * Captures a status code and value for later delivery to FileCache.defaultListener.
 */
package wings.cache;

class StatusRunnable implements Runnable {

	final int code;

	final String val;

	StatusRunnable(int code, String val) {
		this.code = code;
		this.val = val;
	}

	@Override
	public void run() {
		FileCache.defaultListener.onStatus(code, val);
	}
}
