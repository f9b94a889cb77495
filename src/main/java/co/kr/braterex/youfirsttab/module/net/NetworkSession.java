/*
 * Runs a client network session that performs a key exchange, sends requests and routes incoming
 * packets. connect and receiveBytes drive the handshake through SecureChannel: a positive keyFinal
 * result sets the ready flag and reports to the stored callback. send and trySend check the
 * connection state, encrypt secure requests in place through encodePacket, and then hand them to
 * NetConnectionManager. dispatchPacket reads a type character and passes each packet to a proxy
 * table or to handleControlPacket, which fans out to subscription, dispatcher, listener or
 * response handlers. The response handlers match replies to activeRequests by a transaction key
 * and rebuild multi-part replies in partialResponses, so an 'F' fragment must arrive before its
 * 'M' and 'L' fragments.
 */
package co.kr.braterex.youfirsttab.module.net;

import android.app.AlertDialog;
import android.os.Handler;

import co.kr.braterex.youfirsttab.KBApplication;
import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.manager.securestore.AuthTokenStore;
import co.kr.braterex.youfirsttab.module.certification.ReceiptRecord;
import co.kr.braterex.youfirsttab.module.settings.ListenerRegistry;
import co.kr.braterex.youfirsttab.module.settings.PacketDispatcher;
import co.kr.braterex.youfirsttab.module.settings.SubscriptionManager;
import co.kr.braterex.youfirsttab.protocol.header.CommonHeader;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.protocol.login.multi.PrimaryLoginLayout;
import co.kr.braterex.youfirsttab.protocol.login.multi.SecondaryLoginLayout;
import co.kr.braterex.youfirsttab.protocol.proxy.AccountInfoHandler;
import co.kr.braterex.youfirsttab.protocol.proxy.AccountProxy;
import co.kr.braterex.youfirsttab.protocol.proxy.CallbackRequestProxy;
import co.kr.braterex.youfirsttab.protocol.proxy.ChannelProxy;
import co.kr.braterex.youfirsttab.protocol.proxy.ConnectCheckProxy;
import co.kr.braterex.youfirsttab.protocol.proxy.MasterSecureSyncHandler;
import co.kr.braterex.youfirsttab.protocol.proxy.MasterSyncHandler;
import co.kr.braterex.youfirsttab.protocol.proxy.MessagePopupHandler;
import co.kr.braterex.youfirsttab.protocol.proxy.NoOpProxy;
import co.kr.braterex.youfirsttab.protocol.proxy.NoticeHandler;
import co.kr.braterex.youfirsttab.protocol.proxy.NoticeProxy;
import co.kr.braterex.youfirsttab.protocol.proxy.OrderProxy;
import co.kr.braterex.youfirsttab.protocol.proxy.OrganInfoHandler;
import co.kr.braterex.youfirsttab.protocol.proxy.RawForwardProxy;
import co.kr.braterex.youfirsttab.protocol.proxy.RealTimeSiseHandler;
import co.kr.braterex.youfirsttab.protocol.proxy.ReportProxy;
import co.kr.braterex.youfirsttab.protocol.proxy.SecureCodeProxy;
import co.kr.braterex.youfirsttab.protocol.proxy.SessionProxy;
import co.kr.braterex.youfirsttab.protocol.proxy.SettingProxy;
import co.kr.braterex.youfirsttab.protocol.proxy.StatusProxy;
import co.kr.braterex.youfirsttab.protocol.proxy.VersionProxy;
import co.kr.braterex.youfirsttab.util2.MainHandler;
import co.kr.braterex.youfirsttab.util2.Tracker;

import app.buffer.ByteBuilder;
import app.buffer.ByteSlice;
import app.core.FormatUtils;
import app.net.FWNetError;
import app.net.FWNetState;
import app.net.ResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds the routing tables and request bookkeeping for one session; getInstance takes the instance
 * from the application object rather than from a static field.
 */
public class NetworkSession {
    private static final String LOG_TAG = "";

