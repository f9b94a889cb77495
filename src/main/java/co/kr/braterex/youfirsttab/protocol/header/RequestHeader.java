package co.kr.braterex.youfirsttab.protocol.header;

import app.net.PacketLayout;

public class RequestHeader extends PacketLayout {
	public static final int FIELD_0 = 0, FIELD_1 = 1,
			FIELD_0_2 = 1, FIELD_1_2 = 4,
			FIELD_5 = 5; // sum of the field sizes

	@Override
	protected void initLayout() {
		addBytes(FIELD_0_2);
		addBytes(FIELD_1_2);
	}

	public RequestHeader(PacketLayout parent) {
		super(parent);
	}
}
