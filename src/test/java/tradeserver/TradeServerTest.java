package tradeserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.selvetra.ks.KSClient;

// The app's own network path can't run here (its charset names, format strings and handler codes are hidden
// strings; README, Start), so these tests talk to the stand-in frame by frame with the KSClient stand-in, as the
// app's frames are laid out.
public class TradeServerTest {
    private TradeServer server;
    private Socket socket;
    private DataInputStream in;
    private OutputStream out;
    private final KSClient cipher = new KSClient();

    @Before
    public void setUp() throws Exception {
        server = new TradeServer(Market.load(Paths.get("stubs/java/tradeserver/data.txt")), 0);
        server.start();
        socket = new Socket(InetAddress.getLoopbackAddress(), server.getPort());
        socket.setSoTimeout(10000);
        in = new DataInputStream(socket.getInputStream());
        out = socket.getOutputStream();
    }

    @After
    public void tearDown() throws Exception {
        socket.close();
        server.stop();
    }

    private byte[] read() throws Exception {
        byte[] length = new byte[5];
        in.readFully(length);
        byte[] f = new byte[5 + Integer.parseInt(new String(length, StandardCharsets.US_ASCII))];
        System.arraycopy(length, 0, f, 0, 5);
        in.readFully(f, 5, f.length - 5);
        return f;
    }

    private static String text(byte[] b, int from, int to) {
        return new String(b, from, to - from, StandardCharsets.UTF_8);
    }

    /** Connection sequence and key exchange, as the app's proxies go through them. */
    private void connect() throws Exception {
        assertEquals('A', read()[6]);
        out.write(TradeServer.frame('A', null, '0', new byte[TradeServer.DEVICE_INFO]));
        read();
        assertEquals("0000", text(read(), 16, 20));
        out.write(TradeServer.frame('A', null, '0', new byte[0]));
        assertEquals(6, read().length - 16);
        out.write(TradeServer.frame('X', null, '0', cipher.keyInit()));
        byte[] key = read();
        assertEquals(1, cipher.keyFinal(Arrays.copyOfRange(key, 16, key.length)));
    }

    /** A secure service frame: SessionHeader of the type, the OrderHeader/DataHeader or AccountHeader, body. */
    private byte[] request(char type, String body) throws Exception {
        int headersEnd = type == 'V' ? TradeServer.V_BODY : TradeServer.D_BODY;
        byte[] plain = new byte[headersEnd - 16 + body.length()];
        Arrays.fill(plain, (byte) ' ');
        plain[TradeServer.TYPE_AT - 16] = (byte) type;
        if (type == 'V') {
            plain[TradeServer.CONTROL_AT - 16] = 'E';
        }
        System.arraycopy(body.getBytes(StandardCharsets.UTF_8), 0, plain, headersEnd - 16, body.length());
        out.write(TradeServer.frame('N', null, '1', cipher.encrypt(plain)));
        byte[] f = read();
        assertEquals('1', f[10]);
        byte[] reply = cipher.decrypt(Arrays.copyOfRange(f, 16, f.length));
        byte[] full = new byte[16 + reply.length];
        System.arraycopy(reply, 0, full, 16, reply.length);
        return full;
    }

    private static String login(String id, String password) {
        return String.format("1%-12s%-10s%-8s%-12s1%100s", id, password, "", "", "");
    }

    /** Account 11, account password 8, kind 1 (2 buy), code 9, quantity 10, price 10 (0 at the market). */
    private static String order(long quantity) {
        return String.format("%-11s%-8s2%-9s%10d%10d", "12345678901", "1234", "005930", quantity, 0);
    }

    @Test
    public void connectsLogsInAndGetsAQuote() throws Exception {
        connect();
        byte[] refused = request('V', login("demo", "wrong"));
        assertEquals('0', refused[TradeServer.RESULT_AT]);

        byte[] login = request('V', login("demo", "demo1234"));
        assertEquals('1', login[TradeServer.RESULT_AT]);
        int body = TradeServer.V_BODY + TradeServer.STATUS;
        assertEquals("12345678901", text(login, body + 60, body + 71));

        byte[] quote = request('V', "1005930   ");
        String price = text(quote, body + 18, body + 28).trim();
        assertEquals("005930", text(quote, body, body + 12).trim());
        assertTrue(Long.parseLong(price) > 0);
    }

    @Test
    public void acceptedBuyTakesTheDepositAndOneBeyondItIsRefused() throws Exception {
        connect();
        request('V', login("demo", "demo1234"));
        Market.Account account = server.market.accounts.get("12345678901");
        long before = account.deposit;

        byte[] done = request('D', order(2));
        assertEquals("00", text(done, TradeServer.D_BODY + 5, TradeServer.D_BODY + 7));
        assertTrue(account.deposit < before);
        assertEquals(12, account.holdings.get("005930")[0]);

        byte[] tooMuch = request('D', order(100000));
        assertEquals("99", text(tooMuch, TradeServer.D_BODY + 5, TradeServer.D_BODY + 7));
    }
}
