/*
 * Defines a fifteen-field, 222-byte layout with no behaviour of its own; the header passed to the
 * constructor becomes its parent.
 */
package co.kr.braterex.youfirsttab.protocol.request;

import app.net.PacketLayout;

public class ChartRequest extends PacketLayout
{
    public static final int FIELD_0 = 0, FIELD_1 = 1, FIELD_2 = 2, FIELD_3 = 3, FIELD_4 = 4, 
            FIELD_5 = 5, FIELD_6 = 6, FIELD_7 = 7, FIELD_8 = 8, FIELD_9 = 9, 
            FIELD_10 = 10, FIELD_11 = 11, FIELD_12 = 12, FIELD_13 = 13, FIELD_14 = 14;

    @Override
    protected void initLayout()
    {
        // Only the first (10-byte) and last (13-byte) fields use type 14, and all others use 0;
        // the widths are 10+10+12+20+20+18×4+10+2+40+11+2+13 = 222.
        addTyped(14, 10);
        addTyped(0, 10);
        addTyped(0, 12);
        
        addTyped(0, 20);
        addTyped(0, 20);
        addTyped(0, 18);
        
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        
        addTyped(0, 10);
        addTyped(0, 2);
        addTyped(0, 40);
        
        addTyped(0, 11);
        addTyped(0, 2);
        addTyped(14, 13);
    }

    public ChartRequest(PacketLayout header) { super(header); }
}
