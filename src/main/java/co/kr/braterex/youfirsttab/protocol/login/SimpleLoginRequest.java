/*
 * Sends a shorter login request carrying only the id and password. They follow a leading
 * one-character field and are padded with 100 spaces.
 */
package co.kr.braterex.youfirsttab.protocol.login;

import app.buffer.Formatter;
import app.net.PacketLayout;
import co.kr.braterex.youfirsttab.module.certification.Event;
import co.kr.braterex.youfirsttab.module.net.NetRequest;

public class SimpleLoginRequest extends PacketLayout
{
	public SimpleLoginRequest()
	{
		super();
	}

	@Override
	protected void initLayout()
	{

	}
	/**
	 * Writes 123 positions: 1 + 12 + 10 + 100. Unlike sendLogin, it never calls setSilent, so the
	 * request keeps NetRequest's default for that setting.
	 */
	public static void sendSimpleLogin(String id, String pwd)
	{
		NetRequest req = new NetRequest(Formatter.xorDecodeTwo(""), true, Event.xorText(""),true);
		req.writeStringField(Formatter.xorDecodeTwo(""), 1);	// f01
		req.writeStringField(id, 12);
		req.writeStringField(pwd, 10);
		
		req.writeFill((byte)' ', 100);
		req.sendSimple();
	}

}
