/*
 * Defines the root of the header chain: HeaderRegistry builds it with no parent and hangs the
 * session and response headers from it. initLayout adds seven fields totalling 16 bytes. The class
 * also carries character codes, key strings decoded at class initialization, and static ints that
 * are not final.
 */
package co.kr.braterex.youfirsttab.protocol.header;

import co.kr.braterex.youfirsttab.module.certification.KeyValue;

import fcl.ui.chart.ChartSettingKeys;

import app.net.PacketLayout;

/**
 * No constructor is declared, so the implicit no-arg constructor runs PacketLayout's no-arg
 * constructor, which is how HeaderRegistry creates this header without a parent.
 */
public final class CommonHeader extends PacketLayout {
	public static final char CODE_A = 'A';
	public static final char CODE_N = 'N';
	public static final char CODE_F = 'F';
	public static final char CODE_M = 'M';
	public static final char CODE_O = 'O';
	public static final char CODE_S = 'S';
	public static final char CODE_L = 'L';
	public static final char CODE_C = 'C';
	public static final char CODE_X = 'X';
	public static final char CODE_0 = '0';
	public static final char CODE_1 = '1';
	public static final char CODE_E = 'E';

	/**
	 * FIELD_1_3 is added before FIELD_3_2, so the wire order is 5, 1, 1, 3, 1, 4, 1 bytes, summing
	 * to the 16 in FIELD_16.
	 */
	public static final int FIELD_0_2 = 5;
	public static final int FIELD_1_2 = 1;
	public static final int FIELD_3_2 = 3;
	public static final int FIELD_1_3 = 1;
	public static final int FIELD_5_2 = 1;
	public static final int FIELD_1_4 = 4;
	public static final int FIELD_1_5 = 1;
	// sum of the field sizes
	public static final int FIELD_16 = 16;
	
	int index;
	char mark;
	char flag;
	char kind;
	char typeCode;
	String name;
	String value;
        
	/**
	 * Each key string is decoded once, at class initialization, alternating between two decoders,
	 * before any instance exists.
	 */
	public static final String KEY_1 = ChartSettingKeys.xorDecode("");
	public static final String KEY_2 = KeyValue.xorText("");
	public static final String KEY_3 = ChartSettingKeys.xorDecode("");
	public static final String KEY_4 = KeyValue.xorText("");
	public static final String KEY_5 = ChartSettingKeys.xorDecode("");
	public static final String KEY_6 = KeyValue.xorText("");
	public static final String KEY_7 = ChartSettingKeys.xorDecode("");
	public static final String KEY_8 = KeyValue.xorText("");

	/**
	 * These ints are static and not final, so any assignment changes the value for every reader.
	 */
	public static int lengthSlot = 0;
	public static int MODE_1 = 1;
	public static int MODE_2 = 2;
	public static int MODE_3 = 3;
	public static int MODE_4 = 4;
	public static int MODE_5 = 5;
        
	public static final byte BYTE_77 = 77;
	
	@Override
	protected void initLayout() {
		// The order of these calls, not the constant names, fixes the field sequence.
		addBytes(FIELD_0_2);
		addBytes(FIELD_1_2);
		addBytes(FIELD_1_3);
		addBytes(FIELD_3_2);
		
		addBytes(FIELD_5_2);
		addBytes(FIELD_1_4);
		addBytes(FIELD_1_5);
	}
}
