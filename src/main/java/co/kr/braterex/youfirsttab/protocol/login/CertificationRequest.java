/*
 * Sends a certification request for a user id and describes its 28-character body as three fields
 * of widths 1, 12 and 15. sendCertification writes the body in that same order. It then passes
 * sendRequest the task and a new instance built on HeaderRegistry.pingHeader.
 */
package co.kr.braterex.youfirsttab.protocol.login;

import app.core.RunnableWithParam;
import app.net.PacketLayout;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.CertificationUserData;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.util2.MainHandler;

public class CertificationRequest extends PacketLayout
{


	public static void sendCertification(String id, NetRequestTask task)
	{
		NetRequest req = new NetRequest(CertificationUserData.xorDecode(""), true, RunnableWithParam.decodeXor(""));
		req.writeStringField(CertificationUserData.xorDecode(""), 1);
		req.writeStringField(id, 12);
		// Fills the last 15 positions with spaces so the body reaches the width of the third
		// declared field.
		req.writeFill((byte)' ', 15);
		req.setSilent(true);
		
		req.sendRequest(MainHandler.getMainHandler(), task, new CertificationRequest(HeaderRegistry.pingHeader));
	}
	public CertificationRequest(PacketLayout parent)
	{
		super(parent);
	}
	@Override
	protected void initLayout()
	{
		addTyped(0, 1); // F01
		addTyped(0, 12); // F02
		addTyped(0, 15); // F03
	}
	
	/**
	 * Three constants, one per field in initLayout, in call order.
	 */
	public static final int FIELD_0 = 0x00;
	public static final int FIELD_1 = 0x01;
	public static final int FIELD_2 = 0x02;
	
	
}
