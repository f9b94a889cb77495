package co.kr.braterex.youfirsttab.protocol.login;

import app.net.PacketLayout;

/** The answer to the encrypted login data (EncryptedLoginRequest): result, nonce rows and one LoginResponseKeys row. */
public class VerifyRequest extends PacketLayout
{
	public enum Response {
		RESULT, NONCE_LIST, USER_INFO
	}

	static class NonceRow extends PacketLayout
	{
		NonceRow() { super(); }

		@Override
		protected void initLayout()
		{
			addTyped(0, 1);
			addTyped(0, 14);
			addTyped(0, 64);
		}
	}

	public VerifyRequest(PacketLayout parent)
	{
		super(parent);
	}

	@Override
	protected void initLayout()
	{
		addTyped(0, 64);
		addNested(new NonceRow(), 1);
		addNested(new LoginResponseKeys(), 1);
	}
}
