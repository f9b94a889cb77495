package com.melvivio.nfilter;

import android.content.Context;
import android.content.ContextWrapper;

import com.melvivio.nfilter.util.SecurityHelper;

// Context for cloned layout inflaters: hands out the system services wrapped by SecurityHelper
public class InflaterContextWrapper extends ContextWrapper {
    private final boolean wrapServices;
    private final boolean wrapInflater;

    public InflaterContextWrapper(Context base, boolean wrapServices, boolean wrapInflater) {
        super(base);
        this.wrapServices = wrapServices;
        this.wrapInflater = wrapInflater;
    }

    @Override
    public Object getSystemService(String name) {
        Object service = super.getSystemService(name);
        return wrapServices ? SecurityHelper.getWrappedSystemService(service, name, wrapInflater) : service;
    }
}
