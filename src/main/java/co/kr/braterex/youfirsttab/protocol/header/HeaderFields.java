package co.kr.braterex.youfirsttab.protocol.header;

public class HeaderFields {
	// the fields of the ResponseHeader layout, in order
	public enum Response {
		LENGTH, TYPE, CODE, FLAG, PARAM
	}
}
