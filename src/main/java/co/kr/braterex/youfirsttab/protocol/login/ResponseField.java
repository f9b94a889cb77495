package co.kr.braterex.youfirsttab.protocol.login;

import app.net.PacketLayout;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.module.settings.ListenerRegistry;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.util2.FileUtils;
import co.kr.braterex.youfirsttab.util2.MainHandler;

/** The answer of a password check: its status and the count of failures so far. */
public class ResponseField extends PacketLayout
{
	public enum Response {
		STATUS, COUNT
	}

	public ResponseField(PacketLayout parent)
	{
		super(parent);
	}

	@Override
	protected void initLayout()
	{
		addTyped(0, 1);
		addTyped(0, 2);
	}

	public static void request(String accessToken, String subjectDn, boolean retry, NetRequestTask callback)
	{
		NetRequest req = new NetRequest(ListenerRegistry.decodeString(""), true, FileUtils.xorDecode(""), true);
		req.writeStringField(accessToken, 12);
		req.writeStringField(subjectDn, 100);
		req.writeStringField(String.valueOf(retry ? 1 : 0), 1);
		req.writeFill((byte)' ', 100);
		req.sendRequest(MainHandler.getMainHandler(), callback, new ResponseField(HeaderRegistry.cancelHeader));
	}
}
