/*
 * Callback that SecureCodeProxy.handle passes to the appiron library. When the library calls the
 * no-argument G, it sends a direct-mode 'A' request carrying device and app details. When the
 * library calls G(String), it shows the given error in a popup.
 */
package co.kr.braterex.youfirsttab.protocol.proxy;

import android.os.Build;

import appiron.MessagePopup;

import co.kr.braterex.youfirsttab.KBApplication;
import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.manager.trade.PathConstants;
import co.kr.braterex.youfirsttab.manager.config.PrefsStore;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.fingerprint.delete.FingerprintCertViewHolder;

class DeviceInfoReporter implements appiron.y {
    final SecureCodeProxy proxy;

    DeviceInfoReporter(SecureCodeProxy proxy) {
        this.proxy = proxy;
    }

    @Override // appiron.y
    public void G() {
        NetRequest request = new NetRequest();
        request.writeBody('A', PathConstants.decodeValue(""), '0', FingerprintCertViewHolder.xorString(""));
        // Each field is written at a fixed width: app code 3, device model 15, version 6, stored
        // preference value 6, then two values from appiron at 25 and 100. These widths equal the
        // length constants declared on SecureCodeProxy.
        request.writeStringField(LoginManager.getInstance().appCode, 3);
        request.writeStringField(Build.MODEL, 15);
        request.writeStringField(LoginManager.getInstance().version, 6);
        request.writeStringField(PrefsStore.getInstance().getString2(), 6);
        request.writeStringField(appiron.h.G_3().j(), 25);
        request.writeStringField(appiron.h.G_3().G_4(), 100);
        request.setDirectMode(true);
        request.sendSimple();
    }

    @Override // appiron.y
    public void G(String error) {
        MessagePopup.G(KBApplication.getInstance(), PathConstants.decodeValue(""), error);
    }
}
