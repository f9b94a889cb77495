package co.kr.braterex.youfirsttab.module.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;

import com.selvetra.ks.KSClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

/** The network core: the frame header a request writes, and the key exchange that readies the session cipher. */
@RunWith(RobolectricTestRunner.class)
public class NetworkSessionTest {

    @Test
    public void requestWritesTheCommonHeaderWhereTheReplyPathReadsIt() {
        NetRequest request = new NetRequest();
        request.writeBody('X', "", '1', "");
        PacketBuffer frame = request.getSecondary();

        assertEquals(HeaderRegistry.commonHeader.getLength(), frame.getLength());
        byte[] bytes = frame.getBytes();
        assertEquals('S', bytes[5]);
        assertEquals('O', bytes[15]);
        // dispatchPacket reads the frame class after the length and 'S'
        frame.selectLayout(HeaderRegistry.commonHeader);
        frame.skip(6);
        assertEquals('X', frame.readChar());
    }

    @Test
    public void keyExchangeReadiesTheSessionAndBodiesDecryptAtTheOtherEnd() throws Exception {
        NetworkSession session = NetworkSession.getInstance();
        boolean[] result = new boolean[1];
        session.connect(ok -> result[0] = ok);
        KSClient server = new KSClient();
        byte[] serverKey = server.keyInit();
        server.keyFinal(SecureChannel.instance().keyInit());

        session.handleRawBytes(serverKey);
        assertTrue(result[0]);
        assertTrue(session.isConnected());

        byte[] body = "00042 order".getBytes(StandardCharsets.US_ASCII);
        assertArrayEquals(body, server.decrypt(SecureChannel.instance().encrypt(body)));
        assertArrayEquals(body, SecureChannel.instance().decrypt(server.encrypt(body)));

        session.handleRawBytes(new byte[] {1, 2, 3});
        assertFalse(result[0]);
        assertFalse(session.isConnected());
    }
}
