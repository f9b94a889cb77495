/*
 * Hands the loaded string to a ResultCallback on success; on failure the callback is never
 * invoked.
 */
package wings.net.http;

class StringResultTarget extends StringRequest2<ResultCallback<String>> {

	StringResultTarget(ResultCallback<String> finalProcessor) {
		super(finalProcessor);
	}
	@Override
	public void onFinished(boolean success) {
		if(!success) return;
		  target.onResult(result);
	}

}
