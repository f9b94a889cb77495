package co.kr.braterex.youfirsttab.protocol.login;

import app.net.PacketLayout;

/** The answer of CertificateApi: no fields its callers read. */
public class CertificateResponse extends PacketLayout
{
	public CertificateResponse(PacketLayout parent)
	{
		super(parent);
	}

	@Override
	protected void initLayout()
	{
	}
}