    /**
     * Handlers for packets of type 'A' in dispatchPacket, keyed by the code read from the packet
     * and filled by registerProtocolProxies.
     */
    private HashMap<String, ResponseHandler> proxiesA;
    /**
     * Handlers for packets of type 'X' in dispatchPacket, keyed the same way as proxiesA.
     */
    private HashMap<String, ResponseHandler> proxiesB;
    /**
     * Table looked up for packets of type 'E' in dispatchPacket.
     */
    private HashMap<String, ResponseHandler> proxiesC;
    /**
     * Requests keyed by session token through registerPending and unregisterPending; its monitor
     * also guards listener adds and removes.
     */
    private HashMap<String, NetRequest> pendingByKey;
    /**
     * Requests waiting for a reply, keyed by session token; the response handlers look them up by
     * the transaction key read from each reply header.
     */
    private HashMap<String, NetRequest> activeRequests;
    /**
     * List used as a FIFO by peekQueue and dequeueRequest, each locking on the list itself.
     */
    private ArrayList<NetRequest> requestQueue;
    /**
     * Reply buffers being rebuilt from fragments, keyed like activeRequests; an entry lives from
     * its 'F' fragment until its 'L' fragment or removeRequest.
     */
    private HashMap<String, PacketBuffer> partialResponses;
    /**
     * Filters tried in insertion order by offerToListeners.
     */
    private ArrayList<RequestFilter> listeners;
    /**
     * Set by connect and told the handshake outcome by handleRawBytes.
     */
    private ResultCallback callback;
    /**
     * True only after keyFinal returns a positive value, or after setReady(true); secure sends are
     * refused while it is false.
     */
    private boolean ready;
    /**
     * Source for nextSequence, kept in the range 0 to 10000.
     */
    private int sequenceCounter;

    private final String appKey;

    /**
     * Called once from the constructor to fill the A and B tables; the keys come from two decoder
     * helpers, and if two keys decode to the same string the later put replaces the earlier
     * handler.
     */
    public void registerProtocolProxies() {
        proxiesA.put(ReceiptRecord.xorDecode(""), new ReportProxy());
        proxiesA.put(AuthTokenStore.xorDecode(""), new SecureCodeProxy());
        proxiesA.put(ReceiptRecord.xorDecode(""), new ConnectCheckProxy());
        proxiesA.put(AuthTokenStore.xorDecode(""), new SessionProxy());
        proxiesA.put(ReceiptRecord.xorDecode(""), new NoOpProxy());
        proxiesA.put(AuthTokenStore.xorDecode(""), new MessagePopupHandler());
        proxiesA.put(ReceiptRecord.xorDecode(""), new VersionProxy());
        proxiesB.put(AuthTokenStore.xorDecode(""), new RawForwardProxy());
        proxiesB.put(ReceiptRecord.xorDecode(""), new AccountInfoHandler());
        proxiesB.put(AuthTokenStore.xorDecode(""), new StatusProxy());
        proxiesB.put(ReceiptRecord.xorDecode(""), new SettingProxy());
        proxiesB.put(AuthTokenStore.xorDecode(""), new NoticeProxy());
        proxiesB.put(ReceiptRecord.xorDecode(""), new NoticeHandler());
        proxiesB.put(AuthTokenStore.xorDecode(""), new RealTimeSiseHandler());
        proxiesB.put(ReceiptRecord.xorDecode(""), new OrderProxy());
        proxiesB.put(AuthTokenStore.xorDecode(""), new OrganInfoHandler());
        proxiesB.put(ReceiptRecord.xorDecode(""), new MasterSecureSyncHandler());
        proxiesB.put(AuthTokenStore.xorDecode(""), new MasterSyncHandler());
        proxiesB.put(ReceiptRecord.xorDecode(""), new ChannelProxy());
        proxiesB.put(AuthTokenStore.xorDecode(""), new AccountProxy());
        proxiesB.put(ReceiptRecord.xorDecode(""), new CallbackRequestProxy());
        return;
    }

    /**
     * Reports the handshake flag, not the socket state; isReady returns the same value.
     */
    public boolean isConnected() {
        return ready;
    }

    /**
     * Moves the key exchange forward: null input or a keyFinal result of 0 or -100 sends a fresh
     * keyInit block, a positive result marks the session ready, and any other negative result
     * marks it not ready. For example, a result of 1 sets ready and calls callback.onResult(true),
     * while -100 sends a new init block and makes no callback.
     */
    public void handleRawBytes(byte[] key) {
        if (key != null) {
            // Feeds the peer's bytes to the channel; only the sign of the result, and the two
            // retry values 0 and -100, are used below.
            int i = SecureChannel.instance().keyFinal(key);

            // Both 0 and -100 fall through to the else branch and restart the exchange instead of
            // reporting.
            if (i != 0 && i != -100) {
                if (i > 0) {
                    this.ready = true;
                    callback.onResult(true);
                } else {
                    this.ready = false;
                    callback.onResult(false);
                }
            } else {
                // The parameter is reused to hold the local init key, which is written after the
                // body header with its full array length.
                key = SecureChannel.instance().keyInit();
                NetRequest r = new NetRequest();
                r.writeBody('X', AuthTokenStore.xorDecode(""), '0', ReceiptRecord.xorDecode(""));
                r.writeBytes(key, key.length);
                // Direct mode is set before sendSimple so this block goes out through that path.
                r.setDirectMode(true);
                r.sendSimple();
            }
        } else {
            // A null input is how connect starts the exchange, so the first init block is sent
            // from here.
            key = SecureChannel.instance().keyInit();
            NetRequest r = new NetRequest();
            r.writeBody('X', AuthTokenStore.xorDecode(""), '0', ReceiptRecord.xorDecode(""));
            r.writeBytes(key, key.length);
            r.setDirectMode(true);
            r.sendSimple();
        }
    }

