package co.kr.braterex.youfirsttab.protocol.login.multi;

import app.net.PacketLayout;

public class SecondaryLoginLayout extends PacketLayout {

	@Override
	protected void initLayout() {
	}

	public SecondaryLoginLayout(PacketLayout parent) {
		super(parent);
	}
}
