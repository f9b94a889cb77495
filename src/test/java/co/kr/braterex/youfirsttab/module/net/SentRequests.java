package co.kr.braterex.youfirsttab.module.net;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.net.FWNetError;
import app.net.FWNetState;
import app.net.LinkedSegment;
import app.net.PacketLayout;
import app.net.PacketSegment;
import app.net.Transaction;
import co.kr.braterex.youfirsttab.manager.master.MasterDataType;
import co.kr.braterex.youfirsttab.manager.master.MasterItem;
import co.kr.braterex.youfirsttab.manager.master.RecentStockManager;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;

/**
 * Stands where the socket task takes the app's requests and answers the first one that waits for a reply with a
 * body where the stand-in puts it in a query reply (after the status header). The app's socket path and text
 * reads can't run here (their charset names are hidden strings: README, Start), so the reply is read through the
 * request's own reply layout as NetRequest.parseResponseFields reads it, from the layout's start, the text as
 * ASCII; then the request is handed to its task and the task posted, as NetRequest does.
 */
public final class SentRequests extends ResponseHeaderParser {
    private final List<NetRequest> sent = new ArrayList<>();

    private SentRequests() {
        super("", 0);
    }

    public static SentRequests install() {
        SentRequests requests = new SentRequests();
        NetConnectionManager.getInstance().task = requests;
        NetConnectionManager.getInstance().setState(FWNetState.CONNECTED);
        return requests;
    }

    /** Picks the stock the screens show (the recent stock 005930) and installs the session under them. */
    public static SentRequests installOnStock() {
        MasterItem stock = new MasterItem(MasterDataType.KOSPI);
        stock.setCode("005930");
        stock.setName("Samsung");
        RecentStockManager.getInstance().addRecentStock(stock);
        return install();
    }

    @Override
    public void sendPacket(Transaction<?> request) {
        sent.add((NetRequest) request);
    }

    public void answer(byte[] body) throws Exception {
        NetRequest request = sent.stream().filter(r -> r.getCallback() != null).findFirst().get();
        sent.remove(request);
        answer(request, body);
    }

    /** Fails the first request sent with the error, as the session does when the request can't go or gets no answer. */
    public void fail(FWNetError error) {
        sent.remove(0).onResponse(null, error, ' ');
    }

    /** Answers every request sent whose reply layout is of the class with the same body. */
    public void answerAll(Class<? extends PacketLayout> layoutClass, byte[] body) throws Exception {
        for (NetRequest request : new ArrayList<>(sent)) {
            if (layoutClass.isInstance(field("responseLayout").get(request))) {
                sent.remove(request);
                answer(request, body);
            }
        }
    }

    private static void answer(NetRequest request, byte[] body) throws Exception {
        int at = HeaderRegistry.cancelHeader.getStart() + HeaderRegistry.cancelHeader.getLength();
        ByteBuffer reply = ByteBuffer.allocate(at + body.length);
        reply.position(at);
        reply.put(body);
        PacketLayout layout = (PacketLayout) field("responseLayout").get(request);
        reply.position(layout.getStart());
        ArrayList<Object> values = new ArrayList<>();
        read(reply, values, layout.getSegments(), new ArrayList<>());
        field("responseData").set(request, values);
        request.getCallback().setRequest(request);
        new Handler(Looper.getMainLooper()).post(request.getCallback());
    }

    private static Field field(String name) throws NoSuchFieldException {
        Field field = NetRequest.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static void read(ByteBuffer in, List<Object> out, List<PacketSegment> segments, List<Integer> counts) {
        for (PacketSegment seg : segments) {
            if (seg.type == 12) {
                ArrayList<Object> rows = new ArrayList<>();
                for (int i = counts.remove(0); i > 0; i--) {
                    ArrayList<Object> row = new ArrayList<>();
                    read(in, row, ((LinkedSegment) seg).link.getSegments(), counts);
                    rows.add(row);
                }
                out.add(rows);
                continue;
            }
            byte[] field = new byte[seg.type == 9 ? 1 : seg.size];
            in.get(field);
            String text = new String(field, StandardCharsets.US_ASCII);
            switch (seg.type) {
                case 1:
                case 10:
                    out.add(Integer.valueOf(text.trim()));
                    if (seg.type == 10) {
                        counts.add(Integer.valueOf(text.trim()));
                    }
                    break;
                case 3:
                    out.add(Double.valueOf(text.trim()));
                    break;
                default:
                    out.add(text);
                    break;
            }
        }
    }
}
