/*
 * Defines a four-field layout under a caller-supplied header: 71- and 52-byte fields of type 14
 * around two 1-byte fields of type 0, 125 bytes in all.
 */
package co.kr.braterex.youfirsttab.protocol.request;

import app.net.PacketLayout;

public class OrderRequest extends PacketLayout
{
    public static final int FIELD_0 = 0, FIELD_1 = 1, FIELD_2 = 2, FIELD_3 = 3;
    
    @Override
    protected void initLayout()
    {
        addTyped(14, 71);
        addTyped(0, 1);
        addTyped(0, 1);
        
        addTyped(14, 52);
    }

    public OrderRequest(PacketLayout header) { super(header); }
}
