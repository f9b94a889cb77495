package com.melvivio.nfilter;

import android.os.Message;

public interface ScanListener {

    void handleMessage(Message message);
}
