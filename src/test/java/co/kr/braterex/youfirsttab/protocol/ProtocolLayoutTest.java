package co.kr.braterex.youfirsttab.protocol;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import app.net.LinkedSegment;
import app.net.PacketLayout;
import app.net.PacketSegment;
import co.kr.braterex.youfirsttab.protocol.balance.BalanceHeaderFields;
import co.kr.braterex.youfirsttab.protocol.balance.OrderSummaryLayout;
import co.kr.braterex.youfirsttab.protocol.banking.BankingBalanceRequest;
import co.kr.braterex.youfirsttab.protocol.banking.BankingTransferRequest;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.protocol.home.HomeItemProtocol;
import co.kr.braterex.youfirsttab.protocol.home.HomeProtocol;
import co.kr.braterex.youfirsttab.protocol.index.FundsProtocol;
import co.kr.braterex.youfirsttab.protocol.item.BrokerItem;
import co.kr.braterex.youfirsttab.protocol.item.BrokerRequest;
import co.kr.braterex.youfirsttab.protocol.item.QuoteItem;

/** Reply bytes laid out field by field are read back by the layouts' segments, as NetRequest reads them. */
public class ProtocolLayoutTest {

    private byte[] data;
    private int pos;
    private final ArrayList<Integer> counts = new ArrayList<>();

    private static String pad(String s, int n) {
        StringBuilder b = new StringBuilder(s);
        while (b.length() < n) b.append(' ');
        return b.toString();
    }

    private static String num(long v, int n) {
        return String.format("%0" + n + "d", v);
    }

    private String take(int n) {
        String s = new String(data, pos, n, StandardCharsets.US_ASCII);
        pos += n;
        return s;
    }

    // The type switch of NetRequest.parseResponseFields for the types these layouts use.
    private void read(List<Object> out, List<PacketSegment> segments) {
        for (PacketSegment seg : segments) {
            switch (seg.type) {
                case 0: out.add(take(seg.size).trim()); break;
                case 1: out.add(Integer.valueOf(take(seg.size).trim())); break;
                case 3: out.add(Double.valueOf(take(seg.size).trim())); break;
                case 9: out.add(take(1)); break;
                case 14: take(seg.size); out.add(null); break;
                case 10: {
                    Integer n = Integer.valueOf(take(seg.size).trim());
                    out.add(n);
                    counts.add(n);
                    break;
                }
                case 12: {
                    int n = counts.remove(0);
                    ArrayList<Object> rows = new ArrayList<>();
                    out.add(rows);
                    for (int i = 0; i < n; i++) {
                        ArrayList<Object> row = new ArrayList<>();
                        rows.add(row);
                        read(row, ((LinkedSegment) seg).link.getSegments());
                    }
                    break;
                }
                default: throw new AssertionError("type " + seg.type);
            }
        }
    }

    private ArrayList<Object> parse(PacketLayout layout, String text) {
        data = text.getBytes(StandardCharsets.US_ASCII);
        pos = 0;
        ArrayList<Object> out = new ArrayList<>();
        read(out, layout.getSegments());
        assertEquals(data.length, pos);
        return out;
    }

    @Test
    public void plainLayoutReadsEveryFieldInOrder() {
        FundsProtocol layout = new FundsProtocol();
        StringBuilder b = new StringBuilder();
        for (FundsProtocol.Response r : FundsProtocol.Response.values()) {
            PacketSegment seg = layout.getSegment(r.ordinal());
            b.append(seg.type == 3 ? pad(Integer.toString(r.ordinal() * 10) + ".5", seg.size) : pad("D" + r.ordinal(), seg.size));
        }
        assertEquals(b.length(), layout.getLength());
        ArrayList<Object> reply = parse(layout, b.toString());
        assertEquals("D0", reply.get(FundsProtocol.Response.BASE_DATE.ordinal()));
        int mmf = FundsProtocol.Response.MMF_GAP.ordinal();
        assertEquals(mmf * 10 + 0.5, (Double) reply.get(mmf), 0.0);
        int last = FundsProtocol.Response.values().length - 1;
        assertEquals(last * 10 + 0.5, (Double) reply.get(last), 0.0);
        assertEquals(FundsProtocol.Response.values().length, reply.size());
    }

    private static String homeRow(String code, String name, double price) {
        HomeItemProtocol row = new HomeItemProtocol();
        StringBuilder b = new StringBuilder();
        for (HomeItemProtocol.Response r : HomeItemProtocol.Response.values()) {
            PacketSegment seg = row.getSegment(r.ordinal());
            String v = r == HomeItemProtocol.Response.CODE ? code
                    : r == HomeItemProtocol.Response.NAME ? name
                    : seg.type == 3 ? Double.toString(price + r.ordinal()) : "x";
            b.append(pad(v, seg.size));
        }
        return b.toString();
    }

