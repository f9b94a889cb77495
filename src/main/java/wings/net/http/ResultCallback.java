/*
 * Callback that receives one finished result, as StringResultTarget uses it.
 */
package wings.net.http;

public interface ResultCallback<T> {
	public void onResult(T result);
}
