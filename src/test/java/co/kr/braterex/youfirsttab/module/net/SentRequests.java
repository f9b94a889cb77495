package co.kr.braterex.youfirsttab.module.net;

import static org.junit.Assert.assertNotNull;

import co.kr.braterex.youfirsttab.KBApplication;

import app.net.FWNetError;
import app.net.PacketLayout;
import app.net.PacketSegment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The session under screens in tests: keeps the requests they send (the app's own frame path stops at hidden strings:
 * README, Start) and answers one as NetRequest does once it has read the reply through the request's layout.
 */
public class SentRequests extends NetworkSession {
    public final List<NetRequest> sent = new ArrayList<>();

    public static SentRequests install() throws Exception {
        SentRequests session = new SentRequests();
        Field field = KBApplication.class.getDeclaredField("networkSession");
        field.setAccessible(true);
        field.set(KBApplication.getInstance(), session);
        return session;
    }

    @Override
    public boolean send(NetRequest request) {
        sent.add(request);
        return true;
    }

    /** The requests sent whose reply layout has the class's simple name. */
    public List<NetRequest> answeredBy(String layoutName) throws Exception {
        List<NetRequest> requests = new ArrayList<>();
        for (NetRequest request : sent) {
            if (layout(request).getClass().getSimpleName().equals(layoutName)) {
                requests.add(request);
            }
        }
        return requests;
    }

    /** Answers the request with one text per field of its reply layout, typed as parseResponseFields types them. */
    public static void answer(NetRequest request, String... texts) throws Exception {
        PacketLayout layout = layout(request);
        assertNotNull("a reply layout reads after its header", layout.getParent());
        ArrayList<Object> fields = new ArrayList<>();
        for (int i = 0; i < layout.getSegmentCount(); i++) {
            PacketSegment segment = layout.getSegment(i);
            String text = i < texts.length ? texts[i] : "";
            fields.add(segment.type == 1 ? Integer.valueOf(text) : segment.type == 16 ? Long.valueOf(text)
                    : segment.type == 3 ? Double.valueOf(text) : segment.type == 14 ? new Object() : text);
        }
        Field data = NetRequest.class.getDeclaredField("responseData");
        data.setAccessible(true);
        data.set(request, fields);
        request.setError(FWNetError.SUCCESS);
        request.getCallback().onAction(request);
        request.getCallback().run();
    }

    private static PacketLayout layout(NetRequest request) throws Exception {
        Field field = NetRequest.class.getDeclaredField("responseLayout");
        field.setAccessible(true);
        return (PacketLayout) field.get(request);
    }
}
