// Trading server stand-in: the app's trading server can't be had, so this small working replacement listens on
// 127.0.0.1:5005 (system property tradeserver.port) and answers from its own data (data.txt beside it, or the
// file named by tradeserver.data) and its own price model (Market). It speaks the app's framing: a 5-digit
// length (of what follows it), the 16-byte CommonHeader (protocol.header: length, 'S', frame class, 3-byte code,
// encryption flag, 4 bytes, 'O'), then the headers and layouts; 'X' frames with a body carry the key exchange of
// the KSClient stand-in (EC P-256 + AES/CBC), and once keyed the body after the CommonHeader of a frame whose
// flag is '1' is encrypted with the session key.
// The request codes of the app are hidden strings (empty at run time), so this server tells requests apart by
// what the frames do carry: the frame class ('A' connection, 'X' key and master downloads, 'N' service), the
// header type (SessionHeader 'V' query, 'D' account/order, control 'A'/'B' subscribe) and the body layout
// (its length and the codes, accounts and numbers in it); master downloads are answered in the order the app's
// MasterDataManager asks for them. Replies echo the request's headers with the result filled in.
package tradeserver;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.selvetra.ks.KSClient;

import app.net.PacketLayout;
import co.kr.braterex.youfirsttab.module.certification.Product;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.TabObject;
import co.kr.braterex.youfirsttab.protocol.item.DailyPriceRequest;
import co.kr.braterex.youfirsttab.protocol.item.StockQuoteItem;
import co.kr.braterex.youfirsttab.protocol.proxy.FieldLayout;

public class TradeServer {
    // CommonHeader
    static final int COMMON = 16;
    static final int CLASS_AT = 6;
    static final int CODE_AT = 7;
    static final int FLAG_AT = 10;
    // SessionHeader (30) after it, its type at 21; OrderHeader (10) and DataHeader (220) after a 'V' one,
    // AccountHeader (106) after a 'D' one; then the status header (5-digit length, 2, 80-byte message)
    static final int SESSION_END = 46;
    static final int TYPE_AT = 21;
    static final int CONTROL_AT = 49;
    static final int RESULT_AT = 52;
    static final int V_BODY = 276;
    static final int D_BODY = 152;
    static final int STATUS = 87;
    static final int DEVICE_INFO = 3 + 15 + 6 + 6 + 25 + 100;
    static final int LOGIN = 1 + 12 + 10 + 8 + 12 + 1 + 100;
    static final int DAILY = 1 + 9 + 1 + 3 + 8 + 8;
    static final int MEDIUM = 13 + 9;
    static final int TRANSFER = 1 + 11 + 1 + 2 + 8 + 18 + 11 + 20 + 1 + 13 + 8 + 4 + 4 + 40 + 2 + 22 + 1 + 88 + 9;
    static final int ACCOUNT_NO = 11;
    static final int APP_VERSION = 1;

    /** A layout built field by field (initLayout runs in PacketLayout's constructor, before any field is set). */
    static final class Fields extends PacketLayout {
        Fields(int... typeSize) {
            for (int i = 0; i < typeSize.length; i += 2) {
                addTyped(typeSize[i], typeSize[i + 1]);
            }
        }

        Fields list(PacketLayout row) {
            addChild(row);
            return this;
        }

        @Override
        protected void initLayout() {
        }
    }

    /** The JSON keys of the connection replies: the app's own calls (SessionProxy, VersionProxy), so both agree. */
    static final class SessionKeys {
        static final String RESULT = TabObject.decodeValue("");
        // VersionProxy reads these two with AccountDetail.unscramble, which is still out of the build
        static final String VERSION = Product.xorText("");
        static final String URL = Product.xorText("");
        static final String MESSAGE = Product.xorText("");
        static final String FLAG = Product.xorText("");
    }

    final Market market;
    private final ServerSocket server;
    private final Set<Connection> connections = ConcurrentHashMap.newKeySet();
    private volatile boolean running = true;

