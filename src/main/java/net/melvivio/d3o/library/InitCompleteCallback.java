/*
 * Turns an initialization result code into a Bundle carrying action 8 and that code, and sends it
 * through DroidXLibraryService.sendBundle on the service given at construction.
 */
package net.melvivio.d3o.library;

import android.os.Bundle;

import net.melvivio.droidx3.common.Constants;
import net.melvivio.droidx3.library.commonlibrary.DroidXLibraryService;

public class InitCompleteCallback implements ResultCallback {
    public final DroidXLibraryService service;

    public InitCompleteCallback(DroidXLibraryService service) {
        this.service = service;
    }

    @Override
    public void onResult(int resultCode) {
        Bundle bundle = new Bundle();
        bundle.putInt(Constants.DX_ACTION, 8);
        bundle.putInt(Constants.DX_INIT_COMPLETE_RESULT_CODE, resultCode);
        DroidXLibraryService.sendBundle(service, bundle);

    }
}
