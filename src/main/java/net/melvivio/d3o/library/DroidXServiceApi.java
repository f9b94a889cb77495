/*
 * Declares how a client starts the DroidX service, sends it a Bundle message and registers its
 * callback listener.
 */
package net.melvivio.d3o.library;

import android.os.Bundle;

import net.melvivio.droidx3.manager.DroidXCallbackListenerV2;

public interface DroidXServiceApi {

    void initializeDroidXService();
    void sendMessage(Bundle data);
    void setDXCallbackListener(DroidXCallbackListenerV2 listener);

}
