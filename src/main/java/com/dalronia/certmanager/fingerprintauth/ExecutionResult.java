/*
 * Wraps a byte array result, or null when built without arguments.
 */
package com.dalronia.certmanager.fingerprintauth;

class ExecutionResult {
    private byte[] bytes;

    ExecutionResult() {
        this.bytes = null;
    }

    ExecutionResult(byte[] bytes) {
        this.bytes = bytes;
    }

    byte[] getBytes() {
        return bytes;
    }
}
