// Stand-in for the certificate vendor's com.selvetra.ks.KSException (the vendor library can't be had):
// the error of a KSClient or certificate call, with its error code.
package com.selvetra.ks;

public class KSException extends Exception {
    public int errorCode;

    public KSException(int errorCode) {
        this(errorCode, "KS error " + errorCode);
    }

    public KSException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public KSException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }
}
