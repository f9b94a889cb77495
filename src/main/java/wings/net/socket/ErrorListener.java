package wings.net.socket;

public interface ErrorListener {
	public void onError(FWNetError error);
}