    public TradeServer(Market market, int port) throws IOException {
        this.market = market;
        this.server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public void start() {
        Thread accept = new Thread(() -> {
            while (running) {
                try {
                    Connection c = new Connection(server.accept());
                    connections.add(c);
                    new Thread(c, "tradeserver-connection").start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "tradeserver-accept");
        accept.setDaemon(true);
        accept.start();
        Thread prices = new Thread(() -> {
            while (running) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    return;
                }
                market.tick();
                for (Connection c : connections) {
                    c.push();
                }
            }
        }, "tradeserver-prices");
        prices.setDaemon(true);
        prices.start();
    }

    public void stop() throws IOException {
        running = false;
        server.close();
        for (Connection c : connections) {
            c.close();
        }
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.getInteger("tradeserver.port", 5005);
        Path data = Paths.get(System.getProperty("tradeserver.data", "stubs/java/tradeserver/data.txt"));
        TradeServer server = new TradeServer(Market.load(data), port);
        server.start();
        System.out.println("tradeserver listening on 127.0.0.1:" + server.getPort());
        Thread.currentThread().join();
    }

    static String text(byte[] b, int from, int to) {
        return new String(b, Math.min(from, b.length), Math.max(0, Math.min(to, b.length) - Math.min(from, b.length)),
                StandardCharsets.UTF_8);
    }

    /** A JSON object of the keys and values given (texts and numbers), later keys replacing earlier equal ones. */
    static byte[] json(Object... keyValues) {
        Map<String, Object> map = new java.util.LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        StringBuilder b = new StringBuilder("{");
        for (Map.Entry<String, Object> e : map.entrySet()) {
            b.append(b.length() > 1 ? "," : "").append('"').append(e.getKey()).append("\":");
            b.append(e.getValue() instanceof String ? "\"" + e.getValue() + "\"" : e.getValue());
        }
        return b.append('}').toString().getBytes(StandardCharsets.UTF_8);
    }

    /** A frame: length, 'S', frame class, the code and the 4 bytes echoed from the request, then the body. */
    static byte[] frame(char frameClass, byte[] request, char flag, byte[] body) {
        byte[] f = new byte[COMMON + body.length];
        Arrays.fill(f, 0, COMMON, (byte) ' ');
        System.arraycopy(String.format("%05d", f.length - 5).getBytes(StandardCharsets.US_ASCII), 0, f, 0, 5);
        f[5] = 'S';
        f[CLASS_AT] = (byte) frameClass;
        if (request != null) {
            System.arraycopy(request, CODE_AT, f, CODE_AT, 3);
            System.arraycopy(request, FLAG_AT + 1, f, FLAG_AT + 1, 4);
        }
        f[FLAG_AT] = (byte) flag;
        f[COMMON - 1] = 'O';
        System.arraycopy(body, 0, f, COMMON, body.length);
        return f;
    }

    final class Connection implements Runnable {
        private final Socket socket;
        private final DataInputStream in;
        private final OutputStream out;
        private final KSClient cipher = new KSClient();
        private boolean keyed;
        private int masterStep;
        private Market.Account account;
        private final Set<String> subscribed = ConcurrentHashMap.newKeySet();

        Connection(Socket socket) throws IOException {
            this.socket = socket;
            this.in = new DataInputStream(socket.getInputStream());
            this.out = socket.getOutputStream();
        }

        @Override
        public void run() {
            try {
                // the connection sequence starts with the server asking for the device data (SecureCodeProxy)
                send(frame('A', null, '0', new byte[0]));
                while (running) {
                    byte[] length = new byte[5];
                    in.readFully(length);
                    byte[] f = new byte[5 + Integer.parseInt(new String(length, StandardCharsets.US_ASCII).trim())];
                    System.arraycopy(length, 0, f, 0, 5);
                    in.readFully(f, 5, f.length - 5);
                    handle(f);
                }
            } catch (Exception e) {
                close();
            }
        }

        void close() {
            connections.remove(this);
            try {
                socket.close();
            } catch (IOException e) {
                // closed already
            }
        }

        synchronized void send(byte[] f) throws IOException {
            out.write(f);
            out.flush();
        }

        void handle(byte[] f) throws Exception {
            byte[] body = Arrays.copyOfRange(f, COMMON, f.length);
            boolean encrypted = f[FLAG_AT] == '1' && body.length > 0;
            if (encrypted) {
                body = cipher.decrypt(body);
            }
            switch (f[CLASS_AT]) {
                case 'X':
                    if (body.length > 0) {
                        byte[] mine = cipher.keyInit();
                        keyed = cipher.keyFinal(body) > 0;
                        send(frame('X', f, '0', mine));
                    } else {
                        send(frame('X', f, '0', master(masterStep++)));
                    }
                    break;
                case 'A':
                    connection(f, body, encrypted);
                    break;
                case 'N':
                    byte[] plain = new byte[COMMON + body.length];
                    System.arraycopy(f, 0, plain, 0, COMMON);
                    System.arraycopy(body, 0, plain, COMMON, body.length);
                    service(f, plain, encrypted);
                    break;
                default:
                    break;
            }
        }

        /** 'A' frames: device data, the connection check and the session registration. */
        private void connection(byte[] f, byte[] body, boolean encrypted) throws IOException {
            if (encrypted) {
                // SessionProxy: the session key and PIN as JSON; 0 accepts the session
                send(frame('A', f, '0', json(SessionKeys.RESULT, 0)));
            } else if (body.length >= DEVICE_INFO) {
                // device data: the version (VersionProxy) and the common message code (MessagePopupHandler)
                send(frame('A', f, '0', json(SessionKeys.VERSION, Integer.toString(APP_VERSION), SessionKeys.URL, "",
                        SessionKeys.MESSAGE, "", SessionKeys.FLAG, 0)));
                send(frame('A', f, '0', "0000".getBytes(StandardCharsets.US_ASCII)));
            } else {
                // connection check (ConnectCheckProxy): a 6-byte token
                send(frame('A', f, '0', "000000".getBytes(StandardCharsets.US_ASCII)));
            }
        }

        /**
         * Master downloads ('X' frames without a body), in MasterDataManager's order: investment file, organ
         * file, ELW master, stock master, channel file, account file, real-time file.
         */
        private byte[] master(int step) throws IOException {
            List<List<Object>> rows = new ArrayList<>();
            switch (step) {
                case 2:
                case 3:
                    char kind = step == 2 ? 'E' : 'S';
                    for (Market.Item item : market.items.values()) {
                        if (item.kind == kind) {
                            rows.add(new ArrayList<>(List.of(item.code, item.name, item.market, "", "", "", "", "", "",
                                    "", "", "", "", "", "", "")));
                        }
                    }
                    byte[] file = LayoutWriter.write(new Fields(10, 5, 0, 2, 0, 80).list(new FieldLayout()),
                            List.of(rows.size(), "", "", rows));
                    return zip(step == 2 ? "elw" : "stock", file);
                case 1:
                    StringBuilder groups = new StringBuilder();
                    for (Market.Item item : market.items.values()) {
                        if (item.kind == 'I') {
                            groups.append(String.join("|", item.code, item.name, "I", "index", "", "", "", "", "", ""))
                                    .append('|');
                        }
                    }
                    return zip("organ", groups.toString().getBytes(StandardCharsets.UTF_8));
                default:
                    return zip("step" + step, LayoutWriter.write(new Fields(10, 5, 0, 2, 0, 80), List.of(0, "", "")));
            }
        }

        private byte[] zip(String name, byte[] content) throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(content);
                zip.closeEntry();
            }
            return bytes.toByteArray();
        }

        /** 'N' frames: queries ('V'), account and order requests ('D') and subscriptions. */
        private void service(byte[] f, byte[] plain, boolean encrypted) throws Exception {
            if (plain.length < SESSION_END) {
                return;
            }
            char type = (char) plain[TYPE_AT];
            if (type == 'V' && plain.length >= V_BODY) {
                byte[] body = Arrays.copyOfRange(plain, V_BODY, plain.length);
                char control = (char) plain[CONTROL_AT];
                if (control == 'A' || control == 'B') {
                    subscribe(text(body, 0, body.length), control == 'A');
                    reply(f, plain, V_BODY, encrypted, null, new byte[0]);
                } else {
                    query(f, plain, body, encrypted);
                }
            } else if (type == 'D' && plain.length >= D_BODY) {
                order(f, plain, Arrays.copyOfRange(plain, D_BODY, plain.length), encrypted);
            }
        }

        private void subscribe(String codes, boolean on) {
            for (Market.Item item : market.items.values()) {
                if (codes.contains(item.code)) {
                    if (on) {
                        subscribed.add(item.code);
                    } else {
                        subscribed.remove(item.code);
                    }
                }
            }
        }

        private void query(byte[] f, byte[] plain, byte[] body, boolean encrypted) throws Exception {
            String text = text(body, 0, body.length);
            if (body.length == LOGIN) {
                // LoginRequest: kind 1, ID 12, password 10, account password 8, auth number 12, kind 1, fill 100
                account = market.login(text(body, 1, 13), text(body, 13, 23));
                if (account == null) {
                    reply(f, plain, V_BODY, encrypted, "invalid ID or password", new byte[0]);
                } else {
                    reply(f, plain, V_BODY, encrypted, null, LayoutWriter.write(
                            new Fields(0, 20, 0, 40, 0, 11, 0, 20, 1, 5),
                            List.of(account.loginId, "token-" + account.number, account.number, account.name,
                                    1)));
                }
                return;
            }
            if (body.length == MEDIUM && account != null && text(body, 0, 13).trim().equals(account.loginId)) {
                // the security-medium query (ID 13, fill 9): the security card's two indexes, then the medium code
                reply(f, plain, V_BODY, encrypted, null, LayoutWriter.write(new Fields(0, 2, 0, 2, 0, 1),
                        List.of("03", "07", "1")));
                return;
            }
            Market.Account acc = accountIn(text);
            if (acc != null) {
                accountQuery(f, plain, body, text, acc, encrypted);
                return;
            }
            Market.Item item = market.findItem(text);
            if (item == null) {
                reply(f, plain, V_BODY, encrypted, "no such code", new byte[0]);
                return;
            }
            byte[] reply;
            synchronized (market) {
                if (body.length == DAILY) {
                    // daily prices: market 1, code 9, kind 1, count 3, date 8, key 8; rows: date, close, sign,
                    // volume, rate, change (DailyRecordItem)
                    List<List<Object>> rows = new ArrayList<>();
                    for (long[] day : item.daily) {
                        rows.add(new ArrayList<>(List.of(String.format("2024%04d", 1200 - (int) day[0]), day[4],
                                day[4] >= item.base ? '2' : '5', day[5], 0.0, day[4] - item.base)));
                    }
                    reply = LayoutWriter.write(new DailyPriceRequest(), List.of(rows.size(), rows, 0, List.of()));
                } else {
                    reply = quote(item);
                }
            }
            reply(f, plain, V_BODY, encrypted, null, reply);
        }

        /** A quote in the app's StockQuoteItem layout: code, time, price, sign, change, rate, volume. */
        private byte[] quote(Market.Item item) {
            return LayoutWriter.write(new StockQuoteItem(), List.of(item.code, now(), item.price,
                    item.sign(), Math.abs(item.change()), item.rate(), item.volume));
        }

        private String now() {
            return java.time.LocalTime.now().format(java.time.format.DateTimeFormatter.ofPattern("HHmmss"));
        }

        /** The logged-in account when the text carries its number. */
        private Market.Account accountIn(String text) {
            return account != null && text.contains(account.number) ? account : null;
        }

        /**
         * Account queries ('V' bodies carrying the account number, then a kind): B balance, U unfilled orders,
         * H order history, T transfer (bank account 20, amount 15).
         */
        private void accountQuery(byte[] f, byte[] plain, byte[] body, String text, Market.Account acc,
                                  boolean encrypted) throws IOException {
            int at = text.indexOf(acc.number) + ACCOUNT_NO;
            char kind = at < text.length() ? text.charAt(at) : 'B';
            List<List<Object>> rows = new ArrayList<>();
            byte[] reply;
            synchronized (market) {
                switch (kind) {
                    case 'U':
                    case 'H':
                        for (Market.Order o : acc.orders) {
                            if (kind == 'H' || o.unfilled() > 0) {
                                rows.add(new ArrayList<>(List.of(o.number, o.code, o.buy ? "2" : "1", o.quantity,
                                        o.price, o.filled, o.unfilled())));
                            }
                        }
                        reply = LayoutWriter.write(new Fields(1, 5).list(new Fields(1, 10, 0, 9, 0, 1, 1, 10, 1, 12,
                                1, 10, 1, 10)), List.of(rows.size(), rows));
                        break;
                    case 'T':
                        String bank = text(body, at + 1, at + 21).trim();
                        long amount = Long.parseLong(text(body, at + 21, at + 36).trim());
                        String refused = market.transfer(acc, bank, amount);
                        if (refused != null) {
                            reply(f, plain, V_BODY, encrypted, refused, new byte[0]);
                            return;
                        }
                        reply = LayoutWriter.write(new Fields(0, 20, 1, 15, 1, 15),
                                List.of(bank, amount, acc.deposit));
                        break;
                    default:
                        for (Map.Entry<String, long[]> e : acc.holdings.entrySet()) {
                            Market.Item item = market.items.get(e.getKey());
                            long[] h = e.getValue();
                            rows.add(new ArrayList<>(List.of(item.code, item.name, h[0], h[1], item.price,
                                    h[0] * item.price, h[0] * (item.price - h[1]))));
                        }
                        reply = LayoutWriter.write(new Fields(1, 15, 1, 15, 1, 15, 1, 5).list(new Fields(0, 9, 0, 40,
                                1, 10, 1, 12, 1, 12, 1, 15, 1, 15)),
                                List.of(acc.deposit, acc.orderable(), market.value(acc), rows.size(), rows));
                        break;
                }
            }
            reply(f, plain, V_BODY, encrypted, null, reply);
        }

        /**
         * Orders ('D' frames): account 11, account password 8, kind 1 (1 sell, 2 buy, 3 cancel, 4 modify), code 9,
         * quantity (for a cancel: the order number) 10, price 10 (0: at the market), order class 1, credit type 2,
         * original order number 10 (a modify replaces that order by one of its side at the new quantity and price).
         */
        private void order(byte[] f, byte[] plain, byte[] body, boolean encrypted) throws IOException {
            if (body.length == TRANSFER) {
                transfer(f, plain, body, encrypted);
                return;
            }
            String refused = null;
            int[] number = new int[1];
            Market.Account acc = account == null ? null : market.accounts.get(text(body, 0, ACCOUNT_NO).trim());
            if (acc != account || acc == null) {
                refused = "not logged in to this account";
            } else if (!acc.accountPassword.equals(text(body, 11, 19).trim())) {
                refused = "wrong account password";
            } else {
                try {
                    char kind = (char) body[19];
                    long quantity = Long.parseLong(text(body, 29, 39).trim());
                    boolean buy = kind == '2';
                    if (kind == '3') {
                        number[0] = (int) quantity;
                        refused = market.cancel(acc, number[0]) ? null : "nothing to cancel";
                    } else if (kind == '4') {
                        int original = Integer.parseInt(text(body, 52, 62).trim());
                        for (Market.Order o : acc.orders) {
                            buy |= o.number == original && o.buy;
                        }
                        refused = market.cancel(acc, original) ? null : "nothing to modify";
                    }
                    if (kind != '3' && refused == null) {
                        long price = Long.parseLong(text(body, 39, 49).trim());
                        refused = market.order(acc, text(body, 20, 29), buy, quantity, price, number);
                    }
                } catch (RuntimeException e) {
                    refused = "bad order";
                }
            }
            byte[] reply = refused != null ? new byte[0]
                    : LayoutWriter.write(new Fields(0, 1, 1, 10, 0, 1, 16, 15, 0, 1, 16, 15),
                            List.of("", number[0], "", acc.deposit, "", acc.orderable()));
            reply(f, plain, D_BODY, encrypted, refused, reply);
        }

        /**
         * Transfers ('D' frames of the transfer's length): kind 1, account 11, fill 1, code 2, code 8, bank account
         * 18, amount 11, then the passwords, the security medium's indexes and hashed answers and fills; the reply:
         * the bank account and the deposit left, 20 each.
         */
        private void transfer(byte[] f, byte[] plain, byte[] body, boolean encrypted) throws IOException {
            Market.Account acc = account == null ? null : market.accounts.get(text(body, 1, 12).trim());
            String bank = text(body, 23, 41).trim();
            String refused;
            try {
                refused = acc != account || acc == null ? "not logged in to this account"
                        : market.transfer(acc, bank, Long.parseLong(text(body, 41, 52).trim()));
            } catch (NumberFormatException e) {
                refused = "bad transfer";
            }
            reply(f, plain, D_BODY, encrypted, refused, refused != null ? new byte[0]
                    : LayoutWriter.write(new Fields(0, 20, 1, 20), List.of(bank, acc.deposit)));
        }

        /**
         * The reply to an 'N' frame: the request's headers with the lengths, the result ('1' done, '0' refused,
         * in the OrderHeader of a 'V' reply) and the status header (length, "00", 80-byte message), then the body.
         */
        private void reply(byte[] f, byte[] plain, int headersEnd, boolean encrypted, String refused, byte[] body)
                throws IOException {
            byte[] headers = Arrays.copyOfRange(plain, COMMON, headersEnd);
            if (headersEnd == V_BODY) {
                headers[RESULT_AT - COMMON] = (byte) (refused == null ? '1' : '0');
            }
            ByteArrayOutputStream rest = new ByteArrayOutputStream();
            rest.writeBytes(headers);
            rest.writeBytes(String.format("%05d", STATUS + body.length).getBytes(StandardCharsets.US_ASCII));
            rest.writeBytes((refused == null ? "00" : "99").getBytes(StandardCharsets.US_ASCII));
            rest.writeBytes(LayoutWriter.text(refused == null ? "" : refused, 80));
            rest.writeBytes(body);
            send(secured(f, rest.toByteArray(), encrypted));
        }

        private byte[] secured(byte[] request, byte[] rest, boolean encrypt) throws IOException {
            System.arraycopy(String.format("%05d", rest.length - 5).getBytes(StandardCharsets.US_ASCII), 0, rest, 0, 5);
            try {
                return frame('N', request, encrypt ? '1' : '0', encrypt ? cipher.encrypt(rest) : rest);
            } catch (Exception e) {
                throw new IOException(e);
            }
        }

        /** Real-time prices of the subscribed codes: 'N' frames of header type 'R', the quote as body. */
        void push() {
            if (subscribed.isEmpty()) {
                return;
            }
            try {
                for (String code : subscribed) {
                    byte[] quote;
                    synchronized (market) {
                        quote = quote(market.items.get(code));
                    }
                    byte[] rest = new byte[SESSION_END - COMMON + quote.length];
                    Arrays.fill(rest, 0, SESSION_END - COMMON, (byte) ' ');
                    rest[TYPE_AT - COMMON] = 'R';
                    System.arraycopy(quote, 0, rest, SESSION_END - COMMON, quote.length);
                    send(secured(null, rest, keyed));
                }
            } catch (IOException e) {
                close();
            }
        }
    }
}
