package co.kr.braterex.youfirsttab.protocol.login;

import app.net.PacketLayout;

/** One row of a login answer (LoginRequest2, VerifyRequest): the fields in the order of Response. */
public class LoginResponseKeys extends PacketLayout
{
	public enum Response {
		RESULT_CODE, ACCESS_TOKEN, REFRESH_TOKEN, CERT_DN, USER_NAME, LOGIN_TYPE, DUPLICATE_LOGIN, KHWORD1,
		PWD_ERROR_COUNT, CERT_ERROR_COUNT, ACCIDENT_FLAG, PHONE_NUMBER, NATIONAL_FLAG, LONG_TERM_FLAG, BIRTH_DATE,
		FAKE_FLAG, TEMP_PASSWORD, QUICK_FLAG, CONSULT_FLAG, SUBJECT_DN
	}

	public LoginResponseKeys() { super(); }

	@Override
	protected void initLayout()
	{
		addTyped(0, 4);		// RESULT_CODE
		addTyped(0, 12);	// ACCESS_TOKEN
		addTyped(0, 64);	// REFRESH_TOKEN
		addTyped(0, 100);	// CERT_DN
		addTyped(0, 20);	// USER_NAME
		addTyped(0, 1);		// LOGIN_TYPE
		addTyped(0, 1);		// DUPLICATE_LOGIN
		addTyped(0, 20);	// KHWORD1
		addTyped(0, 2);		// PWD_ERROR_COUNT
		addTyped(0, 2);		// CERT_ERROR_COUNT
		addTyped(0, 1);		// ACCIDENT_FLAG
		addTyped(0, 12);	// PHONE_NUMBER
		addTyped(0, 1);		// NATIONAL_FLAG
		addTyped(0, 1);		// LONG_TERM_FLAG
		addTyped(0, 14);	// BIRTH_DATE
		addTyped(0, 1);		// FAKE_FLAG
		addTyped(0, 1);		// TEMP_PASSWORD
		addTyped(0, 1);		// QUICK_FLAG
		addTyped(0, 1);		// CONSULT_FLAG
		addTyped(0, 100);	// SUBJECT_DN
	}
}
