package co.kr.braterex.youfirsttab.protocol.login;

import app.net.PacketLayout;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.module.settings.ListenerRegistry;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.util2.FileUtils;
import co.kr.braterex.youfirsttab.util2.MainHandler;

/** Sends the device data of the login to the server; the answer (no fields) goes to callback. */
public class DeviceInfoRequest extends PacketLayout
{
	public DeviceInfoRequest(PacketLayout parent)
	{
		super(parent);
	}

	@Override
	protected void initLayout()
	{
	}

	public static void send(String deviceId, String hms, char flag, String subjectDn, NetRequestTask callback)
	{
		NetRequest req = new NetRequest(ListenerRegistry.decodeString(""), true, FileUtils.xorDecode(""), true);
		req.writeStringField(deviceId, 10);
		req.writeStringField(hms, 6);
		req.writeStringField(String.valueOf(flag), 1);
		req.writeStringField(subjectDn, 100);
		req.sendRequest(MainHandler.getMainHandler(), callback, new DeviceInfoRequest(HeaderRegistry.cancelHeader));
	}
}
