package co.kr.braterex.youfirsttab.module.Login;

/**
 * The way the user logs in (the ordinal goes to the server as the login type) and the login phase.
 */
public enum LoginState {
    NONE,
    ID_PASSWORD,
    CERTIFICATE,
    FINGERPRINT,
    SIMPLE,
    E;

    /** The logins whose answer comes back signed (VerifyResponseHandler): certificate and fingerprint. */
    public static final LoginState LOGIN = CERTIFICATE;
    public static final LoginState RELOGIN = FINGERPRINT;
}
