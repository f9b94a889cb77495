package net.melvivio.d3o.library;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

import net.melvivio.droidx3.common.Constants;
import net.melvivio.droidx3.library.commonlibrary.DroidXLibraryService;

// the service's scheduled-update handler: when the update wait runs out it reports the engine update (action 4)
public class ScanListener extends Handler {
    public WeakReference<DroidXLibraryService> serviceRef;

    public ScanListener(DroidXLibraryService service) {
        super(Looper.getMainLooper());
        serviceRef = new WeakReference<>(service);
    }

    @Override
    public void handleMessage(Message msg) {
        DroidXLibraryService service = serviceRef.get();
        if (service == null || msg.what != 0) return;
        Bundle data = new Bundle();
        data.putInt(Constants.DX_ACTION, 4);
        data.putInt(Constants.DX_ENGINE_UPDATE, 1);
        service.sendMessage(data);
    }
}
