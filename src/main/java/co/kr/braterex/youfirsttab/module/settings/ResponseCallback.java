/*
 * Callback that receives a response request and the field values parsed for it; the values are
 * null when the subscription has no layout.
 */
package co.kr.braterex.youfirsttab.module.settings;

import co.kr.braterex.youfirsttab.module.net.NetRequest;

import java.util.ArrayList;

public interface ResponseCallback {
    void onResponse(NetRequest netRequest, ArrayList<?> arrayList);
}
