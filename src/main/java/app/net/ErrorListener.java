package app.net;

public interface ErrorListener {
    void onError(FWNetError error);
}
