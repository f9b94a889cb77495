/*
 * Describes one request and its outcome: URL, headers, optional body, payload, charset and cache
 * flag, and after execution the status code, connection and result. HttpUtils fills the URL,
 * headers and body through package-private setters, and a RequestTask reads them. The subclass's
 * readResponse then fills status, connection and result, and decides success. onStart, onError,
 * onComplete and processResult are no-op or accept-all hooks for subclasses; onStart and
 * onComplete run from the task's pre- and post-execute steps.
 */
package net.jalvovia;

import fcl.garnetec.ValueInfo;

import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;

import yuku.ambilwarna.e;

/**
 * base class of a request; subclasses such as StringRequest2 read the response. </p>
 *
 * @param <T1> the payload type of this request
 * @param <T2> the result type of this request
 */
public abstract class HttpRequest<T1, T2> {
    /**
     * used when reading the response fails
     */
    public final static int ERROR_NETWORK = -200;
    public final static int ERROR_EXCEPTION = -201;
    public final static String DEFAULT_TAG = e.M("");
    public final static String RESPONSE_HEADER_KEY = ValueInfo.unmask("");
    /**
     * http header
     */
    HashMap<String, String> headers;
    /**
     * POST 请求体
     */
    protected byte[] body;
    /**
     * 请求放的数据
     */
    protected T1 payload;

    protected HashMap<String, String> getHeaders() {
        return headers;
    }

    /**
     * 请求的url
     */
    protected String url;
    /**
     * 请求返回的报文
     */
    protected T2 result;

    private boolean useCaches = false;
    /**
     * 请求的返回码
     */
    private int statusCode;
    /**
     * Evaluated as each instance is built, so a later HttpConfig.setCharsetName affects only
     * requests created afterwards. Charset.forName throws if the configured name is null or
     * unknown.
     */
    private Charset charset = Charset.forName(HttpConfig.getCharsetName());
    private String tag;
    private HttpURLConnection connection;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;

    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * 构造函数未设置其他参数时，使用默认编码
     */
    public HttpRequest() {
    }

    /**
     * 使用指定编码
     *
     * @param charset null则使用默认编码
     */
    public HttpRequest(Charset charset) {
        // A null argument keeps the default from the field initializer instead of storing null.
        this.charset = charset == null ? this.charset : charset;
    }

    /**
     * 使用指定请求对象 默认编码
     */
    public HttpRequest(T1 payload) {
        this.payload = payload;
    }

    /**
     * 使用指定请求和编码
     *
     * @param charset null则使用默认编码
     */
    public HttpRequest(T1 payload, Charset charset) {
        this.payload = payload;
        this.charset = charset == null ? this.charset : charset;

    }

    public boolean isUseCaches() {
        return useCaches;
    }

    void setConnection(HttpURLConnection connection) {
        this.connection = connection;
    }

    public String getUrl() {
        return url;
    }

    public void setUseCaches(boolean useCaches) {
        this.useCaches = useCaches;
    }

    public byte[] getBody() {
        return body;
    }

    /**
     * 请求开始前调用
     */
    public void onStart() {
    }

    void setUrl(String url) {
        this.url = url;
    }


    public List<String> getResponseHeaders() {
        // Valid only after readResponse has stored the connection through setConnection; before
        // that connection is null. It looks up a single header by its decoded name, and Map.get
        // gives null when that header is absent.
        return connection.getHeaderFields().get(ValueInfo.unmask(""));
    }

    /**
     * 默认不做处理返回true， 如果需要自定义处理，需要在重写processResult方法后返回
     *
     * @param result
     * @return 是否接收这次请求的返回值
     */
    public boolean processResult(T2 result) {

        // Returning false makes StringRequest2.readResponse return false, which PostTask treats as
        // an unaccepted response and reports through onError.
        return true;
    }

    Charset getCharset() {
        return charset;
    }

    protected HttpURLConnection getConnection() {
        return connection;
    }

    void setHeaders(HashMap<String, String> headers) {
        this.headers = headers;
    }

    /**
     * Unlike the constructors, this stores a null charset as given.
     */
    void setCharset(Charset charset) {
        this.charset = charset;
    }

    /**
     * @param statusCode 返回码
     * @throws Exception
     * @return whether the response was handled
     */
    abstract boolean readResponse(int statusCode, HttpURLConnection connection) throws Exception;

    protected boolean interceptResponse(int statusCode, HttpURLConnection connection) {
        // Delegates to the global interceptor in HttpConfig and gets false when none is set.
        return HttpConfig.dispatchResponse(statusCode, this, connection);
    }

    void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public T1 getPayload() {
        return payload;
    }

    /**
     * 在处理完返回值后接着调用
     *
     * @param isSuccess 是否处理了返回值
     */
    public void onComplete(boolean isSuccess) {
    }

    protected void onError(int error, String msg) {
    }

    public void setPayload(T1 payload) {
        this.payload = payload;
    }

    void setBody(byte[] body) {
        this.body = body;
    }

    public final T2 getResult() {
        return result;
    }
}
