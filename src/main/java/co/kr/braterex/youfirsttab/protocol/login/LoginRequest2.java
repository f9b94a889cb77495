package co.kr.braterex.youfirsttab.protocol.login;

import app.net.PacketLayout;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.module.settings.ListenerRegistry;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.util2.FileUtils;
import co.kr.braterex.youfirsttab.util2.MainHandler;

/** The login request by token; its answer: the encrypted SHA-256 value and one LoginResponseKeys row. */
public class LoginRequest2 extends PacketLayout
{
	public enum Response {
		ENCRYPTED_SHA256, BODY
	}

	public LoginRequest2(PacketLayout parent)
	{
		super(parent);
	}

	@Override
	protected void initLayout()
	{
		addTyped(0, 64);
		addNested(new LoginResponseKeys(), 1);
	}

	public static void send(String accessToken, String subjectDn, String deviceId, NetRequestTask callback)
	{
		NetRequest req = new NetRequest(ListenerRegistry.decodeString(""), true, FileUtils.xorDecode(""), true);
		req.writeStringField(accessToken, 12);
		req.writeStringField(subjectDn, 100);
		req.writeStringField(deviceId, 10);
		req.writeFill((byte)' ', 100);
		req.sendRequest(MainHandler.getMainHandler(), callback, new LoginRequest2(HeaderRegistry.cancelHeader));
	}
}
