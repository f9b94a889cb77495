/*
 * Provides the base for one request and reply exchange. A subclass builds the outgoing NetRequest
 * and the PacketLayout connector, and execute sends the request with the shared ResponseHandler as
 * callback. When checkEnabled is set and checkPassed is false, execute first runs
 * CertificateRequester, whose CheckCompleteListener sets checkPassed and calls execute again. On
 * reply, ResponseHandler calls handleResponse to classify the result and fill message, then uses
 * validator or stringValidator to decide whether to show message in an alert. Both the send pass
 * and the reply pass read message and isSpecialType.
 */
package co.kr.braterex.youfirsttab.protocol.api;

import android.text.TextUtils;

import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.module.net.PacketBuffer;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.TabEventObject;
import co.kr.braterex.youfirsttab.protocol.checker.CertificateRequester;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.util2.MainHandler;
import co.kr.braterex.youfirsttab.util2.Tracker;

import app.buffer.ByteBlock;
import app.net.FWNetError;
import app.net.PacketLayout;

public abstract class ProtocolApi {
    private static final String EMPTY = "";
    /**
     * When true, execute sends nothing until a certificate check has set checkPassed.
     */
    protected boolean checkEnabled;
    protected boolean showProgress;
    /**
     * Holds the text shown in the alert. handleResponse or ResponseHandler sets it, and it is
     * cleared to null after an alert is shown.
     */
    String message;
    protected final String serviceCode;
    /**
     * execute recomputes this on every send from the request's transaction code. It chooses the
     * header layout used to read reply text.
     */
    boolean isSpecialType;
    boolean checkPassed;
    ListValidator validator;
    StringChecker stringValidator;
    /**
     * Used only for ERROR_CODE replies. Null makes every such reply an error; otherwise
     * request.handleResponseText(codes) decides.
     */
    protected String[] allowedCodes;
    protected boolean ignoreErrorCode;
    /**
     * One handler per api object, so every send from this object reports back to the same fields.
     */
    private NetRequestTask responseHandler = new ResponseHandler(this);

    protected ProtocolApi(String transactionId, ListValidator validator, StringChecker stringChecker) {
        this.serviceCode = transactionId;
        this.validator = validator;
        this.stringValidator = stringChecker;
    }

    protected ProtocolApi(String transactionId, ListValidator validator) {
        this(transactionId, validator, null);
    }

    static String getEmptyString() {
        return EMPTY;
    }

    // Returns true when the response is an error; message then holds the text to show.
    final boolean handleResponse(NetRequest request) {
        switch (request.getError()) {
            case SUCCESS:
                return false;
            case ERROR_CODE: {
                String[] codes = this.allowedCodes;
                return codes == null || request.handleResponseText(codes);
            }
            case CONNECT_FAILED:
            case CONNECTION_LOST:
                // Connection failures build message from fixed text around serviceCode, without
                // reading the reply body.
                this.message = new StringBuilder().insert(0, TabEventObject.decode("")).append(this.serviceCode).append(ByteBlock.xorDecode("")).toString();
                return true;
            case TIMEOUT:
            case SEND_FAILED:
                this.message = new StringBuilder().insert(0, TabEventObject.decode("")).append(this.serviceCode).append(ByteBlock.xorDecode("")).toString();
                return true;
            default:
                // The remaining errors read server text with readText(2). The non-special path
                // first switches to the pingHeader layout, and a read failure leaves message null.
                if (request.getError() != FWNetError.ERROR_CODE || !this.ignoreErrorCode) {
                    if (this.isSpecialType) {
                        try {
                            this.message = request.readText(2).trim();
                        } catch (Exception e) {
                            this.message = null;
                        }
                    } else {
                        request.selectReadLayout(HeaderRegistry.pingHeader);
                        try {
                            this.message = request.readText(2).trim();
                        } catch (Exception e2) {
                            this.message = null;
                        }
                    }
                    // Empty server text gets the fixed fallback. Otherwise the server text is
                    // placed before the same fixed text, serviceCode and suffix, so the reply text
                    // and service code both appear.
                    if (TextUtils.isEmpty(this.message)) {
                        this.message = new StringBuilder().insert(0, TabEventObject.decode("")).append(this.serviceCode).append(ByteBlock.xorDecode("")).toString();
                    } else {
                        this.message = new StringBuilder().insert(0, this.message).append(TabEventObject.decode("")).append(this.serviceCode).append(ByteBlock.xorDecode("")).toString();
                    }
                    return true;
                }
                return false;
        }
    }

    public final void execute() {
        // Sends directly when no check is required or the check already passed; otherwise control
        // falls to the certificate check below.
        if (!this.checkEnabled || this.checkPassed) {
            NetRequest request = createRequest();
            PacketLayout connector = createConnector();
            // A null connector means nothing is sent and no callback ever fires.
            if (connector != null) {
                String txCode = request.getTransactionCode();
                this.isSpecialType = txCode.equals(TabEventObject.decode("")) || txCode.equals(ByteBlock.xorDecode("")) || txCode.equals(TabEventObject.decode(""));
                Tracker.recordScreen(EMPTY, new StringBuilder().insert(0, this.serviceCode).append(ByteBlock.xorDecode("")).toString());
                request.setSilent(true);
                request.sendRequest(MainHandler.getMainHandler(), this.responseHandler, connector);
                // setPending is set only after sendRequest has been handed the main handler,
                // callback and connector.
                request.setPending(true);
                return;
            }
            return;
        }
        // The check runs asynchronously. CheckCompleteListener re-enters execute with checkPassed
        // true, and later calls send directly while it stays true.
        new CertificateRequester().connectAndVerify(new CheckCompleteListener(this));
    }

    public abstract NetRequest createRequest();

    public abstract PacketLayout createConnector();

    /**
     * Builds a fresh request on every call, so all fields are written again.
     */
    public PacketBuffer getRequestInfo() {
        return createRequest().getSecondary();
    }
}
