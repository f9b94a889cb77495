/*
 * Tracks real-time and cached market-data subscriptions keyed by symbol and parameter, sends the
 * matching requests, and routes incoming responses to each subscription's callbacks. Subscribe
 * methods find or create a Subscription, add the callback, and send only when enabled and
 * connected. Unsubscribe methods remove the callback and send a cancel once no callbacks remain.
 * If nothing is tracked but the link is up, they build a throwaway Subscription and send the
 * cancel anyway. dispatchResponse picks the map and header by response command, parses with the
 * stored layout and calls every callback. setEnabled re-sends or cancels everything tracked.
 */
package co.kr.braterex.youfirsttab.module.settings;

import co.kr.braterex.youfirsttab.KBApplication;
import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.manager.master.MasterItem;
import co.kr.braterex.youfirsttab.module.net.NetConnectionManager;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.PacketBuffer;
import co.kr.braterex.youfirsttab.presentation.favorite.stock.add.search.SearchIndexItem;
import co.kr.braterex.youfirsttab.presentation.favorite.stock.list.FavoriteStockListItem;
import co.kr.braterex.youfirsttab.protocol.header.HeaderFields;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.protocol.index.IndexDetailProtocol;
import co.kr.braterex.youfirsttab.protocol.index.IndexProtocol;
import co.kr.braterex.youfirsttab.protocol.index.IndexProtocol3;
import co.kr.braterex.youfirsttab.protocol.item.StockExecutionItem;
import co.kr.braterex.youfirsttab.protocol.item.StockMarketItem;
import co.kr.braterex.youfirsttab.protocol.item.StockPriceItem;
import co.kr.braterex.youfirsttab.protocol.item.StockQuoteItem;
import co.kr.braterex.youfirsttab.protocol.item.StockTickItem;
import co.kr.braterex.youfirsttab.protocol.item.elw.ElwDetailItem;
import co.kr.braterex.youfirsttab.protocol.item.elw.ElwExecutionItem;
import co.kr.braterex.youfirsttab.protocol.item.elw.ElwQuoteItem;
import co.kr.braterex.youfirsttab.protocol.item.elw.ElwTickItem;

import app.net.FWNetState;
import app.net.PacketLayout;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

public class SubscriptionManager {
    /**
     * Input to the decoder helpers, and the value used in place of a null parameter when keys are
     * built.
     */
    private static final String EMPTY = "";

    /**
     * Maps a code to the packet layout that parses its responses. It is looked up by symbol when a
     * Subscription is created, so a missing entry leaves that subscription's layout null and its
     * callbacks get null values.
     */
    private HashMap<String, PacketLayout> protocols;
    /**
     * While true, dispatchResponse drops each response right after recording activity.
     */
    private boolean paused;
    /**
     * Keyed by buildKey(symbol, param); the subscribe and unsubscribe paths for this map
     * synchronize on it.
     */
    private HashMap<String, Subscription> realtimeSubscriptions;
    /**
     * Starts true; while false, subscribe calls only record the callback and send nothing.
     */
    private boolean enabled;
    /**
     * Used to answer 'B' responses; filled and emptied only by subscribeCached and
     * unsubscribeCached.
     */
    private HashMap<String, Subscription> cachedSubscriptions;


    public SubscriptionManager() {
        this.realtimeSubscriptions = new HashMap<>();
        this.cachedSubscriptions = new HashMap<>();
        this.protocols = new HashMap<>();
        this.enabled = true;
        // Layouts must be in place before any subscribe, since each Subscription copies its layout
        // reference when it is created.
        initProtocols();
    }

    /**
     * Each layout is built over the session header; a later put under a key equal to an earlier
     * one replaces that entry.
     */
    public void initProtocols() {
        protocols.put(FavoriteStockListItem.decode(EMPTY), StockTickItem.createLayout(HeaderRegistry.sessionHeader));

        protocols.put(SearchIndexItem.unscramble(EMPTY), StockQuoteItem.createLayout(HeaderRegistry.sessionHeader));

        protocols.put(FavoriteStockListItem.decode(EMPTY), StockExecutionItem.createLayout(HeaderRegistry.sessionHeader));

        protocols.put(SearchIndexItem.unscramble(EMPTY), ElwTickItem.createLayout(HeaderRegistry.sessionHeader));

        protocols.put(FavoriteStockListItem.decode(EMPTY), ElwQuoteItem.createLayout(HeaderRegistry.sessionHeader));

        protocols.put(SearchIndexItem.unscramble(EMPTY), ElwDetailItem.createLayout(HeaderRegistry.sessionHeader));

        protocols.put(FavoriteStockListItem.decode(EMPTY), ElwExecutionItem.createLayout(HeaderRegistry.sessionHeader));

        protocols.put(SearchIndexItem.unscramble(EMPTY), IndexDetailProtocol.createLayout(HeaderRegistry.sessionHeader));

        protocols.put(FavoriteStockListItem.decode(EMPTY), IndexProtocol.createLayout(HeaderRegistry.sessionHeader));

        protocols.put(SearchIndexItem.unscramble(EMPTY), IndexProtocol3.createLayout(HeaderRegistry.sessionHeader));

        protocols.put(FavoriteStockListItem.decode(EMPTY), StockPriceItem.createLayout(HeaderRegistry.sessionHeader));

        protocols.put(SearchIndexItem.unscramble(EMPTY), StockMarketItem.createLayout(HeaderRegistry.sessionHeader));
    }

