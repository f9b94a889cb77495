/*
 * Two-field packet layout: both fields take type MODE_NONE, with second arguments 8 and then 40.
 */
package co.kr.braterex.youfirsttab.protocol.proxy;

import app.net.PacketLayout;

public class HeaderLayout extends PacketLayout {

    public final static int MODE_READY = 1;
    public final static int MODE_NONE = 0;

    @Override
    protected void initLayout() {
        addTyped(MODE_NONE, 8);
        addTyped(MODE_NONE, 40);
    }
}
