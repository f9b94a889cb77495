/*
 * Stores the server's setting text. handle reads the rest of the buffer as a string and passes it
 * to PrefsStore.saveRaw. getValue reads a string back from PrefsStore through getString2.
 */
package co.kr.braterex.youfirsttab.protocol.proxy;

import co.kr.braterex.youfirsttab.manager.master.MasterItem;
import co.kr.braterex.youfirsttab.manager.config.PrefsStore;
import co.kr.braterex.youfirsttab.module.net.PacketBuffer;

import app.net.ResponseHandler;

public class SettingProxy extends ResponseHandler {

    public static final String SETTING_KEY = MasterItem.decodeValue("");

    @Override
    public void handle(PacketBuffer buffer) {
        try {
            int length = buffer.getLength() - buffer.getOffset();
            String data = buffer.readStringAt(length);
            PrefsStore.getInstance().saveRaw(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getValue() {
        return PrefsStore.getInstance().getString2();
    }
}
