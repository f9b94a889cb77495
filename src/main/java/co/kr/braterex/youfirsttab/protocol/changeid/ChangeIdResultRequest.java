/*
 * Layout under a parent whose initLayout adds no fields at all.
 */
package co.kr.braterex.youfirsttab.protocol.changeid;

import app.net.PacketLayout;

public class ChangeIdResultRequest extends PacketLayout {
	public ChangeIdResultRequest(PacketLayout parent) {
		super(parent);
	}

	@Override
	protected void initLayout() {
	}
}
