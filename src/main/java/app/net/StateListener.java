package app.net;

public interface StateListener {
    void onStateChanged(FWNetState state);
}
