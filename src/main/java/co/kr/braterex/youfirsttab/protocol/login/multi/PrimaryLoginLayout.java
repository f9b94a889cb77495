package co.kr.braterex.youfirsttab.protocol.login.multi;

import app.net.PacketLayout;

public class PrimaryLoginLayout extends PacketLayout {

	@Override
	protected void initLayout() {
	}

	public PrimaryLoginLayout(PacketLayout parent) {
		super(parent);
	}
}
