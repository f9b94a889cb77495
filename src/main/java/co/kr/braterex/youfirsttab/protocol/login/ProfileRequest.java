/*
 * Declares fourteen fields totaling 103 positions. Two of them, 13 and 50 wide, use first argument
 * 14, while the rest use 0.
 */
package co.kr.braterex.youfirsttab.protocol.login;

import app.net.PacketLayout;

public class ProfileRequest extends PacketLayout
{
	/**
	 * Values 0 to 13 each appear once, declared out of order, matching the fourteen addTyped
	 * calls.
	 */
	public static final int FIELD_0 = 0;
	public static final int FIELD_4 = 4;
	public static final int FIELD_3 = 3;
	public static final int FIELD_7 = 7;
	public static final int FIELD_2 = 2;
	public static final int FIELD_8 = 8;
	public static final int FIELD_13 = 13;
	public static final int FIELD_10 = 10;
	public static final int FIELD_5 = 5;
	public static final int FIELD_6 = 6;
	public static final int FIELD_9 = 9;
	public static final int FIELD_11 = 11;
	public static final int FIELD_12 = 12;
	public static final int FIELD_1 = 1;


	@Override
	protected void initLayout()
	{
		addTyped(0,10);
		addTyped(0,3);
		addTyped(0,10);
		
		addTyped(0,1);
		addTyped(0,1);
		
		addTyped(0,1);
		addTyped(0,1);
		addTyped(14,13);
		addTyped(0, 1);
		addTyped(0, 1);
		
		addTyped(0, 1);
		addTyped(0, 1);
		addTyped(0, 9);
		addTyped(14,50);
	
	}

	public ProfileRequest(PacketLayout parent)
	{
		super(parent);
	}
}
