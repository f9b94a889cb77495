/*
 * Binder handed to clients of the service; getHandler returns the wrapped DroidXLibraryService
 * itself, typed as DroidXServiceApi.
 */
package net.melvivio.d3o.library;

import android.os.Binder;

import net.melvivio.droidx3.library.commonlibrary.DroidXLibraryService;

public class ServiceBinder extends Binder implements HandlerSource {
    public final DroidXLibraryService service;

    public ServiceBinder(DroidXLibraryService service) {
        this.service = service;
    }

    @Override
    public DroidXServiceApi getHandler() {
        return this.service;
    }
}
