/*
 * Callback that receives a parsed response request.
 */
package co.kr.braterex.youfirsttab.module.settings;

import co.kr.braterex.youfirsttab.module.net.NetRequest;

public interface ResponseListener {
    void onResponse(NetRequest netRequest);
}
