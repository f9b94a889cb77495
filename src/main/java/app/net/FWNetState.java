package app.net;

public enum FWNetState {
    DISCONNECTED,
    CONNECTING,
    CONNECTED,
    READY,
    LOGGED_IN,
    DISCONNECTING
}
