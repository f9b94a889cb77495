package wings.sise;

import app.net.FWNetError;
import wings.net.socket.SocketAgent;

// The library's real-time quote client. No real-time server of this library is reachable (the app takes its
// real-time quotes over module.net), so a request is answered as not connected.
class RealTimeSiseClient
{
	static String hashCode = "";

	static void send(SocketAgent<?> agent)
	{
		agent.onError(FWNetError.NOT_CONNECTED);
	}
}
