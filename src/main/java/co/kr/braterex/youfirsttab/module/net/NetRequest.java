/*
 * Builds one request packet in the secondary buffer, sends it through NetworkSession and reads the
 * reply from the primary buffer. A constructor writes the leading blocks: writeBody, then either
 * writeHeader with writeDataBlock or writeHeader with writeControl and writeHeaderFields. Callers
 * then append input fields with the write methods and call a send method. Each send method runs
 * finalizeRequest, which signs the body when encryption is on and fills in lengths and sequence
 * tokens. The reply arrives in onResponse, which stops the timers, checks header flags and the
 * network error, shows messages, and either parses the body against the response layout and posts
 * the callback or calls the listener with the raw reply. Static fields hold state shared by all
 * instances (sequence counter, pin-derived account code, device block, one Timer), and every read
 * helper depends on the layout last selected.
 */
package co.kr.braterex.youfirsttab.module.net;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;

import co.kr.braterex.youfirsttab.KBApplication;
import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.manager.device.DeviceInfo;
import co.kr.braterex.youfirsttab.manager.fingerprint.FingerprintManager2;
import co.kr.braterex.youfirsttab.module.Login.LoginState;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.CertificationData;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.CertificationManager;
import co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.investor.adapter.ListInvestInfoDailyStockRightItem;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.util2.MainHandler;
import co.kr.braterex.youfirsttab.util2.Tracker;

import app.buffer.ByteBlock;
import app.buffer.ByteCodec;
import app.buffer.ByteSlice;
import app.core.FormatUtils;
import app.core.ToastHelper;
import fcl.dialog.ActiveProgressDialog;
import fcl.dialog.AlertDialogTask;
import fcl.dialog.DialogManager;
import app.net.FWNetError;
import app.net.LinkedSegment;
import app.net.NetConstants;
import app.net.PacketLayout;
import app.net.PacketSegment;
import app.net.Transaction;
import wings.net.socket.SocketKeyProvider;

import com.selvetra.ks.KSException;
import com.lormerex.issaccrypto.hash.IssacCryptoHash;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The inherited primary buffer holds the reply (onResponse replaces it with the received packet)
 * and secondary holds the request being built; write methods append to secondary at its current
 * offset, and read methods read primary through the layout field.
 */
public class NetRequest extends Transaction<PacketBuffer> {
	private static String sessionId;
	private static String lastSequence;
	/**
	 * Numeric form of the last sequence text. setSequence sets it and nextSequence adds 100 per
	 * call, e.g. after setSequence("1200") the next two calls return 1300 and 1400.
	 */
	private static int sequence;
	/**
	 * Assigned only in setPinCode, from the first eight characters of the pin; accountSuffix
	 * receives what follows the eighth character.
	 */
	private static String accountCode;
	private static String accountSuffix;

	private PacketLayout header = null;
	private PacketLayout responseLayout = null;
	private PacketLayout layout = null;

	/**
	 * Width of the field that receives the Base64 form of a SHA-256 hash in the main constructor:
	 * 32 digest bytes encode to 44 characters.
	 */
	private static final int bufferSize = 44;

	/**
	 * The send methods set at most one of listener and callback: sendWithListener sets listener,
	 * sendRequest sets callback, sendSimple and sendDirect clear both. onResponse calls listener
	 * when there is no response layout and posts callback otherwise.
	 */
	private ActionCallback listener = null;
	private NetRequestTask callback = null;
	co.kr.braterex.youfirsttab.protocol.header.ResultCallback headerCallback = null;
	/**
	 * Task posted on the handler after an error message has been shown; set through
	 * setHandlerAndAction.
	 */
	private NetRequestTask afterAction = null;
	private String requestId;
	/**
	 * hasAuthPart, hasEncryptedPart and hasSignature record which blocks were written
	 * (writeHeader, writeControl, writeDataBlock) and tell finalizeRequest which length and token
	 * slots to fill.
	 */
	private boolean hasAuthPart = false;
	private boolean hasEncryptedPart = false;
	private boolean hasSignature = false;
	private boolean isSending = false;
	/**
	 * Set by setProtocolHeader; when true, finalizeRequest registers this request with the session
	 * as pending after writing its token.
	 */
	private boolean headerAttached = false;
	/**
	 * Set from the constructor's retry argument or by writeSecure. A secure request resends its
	 * raw payload after connect, send, receive or timeout failures when it is not silent and
	 * showError is off.
	 */
	private boolean isSecure = false;
	/**
	 * showError and silent decide how onResponse ends on a network error: with showError true it
	 * returns after the logged-in message; otherwise, unless silent, it shows a toast or dialog,
	 * posts afterAction and returns; only with showError false and silent true does the error
	 * reach the callback or listener.
	 */
	private boolean showError = true;
	private boolean silent = false;
	/**
	 * timerScheduled belongs to the connect timeout (startTimeout, cancelTimeout) and
	 * timeoutScheduled to the resend task (scheduleResend, cancelResend); each cancel method
	 * checks its own flag first.
	 */
	boolean timerScheduled = false;
	boolean timeoutScheduled = false;
	/**
	 * When true, onResponse checks the reply's status field before parsing; the no-argument and
	 * main constructors set it.
	 */
	private boolean retryEnabled = false;
	/**
	 * Set only by setAsyncKey while logged in; sendRequest then hands the request to postRequest
	 * under asyncKey instead of sending it.
	 */
	private boolean asyncMode = false;
	/**
	 * When true, finalizeRequest signs the body and appends the signature before it writes any
	 * length.
	 */
	private boolean encrypted = false;
	/**
	 * Chooses the session's trySend over send in the send methods that read it; sendDirect uses
	 * trySend regardless.
	 */
	private boolean directMode = false;
	private boolean responseHandled = false;
	private boolean pending = false;
	private String message = "";
	private String accountName = "";
	private char mode;
	private String pageCode;

	private String transactionCode = "";

	private String sessionToken = "";

	private static final String logTag = "";

	private Handler handler = null;
	/**
	 * One timer thread for all requests; both the connect timeout task and the resend task run on
	 * it, 30 seconds after they are scheduled.
	 */
	private static Timer timer = new Timer();
	ActiveProgressDialog waitDialog = null;
	private boolean showWait = false;
	String waitMessage = "";
	private String asyncKey = "";
	private FWNetError error = FWNetError.SUCCESS;
	private ArrayList<?> responseData = null;
	private TimerTask timeoutTask = null;
	/**
	 * Assigned only by loadPayload, so it stays null until that runs; onResponse hands it to
	 * NetConstants.sendRaw on some failures of a secure request.
	 */
	private byte[] payload = null;
	private static final String defaultText = ListInvestInfoDailyStockRightItem.decodeString("");
	/**
	 * Device bytes shared by all requests; formatDeviceInfo reads the first six, so any block
	 * passed to setDeviceInfo needs at least six bytes.
	 */
	private static ByteBlock deviceInfo = new ByteBlock(SocketKeyProvider.decodeKey("").getBytes());
	/**
	 * Last non-empty pin passed to setPinCode; null until then.
	 */
	private static String pinCode = null;
	/**
	 * Counts read by segment types 10, 11, 110 and 111, taken first-in first-out by type 12
	 * segments. It lives as long as the request, and readFields does not empty it.
	 */
	private ArrayList<Integer> integerFields = new ArrayList<>();
	/**
	 * One resend task per request. A java.util.TimerTask cannot be scheduled again once it has
	 * been scheduled or cancelled, so scheduleResend can schedule it at most once.
	 */
	private TimerTask resendTask = new HeartbeatTimerTask(this);

	/**
	 * Stores secondary.getBytes() as the payload for the raw resend in onResponse; call it once
	 * the fields that resend should carry are written.
	 */
	void loadPayload() {
		payload = secondary.getBytes();
	}


	/**
	 * Records the code, keeps the text for getLastSequence and resets the counter that
	 * nextSequence advances. A code that is not a decimal integer makes Integer.parseInt throw
	 * after lastSequence has already changed.
	 */
	public static void setSequence(String code) {
		Tracker.recordScreen(logTag, SocketKeyProvider.decodeKey("")
				+ code + ListInvestInfoDailyStockRightItem.decodeString(""));
		lastSequence = code;
		sequence = Integer.parseInt(code);
	}

