/*
 * Base class for one HTTP request. It carries a target of type T1 to deliver to, a result of type
 * T2, and the raw response (code, text, bytes, connection, headers), which code in this package
 * fills through the package-private setters. Subclasses decode the connection in parseResponse and
 * set result. onStart, acceptResult, onError and onFinished are empty or always-accepting hooks
 * for subclasses to override, and processResponse passes the code and connection to
 * HttpConfig.notifyResponse.
 */
package wings.net.http;

import co.kr.braterex.youfirsttab.module.certification.Caption;
import wings.net.socket.NetConstants;

import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;

public abstract class HttpRequest<T1, T2> {
	public static final int ERROR_REQUESTFAIL = -201;
	public static final int ERROR_RESPONSE_DATA_PROCESS = -200;
	public static final String COOKIE = Caption.xorText("");
	public static final String SET_COOKIE = NetConstants.decodeString("");
	HashMap<String, String> headers = null;
	private HttpURLConnection connection;
	private String url;
	/**
	 * Default for requests built without a charset; the Charset-taking constructors also keep it
	 * when they are given null.
	 */
	private Charset charset = Charset.forName(HttpConfig.getBaseUrl());
	private boolean enabled = false;
	public boolean isEnabled() {
		return enabled;
	}
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	private int responseCode;
	protected String responseText;
	protected byte[] responseBytes;
	public T1 target;
	protected T2 result;
	public T1 getTarget() {
		return target;
	}
	public HttpRequest(T1 target, Charset c2) {
		this.target = target;
		if(c2 == null) c2 = charset;
		charset = c2;
	}
	public HttpRequest(Charset c2) {
		this.target = null;
		if(c2 == null) c2 = charset;
		charset = c2;
	}

	public HttpRequest(T1 target) {this.target = target;}
	public final T2 getResult() {return result;}

	public HttpRequest() { this.target = null;		}
	protected abstract boolean parseResponse(int x, HttpURLConnection y) throws Exception;

	void setConnection(HttpURLConnection connection) {
		this.connection = connection;
	}

	void setResponseText(String responseText) {
		this.responseText = responseText;
	}

	void setHeaders(HashMap<String, String> headers) {
		this.headers = headers;
	}

	Charset getCharset() {
		return charset;
	}

	void setCharset(Charset charset) {
		this.charset = charset;
	}

	void setResponseCode(int responseCode) {
		this.responseCode = responseCode;
	}

	void setResponseBytes(byte[] responseBytes) {
		this.responseBytes = responseBytes;
	}

	public int getResponseCode() {
		return responseCode;
	}

	public String getResponseText() {
		return responseText;
	}

	/**
	 * Needs setConnection to have run, or connection is null and this throws. Returns the values
	 * stored under one header name in the connection's header map, or null if that name is absent.
	 */
	public List<String> getSetCookieHeaders() {
		return connection.getHeaderFields().get(NetConstants.decodeString(""));
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setTarget(T1 target) {
		this.target = target;
	}


	public String getUrl() {
		return url;
	}

	protected HttpURLConnection getConnection() {
		return connection;
	}

	protected HashMap<String, String> getHeaders() {
		return headers;
	}



	public void onStart() {

	}
	/**
	 * The default accepts every result; subclasses can return false to reject one.
	 */
	public boolean acceptResult(T2 finalResult) {
		return true;
	}



	protected void onError(int errorCode,String errorMessage) {}

	/**
	 * Lets HttpConfig see the response code and connection for this request, and returns its
	 * boolean unchanged.
	 */
	protected boolean processResponse(int responseCode, HttpURLConnection connection) {
		return HttpConfig.notifyResponse(responseCode, HttpRequest.this, connection);
	}
	public void onFinished(boolean success) {}
	public byte[] getResponseBytes() {
		return responseBytes;
	}

}