    /**
     * Same as handleRawBytes, except that any exception from key processing or sending is printed
     * and swallowed, so the caller's receive loop keeps going.
     */
    public void receiveBytes(byte[] key) {
        try {
            handleRawBytes(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears only the handshake flag; the request maps and the connection manager are left
     * untouched.
     */
    public void disconnect() {
        this.ready = false;
    }

    /**
     * Handles 'V' packets. It reads the transaction key, finds the waiting request, and either
     * completes it or adds to its fragment buffer. A reply with no matching request is treated as
     * unsolicited and may be parsed and posted to the event listener. Fragments follow this flow:
     * 'F' stores the whole buffer, 'M' appends the body, and 'L' appends the body and delivers. So
     * F, M and L with bodies of 40 and 30 bytes give the F buffer plus 70 bytes.
     */
    public void handleResponsePacket(PacketBuffer buffer) {
        boolean logEnabled = LoginManager.getInstance().isLoggingEnabled();
        // The order-header layout must be selected before any field is read from this buffer.
        buffer.selectLayout(HeaderRegistry.orderHeader);
        String tr = null;
        NetRequest req = null;

        // When no request is registered under the key, the setMode call throws and is caught here,
        // which leaves req null so the unsolicited branch runs.
        try {
            tr = buffer.readStringField(HeaderRegistry.dataHeader.getSegment(0));
            req = activeRequests.get(tr);
            // The mode and page code are copied onto the request before it is completed, so its
            // response handling can see them.
            req.setMode(buffer.readCharAt(HeaderRegistry.dataHeader.getSegment(9)));
            req.setPageCode(buffer.readStringField(HeaderRegistry.dataHeader.getSegment(10)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only the two data types matched below are parsed; any other unmatched reply is just
        // logged.
        if (req == null) {
            try {
                String dataType = buffer.readStringField(HeaderRegistry.dataHeader.getSegment(1));
                if (ReceiptRecord.xorDecode("").equals(dataType) || AuthTokenStore.xorDecode("").equals(dataType)) {
                    NetRequest pingReq = new NetRequest(buffer);
                    pingReq.selectReadLayout(HeaderRegistry.pingHeader);
                    // The first ping-layout field decides the handling: a value of 82 or less goes
                    // to the text handler, and 83 or more is parsed into entries.
                    int len = pingReq.readIntField(0);
                    if (len <= 82) {
                        pingReq.handleResponseText(null);
                    } else {
                        ArrayList entries = null;
                        if (ReceiptRecord.xorDecode("").equals(dataType)) {
                            // The login layout is chosen by which of the two data types matched.
                            entries = pingReq.readFields(new PrimaryLoginLayout(HeaderRegistry.pingHeader));
                        } else if (AuthTokenStore.xorDecode("").equals(dataType)) {
                            entries = pingReq.readFields(new SecondaryLoginLayout(HeaderRegistry.pingHeader));
                        }

                        // Entries are posted to the main thread only when a listener has been set;
                        // otherwise they are dropped.
                        if (entries != null && this.eventListener != null) {
                            MainHandler.getMainHandler().post(new ListenerNotifier(this, entries, dataType, pingReq));
                        }
                    }
                }
            } catch (Exception e) {
            }

            // Unmatched packets are logged with their key and a hex dump only when logging is
            // enabled.
            if (logEnabled) {
                Tracker.recordScreen(ReceiptRecord.xorDecode(""), AuthTokenStore.xorDecode("") + tr + ReceiptRecord.xorDecode(""));
                FormatUtils.printHexDump(buffer.getBytes(), buffer.getLength());
            }
        } else {
            // Fragment flag from the first order-header segment.
            char cock = buffer.readCharAt(HeaderRegistry.orderHeader.getSegment(0));
            switch (cock) {
                // The first fragment is kept whole, header included, so later bodies are appended
                // after it.
                case 'F':
                    if (logEnabled) {
                        Tracker.recordScreen(LOG_TAG, AuthTokenStore.xorDecode("") + Integer.toString(buffer.getLength()));
                    }
                    synchronized (this.partialResponses) {
                        this.partialResponses.put(tr, buffer);
                    }
                    break;
                // The last fragment completes the reply: its body is appended to the stored
                // buffer, the request gets the combined buffer, and both map entries are removed
                // so the key can be reused.
                case 'L':
                    if (logEnabled) {
                        Tracker.recordScreen(LOG_TAG, AuthTokenStore.xorDecode("") + Integer.toString(buffer.getLength()));
                    }
                    // Relies on an 'F' fragment having been stored under the same key.
                    PacketBuffer partial = this.partialResponses.get(tr);
                    partial.appendSlice(buffer.sliceFor(HeaderRegistry.cancelHeader));
                    if (logEnabled) {
                        Tracker.recordScreen(LOG_TAG, ReceiptRecord.xorDecode("") + Integer.toString(partial.getLength()));
                    }
                    // The 'V' tag tells the request that this reply came through the response
                    // path.
                    req.onResponse(partial, FWNetError.SUCCESS, 'V');
                    synchronized (this.partialResponses) {
                        this.partialResponses.remove(tr);
                    }
                    synchronized (this.activeRequests) {
                        this.activeRequests.remove(tr);
                    }
                    break;
                // A middle fragment only grows the stored buffer; the request stays waiting.
                case 'M':
                    if (logEnabled) {
                        Tracker.recordScreen(LOG_TAG, ReceiptRecord.xorDecode("") + Integer.toString(buffer.getLength()));
                    }
                    synchronized (this.partialResponses) {
                        this.partialResponses.get(tr).appendSlice(buffer.sliceFor(HeaderRegistry.cancelHeader));
                    }
                    break;
                // A single-part reply is delivered as it arrived, with no fragment state.
                case 'O':
                    req.onResponse(buffer, FWNetError.SUCCESS, 'V');
                    synchronized (this.activeRequests) {
                        this.activeRequests.remove(tr);
                    }
                    break;
                // Other flags are ignored and the request stays in activeRequests.
                default:
                    break;
            }
        }
    }

    /**
     * Routes a decrypted or plain packet by the type character that follows the length field of
     * the common header.
     */
    public void handleControlPacket(PacketBuffer buffer) {
        ByteSlice hdr = buffer.sliceFor(HeaderRegistry.commonHeader);
        // the packet type follows the 5-byte length field
        hdr.offset += 5;
        char code = (char) hdr.data[hdr.offset];
        switch (code) {
            // Dropped without any action.
            case '*':
                return;
            // B, C and R go to the subscription manager together with their code, as O does below.
            case 'B':
            case 'C':
            case 'R':
                SubscriptionManager.getInstance().dispatchResponse(buffer, code);
                return;
            // Data replies are matched to requests by handleDataPacket.
            case 'D':
                handleDataPacket(buffer);
                return;
            // Passed whole to the packet dispatcher.
            case 'L':
                PacketDispatcher.getInstance().dispatchPackets(buffer);
                return;
            case 'O':
                SubscriptionManager.getInstance().dispatchResponse(buffer, code);
                return;
            // Shows an alert on the application's current activity, then closes the connection
            // through the connection manager.
            case 'T':
                new AlertDialog.Builder(KBApplication.getInstance().getCurrentActivity()).setTitle(R.string.alert_dialog_title).setMessage(AuthTokenStore.xorDecode("")).setPositiveButton(android.R.string.ok, null).show();
                NetConnectionManager.getInstance().disconnect();
                return;
            // Handed to the listener registry's onConnected.
            case 'U':
                ListenerRegistry.getInstance().onConnected(buffer);
                return;
            // Order-style replies are matched to requests by handleResponsePacket.
            case 'V':
                handleResponsePacket(buffer);
                return;
            // Unknown codes are only logged, and only when logging is enabled.
            default:
                if (LoginManager.getInstance().isLoggingEnabled()) {
                    Tracker.recordScreen(ReceiptRecord.xorDecode(""), AuthTokenStore.xorDecode("") + code);
                }
                return;
        }
    }

    /**
     * Works like handleResponsePacket but reads through the account header: the key comes from
     * segment 3, the data type from segment 4 and the fragment flag from segment 0. Fragment
     * bodies are cut after pingHeader, replies carry the 'D' tag, and no mode or page code is set.
     * The two data-type checks call the decoder helpers in swapped order, and parsed entries are
     * posted with SendRunnable.
     */
    public void handleDataPacket(PacketBuffer buffer) {
        boolean logEnabled = LoginManager.getInstance().isLoggingEnabled();
        buffer.selectLayout(HeaderRegistry.accountHeader);
        String tr = null;
        NetRequest req = null;

        try {
            tr = buffer.readStringField(HeaderRegistry.accountHeader.getSegment(3));
            // req stays null when no request is registered under the key, which selects the
            // unsolicited branch.
            req = activeRequests.get(tr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (req == null) {
            try {
                String dataType = buffer.readStringField(HeaderRegistry.accountHeader.getSegment(4));
                if (AuthTokenStore.xorDecode("").equals(dataType) || ReceiptRecord.xorDecode("").equals(dataType)) {
                    NetRequest pingReq = new NetRequest(buffer);
                    pingReq.selectReadLayout(HeaderRegistry.pingHeader);
                    int len = pingReq.readIntField(0);
                    // Uses the same 82 threshold as the response path: 82 or less goes to the text
                    // handler, and more is parsed.
                    if (len <= 82) {
                        pingReq.handleResponseText(null);
                    } else {
                        ArrayList entries = null;
                        if (AuthTokenStore.xorDecode("").equals(dataType)) {
                            entries = pingReq.readFields(new PrimaryLoginLayout(HeaderRegistry.pingHeader));
                        } else if (ReceiptRecord.xorDecode("").equals(dataType)) {
                            entries = pingReq.readFields(new SecondaryLoginLayout(HeaderRegistry.pingHeader));
                        }

                        if (entries != null && this.eventListener != null) {
                            // Runs on the main thread through MainHandler, and only when a
                            // listener is set.
                            MainHandler.getMainHandler().post(new SendRunnable(this, entries, dataType, pingReq));
                        }
                    }
                }
            } catch (Exception e) {
            }

            if (logEnabled) {
                Tracker.recordScreen(AuthTokenStore.xorDecode(""), ReceiptRecord.xorDecode("") + tr + AuthTokenStore.xorDecode(""));
                FormatUtils.printHexDump(buffer.getBytes(), buffer.getLength());
            }
        } else {
            // Fragment flag from the first account-header segment.
            char cock = buffer.readCharAt(HeaderRegistry.accountHeader.getSegment(0));
            switch (cock) {
                case 'F':
                    if (logEnabled) {
                        Tracker.recordScreen(LOG_TAG, ReceiptRecord.xorDecode("") + Integer.toString(buffer.getLength()));
                    }
                    // The first fragment is stored whole under its key.
                    synchronized (this.partialResponses) {
                        this.partialResponses.put(tr, buffer);
                    }
                    break;
                case 'L':
                    if (logEnabled) {
                        Tracker.recordScreen(LOG_TAG, ReceiptRecord.xorDecode("") + Integer.toString(buffer.getLength()));
                    }
                    // Relies on the 'F' fragment for this key having been stored.
                    PacketBuffer partial = this.partialResponses.get(tr);
                    partial.appendSlice(buffer.sliceFor(HeaderRegistry.pingHeader));
                    if (logEnabled) {
                        Tracker.recordScreen(LOG_TAG, AuthTokenStore.xorDecode("") + Integer.toString(partial.getLength()));
                    }
                    // Delivers the combined buffer with the 'D' tag, then clears both map entries.
                    req.onResponse(partial, FWNetError.SUCCESS, 'D');
                    synchronized (this.partialResponses) {
                        this.partialResponses.remove(tr);
                    }
                    synchronized (this.activeRequests) {
                        this.activeRequests.remove(tr);
                    }
                    break;
                case 'M':
                    if (logEnabled) {
                        Tracker.recordScreen(LOG_TAG, AuthTokenStore.xorDecode("") + Integer.toString(buffer.getLength()));
                    }
                    // A middle fragment's body is appended under the partialResponses lock.
                    synchronized (this.partialResponses) {
                        this.partialResponses.get(tr).appendSlice(buffer.sliceFor(HeaderRegistry.pingHeader));
                    }
                    break;
                case 'O':
                    // A single-part reply is delivered directly and its request is removed.
                    req.onResponse(buffer, FWNetError.SUCCESS, 'D');
                    synchronized (this.activeRequests) {
                        this.activeRequests.remove(tr);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns the current value and then increments it. When the counter has passed 9999 it is
     * reset first, so after 9999 is returned the stored 10000 makes the next call return 0.
     */
    private int nextSequence() {
        if (sequenceCounter > 9999) {
            sequenceCounter = 0;
        }
        return sequenceCounter++;
    }

    /**
     * Each call uses up one sequence number, so calling this and formatSequence both advances the
     * counter twice.
     */
    public String nextSequenceString() {
        return String.format(ReceiptRecord.xorDecode(""), nextSequence());
    }

    /**
     * Formats the next sequence number with a decoded pattern, using the same counter as
     * nextSequenceString.
     */
    public String formatSequence() {
        return String.format(ReceiptRecord.xorDecode(""), nextSequence());
    }

    /**
     * Package-private and checked for null before parsed unsolicited entries are posted.
     */
    ListResultListener eventListener;

    public boolean isReady() {
        return this.ready;
    }

    /**
     * Overrides the handshake result directly, which also lifts or sets the gate on secure sends.
     */
    public void setReady(boolean val) {
        this.ready = val;
    }

    /**
     * Counts requests waiting for a reply in activeRequests, not the pendingByKey map.
     */
    public int getPendingCount() {
        return this.activeRequests.size();
    }

    /**
     * Removes by the request's session token under the pendingByKey lock.
     */
    public void unregisterPending(NetRequest obj) {
        synchronized (this.pendingByKey) {
            this.pendingByKey.remove(obj.getSessionToken());
        }
    }

    /**
     * Keyed by session token, so a second request with the same token replaces the first.
     */
    public void registerPending(NetRequest obj) {
        synchronized (this.pendingByKey) {
            this.pendingByKey.put(obj.getSessionToken(), obj);
        }
    }

    /**
     * Drops both the fragment buffer and the waiting entry for this token, so a later fragment for
     * it is treated as unsolicited.
     */
    public void removeRequest(NetRequest obj) {
        synchronized (this.partialResponses) {
            this.partialResponses.remove(obj.getSessionToken());
        }
        synchronized (this.activeRequests) {
            this.activeRequests.remove(obj.getSessionToken());
        }
    }

    /**
     * Discards a fragment buffer by key but leaves any waiting request in place.
     */
    public void removePartial(String key) {
        synchronized (this.partialResponses) {
            this.partialResponses.remove(key);
        }
    }

    /**
     * Wraps the buffer in one NetRequest and offers it to each filter in order, returning true at
     * the first filter that accepts. With no filters it returns false without building a request.
     */
    public boolean offerToListeners(PacketBuffer buffer) {
        if (this.listeners.size() > 0) {
            NetRequest req = new NetRequest(buffer);
            for (RequestFilter filter : this.listeners) {
                if (filter.accept(req)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Locks on pendingByKey's monitor, so adding and removing listeners cannot overlap
     * registerPending or unregisterPending.
     */
    public void addListener(RequestFilter listener) {
        synchronized (this.pendingByKey) {
            this.listeners.add(listener);
        }
    }

    /**
     * Uses the same pendingByKey monitor as addListener.
     */
    public void removeListener(RequestFilter listener) {
        synchronized (this.pendingByKey) {
            this.listeners.remove(listener);
        }
    }

    /**
     * Entry point for a received packet. It skips 6 header bytes, reads the type character and
     * reads the key with readStringAt(3). Types A, E and X skip 6 more bytes and go to the
     * matching proxy table. Type N with one particular key may be decrypted first and then goes to
     * handleControlPacket. Every other packet is dropped.
     */
    public void dispatchPacket(PacketBuffer buffer) {
        buffer.selectLayout(HeaderRegistry.commonHeader);
        buffer.skip(6);
        String key = null;
        char type = buffer.readChar();

        try {
            // If the key cannot be read it stays null, and the exception is only printed.
            key = buffer.readStringAt(3);
        } catch (Exception e) {
            e.printStackTrace();
        }

        switch (type) {
            case 'A':
                // These skips step over 1, 4 and 1 bytes, so the proxy starts reading after those
                // fields.
                buffer.skip(1);
                buffer.skip(4);
                buffer.skip(1);
                this.proxiesA.get(key).handle(buffer);
                break;
            case 'E':
                buffer.skip(1);
                buffer.skip(4);
                buffer.skip(1);
                // Type 'E' is looked up in proxiesC.
                this.proxiesC.get(key).handle(buffer);
                break;
            case 'N':
                if (key.equalsIgnoreCase(AuthTokenStore.xorDecode(""))) {
                    // A '1' after the key sends the body through decryption, which rewrites this
                    // buffer in place before routing.
                    if (buffer.readChar() == '1') {
                        if (!encodePacket(buffer, false)) {
                            if (LoginManager.getInstance().isLoggingEnabled()) {
                                // The failure alert is shown only when logging is enabled; the
                                // packet is dropped either way.
                                new AlertDialog.Builder(KBApplication.getInstance().getCurrentActivity())
                                    .setTitle(R.string.alert_dialog_title)
                                    .setMessage(ReceiptRecord.xorDecode(""))
                                    .setPositiveButton(android.R.string.ok, null)
                                    .show();
                            }
                            return;
                        }
                    }
                    // Runs for unflagged packets and for those decrypted successfully, and slices
                    // the common header again so the rewritten bytes are used.
                    handleControlPacket(buffer);
                }
                break;
            case 'X':
                buffer.skip(1);
                buffer.skip(4);
                buffer.skip(1);
                // Type 'X' is looked up in proxiesB.
                this.proxiesB.get(key).handle(buffer);
                break;
            default:
                break;
        }
    }

    /**
     * Takes the session held by the application object, so the application decides its lifetime.
     */
    public static NetworkSession getInstance() {
        return KBApplication.getInstance().getNetworkSession();
    }

    public void setEventListener(ListResultListener listener) {
        this.eventListener = listener;
    }

    /**
     * Creates every map and list before registerProtocolProxies runs, because that method writes
     * into the proxy tables.
     */
    public NetworkSession() {
        this.proxiesA = new HashMap<String, ResponseHandler>();
        this.proxiesB = new HashMap<String, ResponseHandler>();
        this.proxiesC = new HashMap<String, ResponseHandler>();
        this.pendingByKey = new HashMap<String, NetRequest>();
        this.activeRequests = new HashMap<String, NetRequest>();
        this.requestQueue = new ArrayList<NetRequest>();
        this.partialResponses = new HashMap<String, PacketBuffer>();
        this.listeners = new ArrayList<RequestFilter>();
        this.callback = null;
        this.ready = false;
        this.sequenceCounter = 0;
        this.appKey = AuthTokenStore.xorDecode("");
        this.eventListener = null;

        // Called last so that the proxy tables already exist.
        registerProtocolProxies();
    }

    /**
     * Starts a handshake: it clears ready, stores the callback and sends the init block through
     * handleRawBytes(null). The outcome arrives later, when the peer's bytes reach receiveBytes.
     */
    public void connect(ResultCallback cb) {
        this.ready = false;
        this.callback = cb;
        if (LoginManager.getInstance().isLoggingEnabled()) {
            Tracker.recordScreen(AuthTokenStore.xorDecode(""), ReceiptRecord.xorDecode(""));
        }
        handleRawBytes(null);
        return;
    }

    /**
     * Does nothing; no state is released.
     */
    public void release() {
        return;
    }

    /**
     * Refuses only the DISCONNECTED state, and reports it to the request as NETWORK_DISCONNECTED,
     * so CONNECTING and DISCONNECTING pass through. Secure requests need ready set, then load
     * their payload and are encrypted in place. It returns true without checking what
     * attachRequest returns.
     */
    public boolean trySend(NetRequest request) {
        NetConnectionManager cm = NetConnectionManager.getInstance();
        if (cm.getState() == FWNetState.DISCONNECTED) {
            request.onResponse(null, FWNetError.NETWORK_DISCONNECTED, ' ');
            return false;
        }
        if (request.isSecure()) {
            if (!this.ready) {
                request.onResponse(null, FWNetError.SECURE_NOT_READY, ' ');
                return false;
            }
            request.loadPayload();
            // Encrypts the secondary buffer in place; a failure is reported to the request as
            // ENCRYPTION_FAILED and the request is not attached.
            if (!encodePacket(request.getSecondary(), true)) {
                request.onResponse(null, FWNetError.ENCRYPTION_FAILED, ' ');
                return false;
            }
        }
        cm.attachRequest(request);
        return true;
    }

    /**
     * Unlike trySend, this method refuses CONNECTING, DISCONNECTING and DISCONNECTED states
     * without calling onResponse. Otherwise it runs the same secure checks and returns what
     * attachRequest returns.
     */
    public boolean send(NetRequest request) {
        NetConnectionManager cm = NetConnectionManager.getInstance();
        switch (cm.getState()) {
            case CONNECTING:
            case DISCONNECTING:
            case DISCONNECTED:
                return false;
            default:
                if (request.isSecure()) {
                    if (!this.ready) {
                        request.onResponse(null, FWNetError.SECURE_NOT_READY, ' ');
                        return false;
                    }
                    request.loadPayload();
                    if (!encodePacket(request.getSecondary(), true)) {
                        request.onResponse(null, FWNetError.ENCRYPTION_FAILED, ' ');
                        return false;
                    }
                }
                return cm.attachRequest(request);
        }
    }

    /**
     * Replaces the buffer's payload with its encrypted or decrypted form and keeps the common
     * header. The payload after the header is copied out and transformed, then header plus result
     * is rebuilt into a new buffer with the length prefix rewritten. It returns false if either
     * step throws, and a crypto failure leaves the buffer unchanged.
     */
    public boolean encodePacket(PacketBuffer data, boolean encrypt) {
        CommonHeader header = HeaderRegistry.commonHeader;
        int payloadLen = data.remainingAfter(header);
        // The payload length is everything left after the common header.
        byte[] body = new byte[payloadLen];
        ByteSlice slice = data.sliceFor(header);
        System.arraycopy(slice.data, slice.offset, body, 0, payloadLen);

        byte[] result;
        try {
            if (encrypt) {
                result = SecureChannel.instance().encrypt(body);
            } else {
                result = SecureChannel.instance().decrypt(body);
            }
        } catch (Exception e) {
            if (LoginManager.getInstance().isLoggingEnabled()) {
                if (encrypt) {
                    Tracker.recordScreen(AuthTokenStore.xorDecode(""), ReceiptRecord.xorDecode(""));
                } else {
                    Tracker.recordScreen(AuthTokenStore.xorDecode(""), ReceiptRecord.xorDecode(""));
                }
            }
            e.printStackTrace();
            return false;
        }

        try {
            ByteBuilder bb = new ByteBuilder();
            // The original header bytes go first, then the transformed payload.
            bb.appendBytes(data.selectLayout(header).data, header.getLength());
            bb.appendBytes(result, result.length);
            // rewrite the 5-byte length prefix for the new payload
            int totalLen = result.length + header.getLength() - 5;
            // Worked example: a 20-byte header and a 64-byte result give totalLen 79, since the
            // prefix itself is left out of the count.
            String hexStr = String.format(AuthTokenStore.xorDecode(""), totalLen);
            // The formatted length text is written over the prefix at the start of the built
            // bytes.
            bb.copyInto(hexStr.getBytes(), 0, 5);
            // Swaps the new contents into the same buffer object, so callers holding it see the
            // rewritten packet.
            data.setBuffer(bb);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Plain lookup by token without taking the activeRequests lock.
     */
    public NetRequest getRequest(String token) {
        return this.activeRequests.get(token);
    }

    /**
     * Stops each waiting request's timeout before emptying the map; partialResponses is left as it
     * is.
     */
    public void cancelAll() {
        for (NetRequest req : this.activeRequests.values()) {
            req.cancelTimeout();
        }
        this.activeRequests.clear();
    }

    /**
     * If the header is ready, a resend is scheduled. A request that is sending is registered as
     * waiting and given a timeout unless it is idle, and the method returns false; otherwise it
     * returns true.
     */
    public boolean queueRequest(NetRequest request, boolean isSecure) {
        if (request.isHeaderReady()) {
            request.scheduleResend();
        }

        if (request.isSending()) {
            synchronized (this.activeRequests) {
                this.activeRequests.put(request.getSessionToken(), request);
            }
            if (!request.isIdle()) {
                request.startTimeout();
            }
            return false;
        }
        return true;
    }

    /**
     * Callers must check that the queue is not empty, because ArrayList.get(0) throws
     * IndexOutOfBoundsException on an empty list.
     */
    public NetRequest peekQueue() {
        synchronized (this.requestQueue) {
            return this.requestQueue.get(0);
        }
    }

    /**
     * Removes the head; peeking and removing take the lock separately, so the pair is not atomic.
     */
    public void dequeueRequest() {
        synchronized (this.requestQueue) {
            this.requestQueue.remove(0);
        }
    }

    /**
     * Registers the request under its token before posting the send to the given handler, so a
     * reply that comes back after the send finds it in activeRequests.
     */
    public void postRequest(Handler handler, String text, NetRequest request) {
        String tr = request.getSessionToken();
        synchronized (this.activeRequests) {
            this.activeRequests.put(tr, request);
        }
        handler.post(new SendTextRunnable(this, text, tr));
        return;
    }
}
