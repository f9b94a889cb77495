/*
 * Single-field layout under a parent; unlike its neighbours it defines no constant naming that
 * field.
 */
package co.kr.braterex.youfirsttab.protocol.certificationcenter;

import app.net.PacketLayout;

public class CertificationResultRequest extends PacketLayout {
	public CertificationResultRequest(PacketLayout parent) {
		super(parent);
	}

	@Override
	protected void initLayout() {
		addTyped(14, 0); // 0x0
	}

}
