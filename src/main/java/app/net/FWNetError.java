package app.net;

public enum FWNetError {
    SUCCESS,
    NONE,
    TIMEOUT,
    CANCELED,
    NOTICE,
    REJECTED,
    UNAVAILABLE,
    NOT_CONNECTED,
    CONNECT_FAILED,
    SEND_FAILED,
    RECEIVE_FAILED,
    CONNECTION_LOST,
    NETWORK_DISCONNECTED,
    SECURE_NOT_READY,
    ENCRYPTION_FAILED,
    SERVER_ERROR,
    ERROR_CODE,
    INVALID_STATUS,
    NO_DATA,
    NOT_FOUND,
    FAILURE;

    public static int getCode(FWNetError error) {
        return error.ordinal();
    }

    public static String describe(FWNetError error) {
        return error.name();
    }

    public static String toCode(FWNetError error) {
        return Integer.toString(getCode(error));
    }

    public static String from(FWNetError error) {
        return describe(error);
    }
}
