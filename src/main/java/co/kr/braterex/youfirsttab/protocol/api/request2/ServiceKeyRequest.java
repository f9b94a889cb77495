/*
 * Builds a request keyed by one service value and writes four marker bytes into the header area of
 * the NetRequest buffer. The constructor chain enables the inherited check flag. createRequest
 * writes the marker first, then two 1-character constants, the key in 13 characters, a 2-character
 * constant and 200 spaces. createConnector returns a PersonalInfoDetailRequest on the ping header.
 */
package co.kr.braterex.youfirsttab.protocol.api.request2;

import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.protocol.api.ListValidator;
import co.kr.braterex.youfirsttab.protocol.api.ProtocolApi;
import co.kr.braterex.youfirsttab.protocol.api.StringChecker;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.protocol.home.HomeTheme;
import co.kr.braterex.youfirsttab.protocol.personalinformation.PersonalInfoDetailRequest;

import app.net.PacketLayout;
import wings.net.socket.SocketKeys;

/**
 * 암호가 필요하지 않은 고유한 전송 요청 객체.
 */

public class ServiceKeyRequest extends ProtocolApi {
	private String serviceKey;	//	고유값
	
	@Override
	public NetRequest createRequest() {		
		NetRequest n =  new NetRequest(serviceCode, true, HomeTheme.decodeString(""));	
		// 헤더 내 지정 위치에 'WEB2' 표식 기록
		final byte[] buffer = n.getBufferBytes();
		// The marker starts 1+2+1+4+8 = 16 bytes past the start of HeaderRegistry.accountHeader,
		// so with a start of 0 it occupies bytes 16 to 19. The returned array must be at least
		// that long, or these writes throw ArrayIndexOutOfBoundsException.
		final int offset= HeaderRegistry.accountHeader.getStart()+1+2+1+4+8;
		buffer[offset + 0] = 'W';
		buffer[offset + 1] = 'E';
		buffer[offset + 2] = 'B';
		buffer[offset + 3] = '2';

		n.writeStringField(SocketKeys.decodeString(""), 1);
		n.writeStringField(HomeTheme.decodeString(""), 1);

		n.writeStringField(this.serviceKey, 13);
		n.writeStringField(SocketKeys.decodeString(""), 2);
		n.writeFill((byte)0x20, 200);
		return n;

	}


	public ServiceKeyRequest(String serviceKey, ListValidator validator) {
		this(serviceKey, validator, null);
	}

	public ServiceKeyRequest(String serviceKey, ListValidator validator, StringChecker cancelCheckFunc) {
		super(HomeTheme.decodeString(""), validator, cancelCheckFunc);
		this.checkEnabled = true;
		this.serviceKey = serviceKey;
	}

	@Override
	public PacketLayout createConnector() {
		return new PersonalInfoDetailRequest(HeaderRegistry.pingHeader);
	}

}