	/**
	 * Starts an empty request buffer with the status check enabled; no leading blocks are written,
	 * so the caller writes every header itself.
	 */
	public NetRequest() {
		secondary = new PacketBuffer();
		retryEnabled = true;
	}

	/**
	 * Wraps an existing packet as the read side only; no request buffer is created, so this form
	 * reads a packet and does not build one.
	 */
	public NetRequest(PacketBuffer pacDef) {
		primary = pacDef;
	}

	/**
	 * Writes a writeBody block of type 'N' whose flag carries the retry setting. It then writes
	 * either a writeHeader 'D' block plus writeDataBlock ('S' when isSell, else 'F'), or a
	 * writeHeader 'V' block plus a writeControl 'E' block and writeHeaderFields. The retry
	 * argument is stored as isSecure, and the accountCode parameter hides the static field of the
	 * same name.
	 */
	public NetRequest(String accountName, boolean retry, String accountCode,
					  String userId, boolean hasSignature, String signatureData, char requestMode, String requestPage, boolean isSell) {
		secondary = new PacketBuffer();
		this.message = ListInvestInfoDailyStockRightItem.decodeString("");
		this.accountName = accountName;
		isSecure = retry;
		mode = requestMode;
		pageCode = requestPage;
		String bodyCode = SocketKeyProvider.decodeKey("");
		String secureFlag = isSecure ? "1" : "0";
		writeBody('N', bodyCode, secureFlag.charAt(0), userId);
		// An account code equal to any of the three fixed values takes the 'V' branch; any other
		// code takes the 'D' branch.
		if (!accountCode.equals(ListInvestInfoDailyStockRightItem.decodeString(""))
				&& !accountCode.equals(SocketKeyProvider.decodeKey(""))
				&& !accountCode.equals(ListInvestInfoDailyStockRightItem.decodeString(""))) {
			writeHeader('D', accountCode, '0');
			// writeDataBlock writes the static account code and the device identifiers, then sets
			// hasSignature, so finalizeRequest later writes a session token into the account
			// header.
			if (isSell)
				writeDataBlock('O', 0, 'S', accountName, hasSignature);
			else
				writeDataBlock('O', 0, 'F', accountName, hasSignature);
		} else {
			writeHeader('V', accountCode, '0');
			// writeControl sets hasEncryptedPart; writeHeaderFields uses the page only when the
			// mode is not '0'.
			writeControl('E', 0, SocketKeyProvider.decodeKey(""));
			writeHeaderFields(ListInvestInfoDailyStockRightItem.decodeString(""), accountName, requestMode, requestPage);
		}
		retryEnabled = true;
		// This checks the hasSignature parameter, not the field: when it is true, the Base64
		// SHA-256 hash of signatureData is appended in a 44-wide field after whichever branch ran.
		if (hasSignature) {
			IssacCryptoHash hash = new IssacCryptoHash();
			String hashed = hash.HdableHashBase64(
					IssacCryptoHash.ISSAC_CRYPTO_SHA256, signatureData, true);
			secondary.putString(hashed, bufferSize);
		}
	}

	public static ByteBlock getDeviceInfo() {
		return deviceInfo;
	}

	public static String getPinCode() {
		return pinCode;
	}

	public static void setDeviceInfo(ByteBlock block) {
		deviceInfo = block;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	/**
	 * Builds a fresh SimpleDateFormat on each call, so no formatter instance is shared between
	 * threads; writeDataBlock keeps six characters of the result.
	 */
	public static String getTimestamp() {
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				SocketKeyProvider.decodeKey(""));
		String timestamp = simpleDateFormat.format(calendar.getTime());
		return timestamp;
	}

	static String getSessionId() {
		return sessionId;
	}

	/**
	 * An empty pin only shows an alert on the current activity and keeps the old values. Otherwise
	 * the pin is stored and split: "1234567890" gives accountCode "12345678" and accountSuffix
	 * "90". A pin of eight or fewer characters replaces accountCode only and leaves any earlier
	 * suffix in place. A null pin throws.
	 */
	public static void setPinCode(String newPinCode) {
		if (newPinCode.length() == 0) {
			Context context = KBApplication.getInstance()
					.getCurrentActivity();

			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(R.string.alert_dialog_title).setMessage(SocketKeyProvider.decodeKey(""))
					.setPositiveButton(android.R.string.ok, null).show();
		} else {
			pinCode = newPinCode;
			if (newPinCode.length() < 8)
				accountCode = newPinCode.substring(0, newPinCode.length());
			else {
				accountCode = newPinCode.substring(0, 8);
				if (newPinCode.length() > 8)
					accountSuffix = newPinCode.substring(8, newPinCode.length());
			}
		}
	}

	public NetRequestTask getCallback() {
		return callback;
	}

	public byte[] getPayload() {
		return payload;
	}

	/**
	 * Formats the first six device bytes with a fixed pattern; a shorter block throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static String formatDeviceInfo() {
		byte[] bytes = deviceInfo.getData();
		return String.format(
				ListInvestInfoDailyStockRightItem.decodeString(""),
				bytes[0], bytes[1], bytes[2], bytes[3], bytes[4], bytes[5]);
	}


	public PacketLayout getLayout() {
		return layout;
	}

	public String getRequestId() {
		return requestId;
	}

	public static String getLastSequence() {
		return lastSequence;
	}

	public void setLayout(PacketLayout newLayout) {
		layout = newLayout;
	}

	public static void setSessionId(String newSessionId) {
		sessionId = newSessionId;
	}

	/**
	 * Adds 100 before returning, so the first call after setSequence("500") returns 600. The
	 * counter is static and unsynchronized, shared by every request.
	 */
	public static int nextSequence() {
		sequence += 100;
		return sequence;
	}

	/**
	 * Combines the device text with a fresh sequence number, so each call uses up one step of the
	 * counter; writeDataBlock stores the result in an 18-wide field.
	 */
	public static String buildRequestKey() {
		return String.format(SocketKeyProvider.decodeKey(""), formatDeviceInfo(),
				nextSequence());
	}

	/**
	 * Appends a 30-byte block with widths 5+1+6+6+3+1+1+7. The code becomes transactionCode, which
	 * onResponse compares with a fixed value. hasAuthPart makes finalizeRequest write a length
	 * into session header segment 0.
	 */
	public void writeHeader(char type, String accountCode, char flag) {
		transactionCode = accountCode;
		secondary.putFill((byte) '0', 5);
		secondary.putChar(type);
		secondary.putBytes(transactionCode.getBytes(), 6);
		secondary.putFill((byte) ' ', 6);
		secondary.putBytes(SocketKeyProvider.decodeKey("").getBytes(), 3);
		secondary.putChar('0');
		secondary.putChar(flag);
		secondary.putFill((byte) ' ', 7);
		hasAuthPart = true;
	}

	public void setPageCode(String pageCode) {
		this.pageCode = pageCode;
	}

	/**
	 * Appends a 10-byte block with widths 1+2+1+2+1+3; the 2-wide field is code formatted with a
	 * fixed pattern. Setting hasEncryptedPart makes finalizeRequest put a session sequence token
	 * into the data header.
	 */
	private void writeControl(char type, int code, String value) {
		secondary.putChar('O');
		String string = String.format(SocketKeyProvider.decodeKey(""), code);
		secondary.putBytes(string.getBytes(), 2);
		secondary.putChar(type);
		secondary.putBytes(value.getBytes(), 2);
		secondary.putChar(' ');
		secondary.putBytes(co.kr.braterex.youfirsttab.protocol.header.OrderHeader.data, 3);
		hasEncryptedPart = true;
	}

	public String getTransactionCode() {
		return transactionCode;
	}

	public String getSessionToken() {
		return sessionToken;
	}

	/**
	 * isSecure follows the flag: '1' turns it on and any other value turns it off; writeBody then
	 * writes the block.
	 */
	public void writeSecure(char type, String accountCode, char flag, String extra) {
		if (flag == '1')
			isSecure = true;
		else
			isSecure = false;
		writeBody(type, accountCode, flag, extra);
	}

	public void setRetryEnabled(boolean enabled) {
		retryEnabled = enabled;
	}