    /**
     * Creates the Subscription on the first call for a key and reuses it afterwards. The callback
     * is appended without a duplicate check. A snapshot request goes out on every call while
     * enabled and connected, even when the key was already tracked.
     */
    public void subscribe(ResponseCallback callback, String symbol, byte type, String param) {
        String key;
        Subscription subscription;
        synchronized (this.realtimeSubscriptions) {
            // A null param becomes EMPTY only in the key. The Subscription keeps the original
            // null, which later makes sendSnapshotRequest and sendCancelRequest return without
            // sending.
            key = buildKey(symbol, param == null ? EMPTY : param);
            subscription = this.realtimeSubscriptions.get(key);
            if (subscription == null) {
                subscription = new Subscription(FavoriteStockListItem.decode(EMPTY), symbol, type, param, this.protocols.get(symbol));
                this.realtimeSubscriptions.put(key, subscription);
            }
            subscription.listeners.add(callback);

            // The send happens inside the lock, so other subscribe and unsubscribe calls wait
            // until the request call returns.
            if (this.enabled && NetConnectionManager.getInstance().getState() == FWNetState.CONNECTED) {
                sendSnapshotRequest(subscription);
            }
        }
    }

    /**
     * Builds a request from a body block, a header carrying the subscription code, and the symbol
     * as a data block, followed by fixed-width fields. It differs from sendUnsubscribeRequest only
     * by '1' in place of '2' and by not setting direct mode. Field order and widths fix each
     * value's position, so they must not be changed on one side only.
     */
    private void sendSubscribeRequest(Subscription subscription) {
        NetRequest request = new NetRequest();
        request.writeBody('N', SearchIndexItem.unscramble(EMPTY), '0', FavoriteStockListItem.decode(EMPTY));
        request.writeHeader('D', subscription.code, '0');
        try {
            // The symbol is encoded to bytes with a named charset and rebuilt with the platform
            // default. If that charset name is unsupported, the data block is skipped and the rest
            // of the request is still written and sent.
            request.writeDataBlock('O', 0, 'S', new String(subscription.symbol.getBytes(SearchIndexItem.unscramble(EMPTY))), false);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        request.writeIntText(26, 5);
        request.writeEmptyChar('1');
        request.writeEmptyChar(' ');
        request.writeIntText(1, 3);
        // Widths 11, 2, 8, 32 and 18 place the param, a decoded code, an empty field, the device
        // info and a final empty field.
        request.writeStringField(subscription.param, 11);
        request.writeStringField(FavoriteStockListItem.decode(EMPTY), 2);
        request.writeStringField(EMPTY, 8);
        request.writeStringField(NetRequest.formatDeviceInfo(), 32);

        request.writeStringField(EMPTY, 18);
        request.sendSimple();
    }

    /**
     * Like subscribe, but fixes the type byte to '1' and sends a request through
     * sendSubscribeRequest instead of a snapshot request.
     */
    public void subscribeByString(ResponseCallback callback, String symbol, String param) {
        synchronized (this.realtimeSubscriptions) {
            String key = buildKey(symbol, param == null ? EMPTY : param);
            Subscription res = this.realtimeSubscriptions.get(key);
            if (res == null) {
                res = new Subscription(FavoriteStockListItem.decode(EMPTY), symbol, (byte) '1', param, this.protocols.get(symbol));
                this.realtimeSubscriptions.put(key, res);
            }
            res.listeners.add(callback);

            if (this.enabled && NetConnectionManager.getInstance().getState() == FWNetState.CONNECTED) {
                sendSubscribeRequest(res);
            }
        }
    }

    /**
     * Returns without sending when param is null. Otherwise it writes a secure header, the symbol
     * in 8 characters, a 4-character code, the type byte as one char and the param in an
     * 8-character fixed field. The bytes are the same as those built by sendSnapshotRequest.
     */
    private void sendCancelRequest(Subscription subscription) {
        if (subscription.param == null) {
            return;
        }
        NetRequest request = new NetRequest();
        request.writeSecure('X', FavoriteStockListItem.decode(EMPTY), '0', SearchIndexItem.unscramble(EMPTY));
        request.writeStringField(subscription.symbol, 8);
        request.writeStringField(FavoriteStockListItem.decode(EMPTY), 4);
        request.writeEmptyChar((char) subscription.type);
        request.writeFixedString(subscription.param, 8);
        request.sendSimple();
    }

    /**
     * Removes one occurrence of the callback; the entry is dropped and the request sent only when
     * the list becomes empty. If no entry exists but the connection is up, a temporary
     * Subscription with type byte 49 ('1') is built just to send the request.
     */
    public void unsubscribeByString(ResponseCallback callback, String symbol, String param) {
        synchronized (this.realtimeSubscriptions) {
            String key = buildKey(symbol, param == null ? EMPTY : param);
            Subscription res = this.realtimeSubscriptions.get(key);
            int listenerCount = 0;

            if (res != null) {
                res.listeners.remove(callback);
                listenerCount = res.listeners.size();
                if (listenerCount != 0) {
                    return;
                }
                // The entry is removed before sending, so any response that arrives afterwards
                // finds no subscription and is dropped by dispatchResponse.
                this.realtimeSubscriptions.remove(key);

                // Unlike the untracked branch below, this send does not check the connection
                // state.
                sendUnsubscribeRequest(res);
            } else if (NetConnectionManager.getInstance().getState() == FWNetState.CONNECTED) {
                Subscription subscription = new Subscription(SearchIndexItem.unscramble(EMPTY), symbol, (byte) 49, param, this.protocols.get(symbol));
                sendUnsubscribeRequest(subscription);
            }
        }
    }

    /**
     * Same field sequence as sendSubscribeRequest, with '2' in the mode slot; direct mode is set
     * on the request before it is sent.
     */
    private void sendUnsubscribeRequest(Subscription subscription) {
        NetRequest request = new NetRequest();

        request.writeBody('N', SearchIndexItem.unscramble(EMPTY), '0', FavoriteStockListItem.decode(EMPTY));
        request.writeHeader('D', subscription.code, '0');
        try {
            request.writeDataBlock('O', 0, 'S', new String(subscription.symbol.getBytes(SearchIndexItem.unscramble(EMPTY))), false);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        request.writeIntText(26, 5);
        request.writeEmptyChar('2');
        request.writeEmptyChar(' ');
        request.writeIntText(1, 3);
        request.writeStringField(subscription.param, 11);
        request.writeStringField(FavoriteStockListItem.decode(EMPTY), 2);
        request.writeStringField(EMPTY, 8);
        request.writeStringField(NetRequest.formatDeviceInfo(), 32);
        request.writeStringField(EMPTY, 18);
        request.setDirectMode(true);

        request.sendSimple();
    }

    /**
     * After clearing, new subscriptions get a null layout and their callbacks receive null values;
     * existing subscriptions keep the layout they already hold.
     */
    public void clearProtocols() {
        this.protocols.clear();
    }

    private void sendSnapshotRequest(Subscription subscription) {
        if (subscription.param == null) {
            return;
        }
        NetRequest request = new NetRequest();
        request.writeSecure('X', FavoriteStockListItem.decode(EMPTY), '0', SearchIndexItem.unscramble(EMPTY));
        request.writeStringField(subscription.symbol, 8);
        request.writeStringField(FavoriteStockListItem.decode(EMPTY), 4);
        request.writeEmptyChar((char) subscription.type);
        request.writeFixedString(subscription.param, 8);
        request.sendSimple();
    }

    /**
     * Uses the short code only when the item has neither an extended nor an alternate code;
     * otherwise it uses the full code. For example, an item with only an alternate code is
     * subscribed by its full code. The market type's value becomes the type byte.
     */
    public void subscribeWithRequest(ResponseCallback callback, String symbol, MasterItem masterItem) {
        String param = (!masterItem.hasExtendedCode() && !masterItem.hasAlternateCode()) ? masterItem.getShortCode() : masterItem.getFullCode();
        subscribe(callback, symbol, masterItem.getMarketType().getValue(), param);
    }

    /**
     * Mirrors unsubscribeByString, but sends through sendCancelRequest and keeps the caller's type
     * byte for the untracked case.
     */
    public void unsubscribe(ResponseCallback callback, String symbol, byte type, String param) {
        synchronized (this.realtimeSubscriptions) {
            String key = buildKey(symbol, param == null ? EMPTY : param);
            Subscription res = this.realtimeSubscriptions.get(key);

            if (res != null) {
                res.listeners.remove(callback);
                if (res.listeners.size() != 0) {
                    return;
                }
                this.realtimeSubscriptions.remove(key);

                sendCancelRequest(res);
            } else if (NetConnectionManager.getInstance().getState() == FWNetState.CONNECTED) {
                Subscription subscription = new Subscription(SearchIndexItem.unscramble(EMPTY), symbol, type, param, this.protocols.get(symbol));
                sendCancelRequest(subscription);
            }
        }
    }

    public void unsubscribeWithRequest(ResponseCallback callback, String symbol, MasterItem masterItem) {
        String param = (!masterItem.hasExtendedCode() && !masterItem.hasAlternateCode()) ? masterItem.getShortCode() : masterItem.getFullCode();
        unsubscribe(callback, symbol, masterItem.getMarketType().getValue(), param);
    }

    /**
     * Plain alias for subscribe; unregister below likewise forwards to unsubscribe.
     */
    public void register(ResponseCallback callback, String symbol, byte type, String param) {
        subscribe(callback, symbol, type, param);
    }

    public void unregister(ResponseCallback callback, String symbol, byte type, String param) {
        unsubscribe(callback, symbol, type, param);
    }

    public static SubscriptionManager getInstance() {
        return KBApplication.getInstance().getSubscriptionManager();
    }

    /**
     * Activity is recorded before the paused check, so responses count as activity even while
     * paused. The command picks the header and the map. 'B' uses the cached map; 'C' and 'R' use
     * the real-time map with the same header; 'O' uses the real-time map with an extended header.
     * Other commands are ignored. Every callback for a key gets the same request and the same
     * values list.
     */
    public void dispatchResponse(PacketBuffer buffer, char responseCommand) {
        LoginManager.getInstance().updateLastActivity();
        NetRequest request = new NetRequest(buffer);
        if (this.paused) {
            return;
        }

        Subscription subscription = null;
        ArrayList<ResponseCallback> callbacks = null;
        ArrayList<Object> values = null;

        switch (responseCommand) {
            case 'B':
                request.selectReadLayout(HeaderRegistry.responseHeader);
                try {
                    // The key comes from a 2-character code and a trimmed 4-character param, in
                    // the same order as on subscribe. For example, a subscription made with param
                    // "005" matches a reply whose param field reads "005 ".
                    String code = request.readText(2);
                    String param = request.readText(4).trim();
                    String key = buildKey(code, param);
                    subscription = this.cachedSubscriptions.get(key);
                    if (subscription == null) {
                        return;
                    }
                    callbacks = subscription.listeners;
                    if (subscription.protocol != null) {
                        values = request.readFields(subscription.protocol);
                    }

                    // The loop is inside the try, so an exception from one callback skips the
                    // remaining callbacks for this response and is only printed.
                    for (ResponseCallback callback : callbacks) {
                        callback.onResponse(request, values);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 'C':
            case 'R':
                request.selectReadLayout(HeaderRegistry.responseHeader);
                try {
                    String code = request.readText(2);
                    String param = request.readText(4).trim();
                    String key = buildKey(code, param);
                    // Stores the code on the request before the callbacks see it; the 'B' path
                    // does not do this.
                    request.setRequestId(code);
                    subscription = this.realtimeSubscriptions.get(key);
                    if (subscription == null) {
                        return;
                    }
                    callbacks = subscription.listeners;
                    if (subscription.protocol != null) {
                        values = request.readFields(subscription.protocol);
                    }

                    for (ResponseCallback callback : callbacks) {
                        callback.onResponse(request, values);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 'O':
                request.selectReadLayout(HeaderRegistry.extendedResponseHeader);
                try {
                    // Read lengths come from the ordinals of the header field enum constants, so
                    // reordering that enum changes how many characters are read. Unlike the other
                    // paths, the code here is trimmed.
                    String code = request.readText(HeaderFields.Response.CODE.ordinal()).trim();
                    String param = request.readText(HeaderFields.Response.PARAM.ordinal()).trim();
                    String key = buildKey(code, param);
                    request.setRequestId(code);
                    subscription = this.realtimeSubscriptions.get(key);
                    if (subscription == null) {
                        return;
                    }
                    callbacks = subscription.listeners;

                    if (subscription.protocol != null) {
                        // Parses with readFieldsFromLayout rather than the readFields used for the
                        // other commands.
                        values = request.readFieldsFromLayout(subscription.protocol);
                    }
                    for (ResponseCallback callback : callbacks) {
                        callback.onResponse(request, values);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Copies both maps first, then re-sends or cancels each entry; the new flag is stored only
     * after all requests have gone out. Enabling sends a snapshot for real-time entries whose code
     * equals one decoded code and a register request for the rest, plus a snapshot for each cached
     * entry. Disabling sends a cancel for real-time entries equal to another decoded code and an
     * unregister for the rest, plus a cancel for each cached entry with a param. Neither map
     * changes, and the connection state is not checked here.
     */
    public void setEnabled(boolean enabled) {
        ArrayList<Subscription> realtimeSnapshot = new ArrayList<>();
        realtimeSnapshot.addAll(this.realtimeSubscriptions.values());
        ArrayList<Subscription> cachedSnapshot = new ArrayList<>();
        cachedSnapshot.addAll(this.cachedSubscriptions.values());
        if (enabled) {
            for (Subscription subscription : realtimeSnapshot) {
                if (subscription.code.equals(FavoriteStockListItem.decode(EMPTY))) {
                    sendSnapshotRequest(subscription);
                } else {
                    sendSubscribeRequest(subscription);
                }
            }
            for (Subscription subscription : cachedSnapshot) {
                sendSnapshotRequest(subscription);
            }
        } else {
            for (Subscription subscription : realtimeSnapshot) {
                if (subscription.code.equals(SearchIndexItem.unscramble(EMPTY))) {
                    if (subscription.param != null) {
                        sendCancelRequest(subscription);
                    }
                } else {
                    sendUnsubscribeRequest(subscription);
                }
            }
            for (Subscription subscription : cachedSnapshot) {
                if (subscription.param != null) {
                    sendCancelRequest(subscription);
                }
            }
        }
        this.enabled = enabled;
    }

    /**
     * Cached counterpart of unsubscribe. A null param becomes EMPTY in both the key and any
     * Subscription built here, so the cancel request is sent rather than skipped for a missing
     * param.
     */
    public void unsubscribeCached(ResponseCallback callback, String symbol, byte type, String param) {
        if (param == null) {
            param = EMPTY;
        }
        String key = buildKey(symbol, param);
        Subscription res = this.cachedSubscriptions.get(key);
        int listenerCount = 0;
        if (res != null) {
            res.listeners.remove(callback);
            listenerCount = res.listeners.size();
            if (listenerCount != 0) {
                return;
            }
            this.cachedSubscriptions.remove(key);

            sendCancelRequest(res);
        } else if (NetConnectionManager.getInstance().getState() == FWNetState.CONNECTED) {
            Subscription subscription = new Subscription(FavoriteStockListItem.decode(EMPTY), symbol, type, param, this.protocols.get(symbol));
            sendCancelRequest(subscription);
        }
    }

    /**
     * Stores EMPTY for a null param, so the snapshot request is sent whenever the manager is
     * enabled and connected. Entries here answer 'B' responses in dispatchResponse.
     */
    public void subscribeCached(ResponseCallback callback, String symbol, byte type, String param) {
        if (param == null) {
            param = EMPTY;
        }
        String key = buildKey(symbol, param);
        Subscription res = this.cachedSubscriptions.get(key);
        if (res == null) {
            res = new Subscription(SearchIndexItem.unscramble(EMPTY), symbol, type, param, this.protocols.get(symbol));
            this.cachedSubscriptions.put(key, res);
        }
        res.listeners.add(callback);

        if (this.enabled && NetConnectionManager.getInstance().getState() == FWNetState.CONNECTED) {
            sendSnapshotRequest(res);
        }
    }

    /**
     * Joins the code and param with a format string from the decoder helper. Every map key is
     * built here, so subscribe and dispatch must pass the same two parts in the same order.
     */
    private String buildKey(String code, String param) {
        return String.format(SearchIndexItem.unscramble(EMPTY), code, param);
    }

    /**
     * Affects only dispatchResponse; subscriptions and outgoing requests carry on as before.
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * Counts real-time entries only; cached subscriptions are not included.
     */
    public int getSubscriptionCount() {
        return this.realtimeSubscriptions.size();
    }

    public boolean isEnabled() {
        return this.enabled;
    }
}
