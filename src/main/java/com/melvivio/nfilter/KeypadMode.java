package com.melvivio.nfilter;

public enum KeypadMode {
    A, DEFAULT, ALTERNATE
}