	/**
	 * Appends a 16-byte block with widths 5+1+1+3+1+4+1 and keeps the code as message. These 16
	 * bytes equal the 16 that finalizeRequest subtracts, together with 5, when it writes the
	 * session length.
	 */
	public void writeBody(char type, String accountCode, char flag, String extra) {
		message = accountCode;
		secondary.putFill((byte) '0', 5);
		secondary.putChar('S');
		secondary.putChar(type);
		secondary.putString(accountCode, 3);
		secondary.putChar(flag);
		secondary.putString(extra, 4);
		secondary.putChar('O');
	}

	public NetRequest(String accountName, boolean retry, String accountCode,
			String userId, boolean hasSignature, String signatureData, char requestMode, String requestPage) {
		this(accountName, retry, accountCode, userId, hasSignature,
				signatureData, requestMode, requestPage, false);
	}

	/**
	 * Picks the layout from the flag in session header segment 1: 'D' reads account header segment
	 * 12, and any other flag reads data header segment 6. A read failure gives ""; the chosen
	 * layout stays selected afterwards.
	 */
	public String readMessage() {
		selectReadLayout(co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry.sessionHeader);
		char flag = readFlagChar(1);
		String string = "";
		if (flag == 'D') {
			selectReadLayout(co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry.accountHeader);
			try {
				string = readText(12);
			} catch (Exception e) {
				return "";
			}
		} else {
			selectReadLayout(co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry.dataHeader);
			try {
				string = readText(6);
			} catch (Exception e2) {
				return "";
			}
		}
		return string;
	}

	/**
	 * Delegates with a fixed user id, no signature hash, mode '0', no page and isSell false.
	 */
	public NetRequest(String accountName, boolean retry, String accountCode) {
		this(accountName, retry, accountCode, SocketKeyProvider.decodeKey(""));
	}

	public NetRequest(String accountName, boolean retry, String accountCode,
			String userId) {

		this(accountName, retry, accountCode, userId, false, null, '0', null);
	}

	public char getMode() {
		return mode;
	}

	public String getPageCode() {
		return pageCode;
	}

	/**
	 * Same as the four-string form, but isSell chooses 'S' or 'F' in the data block.
	 */
	public NetRequest(String accountName, boolean retry, String accountCode,
					  boolean isSell) {

		this(accountName, retry, accountCode,
				SocketKeyProvider.decodeKey(""), false, null, '0', null, isSell);
	}

	public void setMode(char mode) {
		this.mode = mode;
	}

	public void setSessionToken(String tok) {
		sessionToken = tok;
	}

	/**
	 * Appends a control block of type 'A'; like every writeControl call, it also makes
	 * finalizeRequest write the data header token.
	 */
	public void sendStart() {
		writeControl('A', 0, ListInvestInfoDailyStockRightItem.decodeString(""));
	}

	/**
	 * Appends a control block of type 'B', with the same token effect as sendStart.
	 */
	public void sendStop() {
		writeControl('B', 0, ListInvestInfoDailyStockRightItem.decodeString(""));
	}

	/**
	 * Passes its boolean and signatureData to the eight-argument constructor's fifth and sixth
	 * parameters, with a fixed user id, mode '0' and no page.
	 */
	public NetRequest(String accountName, boolean retry, String accountCode,
			boolean isSell, String signatureData) {

		this(accountName, retry, accountCode, SocketKeyProvider.decodeKey(""), isSell, signatureData,
				'0', null);
	}

	/**
	 * Same delegation as the five-argument form, but mode and page are passed through.
	 */
	public NetRequest(String accountName, boolean retry, String accountCode,
			boolean isSell, String signatureData, char requestMode, String requestPage) {
		this(accountName, retry, accountCode, SocketKeyProvider.decodeKey(""), isSell, signatureData,
				requestMode, requestPage);
	}

	/**
	 * Call this only after all inputs are written, because finalizeRequest computes lengths from
	 * the current buffer length. The reply returns through onResponse, which parses it with pout
	 * and posts taskCallback on handlerParam.
	 */
	public boolean sendRequest(Handler handlerParam, NetRequestTask taskCallback,
			PacketLayout pout) {

		boolean success;
		responseLayout = pout;
		layout = null;
		handler = handlerParam;
		callback = taskCallback;
		listener = null;
		isSending = true;
		finalizeRequest();
		NetworkSession conn = NetworkSession.getInstance();
		LoginManager lState = LoginManager.getInstance();
		if (lState.isLoggedIn()) {
			// Async mode applies only while logged in; postRequest queues the request under
			// asyncKey, and this method returns false even though the request was handed over.
			if (asyncMode) {
				conn.postRequest(handlerParam, asyncKey, this);
				success = false;
			} else if (directMode) {
				success = conn.trySend(this);
			} else {
				success = conn.send(this);
			}
		} else if (directMode) {
			success = conn.trySend(this);
		} else {
			success = conn.send(this);
		}
		return success;
	}

	/**
	 * Reads data header segment 6 of the reply; on a read error it prints the trace and returns
	 * "".
	 */
	public String readStatusCode() {
		String result = "";
		selectReadLayout(co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry.dataHeader);
		try {

			result = readText(6);
		} catch (Exception e) {

			e.printStackTrace();
		}

		return result;
	}

	// Fills in the length fields and sequence tokens; when encrypted, signs the body after the login header first.
	private void finalizeRequest() {
		if (encrypted == true) {
			byte[] dataAfterHeader = new byte[0];
			byte[] dataAfterLoginHeader;

			// Empties session header segment 6 first. The signed range then runs from the account
			// header's offset to the end of slice.data.
			secondary.putSegment(HeaderRegistry.sessionHeader.getSegment(6),
					dataAfterHeader);
			ByteSlice slice = secondary.sliceFor(HeaderRegistry.accountHeader);
			dataAfterLoginHeader = new byte[slice.data.length - slice.offset];
			System.arraycopy(slice.data, slice.offset, dataAfterLoginHeader, 0,
					slice.data.length - slice.offset);

			byte[] signature = encryptPayload(dataAfterLoginHeader);

			// A null signature, such as no certificate or a signing error, returns at once and
			// leaves every length and token slot unwritten.
			if (signature == null)
				return;
			// The signature is appended before the lengths below are computed, so they count its
			// bytes.
			secondary.putBytes(signature, signature.length);
		}
		// The total length minus 5 goes into the common header's length slot; with a session
		// block, the length minus 21 goes into session header segment 0. Example: a 200-byte
		// request gets 195 and 179.
		String string = String.format(SocketKeyProvider.decodeKey(""), secondary.getLength() - 5);
		secondary.putSegment(HeaderRegistry.commonHeader
				.getSegment(co.kr.braterex.youfirsttab.protocol.header.CommonHeader.lengthSlot),
				string.getBytes());
		if (hasAuthPart) {
			string = String.format(ListInvestInfoDailyStockRightItem.decodeString(""),
					secondary.getLength() - 16 - 5);
			secondary.putSegment(HeaderRegistry.sessionHeader.getSegment(0),
					string.getBytes());
		}
		// The token is written into the data header and kept as sessionToken; registerPending runs
		// only when a protocol header is attached.
		if (hasEncryptedPart) {
			NetworkSession conn = NetworkSession.getInstance();
			String token = conn.nextSequenceString();
			sessionToken = token;
			secondary.putSegment(HeaderRegistry.dataHeader.getSegment(0),
					sessionToken.getBytes());
			if (headerAttached) {
				conn.registerPending(this);
			}
		}
		// A different token, from formatSequence, goes into account header segment 3; if both
		// blocks were written, this token replaces the earlier sessionToken.
		if (hasSignature == true) {
			NetworkSession cb = NetworkSession.getInstance();
			String tok = cb.formatSequence();
			sessionToken = tok;
			secondary.putSegment(HeaderRegistry.accountHeader.getSegment(3),
					sessionToken.getBytes());
			if (headerAttached) {
				cb.registerPending(this);
			}
		}
	}

