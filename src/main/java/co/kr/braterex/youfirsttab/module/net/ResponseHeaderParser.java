/*
 * Socket client that frames replies by a five-character length prefix and hands each complete
 * frame to NetworkSession as a PacketBuffer. Outgoing requests are queued in NetworkSession rather
 * than written here.
 */
package co.kr.braterex.youfirsttab.module.net;

import app.buffer.ByteBuilder;
import app.net.SocketClient;
import app.net.Transaction;
import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.presentation.favorite.elw.model.FavoriteELW;
import co.kr.braterex.youfirsttab.util2.Tracker;
import wings.codec.TextCodec;

public class ResponseHeaderParser extends SocketClient {
	private static final String screenName = "";
	@Override
	public int read(byte[] data) {
		String val = null;
		try {
			val = new String(data, 0, 5, FavoriteELW.xorUnmask(""));
			if (LoginManager.getInstance().isLoggedIn())
				Tracker.recordScreen(screenName, TextCodec.decode("") + val + FavoriteELW.xorUnmask(""));
		} catch (Exception e) {
			e.printStackTrace();
			if (LoginManager.getInstance().isLoggedIn())
				Tracker.recordScreen(screenName, TextCodec.decode(""));
		}
		// The first five bytes hold the decimal body length. If decoding them failed, val is still
		// null and parseInt throws NumberFormatException.
		int bodyLength = Integer.parseInt(val);
		if (bodyLength < 0) {
			throw new NumberFormatException(val);
		}
		// The frame size counts the prefix itself; for example, "00120" gives 125.
		return 5 + bodyLength;
	}

	public ResponseHeaderParser(String host, int port) {
		super(host, port);
	}

	@Override
	public boolean fill(ByteBuilder builder) {
		PacketBuffer dat = new PacketBuffer(builder);

		NetworkSession.getInstance().dispatchPacket(dat);

		return false;
	}

	@Override
	public void send(Transaction<?> request) {
		NetworkSession.getInstance().queueRequest((NetRequest) request, true);
	}

	@Override
	public int available() {
		// This matches the five-byte prefix that read needs before it can size a frame.
		return 5;
	}
}
