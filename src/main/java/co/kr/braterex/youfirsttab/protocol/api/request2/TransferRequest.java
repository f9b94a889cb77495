/*
 * Builds an account transfer request from a source account, a destination account and an amount,
 * followed by many fixed blank fields. The five-argument constructor sets ignoreErrorCode and
 * checkEnabled, and the four-argument one forwards with a null string checker. createRequest
 * decodes its service code on each call. createConnector returns a BankingCloseRequest on the ping
 * header.
 */
package co.kr.braterex.youfirsttab.protocol.api.request2;

import co.kr.braterex.youfirsttab.module.certification.ItemHolder;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.protocol.api.ListValidator;
import co.kr.braterex.youfirsttab.protocol.api.ProtocolApi;
import co.kr.braterex.youfirsttab.protocol.api.StringChecker;
import co.kr.braterex.youfirsttab.protocol.banking.BankingCloseRequest;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;

import app.net.PacketLayout;
import wings.net.socket.SocketKeys;

/**
 * 계좌 이체 요청
 */
public class TransferRequest extends ProtocolApi
{
    private String fromAccount;
    private String toAccount;
	private String amount;
	
    @Override
    public PacketLayout createConnector() {
        return new BankingCloseRequest(HeaderRegistry.pingHeader);
    }

	@Override
	public NetRequest createRequest() {
		
		NetRequest n = new NetRequest(ItemHolder.decode(""), true, SocketKeys.decodeString(""));
		// 출금 계좌번호
		n.writeStringField(this.fromAccount, 13);
		// 입금 계좌번호
		n.writeStringField(this.toAccount, 11);
		// 이체비밀번호
		n.writeStringField(ItemHolder.decode(""), 8);
		// 이체 금액
		n.writeStringField(this.amount, 16);
		// 참조사항
		n.writeStringField(this.fromAccount, 13);

		// 출금 통화코드(X2)
		n.writeFill((byte)' ', 2);
		// 입금 통화코드(X2)
		n.writeFill((byte)' ', 2);
		// 출금매체(X2)
		n.writeFill((byte)' ', 2);
		// 입금매체(X2)
		n.writeFill((byte)' ', 2);
		// 이체 구분(X1)
		n.writeFill((byte)' ', 1);
		// 주민등록번호 처리(X10)
		n.writeFill((byte)' ', 1+8+1);
		// 공란(X8)
		n.writeFill((byte)' ', 8);
		// 인증 번호	(X560)
		n.writeFill((byte)' ', 200+180+180);
		// 인증 번호 길이	(9(2))
		n.writeIntText(0, 2);

		// The string fields come to 13+11+8+16+13 = 61 characters. The fills and the length add
		// 8+1+10+8+560+2 = 589, for 650 in all.
		return n;
	}

	public TransferRequest(String fromAccount, String toAccount, String amount, ListValidator validator, StringChecker cancelCheckFunc) {
		super(SocketKeys.decodeString(""), validator, cancelCheckFunc);

		this.fromAccount = fromAccount;
        this.toAccount = toAccount;
        this.amount = amount;
        ignoreErrorCode = true;
        checkEnabled = true;
	}

	public TransferRequest(String fromAccount, String toAccount, String amount, ListValidator validator) {
		this(fromAccount, toAccount, amount, validator, null);
	}
}
