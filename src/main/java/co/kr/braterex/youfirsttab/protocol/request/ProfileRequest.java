/*
 * Defines a nineteen-field, 622-byte layout under a caller-supplied header, ending with a nested
 * TradeRequest child added after the last field.
 */
package co.kr.braterex.youfirsttab.protocol.request;

import app.net.PacketLayout;

public class ProfileRequest extends PacketLayout
{
    public static final int FIELD_0 = 0, FIELD_1 = 1, FIELD_2 = 2, FIELD_3 = 3, FIELD_4 = 4, FIELD_5 = 5, FIELD_6 = 6, 
            FIELD_7 = 7, FIELD_8 = 8, FIELD_9 = 9, FIELD_10 = 10, FIELD_11 = 11, 
            FIELD_12 = 12, FIELD_13 = 13, FIELD_14 = 14, FIELD_15 = 15, FIELD_16 = 16, 
            FIELD_17 = 17, FIELD_18 = 18, FIELD_19 = 19;
    
    @Override
    protected void initLayout()
    {
        // The widths are 11+40+50+1+10+3+40+16+13+13+1+8+8+5+5+24+8+362+4 = 622.
        addTyped(0, 11);
        addTyped(0, 40);
        
        addTyped(14, 50);
        addTyped(0, 1);
        addTyped(0, 10);
        
        addTyped(0, 3);
        addTyped(0, 40);
        
        addTyped(14, 16);
        addTyped(0, 13);
        addTyped(14, 13);
        
        addTyped(0, 1);
        addTyped(0, 8);
        addTyped(0, 8);
        
        addTyped(0, 5);
        addTyped(0, 5);
        addTyped(0, 24);
        
        addTyped(0, 8);
        addTyped(14, 362);
        // This is the only field with type 10, a 4-byte field sitting directly before the child.
        addTyped(10, 4);
        
        // Each layout gets a fresh TradeRequest, built with no parent, which adds its own 114
        // bytes.
        addChild(new TradeRequest());
    }

    public ProfileRequest(PacketLayout header) { super(header); }
}