	/**
	 * Appends a 220-byte block: widths 8+8+4+16+8+8+4, three single characters, then 120, 18, 12,
	 * 1 and 10, using fixed values from the header classes. With flag '0' the 120-wide area is
	 * spaces; any other flag writes extra there, so extra must not be null.
	 */
	public void writeHeaderFields(String firstField, String accountName, char flag,
			String extra) {
		secondary.putBytes(firstField.getBytes(), 8);
		secondary.putBytes(accountName.getBytes(), 8);
		secondary.putBytes(co.kr.braterex.youfirsttab.protocol.header.AccountHeader.accountNo, 4);
		secondary.putBytes(co.kr.braterex.youfirsttab.protocol.header.DataHeader.userId, 16);
		secondary.putBytes(co.kr.braterex.youfirsttab.protocol.header.AccountHeader.accountPw, 8);
		secondary.putBytes(co.kr.braterex.youfirsttab.protocol.header.AccountHeader.accountName, 8);
		secondary.putBytes(co.kr.braterex.youfirsttab.protocol.header.AccountHeader.accountType, 4);
		secondary.putChar(' ');
		secondary.putChar(' ');
		secondary.putChar(flag);
		if (flag == '0') {
			secondary.putFill((byte) ' ', 120);
		} else
		{
			secondary.putBytes(extra.getBytes(), 120);
		}
		secondary.putFill((byte) ' ', 18);
		secondary
				.putBytes(co.kr.braterex.youfirsttab.protocol.header.DataHeader.pad, 12);
		secondary.putChar(' ');
		secondary
				.putBytes(co.kr.braterex.youfirsttab.protocol.header.DataHeader.trailer, 10);
	}

	/**
	 * Returns false, showing nothing, when account header segment 12 contains any of
	 * forbiddenStatuses as a substring. Otherwise it reads the server text from the ping header
	 * and shows it (with sessionToken and accountName when logged in). It then posts afterAction
	 * and returns true, even when a read throws.
	 */
	public boolean handleResponseText(final String[] forbiddenStatuses) {
		selectReadLayout(co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry.accountHeader);
		try {
			String code = readText(12);
			if (forbiddenStatuses != null) {
				for (String status : forbiddenStatuses) {
					if (code.indexOf(status) > -1) {
						return false;
					}
				}
			}
			selectReadLayout(co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry.pingHeader);
			String message = "";
			// When ping header field 0 is at least 82, the message is segment 2. Below that, the
			// message runs from segment 2's offset to the end of the reply; e.g. a 300-byte reply
			// with the segment at 120 gives 180 bytes.
			if (readIntField(0) >= 82) {
				message = readText(2).trim();
			} else {
				int messagePos = HeaderRegistry.pingHeader.getSegment(2).offset;
				int remaining = primary.getLength() - messagePos;
				message = readTextLength(2, remaining).trim();
			}

			LoginManager lState = LoginManager.getInstance();
			if (lState.isLoggedIn() == true) {
				AlertDialogTask.showMessage(
						handler,
						String.format(
								ListInvestInfoDailyStockRightItem.decodeString(""),
								sessionToken, accountName, message.trim()));
			} else {
				AlertDialogTask.showMessage(this.handler, message
						+ SocketKeyProvider.decodeKey("") + accountName
						+ ListInvestInfoDailyStockRightItem.decodeString(""));
			}
			if (afterAction != null)
				this.handler.post(afterAction);

		} catch (Exception e) {

			e.printStackTrace();
		}
		return true;
	}

	public void setPending(boolean pending) {
		this.pending = pending;
	}

	public void setResponseHandled(boolean responseHandled) {
		this.responseHandled = responseHandled;
	}

	public boolean isHeaderAttached() {
		return headerAttached;
	}

	public void setHeaderAttached(boolean headerAttached) {
		this.headerAttached = headerAttached;
	}

	/**
	 * Appends a block whose widths add up to 106 and sets hasSignature. With prefix 'O', the
	 * length field is written as 0 whatever length is passed; verify puts 'S' near the end,
	 * otherwise a space.
	 */
	public void writeDataBlock(char prefix, int length, char typeChar,
			String code, boolean verify) {
		secondary.putChar(prefix);
		int tmpLength = 0;
		if (prefix == 'O') {
			tmpLength = 0;
		} else {
			tmpLength = length;
		}
		secondary.putString(
				String.format(
						ListInvestInfoDailyStockRightItem.decodeString(""), tmpLength), 2);
		secondary.putChar(typeChar);
		secondary.putFill((byte) ' ', 4);
		secondary.putBytes(code.getBytes(), 8);
		secondary.putFill((byte) '0', 4);
		secondary.putChar('0');
		secondary.putChar('0');
		// Six characters of the current timestamp follow the fixed counter fields.
		String timeStamp = getTimestamp();
		secondary.putString(timeStamp, 6);
		String fill = SocketKeyProvider.decodeKey("");
		secondary.putString(fill, 3);

		// Until setPinCode has received a non-empty pin, this 16-byte area is spaces; otherwise it
		// holds the eight-character code and the suffix from the last pin longer than eight
		// characters.
		if (accountCode == null) {
			secondary.putFill((byte) ' ', 16);
		} else {
			secondary.putString(accountCode, 8);
			secondary.putString(accountSuffix, 8);
		}

		secondary.putFill((byte) '0', 4);
		// buildRequestKey advances the shared sequence by 100 each time a data block is written.
		secondary.putString(buildRequestKey(), 18);
		// The device id is padded with spaces to 12, followed by the 12-byte MAC text from the
		// same device info.
		String deviceId = DeviceInfo.getInstance().getDeviceId();
		secondary.putPadded(deviceId, Byte.valueOf((byte)' '), 12);

		secondary.putFill((byte) ' ', 4);
		secondary.putChar('0');

		String macAddr = DeviceInfo.getInstance().getMacAddress2();
		secondary.putBytes(macAddr.getBytes(), 12);
		secondary.putChar(' ');

		if (verify)
			secondary.putChar('S');
		else
			secondary.putFill((byte) ' ', 1);
		secondary.putFill((byte) ' ', 1);
		secondary.putFill((byte) ' ', 5);

		hasSignature = true;
	}

	/**
	 * Fingerprint login signs with the fingerprint data, and every other login state signs with
	 * the certificate; a null result makes finalizeRequest stop.
	 */
	private byte[] encryptPayload(byte[] data) {
		byte[] sig;
		LoginState loginState = LoginManager.getInstance().getLoginState();

		if (loginState == LoginState.FINGERPRINT) {
			sig = signWithFingerprint(data);
		} else {
			sig = signWithCertificate(data);
		}
		return sig;
	}

