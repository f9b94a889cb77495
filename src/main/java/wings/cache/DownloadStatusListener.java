/*
 * Callback receiving a numeric download status code with an accompanying string value.
 */
package wings.cache;

public interface DownloadStatusListener {

	void onStatus(int code, String val);

}
