/*
 * Declares a fixed-width layout of sixteen fields. Each one has 0 as its first argument, and the
 * second arguments add up to 142.
 */
package co.kr.braterex.youfirsttab.protocol.login;

import app.net.PacketLayout;

public class AccountRequests extends PacketLayout
{

	@Override
	protected void initLayout()
	{
		// All eight widths of LoginInfoRequest (1, 11, 11, 13, 40, 2, 3, 1) appear here, but in a
		// different order.
		addTyped(0, 1);
		addTyped(0, 1);
		addTyped(0, 11);
		addTyped(0, 11);
		addTyped(0, 2);
		addTyped(0, 3);
		addTyped(0, 1);
		addTyped(0, 1);
		addTyped(0, 13);
		addTyped(0, 40);
		addTyped(0, 40);
		addTyped(0, 1);
		addTyped(0, 4);
		addTyped(0, 1);
		addTyped(0, 1);
		addTyped(0, 11);
	}
	
	/**
	 * Sixteen constants, 0 to 15, one for each addTyped call in call order.
	 */
	public static final int FIELD_0 = 0x00;
	public static final int FIELD_1 = 0x01;
	public static final int FIELD_2 = 0x02;
	public static final int FIELD_3 = 0x03;
	public static final int FIELD_4 = 0x04;
	public static final int FIELD_5 = 0x05;
	public static final int FIELD_6 = 0x06;
	public static final int FIELD_7 = 0x07;
	public static final int FIELD_8 = 0x08;
	public static final int FIELD_9 = 0x09;
	public static final int FIELD_10 = 0x0a;
	public static final int FIELD_11 = 0x0b;
	public static final int FIELD_12 = 0x0c;
	public static final int FIELD_13 = 0x0d;
	public static final int FIELD_14 = 0x0e;
	public static final int FIELD_15 = 0x0f;

}
