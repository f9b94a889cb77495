package co.kr.braterex.youfirsttab.protocol.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import co.kr.braterex.youfirsttab.module.net.PacketBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;

import tradeserver.Market;
import tradeserver.TradeServer;

/** The server's secure-code request runs through SecureCodeProxy into the integrity check (AppIronClient), which stays in force. */
@RunWith(RobolectricTestRunner.class)
public class SecureCodeProxyTest {

    @Test
    public void secureCodeRequestFromTheServerRunsTheIntegrityCheckWhichRefuses() throws Exception {
        TradeServer server = new TradeServer(Market.load(Paths.get("stubs/java/tradeserver/data.txt")), 0);
        server.start();
        byte[] frame;
        try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), server.getPort())) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            byte[] length = new byte[5];
            in.readFully(length);
            frame = new byte[5 + Integer.parseInt(new String(length, StandardCharsets.US_ASCII))];
            System.arraycopy(length, 0, frame, 0, 5);
            in.readFully(frame, 5, frame.length - 5);
        } finally {
            server.stop();
        }
        assertEquals('A', frame[6]);

        new SecureCodeProxy().handle(new PacketBuffer(frame));
        for (int i = 0; i < 200 && ShadowToast.shownToastCount() == 0; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }

        // AppIronClient runs the check on its native stand-in, which refuses (code 9999), so no device data goes
        // out and the user is told
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Other errors."));
    }
}
