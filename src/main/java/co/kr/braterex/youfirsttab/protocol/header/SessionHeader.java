/*
 * Defines a nine-field, 30-byte header directly under the common header; HeaderRegistry hangs the
 * account, order, login, logout and request headers from it. It also exposes character and byte
 * codes, a placeholder string, and a seven-space preset, both of which are set in a static block
 * at class load.
 */
package co.kr.braterex.youfirsttab.protocol.header;

import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountDetail;

import app.net.PacketLayout;

public final class SessionHeader extends PacketLayout {
	
	/**
	 * The widths 5+1+6+6+3+1+1+6+1 = 30 match FIELD_30, and they are added in exactly this order.
	 */
	public static final int FIELD_0 = 0, FIELD_1 = 1, FIELD_2 = 2, FIELD_3 = 3, FIELD_4 = 4, FIELD_5 = 5,
            FIELD_6 = 6, FIELD_7 = 7, 
            FIELD_0_2 = 5, FIELD_1_2 = 1, FIELD_2_2 = 6, FIELD_3_2 = 6, FIELD_4_2 = 3, FIELD_5_2 = 1, FIELD_6_2 = 1, FIELD_7_2 = 6, FIELD_8_2 = 1,
            FIELD_30 = 30; // sum of the field sizes

    /**
     * The _2 codes hold the same values as CODE_1, CODE_3, CODE_0 and CODE_2.
     */
    public static final char CODE_1 = '1', CODE_0 = '0', CODE_2 = '2', CODE_3 = '3', CODE_4 = '4', 
            CODE_C = 'C', CODE_U = 'U', CODE_V = 'V', CODE_K = 'K',
            CODE_S = 'S', CODE_L = 'L', CODE_B = 'B', CODE_I = 'I',
            CODE_O = 'O', CODE_R = 'R', CODE_P = 'P', CODE_T = 'T', CODE_F = 'F',
            CODE_D = 'D', CODE_1_2 = '1', CODE_3_2 = '3', CODE_0_2 = '0', CODE_2_2 = '2', CODE_STAR = '*';

    public static final byte BYTE_53 = 53, BYTE_54 = 54;
            
    public static final String PLACEHOLDER;
    public static final byte[] SPACES_7; // "       ";

    /**
     * Both blank static finals are assigned exactly once here, as Java requires, before any
     * instance is built.
     */
    static
        {
            PLACEHOLDER = AccountDetail.unscramble("");
            SPACES_7 = new byte[]{' ', ' ', ' ', ' ', ' ', ' ', ' '};
        }
    
    @Override
    protected void initLayout()
    {
            addBytes(FIELD_0_2);
            addBytes(FIELD_1_2);
            addBytes(FIELD_2_2);
            addBytes(FIELD_3_2);
            addBytes(FIELD_4_2);
            addBytes(FIELD_5_2);
            addBytes(FIELD_6_2);
            addBytes(FIELD_7_2);
            addBytes(FIELD_8_2);
    }

    public SessionHeader(PacketLayout parent) { super(parent); }

}