    @Test
    public void countedRepeatReadsEachRow() {
        String text = num(2, 4) + homeRow("0001", "KOSPI", 100) + homeRow("1001", "KOSDAQ", 200);
        ArrayList<?> rows = (ArrayList<?>) parse(new HomeProtocol(), text).get(HomeProtocol.Response.ITEM_LIST.ordinal());
        assertEquals(2, rows.size());
        ArrayList<?> second = (ArrayList<?>) rows.get(1);
        assertEquals("1001", second.get(HomeItemProtocol.Response.CODE.ordinal()));
        assertEquals("KOSDAQ", second.get(HomeItemProtocol.Response.NAME.ordinal()));
        int amount = HomeItemProtocol.Response.AMOUNT.ordinal();
        assertEquals(200.0 + amount, (Double) second.get(amount), 0.0);
    }

    @Test
    public void nestedRepeatsTakeTheirCountsInOrderAndFieldsAfterThemStayInPlace() {
        StringBuilder b = new StringBuilder();
        b.append(num(1, 4));
        b.append(pad("SELLER", 40)).append(pad("12.0", 15)).append(pad("BUYER", 40)).append(pad("34.0", 15));
        b.append(pad("005930", 12));
        b.append(num(3, 4));
        for (int i = 1; i <= 3; i++) {
            b.append(num(i, 10)).append(num(i * 2, 10)).append(num(i * 3, 10)).append(num(i * 4, 10))
                    .append(pad(i + ".0", 15)).append(pad("0900" + i, 6));
        }
        b.append(num(70000, 10)).append(num(69000, 10));
        ArrayList<Object> reply = parse(new BrokerRequest(), b.toString());

        ArrayList<?> brokers = (ArrayList<?>) reply.get(BrokerRequest.Response.BROKERS.ordinal());
        assertEquals(1, brokers.size());
        assertEquals("BUYER", ((ArrayList<?>) brokers.get(0)).get(BrokerItem.Response.BUY_NAME.ordinal()));
        assertEquals("005930", reply.get(BrokerRequest.Response.ITEM_CODE.ordinal()));
        ArrayList<?> quotes = (ArrayList<?>) reply.get(BrokerRequest.Response.QUOTES.ordinal());
        assertEquals(3, quotes.size());
        ArrayList<?> third = (ArrayList<?>) quotes.get(2);
        assertEquals(12, third.get(QuoteItem.Response.VALUE_4.ordinal()));
        assertEquals("09003", third.get(QuoteItem.Response.TIME.ordinal()));
        assertEquals(70000, reply.get(BrokerRequest.Response.CURRENT_PRICE.ordinal()));
        assertEquals(69000, reply.get(BrokerRequest.Response.REFERENCE_PRICE.ordinal()));
    }

    @Test
    public void repeatedRecordsAfterTheirCountKeepEveryColumnIncludingSkippedOnes() {
        StringBuilder b = new StringBuilder(pad("123456789", 9)).append(num(2, 4));
        for (int i = 1; i <= 2; i++) {
            b.append(pad("skip" + i, 10)).append(pad("00" + i, 3)).append(pad("BANK" + i, 20)).append(pad("HOLDER" + i, 20));
        }
        ArrayList<Object> transfer = parse(new BankingTransferRequest(HeaderRegistry.pingHeader), b.toString());
        assertEquals("123456789", transfer.get(BankingTransferRequest.CODE_ZERO));
        ArrayList<?> rows = (ArrayList<?>) transfer.get(BankingTransferRequest.CODE_TWO);
        assertEquals(2, rows.size());
        ArrayList<?> second = (ArrayList<?>) rows.get(1);
        assertEquals("002", second.get(BankingBalanceRequest.CODE_ONE));
        assertEquals("HOLDER2", second.get(BankingBalanceRequest.CODE_THREE));

        b = new StringBuilder(pad("1", 18)).append(pad("2", 18)).append(pad("3", 18)).append(pad("MSG", 80)).append(num(1, 4));
        b.append(pad("20240102", 8)).append(pad("005930", 12)).append(pad("10", 18)).append(pad("20", 18)).append(pad("30", 18)).append(pad("END", 15));
        ArrayList<Object> summary = parse(new OrderSummaryLayout(HeaderRegistry.pingHeader), b.toString());
        assertEquals("MSG", summary.get(OrderSummaryLayout.FIELD_3));
        ArrayList<?> row = (ArrayList<?>) ((ArrayList<?>) summary.get(OrderSummaryLayout.FIELD_5)).get(0);
        assertEquals(new BalanceHeaderFields().getSegments().size(), row.size());
        assertEquals("005930", row.get(1));
        assertEquals("END", row.get(5));
    }
}
