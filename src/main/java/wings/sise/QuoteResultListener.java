/*
 * Receives quote results: onResult gets true and a map of value lists, or false and null on
 * failure, and getActivity supplies the activity on whose UI thread success results are delivered.
 */
package wings.sise;

import android.app.Activity;

import java.util.List;
import java.util.Map;

public interface QuoteResultListener
{
	Activity getActivity();
	void onResult(boolean ok ,Map<String ,List<String>> result);
}
