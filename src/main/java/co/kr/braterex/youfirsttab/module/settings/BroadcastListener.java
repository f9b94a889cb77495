/*
 * Callback that receives a broadcast's type byte, its code byte and the request that wraps the
 * packet.
 */
package co.kr.braterex.youfirsttab.module.settings;

import co.kr.braterex.youfirsttab.module.net.NetRequest;

public interface BroadcastListener {
    void onBroadcast(byte b, byte b2, NetRequest netRequest);
}