	/**
	 * Reads account header segment 12, the field readMessage reads for 'D' replies; errors print a
	 * trace and give "".
	 */
	public String readResultField() {
		selectReadLayout(co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry.accountHeader);
		String result = "";
		try {

			result = readText(12);
		} catch (Exception e) {

			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Works like handleResponseText, but matches data header segment 6 against forbiddenStatuses
	 * exactly and takes the message from cancel header segment 2 after reading segment 1. It
	 * returns false only on a match; read errors are printed and it returns true.
	 */
	public boolean handleErrorResponse(String[] forbiddenStatuses) {
		try {
			selectReadLayout(co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry.dataHeader);
			String status = readText(6);

			if (forbiddenStatuses != null) {
				for (String fStatus : forbiddenStatuses) {
					if (status.equals(fStatus) == true)
						return false;
				}
			}
			selectReadLayout(co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry.cancelHeader);
			readText(1);
			String errorMsg = readText(2);

			LoginManager lState = LoginManager.getInstance();
			if (lState.isLoggedIn() == true) {
				AlertDialogTask.showMessage(
						handler,
						String.format(SocketKeyProvider.decodeKey(""), sessionToken,
								accountName, errorMsg.trim()));
			} else {
				AlertDialogTask.showMessage(handler, errorMsg
						+ ListInvestInfoDailyStockRightItem.decodeString("") + accountName
						+ SocketKeyProvider.decodeKey(""));
			}
			if (afterAction != null)
				handler.post(afterAction);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	public void setMessage2(String message) {
		this.message = message;
	}

	/**
	 * startTimeout shows a progress dialog only when showWait is set; the text is kept in
	 * waitMessage.
	 */
	public void setWaitMessage(boolean showWait, String message) {
		this.showWait = showWait;
		waitMessage = message;
	}

	/**
	 * Attaching a result callback has two effects: finalizeRequest registers the request as
	 * pending, and scheduleResend is able to schedule the resend task. clearProtocolHeader needs
	 * it to be set.
	 */
	public void setProtocolHeader(
			co.kr.braterex.youfirsttab.protocol.header.ResultCallback headerCallback) {
		this.headerCallback = headerCallback;
		headerAttached = true;
	}

	public void setDirectMode(boolean directMode) {
		this.directMode = directMode;
	}

	/**
	 * Without a login this does nothing, and sendRequest then sends in the normal way.
	 */
	public void setAsyncKey(String asyncKey) {
		LoginManager lState = LoginManager.getInstance();
		if (lState.isLoggedIn()) {
			asyncMode = true;
			this.asyncKey = asyncKey;
		}
	}

	public String getAccountName() {
		return accountName;
	}

	/**
	 * Looks up the certificate for the logged-in account number and signs with the stored
	 * certificate key; a missing certificate or a KSException gives null.
	 */
	private byte[] signWithCertificate(byte[] data) {
		LoginManager loginState = LoginManager.getInstance();
		String accountNumber = loginState.getAccountNumber();
		String certKey = loginState.getCertKey();

		CertificationManager certManager = CertificationManager.getInstance();
		CertificationData certData = certManager.findCertificate(accountNumber);

		if (certData != null) {
			try {
				byte[] signature = certManager.signData(certData, data, certKey);
				return signature;
			} catch (KSException e) {
				return null;
			}
		}

		return null;
	}

	/**
	 * Looks up fingerprint data for the account number and returns the signer's result unchanged;
	 * a missing entry is passed to signData as it is.
	 */
	private byte[] signWithFingerprint(byte[] data) {
		LoginManager loginState = LoginManager.getInstance();
		String accountNumber = loginState.getAccountNumber();

		FingerprintManager2 fpManager = FingerprintManager2.getInstance();
		CertificationData fpData = fpManager.findData(accountNumber);

		byte[] signature = fpManager.signData(fpData, data);
		return signature;
	}

	/**
	 * Turning silent on also turns showError off, so errors reach the callback; setShowError can
	 * change showError again afterwards.
	 */
	public void setSilent(boolean silent) {
		this.silent = silent;
		showError = !silent;
	}

	public String getMessage() {
		return message;
	}

	public void setShowError(boolean showError) {
		this.showError = showError;
	}

	/**
	 * Writes an empty value into session header segment 6, the same step finalizeRequest takes
	 * before signing.
	 */
	public void writeEmptyHeader(byte header) {
		byte[] h = new byte[0];
		secondary.putSegment(
				co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry.sessionHeader.getSegment(6), h);
	}

	/**
	 * Reads account header segment 0 of the reply directly, without changing the selected layout.
	 */
	public char readStatusFlag() {
		char flag = primary.readCharAt(HeaderRegistry.accountHeader
				.getSegment(0));
		return flag;
	}

	/**
	 * Writes an empty value into account header segment 6 of the request.
	 */
	public void writeEmptyTrailer(byte trailer) {
		byte[] t = new byte[0];
		secondary.putSegment(co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry.accountHeader.getSegment(6), t);
	}

	public void enableEncryption() {

		encrypted = true;
	}

	/**
	 * Schedules a new connect timeout task 30000 ms ahead. When showWait is set and no dialog is
	 * open, it puts the progress task at the front of the handler's queue, so handler must be set
	 * in that case. A new task is made on each call, which lets restartTimeout reschedule.
	 */
	public void startTimeout() {
		timeoutTask = new ConnectTimeoutTask(this);
		timer.schedule(timeoutTask, 30000);
		timerScheduled = true;

		if (showWait && waitDialog == null)
			handler.postAtFrontOfQueue(new ProgressDialogTask(this));
	}

	public void restartTimeout() {
		cancelTimeout();
		startTimeout();
	}

	/**
	 * Formats value with a pattern built from a fixed prefix, the width and a fixed suffix, and
	 * encodes it with a named charset. It writes length bytes, then the one-wide flushBuffer
	 * field; an exception only prints its trace.
	 */
	public void writeIntField(int value, int length) {
		byte[] bytes;
		String text = String.format(ListInvestInfoDailyStockRightItem.decodeString("") + Integer.toString(length)
				+ SocketKeyProvider.decodeKey(""), value);
		try {
			bytes = text.getBytes(ListInvestInfoDailyStockRightItem.decodeString(""));
			secondary.putRaw(bytes, length);
			flushBuffer();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads one value per segment, in layout order, from primary at its current offset into
	 * result. Each type of 100 or more reads like the type 100 below it and then skips one
	 * separator byte. Repeating segments (12, 13, 98, 113) parse their linked layout into one
	 * nested list per element. A type not listed reads and adds nothing, so later values move down
	 * one index.
	 */
	private void parseResponseFields(ArrayList<Object> result,
									 ArrayList<PacketSegment> segments) throws Exception {
		for (PacketSegment seg : segments) {
			switch (seg.type) {
			case 0:
				result.add(primary.readStringAt(seg.size));
				break;

			case 1:
				result.add(primary.readIntSized(seg.size));
				break;

			case 3:
				result.add(primary.readDouble(seg.size));
				break;

			case 4:
				result.add(primary.readInt());
				break;

			case 5:
				result.add(primary.readDoubleValue());
				break;

			case 9:
				result.add(String.valueOf(primary.readChar()));
				break;

			// Counts from types 10, 11, 110 and 111 are both returned and queued for a later type
			// 12.
			case 11:
				Integer len3 = primary.readInt();
				result.add(len3);
				integerFields.add(len3);
				break;

			case 10:
				Integer len2 = primary.readIntSized(seg.size);
				result.add(len2);
				integerFields.add(len2);
				break;

			// Fixed repetition: the linked layout is parsed seg.size times.
			case 13: {
				int repCount = seg.size;
				ArrayList<Object> repList = new ArrayList<Object>();
				result.add(repList);
				for (int i = 0; i < repCount; i++) {
					ArrayList<Object> nested = new ArrayList<Object>();
					repList.add(nested);
					LinkedSegment list = (LinkedSegment) seg;
					parseResponseFields(nested, list.link.getSegments());
				}
				break;
			}

			// Repeats by the oldest queued count; with no count queued, get(0) throws and the
			// whole parse fails.
			case 12: {
				int repCount = integerFields.get(0).intValue();
				integerFields.remove(0);
				ArrayList<Object> repList = new ArrayList<Object>();
				result.add(repList);
				for (int i = 0; i < repCount; i++) {
					ArrayList<Object> nested = new ArrayList<Object>();
					repList.add(nested);
					LinkedSegment list = (LinkedSegment) seg;
					parseResponseFields(nested, list.link.getSegments());
				}
				break;
			}

			// Skips seg.size bytes and adds a placeholder object so the indexes of later values
			// stay in place.
			case 14: {
				primary.skip(seg.size);
				Object empty = new Object();
				result.add(empty);
				break;
			}

			case 16: {
				Long val16 = primary.readLong(seg.size);
				result.add(val16);
				break;
			}

			case 8:
				Object slice = primary.takeSlice(seg.size);
				result.add(slice);
				break;

			// Reads a byte length and repeats the linked layout (byte length / element size)
			// times; e.g. 120 bytes of 40-byte elements give 3. Integer division drops any
			// remainder.
			case 98:
				int byteLen = primary.readIntSized(seg.size);
				LinkedSegment listVar98 = (LinkedSegment) seg;
				int linkLen = listVar98.link.getLength();
				int numElements = byteLen / linkLen;
				ArrayList<Object> listData98 = new ArrayList<Object>();
				result.add(listData98);
				for (int i = 0; i < numElements; i++) {
					ArrayList<Object> elem = new ArrayList<Object>();
					listData98.add(elem);
					parseResponseFields(elem, listVar98.link.getSegments());
				}
				break;

			// Same read as type 1, but the value is not queued as a count.
			case 99:
				int readVal99 = primary.readIntSized(seg.size);
				result.add(readVal99);
				break;

			case 100:
				String strVal = primary.readStringAt(seg.size);
				result.add(strVal);
				primary.skip(1);
				break;

			case 101:
				int val101 = primary.readIntSized(seg.size);
				result.add(val101);
				primary.skip(1);
				break;

			case 103:
				Double dVal = primary.readDouble(seg.size);
				result.add(dVal);
				primary.skip(1);
				break;

			case 104:
				Integer intVal = primary.readInt();
				result.add(intVal);
				primary.skip(1);
				break;

			case 105:
				Double doubleVal = primary.readDoubleValue();
				result.add(doubleVal);
				primary.skip(1);
				break;

			case 108:
				Object sliceVal = primary.takeSlice(seg.size);
				result.add(sliceVal);
				primary.skip(1);
				break;

			case 109:
				String charVal = String.valueOf(primary.readChar());
				result.add(charVal);
				primary.skip(1);
				break;

			case 110:
				Integer sizedCount = primary.readIntSized(seg.size);
				result.add(sizedCount);
				integerFields.add(sizedCount);
				primary.skip(1);
				break;

			case 111:
				Integer intCount = primary.readInt();
				result.add(intCount);
				integerFields.add(intCount);
				primary.skip(1);
				break;

			case 113: {
				int repCount = seg.size;
				ArrayList<Object> repList = new ArrayList<Object>();
				result.add(repList);
				for (int i = 0; i < repCount; i++) {
					ArrayList<Object> nested = new ArrayList<Object>();
					repList.add(nested);
					LinkedSegment list = (LinkedSegment) seg;
					parseResponseFields(nested, list.link.getSegments());
				}
				primary.skip(1);
				break;
			}

			case 116:
				Long longVal = primary.readLong(seg.size);
				result.add(longVal);
				primary.skip(1);
				break;

			}

		}
	}

	/**
	 * Writes the 8 bytes from ByteCodec without the trailing flush field; writeDoubleField adds
	 * that field.
	 */
	public void writeDouble(double val) {
		byte[] dblBytes = ByteCodec.doubleToBytes(val);
		secondary.putRaw(dblBytes, 8);
	}

	/**
	 * Cancels the task only when scheduleResend actually scheduled it.
	 */
	public void cancelResend() {

		if (timeoutScheduled)
			resendTask.cancel();

		timeoutScheduled = false;
	}

	/**
	 * Same text form as writeDoubleText, followed by the flush field.
	 */
	public void writeFormattedDouble(double val, int length) {
		byte[] dblBuf;
		String text = String.format(ListInvestInfoDailyStockRightItem.decodeString("") + Integer.toString(length)
				+ SocketKeyProvider.decodeKey(""), val);
		try {
			dblBuf = text.getBytes(ListInvestInfoDailyStockRightItem.decodeString(""));
			secondary.putRaw(dblBuf, length);
			flushBuffer();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets the layout that readText and the other index readers use, and moves primary's offset to
	 * the layout's absolute start; the returned slice begins there.
	 */
	public ByteSlice selectReadLayout(PacketLayout left) {
		layout = left;
		primary.setOffset(layout.getStart());

		return new ByteSlice(primary.getBytes(), primary.getOffset());
	}

	/**
	 * Copies only as many bytes as str has characters into a zeroed array of maxLength, so
	 * multi-byte text is cut and a str longer than maxLength throws; unused bytes stay 0.
	 */
	public void writeString(String str, int maxLength) {
		byte[] strBytes = new byte[maxLength];
		System.arraycopy(str.getBytes(), 0, strBytes, 0, str.length());
		secondary.putRaw(strBytes, maxLength);
		flushBuffer();
	}

	/**
	 * Sets the layout without moving primary's offset; the slice starts at the current offset plus
	 * the layout start, treating the layout as relative to where reading stands.
	 */
	public ByteSlice prepareReadLayout(PacketLayout layout) {

		this.layout = layout;
		return new ByteSlice(primary.getBytes(), primary.getOffset()
				+ this.layout.getStart());
	}

	/**
	 * Schedules the resend task 30 seconds ahead, but only when a result callback is attached.
	 */
	public void scheduleResend() {
		if (headerCallback != null) {
			timer.schedule(resendTask, 30000);
			timeoutScheduled = true;
		}
	}

	public void writeDoubleField(double val) {
		byte[] dblBytes = ByteCodec.doubleToBytes(val);

		secondary.putRaw(dblBytes, 8);
		flushBuffer();
	}

	/**
	 * Synchronized so that callers on different threads do not interleave the flag check and the
	 * cancel. Dismisses progress dialogs only if this request opened one.
	 */
	public synchronized void cancelTimeout() {

		if (timerScheduled) {
			timeoutTask.cancel();
			if (showWait && waitDialog != null) {
				ActiveProgressDialog.dismissAll();
			}

			waitDialog = null;
		}
		timerScheduled = false;
	}

	/**
	 * Same as writeIntField for a long, without the trailing flush field.
	 */
	public void writeLongField(long value, int length) {
		byte[] bytes;
		String text = String.format(ListInvestInfoDailyStockRightItem.decodeString("") + Integer.toString(length)
				+ SocketKeyProvider.decodeKey(""), value);
		try {
			bytes = text.getBytes(ListInvestInfoDailyStockRightItem.decodeString(""));
			secondary.putRaw(bytes, length);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes a one-wide field from an empty array; the ...Flush methods and several text writers
	 * end with it.
	 */
	public void flushBuffer() {
		byte[] aByte = new byte[0];
		secondary.putRaw(aByte, 1);
	}

	public void writeStringField(String value, int width) {
		secondary.putString(value, width);
	}

	/**
	 * Listener form: with no response layout, onResponse calls listener.onAction with the unparsed
	 * reply. This form ignores login state and async mode.
	 */
	public boolean sendWithListener(Handler host, ActionCallback f) {

		responseLayout = null;
		layout = null;
		handler = host;
		listener = f;
		callback = null;
		isSending = true;
		finalizeRequest();
		NetworkSession conn = NetworkSession.getInstance();

		return directMode ? conn.trySend(this) : conn.send(this);
	}

	/**
	 * Sends with no handler, listener or callback registered, using trySend when directMode is
	 * set.
	 */
	public boolean sendSimple() {
		responseLayout = null;
		layout = null;
		handler = null;
		listener = null;
		callback = null;
		isSending = false;
		finalizeRequest();
		NetworkSession conn = NetworkSession.getInstance();

		return directMode ? conn.trySend(this) : conn.send(this);
	}

	public void writeIntBytes(int value) {
		byte[] buf = ByteCodec.intToBytes(value);
		secondary.putRaw(buf, 4);
		flushBuffer();
	}

	public void writeFill(byte value, int count) {
		byte[] fillBuf = new byte[count];
		Arrays.fill(fillBuf, value);
		secondary.putRaw(fillBuf, count);
	}

	/**
	 * Writes base + count copies of value; e.g. base 2 and count 3 give five bytes.
	 */
	public void writeFillRange(byte value, int base, int count) {
		int total = base + count;
		byte[] fillBuf = new byte[total];
		Arrays.fill(fillBuf, value);
		secondary.putRaw(fillBuf, total);
	}

	public void writeLongText(long value, int length) {
		byte[] bytes;
		String text = String.format(ListInvestInfoDailyStockRightItem.decodeString("") + Integer.toString(length)
				+ SocketKeyProvider.decodeKey(""), value);
		try {
			bytes = text.getBytes(ListInvestInfoDailyStockRightItem.decodeString(""));
			secondary.putRaw(bytes, length);
			flushBuffer();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A new byte array is already all zeros, so count zero bytes are written.
	 */
	public void writeZeros(int count) {
		byte[] zeroBuf = new byte[count];
		for (int i = 0; i < count; i++) {
			byte value = zeroBuf[i];
		}
		secondary.putRaw(zeroBuf, count);
	}

	/**
	 * Works like sendSimple, but always through trySend, whatever directMode says.
	 */
	public boolean sendDirect() {

		responseLayout = null;
		layout = null;
		handler = null;
		listener = null;
		callback = null;
		isSending = false;
		finalizeRequest();

		NetworkSession conn = NetworkSession.getInstance();
		boolean success = conn.trySend(this);
		return success;
	}

	public FWNetError getError() {
		return error;
	}

	/**
	 * Appends the other buffer's first getLength() bytes.
	 */
	public void writeRecord(PacketBuffer other) {
		secondary.putBytes(other.getBytes(), other.getLength());
	}

	public void writeDoubleText(double val, int length) {
		byte[] dblBuf;
		String text = String.format(ListInvestInfoDailyStockRightItem.decodeString("") + Integer.toString(length)
				+ SocketKeyProvider.decodeKey(""), val);
		try {
			dblBuf = text.getBytes(ListInvestInfoDailyStockRightItem.decodeString(""));
			secondary.putRaw(dblBuf, length);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void writeFixedString(String value, int capacity) {
		byte[] buffer = new byte[capacity];
		System.arraycopy(value.getBytes(), 0, buffer, 0, value.length());
		secondary.putRaw(buffer, capacity);
	}

	public int getBufferLength() {
		return secondary.getLength();
	}

	/**
	 * Moves the request's write offset to the layout start, so the writes that follow land inside
	 * that layout and overwrite what is there.
	 */
	public void setHeaderLayout(PacketLayout layout) {
		header = layout;
		secondary.setOffset(layout.getStart());
	}

	public void writeBytes(byte[] data, int offset) {
		secondary.putBytes(data, offset);
	}

	/**
	 * Reports false to the attached result callback; it throws if setProtocolHeader was never
	 * called.
	 */
	public void clearProtocolHeader() {
		headerCallback.onResult(false);
	}

	public void writeZerosFlush(int count) {
		byte[] zeroBuf = new byte[count];
		for (int i = 0; i < count; i++) {
			byte value = zeroBuf[i];
		}
		secondary.putRaw(zeroBuf, count);
		flushBuffer();
	}

	public void writeBytesFlush(byte[] data, int offset) {
		secondary.putBytes(data, offset);
		flushBuffer();
	}

	/**
	 * Writes the same one-wide field from an empty array as flushBuffer, whatever value is passed.
	 */
	public void writeEmptyChar(char value) {
		byte[] byteValue = new byte[0];
		secondary.putRaw(byteValue, 1);
	}

	/**
	 * Moves the reply's read offset forward by count and returns what setOffset returns.
	 */
	public int advanceCursor(int count) {

		return primary.setOffset(primary.getOffset() + count);
	}

	public void writeCharFlush(char value) {
		byte[] byteValue = new byte[0];
		secondary.putRaw(byteValue, 1);
		flushBuffer();
	}

	public void writeIntText(int value, int length) {
		byte[] bytes;
		String text = String.format(
				SocketKeyProvider.decodeKey("") + Integer.toString(length)
						+ ListInvestInfoDailyStockRightItem.decodeString(""), value);
		try {

			bytes = text.getBytes(SocketKeyProvider.decodeKey(""));
			secondary.putRaw(bytes, length);
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	public void writeStringFlush(String str, int width) {
		secondary.putString(str, width);
		flushBuffer();
	}

	public byte[] getBufferBytes() {
		return secondary.getBytes();
	}

	public void setError(FWNetError error) {
		this.error = error;
	}

	public void writeIntFourBytes(int val) {
		byte[] bytes = ByteCodec.intToBytes(val);
		secondary.putRaw(bytes, 4);
	}

	/**
	 * Entry point for a finished transaction. Replies with headerType 'V' are checked through the
	 * order header and all others through the account header. A failed check becomes SERVER_ERROR
	 * and, unless silent, ends in the error display without the callback.
	 */
	public void onResponse(PacketBuffer buf, FWNetError res, char headerType) {

		// Both timers are stopped first, so neither the resend task nor the connect timeout fires
		// for an answered request.
		resetState();
		error = res;
		if (error == FWNetError.SUCCESS) {
			primary = buf;
			String statText;
			if (headerType == 'V') {
				selectReadLayout(HeaderRegistry.orderHeader);
				// Order header segment 4 must be '1'; when silent, the error is kept and
				// processing continues to the callback.
				if (readFlagChar(4) != '1') {

					error = FWNetError.SERVER_ERROR;
					if (!silent) {
						handleErrorResponse(null);
						return;
					}
				} else if (ListInvestInfoDailyStockRightItem.decodeString("").equals(transactionCode)) {
					statText = readMessage();
					if (!SocketKeyProvider.decodeKey("").equals(statText)
							&& !ListInvestInfoDailyStockRightItem.decodeString("").equals(statText)) {

						error = FWNetError.SERVER_ERROR;
						if (!silent) {
							handleErrorResponse(null);
							return;
						}
					}
				}
			} else {
				selectReadLayout(HeaderRegistry.accountHeader);
				// A '1' in account header segment 7 marks a refused request.
				if (readFlagChar(7) == '1') {

					error = FWNetError.SERVER_ERROR;
					if (!silent) {
						handleResponseText(null);
						return;
					}
				}
			}
		} else {
			LoginManager lState = LoginManager.getInstance();
			// Logged-in users first get a message naming the request for each listed network
			// error; REJECTED, UNAVAILABLE and other errors get no message here.
			if (lState.isLoggedIn())
				switch (error) {
				case NOT_CONNECTED:
					AlertDialogTask.showMessage(handler, String.format(
							SocketKeyProvider.decodeKey(""), accountName));
					break;

				case CONNECT_FAILED:
					AlertDialogTask.showMessage(handler, String.format(
							ListInvestInfoDailyStockRightItem.decodeString(""),
							accountName));
					break;

				case SEND_FAILED:
					AlertDialogTask.showMessage(handler, String.format(
							SocketKeyProvider.decodeKey(""), accountName));
					break;

				case RECEIVE_FAILED:
					AlertDialogTask.showMessage(handler, String.format(
							ListInvestInfoDailyStockRightItem.decodeString(""),
							accountName));
					break;

				case CANCELED:
					AlertDialogTask.showMessage(handler, String.format(
							SocketKeyProvider.decodeKey(""), accountName));
					break;

				case TIMEOUT:
					AlertDialogTask.showMessage(handler, String.format(
							ListInvestInfoDailyStockRightItem.decodeString(""),
							accountName));
					break;

				case NOTICE:
					AlertDialogTask.showMessage(handler, String.format(
							SocketKeyProvider.decodeKey(""), accountName));
					break;

				default:
					break;
				}

			// With showError on, the method ends here, and neither callback, listener nor
			// afterAction runs.
			if (showError)
				return;
			if (!silent) {
				switch (error) {
				case NOT_CONNECTED:
					ToastHelper.getInstance().showToast(SocketKeyProvider.decodeKey(""));
					break;

				case CONNECT_FAILED:
				case SEND_FAILED:
				case RECEIVE_FAILED:
				case TIMEOUT:
					DialogManager.show(MainHandler.getMainHandler(),
							SocketKeyProvider.decodeKey("")
									+ accountName
									+ ListInvestInfoDailyStockRightItem.decodeString(""));

					// Only a secure request resends its stored payload raw, and only for these
					// four failures.
					if (isSecure)
						NetConstants.sendRaw(getPayload());
					break;

				case CANCELED:
					break;

				case NOTICE:
					ToastHelper.getInstance().showToast(
							ListInvestInfoDailyStockRightItem.decodeString(""));
					break;
				case REJECTED:
					DialogManager.show(MainHandler.getMainHandler(),
							ListInvestInfoDailyStockRightItem.decodeString(""));
					break;
				case UNAVAILABLE:
					DialogManager.show(MainHandler.getMainHandler(), SocketKeyProvider.decodeKey(""));
					break;
				default:
					ToastHelper.getInstance().showToast(ListInvestInfoDailyStockRightItem.decodeString("")
							+ Integer.toString(FWNetError.getCode(error)) + SocketKeyProvider.decodeKey(""));
					break;
				}

				if (afterAction != null) {
					afterAction.setRequest(this);
					handler.post(afterAction);
				}
				return;
			}
		}

		// a plain (unsecured) query that the server refuses has failed: its handlers read FAILURE, a secured request's SERVER_ERROR
		if (error == FWNetError.SERVER_ERROR && !isSecure)
			error = FWNetError.FAILURE;
		// a reply that holds nothing after its headers has no data
		if (error == FWNetError.SUCCESS && responseLayout != null && primary.getLength() <= responseLayout.getStart())
			error = FWNetError.NO_DATA;

		// Listener path: the reply is not parsed, and if the listener throws, the reply bytes are
		// sent to NetConstants.send with a fixed label.
		if (responseLayout == null) {
			try {
				listener.onAction(this);
			} catch (Exception e2) {
				if (primary != null)
					NetConstants.send(ListInvestInfoDailyStockRightItem.decodeString(""),
							primary.getBytes());
				e2.printStackTrace();
			}
		} else {
			if (error == FWNetError.SUCCESS) {

				try {

					// The status is segment 0 of the cancel header for 'V' replies and of the ping
					// header otherwise. A value of 82 or less is invalid, e.g. "82" fails and "83"
					// goes on to parsing. Text that is not a decimal number throws into the catch
					// below.
					if (retryEnabled) {
						if (headerType == 'V') {
							selectReadLayout(HeaderRegistry.cancelHeader);
						} else {
							selectReadLayout(HeaderRegistry.pingHeader);
						}

						String statString = readText(0);
						int statusCode = Integer.valueOf(statString).intValue();
						if (statusCode <= 82) {
							error = FWNetError.INVALID_STATUS;
							NetConstants.send(SocketKeyProvider.decodeKey(""),
									primary.getBytes());
							// When silent, the callback still runs with INVALID_STATUS and
							// responseData left unfilled.
							if (!silent)
								return;
						} else {
							responseData = readFields(responseLayout);
						}
					} else {
						responseData = readFields(responseLayout);
					}
				} catch (Exception exc) {
					if (accountName != null) {
						LoginManager lState = LoginManager.getInstance();
						if (lState.isLoggedIn()) {
							MainHandler.getMainHandler().post(() -> {
								Context context = KBApplication.getInstance()
										.getCurrentActivity();

								AlertDialog.Builder builder = new AlertDialog.Builder(context);
								builder.setTitle(R.string.alert_dialog_title)
										.setMessage(ListInvestInfoDailyStockRightItem.decodeString("")
												+ accountName
												+ SocketKeyProvider.decodeKey("")
												+ callback)
										.setPositiveButton(android.R.string.ok,
												null).show();
							});
							FormatUtils.printHexDump(primary.getBytes(), primary.getBytes().length);
						} else {
							NetConstants.send(ListInvestInfoDailyStockRightItem.decodeString("") + accountName
											+ SocketKeyProvider.decodeKey(""),
									primary.getBytes());
						}
					}
					exc.printStackTrace();
					return;
				}
			}
			// callback must be set here, and only sendRequest sets it, so replies with a response
			// layout must come from sendRequest.
			callback.setRequest(this);
			handler.post(callback);
		}
	}

	/**
	 * Reads a segment of the selected layout from the reply, so a layout must have been selected
	 * first.
	 */
	public String readText(int index) throws Exception {
		PacketSegment segment = layout.getSegment(index);
		return primary.readStringField(segment);
	}

	public void setHandlerAndAction(Handler hnd, NetRequestTask listener) {
		handler = hnd;
		afterAction = listener;
	}

	/**
	 * Parses from the layout's absolute start through selectReadLayout; readFieldsFromLayout
	 * parses from the current offset instead.
	 */
	public ArrayList<Object> readFields(PacketLayout layout)
			throws Exception {
		ArrayList<Object> result;

		result = new ArrayList<Object>();
		selectReadLayout(layout);
		parseResponseFields(result, layout.getSegments());
		return result;
	}

	/**
	 * Type 5 segments are read as binary doubles, and all others as text.
	 */
	public double readDoubleField(int index) throws Exception {
		PacketSegment segment = layout.getSegment(index);
		return (segment.type == 5 ? primary.readDoubleAt(segment) :
				primary.readDoubleFieldAt(segment));
	}

	/**
	 * Type 4 segments are read as binary ints, and all others as text values.
	 */
	public int readIntField(int index) throws Exception {
		PacketSegment segment = layout.getSegment(index);
		return (segment.type == 4 ? primary.readIntAt(segment) :
				primary.readValueAt(segment));
	}

	public ByteBlock readBuffer(int index) {
		PacketSegment segment = layout.getSegment(index);
		return primary.readBufferAt(segment);
	}

	public String readTextLength(int index, int length) throws Exception {
		PacketSegment segment = layout.getSegment(index);
		return primary.readTextAt(segment, length);
	}

	/**
	 * Stops both timers; onResponse runs this before anything else.
	 */
	private void resetState() {
		cancelResend();
		cancelTimeout();
	}

	public ArrayList<Object> readFieldsFromLayout(PacketLayout layout)
			throws Exception {
		ArrayList<Object> result;

		result = new ArrayList<Object>();
		prepareReadLayout(layout);
		parseResponseFields(result, layout.getSegments());

		return result;
	}

	public char readFlagChar(int index) {
		PacketSegment segment = layout.getSegment(index);
		return primary.readCharAt(segment);
	}

	/**
	 * When logged in with logging enabled, records the request size and hex-dumps the request
	 * bytes; the two branches differ only in the message pattern.
	 */
	@Override
	public void setFailed(boolean failed) {
		LoginManager lState = LoginManager.getInstance();
		if (lState.isLoggedIn() && lState.isLoggingEnabled()) {
			if (!isSecure) {
				Tracker.recordScreen(logTag, String.format(
						SocketKeyProvider.decodeKey(""), secondary.getBytes().length));
				FormatUtils.printHexDump(secondary.getBytes(), secondary
						.getBytes().length);
			} else {
				Tracker.recordScreen(logTag, String.format(
						ListInvestInfoDailyStockRightItem.decodeString(""),
						secondary.getBytes().length));
				FormatUtils.printHexDump(secondary.getBytes(), secondary
						.getBytes().length);
			}
		}
	}

	/**
	 * Same logging as setFailed, applied to the reply buffer.
	 */
	@Override
	public void setSucceeded(boolean succeeded) {
		LoginManager lState = LoginManager.getInstance();
		if (lState.isLoggedIn() && lState.isLoggingEnabled()) {
			Tracker.recordScreen(
					logTag,
					String.format(
							ListInvestInfoDailyStockRightItem.decodeString(""),
							primary.getBytes().length));
			FormatUtils.printHexDump(primary.getBytes(), primary.getBytes().length);
		}
	}

	@Override
	public void onError(FWNetError netEr) {

	}

	public boolean isHeaderReady() {
		return headerAttached;
	}

	public boolean isSecure() {
		return isSecure;
	}

	public boolean isSending() {
		return isSending;
	}

	/**
	 * True when neither a listener nor a callback is registered, as before any send or after
	 * sendSimple or sendDirect.
	 */
	public boolean isIdle() {
		boolean result = true;
		if (listener == null && callback == null)
			result = true;
		else
			result = false;
		return result;
	}


	/**
	 * getResponseData, getResult and getResponseList return the same list, which only a successful
	 * parse in onResponse fills.
	 */
	public ArrayList<?> getResponseData() {
		return responseData;
	}

	public ArrayList<?> getResult() {
		return responseData;
	}

	@SuppressWarnings("unchecked")
	public java.util.List<Object> getResponseList() {
		return (java.util.List<Object>) responseData;
	}

	/**
	 * getResponse, getReadBuffer and getErrorInfo all return the reply buffer.
	 */
	public PacketBuffer getResponse() {
		return primary;
	}

	public PacketBuffer getReadBuffer() {
		return primary;
	}

	public PacketBuffer getErrorInfo() {
		return primary;
	}

	public String getTrCode() {
		return transactionCode;
	}

	// The server's message of an answered request (the text that handleResponseText shows).
	public String getErrorMessage() {
		try {
			selectReadLayout(HeaderRegistry.pingHeader);
			return readText(2).trim();
		} catch (Exception e) {
			return "";
		}
	}

	public void addInput(String value, int width) {
		writeStringField(value, width);
	}

	public boolean send(Handler handlerParam, NetRequestTask taskCallback, PacketLayout pout) {
		return sendRequest(handlerParam, taskCallback, pout);
	}

	/**
	 * Only records the pending flag; nothing is sent.
	 */
	public void send(boolean pending) {
		setPending(pending);
	}

	public void setAuthRequired(boolean pending) {
		setPending(pending);
	}

	public void setShowProgress(boolean showProgress) {
		showWait = showProgress;
	}

	public void setEncrypted(boolean encrypted) {
		this.encrypted = encrypted;
	}

	/**
	 * Byte overload of writeBody: writes base + count copies of value and does not write the
	 * char-based block.
	 */
	public void writeBody(byte value, int base, int count) {
		writeFillRange(value, base, count);
	}
}
