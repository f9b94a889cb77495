package co.kr.braterex.youfirsttab.protocol.login;

import app.net.PacketLayout;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.settings.ListenerRegistry;
import co.kr.braterex.youfirsttab.util2.FileUtils;

public class LogoutRequest extends PacketLayout
{
	public LogoutRequest(PacketLayout parent)
	{
		super(parent);
	}

	@Override
	protected void initLayout()
	{
	}

	public static void send(String accessToken, String deviceId)
	{
		NetRequest req = new NetRequest(ListenerRegistry.decodeString(""), true, FileUtils.xorDecode(""), true);
		req.writeStringField(accessToken, 40);
		req.writeStringField(deviceId, 40);
		req.setSilent(true);
		req.sendSimple();
	}
}
