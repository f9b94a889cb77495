/*
 * Single-field layout under a parent, with CODE_ZERO addressing the one field that initLayout
 * registers.
 */
package co.kr.braterex.youfirsttab.protocol.certificationcenter;

import app.net.PacketLayout;

public class CertificationStartRequest extends PacketLayout {
	public static final int CODE_ZERO = 0x0;

	public CertificationStartRequest(PacketLayout parent) {
		super(parent);
	}

	@Override
	protected void initLayout() {
		addTyped(0, 1); // 0x0
	}
}
