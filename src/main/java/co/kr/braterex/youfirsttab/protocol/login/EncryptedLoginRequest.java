package co.kr.braterex.youfirsttab.protocol.login;

import app.net.PacketLayout;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.module.settings.ListenerRegistry;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.util2.FileUtils;
import co.kr.braterex.youfirsttab.util2.MainHandler;

public class EncryptedLoginRequest extends PacketLayout
{
	public EncryptedLoginRequest(PacketLayout parent)
	{
		super(parent);
	}

	@Override
	protected void initLayout()
	{
	}

	/** Sends the encrypted login data; the answer goes to callback. */
	public static void send(byte[] encryptedData, NetRequestTask callback)
	{
		NetRequest req = new NetRequest(ListenerRegistry.decodeString(""), true, FileUtils.xorDecode(""), true);
		req.writeIntField(encryptedData.length, 5);
		req.writeBytes(encryptedData, encryptedData.length);
		req.sendRequest(MainHandler.getMainHandler(), callback, new VerifyRequest(HeaderRegistry.cancelHeader));
	}
}
