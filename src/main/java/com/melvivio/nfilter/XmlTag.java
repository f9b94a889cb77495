package com.melvivio.nfilter;

public enum XmlTag {
    l
}
