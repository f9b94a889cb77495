package com.eltenor.appiron.android;

public class AppIronException extends Exception {

    private final int errorCode;

    public AppIronException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() { return errorCode; }
}
