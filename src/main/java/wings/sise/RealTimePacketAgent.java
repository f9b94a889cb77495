package wings.sise;

import app.net.FWNetError;
import wings.net.socket.SocketAgent;
import wings.net.socket.SocketPacket;

public class RealTimePacketAgent extends SocketAgent<SocketPacket>
{
	private String[]	lastFields;

	public void sendRequest(String msg)
	{
		msg = '\u0002' + RealTimeSiseClient.hashCode + msg + "";
		packet.setMessage(msg);
		RealTimeSiseClient.send(this);
	}

	@Override
	public void onError(FWNetError err)
	{}

	@Override
	public void onReceive(SocketPacket packet ,FWNetError err)
	{
		lastFields = packet.getFields();
	}

	public RealTimePacketAgent()
	{
		packet = new SocketPacket();
	}

	public String[] getLastFields()
	{
		return lastFields;
	}
}
