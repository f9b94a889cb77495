/*
 * Describes a fixed-width header block of 22 byte fields that HeaderRegistry places under the
 * session header. initLayout registers each field by width through addBytes. The public constants
 * give field positions, field widths and single-character codes, and the byte arrays hold preset
 * runs of '0' and space characters.
 */
package co.kr.braterex.youfirsttab.protocol.header;

import co.kr.braterex.youfirsttab.presentation.personalInfomation.addMultiID.list.AccountData;

import app.net.PacketLayout;

public final class AccountHeader extends PacketLayout {
    
    /**
     * These are position constants. The width constants declared next are a separate set, so
     * FIELD_1 (1) and FIELD_1_2 (2) mean different things despite the shared prefix.
     */
    public static final int FIELD_0 = 0, FIELD_1 = 1, FIELD_2 = 2, FIELD_3 = 3, FIELD_4 = 4, 
            FIELD_5 = 5, FIELD_6 = 6, FIELD_7 = 7, FIELD_8 = 8, FIELD_9 = 9, 
            FIELD_10 = 10, FIELD_11 = 11, FIELD_12 = 12, FIELD_13 = 13, FIELD_14 = 14, 
            FIELD_15 = 15, FIELD_16 = 16, FIELD_17 = 17, FIELD_18 = 18, FIELD_19 = 19, 
            FIELD_20 = 20;
    /**
     * These widths are passed to addBytes. FIELD_106 is their total:
     * 1+2+1+4+8+4+1+1+6+3+8+8+4+18+12+4+1+12+1+1+1+5 = 106, so changing any width or adding a
     * field leaves it out of step.
     */
    public static final int FIELD_0_2 = 1, FIELD_1_2 = 2, FIELD_1_3 = 1, FIELD_1_4 = 4,
            FIELD_1_5 = 8, FIELD_1_6 = 4, FIELD_1_7 = 1, FIELD_1_8 = 1, FIELD_1_9 = 6,
            FIELD_2_2 = 3, FIELD_3_2 = 8, FIELD_4_2 = 8, FIELD_4_3 = 4, FIELD_4_4 = 18, FIELD_4_5 = 12, 
            FIELD_5_2 = 4, FIELD_6_2 = 1, FIELD_7_2 = 12, FIELD_8_2 = 1, 
            FIELD_8_3 = 1, FIELD_8_4 = 1, FIELD_10_2 = 5,
            FIELD_106 = 106; // sum of the field sizes
    /**
     * CODE_F_2 and CODE_S_2 hold the same values as CODE_F and CODE_S.
     */
    public static final char CODE_S = 'S', CODE_SPACE = ' ', CODE_M = 'M', CODE_O = 'O',
            CODE_R = 'R', CODE_F = 'F', CODE_1 = '1', CODE_L = 'L',
            CODE_0 = '0', CODE_F_2 = 'F', CODE_S_2 = 'S';
    
    public static final String CODE_STRING = AccountData.xorDecode("");
    /**
     * The preset arrays are 2, 4 and 8 bytes long, the same lengths as the 2-, 4- and 8-byte field
     * widths above.
     */
    public static final byte[] ZEROS_2 = {'0', '0' };
    public static final byte[] accountNo = {'0', '0', '0', '0' };
    public static final byte[] accountType = {'0', '0', '0', '0' };
    
    public static final byte[] accountPw = { ' ', ' ', ' ', ' ',  ' ', ' ', ' ', ' ' };
    public static final byte[] accountName = { ' ', ' ', ' ', ' ',  ' ', ' ', ' ', ' ' };
    
    @Override
    protected void initLayout() {
	// Call order, not constant naming, sets the field sequence. For example, the 18-byte FIELD_4_4
	// follows 1+2+1+4+8+4+1+1+6+3+8+8+4 = 51 bytes of earlier fields.
	addBytes(FIELD_0_2);
	addBytes(FIELD_1_2);
	addBytes(FIELD_1_3);
	addBytes(FIELD_1_4);
	addBytes(FIELD_1_5);

	addBytes(FIELD_1_6);
	addBytes(FIELD_1_7);
	addBytes(FIELD_1_8);
	addBytes(FIELD_1_9);
	addBytes(FIELD_2_2);

	addBytes(FIELD_3_2);
	addBytes(FIELD_4_2);
	addBytes(FIELD_4_3);
	addBytes(FIELD_4_4);
	addBytes(FIELD_4_5);
	
	addBytes(FIELD_5_2);
	addBytes(FIELD_6_2);
	addBytes(FIELD_7_2);
	addBytes(FIELD_8_2);
	addBytes(FIELD_8_3);

	addBytes(FIELD_8_4);
	addBytes(FIELD_10_2);
    }

    public AccountHeader(PacketLayout parent) { super(parent); }

}
