/*
 * Callback that receives a network error as a single FWNetError value.
 */
package wings.net.socket;

import app.net.FWNetError;

public interface ErrorListener {
	public void onError(FWNetError error);
}
