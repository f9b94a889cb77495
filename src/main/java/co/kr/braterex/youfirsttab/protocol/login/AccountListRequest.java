package co.kr.braterex.youfirsttab.protocol.login;

import app.net.PacketLayout;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.module.settings.ListenerRegistry;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.util2.FileUtils;
import co.kr.braterex.youfirsttab.util2.MainHandler;

/** The account list of the user, in pages: the count of rows, then the rows (AccountRow). */
public class AccountListRequest extends PacketLayout
{
	public enum Response {
		COUNT, ACCOUNT_LIST
	}

	static class AccountRow extends PacketLayout
	{
		AccountRow() { super(); }

		@Override
		protected void initLayout()
		{
			addTyped(0, 1);		// 0
			addTyped(0, 1);		// 1 kind of account number
			addTyped(0, 11);	// 2 account number
			addTyped(0, 12);	// 3 account number, new form
			addTyped(0, 20);	// 4
			addTyped(0, 3);		// 5 company code
			addTyped(0, 20);	// 6
			addTyped(0, 3);		// 7 institution code
			addTyped(0, 20);	// 8
			addTyped(0, 2);		// 9 goods type
			addTyped(0, 1);		// 10
			addTyped(0, 1);		// 11
			addTyped(0, 1);		// 12
			addTyped(0, 1);		// 13
			addTyped(0, 1);		// 14 available
		}
	}

	public AccountListRequest(PacketLayout parent)
	{
		super(parent);
	}

	@Override
	protected void initLayout()
	{
		addTyped(10, 4);
		addChild(new AccountRow());
	}

	public static void send(String accessToken, String deviceId, char mode, String nextPage, NetRequestTask callback)
	{
		NetRequest req = new NetRequest(ListenerRegistry.decodeString(""), true, FileUtils.xorDecode(""), FileUtils.xorDecode(""), false, null, mode, nextPage);
		req.writeStringField(accessToken, 12);
		req.writeStringField(deviceId, 10);
		req.writeFill((byte)' ', 100);
		req.sendRequest(MainHandler.getMainHandler(), callback, new AccountListRequest(HeaderRegistry.cancelHeader));
	}
}
