/*
 * Builds and sends a login request. Fixed-width fields carry the id, password, account password
 * and auth number, followed by one mode character and 100 spaces.
 */
package co.kr.braterex.youfirsttab.protocol.login;

import app.net.PacketLayout;
import co.kr.braterex.youfirsttab.module.Login.LoginState;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.settings.ListenerRegistry;
import co.kr.braterex.youfirsttab.util2.FileUtils;

public class LoginRequest extends PacketLayout
{
	
	public LoginRequest(PacketLayout parent)
	{
		super(parent);
	}

	@Override
	protected void initLayout()
	{
	}
	
	/**
	 * Writes 144 positions in total: 1 + 12 + 10 + 8 + 12 + 1 + 100.
	 */
	public static void sendLogin(String id, String pwd, String accPwd, String authNumber, boolean bTransaction, int authType)
	{
		NetRequest req = new NetRequest(ListenerRegistry.decodeString(""), true, FileUtils.xorDecode(""), true);
		req.writeStringField(ListenerRegistry.decodeString(""), 1);	// f01
		req.writeStringField(id, 12);
		req.writeStringField(pwd, 10);
		req.writeStringField(accPwd, 8);
		req.writeStringField(authNumber, 12);
		// The LoginState.E ordinal takes precedence over bTransaction. Otherwise a true
		// bTransaction sends a fixed value, and a false one writes authType itself as text, so
		// authType 3 becomes "3".
		if (authType == LoginState.E.ordinal())
		{
			req.writeStringField(FileUtils.xorDecode("") , 1);
		}
		else
		{
			if (bTransaction)
			{
				req.writeStringField(ListenerRegistry.decodeString(""), 1);
			}
			else
			{
				req.writeStringField(String.valueOf(authType), 1);
			}
		}
		
		req.writeFill((byte)' ', 100);
		req.setSilent(true);
		// sendSimple takes no callback or handler, unlike sendIndex and sendCertification.
		req.sendSimple();
	}
}
