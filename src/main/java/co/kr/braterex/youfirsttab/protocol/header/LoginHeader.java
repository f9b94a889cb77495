/*
 * Defines a four-field header under the session header whose widths 1, 1, 4 and 0 add up to the 6
 * in FIELD_6.
 */
package co.kr.braterex.youfirsttab.protocol.header;

import app.net.PacketLayout;

public class LoginHeader extends PacketLayout {
    public static final int FIELD_0 = 0, FIELD_1 = 1, FIELD_2 = 2, FIELD_3 = 3,
            FIELD_0_2 = 1, FIELD_1_2 = 1, FIELD_2_2 = 4, FIELD_3_2 = 0,
            FIELD_6 = 6; // sum of the field sizes
    /**
     * CODE_V_2 holds the same value as CODE_V.
     */
    public static final char CODE_U = 'U', CODE_V = 'V', CODE_T = 'T', CODE_E = 'E', 
            CODE_A = 'A', CODE_I = 'I', CODE_C = 'C', CODE_V_2 = 'V', 
            CODE_K = 'K', CODE_Q = 'Q', CODE_S = 'S', CODE_F = 'F', 
            CODE_H = 'H', CODE_D = 'D', CODE_P = 'P', CODE_R = 'R', 
            CODE_G = 'G';
            
	@Override
	protected void initLayout() {
		addBytes(FIELD_0_2);
		addBytes(FIELD_1_2);
		addBytes(FIELD_2_2);
		// FIELD_3_2 is 0, so this field is registered with zero width and adds nothing to the
		// 6-byte total.
		addBytes(FIELD_3_2);
	}

	public LoginHeader(PacketLayout parent) {
		super(parent);
	}
}
