/*
 * Packet layout of three fields, the first typed 10, with second arguments 5, 2 and 80. A nested
 * MasterListProtocol layout follows them.
 */
package co.kr.braterex.youfirsttab.protocol.proxy;

import app.net.PacketLayout;

public class TradeLayout extends PacketLayout {

    public final static int MODE_A = 0;
    public final static int MODE_B = 1;
    public final static int MODE_C = 2;
    public final static int MODE_D = 3;

    @Override
    protected void initLayout() {
        addTyped(10, 5);
        addTyped(MODE_A, 2);
        addTyped(MODE_A, 80);
        addChild(new MasterListProtocol());
    }
}
