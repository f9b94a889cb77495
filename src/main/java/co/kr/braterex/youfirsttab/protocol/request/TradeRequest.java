/*
 * Defines a six-field, 114-byte layout nested inside ProfileRequest; with no constructor declared,
 * it is created through PacketLayout's no-arg constructor and has no header parent.
 */
package co.kr.braterex.youfirsttab.protocol.request;

import app.net.PacketLayout;

public class TradeRequest extends PacketLayout
{
    public static final int FIELD_0 = 0, FIELD_1 = 1, FIELD_2 = 2, FIELD_3 = 3, FIELD_4 = 4, FIELD_5 = 5;
    
    @Override
    protected void initLayout()
    {
        // The widths are 11+2+45+1+3+52 = 114, and type 14 marks the 11-, 45- and 52-byte fields.
        addTyped(14, 11);
        addTyped(0, 2);
        addTyped(14, 45);
        addTyped(0, 1);
        
        addTyped(0, 3);
        addTyped(14, 52);
    }
}
