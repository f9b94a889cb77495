// Part of the trading server stand-in (see TradeServer): its data (stocks, ELWs, indices, accounts and holdings,
// read from data.txt beside it), its small price model (a seeded random walk per code, stepped by tick()) and
// the accounts' books (deposit, holdings, unfilled orders, order history, transfers) that orders change.
package tradeserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class Market {

    /** A stock, an ELW or an index; prices of indices are in hundredths. */
    public static class Item {
        public final char kind;
        public final String code;
        public final String name;
        public final String market;
        public final String underlying;
        public final long base;
        public final long baseVolume;
        public long price;
        public long high;
        public long low;
        public long volume;
        public final List<long[]> daily = new ArrayList<>();

        Item(char kind, String code, String name, String market, String underlying, long base, long baseVolume) {
            this.kind = kind;
            this.code = code;
            this.name = name;
            this.market = market;
            this.underlying = underlying;
            this.base = base;
            this.baseVolume = baseVolume;
            this.price = base;
            this.high = base;
            this.low = base;
        }

        public long change() {
            return price - base;
        }

        public double rate() {
            return base == 0 ? 0 : Math.round((price - base) * 10000.0 / base) / 100.0;
        }

        /** 2 up, 3 unchanged, 5 down. */
        public char sign() {
            return price > base ? '2' : price < base ? '5' : '3';
        }
    }

    public static class Order {
        public final int number;
        public final String account;
        public final String code;
        public final boolean buy;
        public final long quantity;
        public final long price;
        public long filled;
        public boolean cancelled;

        Order(int number, String account, String code, boolean buy, long quantity, long price) {
            this.number = number;
            this.account = account;
            this.code = code;
            this.buy = buy;
            this.quantity = quantity;
            this.price = price;
        }

        public long unfilled() {
            return cancelled ? 0 : quantity - filled;
        }
    }

    public static class Account {
        public final String loginId;
        public final String password;
        public final String number;
        public final String accountPassword;
        public final String name;
        public long deposit;
        /** Deposit held back for unfilled buy orders. */
        public long reserved;
        public final Map<String, long[]> holdings = new LinkedHashMap<>();
        public final List<Order> orders = new ArrayList<>();
        public final List<String[]> transfers = new ArrayList<>();

        Account(String loginId, String password, String number, String accountPassword, String name, long deposit) {
            this.loginId = loginId;
            this.password = password;
            this.number = number;
            this.accountPassword = accountPassword;
            this.name = name;
            this.deposit = deposit;
        }

        public long orderable() {
            return deposit - reserved;
        }
    }

    public final Map<String, Item> items = new LinkedHashMap<>();
    public final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Random random = new Random(7);
    private int orderNumber = 1000;

    public static Market load(Path file) throws IOException {
        Market market = new Market();
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|");
            switch (f[0]) {
                case "STOCK":
                    market.add(new Item('S', f[1], f[2], f[3], "", Long.parseLong(f[4]), Long.parseLong(f[5])));
                    break;
                case "ELW":
                    market.add(new Item('E', f[1], f[2], "3", f[3], Long.parseLong(f[4]), Long.parseLong(f[5])));
                    break;
                case "INDEX":
                    market.add(new Item('I', f[1], f[2], "0", "", Math.round(Double.parseDouble(f[3]) * 100), 0));
                    break;
                case "ACCOUNT":
                    Account a = new Account(f[1], f[2], f[3], f[4], f[5], Long.parseLong(f[6]));
                    market.accounts.put(a.number, a);
                    break;
                case "HOLD":
                    market.accounts.get(f[1]).holdings.put(f[2], new long[]{Long.parseLong(f[3]), Long.parseLong(f[4])});
                    break;
                default:
                    throw new IOException("unknown record: " + line);
            }
        }
        return market;
    }

    private void add(Item item) {
        items.put(item.code, item);
        // twenty past days, walking back from the base price
        long close = item.base;
        for (int day = 1; day <= 20; day++) {
            long open = step(item, close);
            long high = Math.max(open, close) + tick(item) * random.nextInt(3);
            long low = Math.min(open, close) - tick(item) * random.nextInt(3);
            item.daily.add(new long[]{day, open, high, low, close, item.baseVolume / 2 + random.nextInt((int) Math.max(1, item.baseVolume))});
            close = open;
        }
    }

    private long tick(Item item) {
        if (item.kind == 'E') {
            return 5;
        }
        if (item.kind == 'I') {
            return 1 + item.base / 2000;
        }
        return item.base >= 100000 ? 500 : item.base >= 50000 ? 100 : 50;
    }

    private long step(Item item, long from) {
        long next = from + tick(item) * (random.nextInt(5) - 2);
        return Math.max(tick(item), next);
    }

    /** Moves every price one step of the walk, within 30% of the base. */
    public synchronized void tick() {
        for (Item item : items.values()) {
            long next = step(item, item.price);
            if (Math.abs(next - item.base) * 10 <= item.base * 3) {
                item.price = next;
            }
            item.high = Math.max(item.high, item.price);
            item.low = Math.min(item.low, item.price);
            item.volume += item.baseVolume / 1000 + random.nextInt(100);
        }
        for (Account account : accounts.values()) {
            for (Order order : account.orders) {
                if (order.unfilled() > 0 && crosses(order)) {
                    fill(account, order);
                }
            }
        }
    }

    public Item item(String code) {
        return items.get(code == null ? null : code.trim());
    }

    /** The first code of the market that the text carries, or null. */
    public Item findItem(String text) {
        Item found = null;
        int at = Integer.MAX_VALUE;
        for (Item item : items.values()) {
            int i = text.indexOf(item.code);
            if (i >= 0 && i < at) {
                at = i;
                found = item;
            }
        }
        return found;
    }

    public synchronized Account login(String id, String password) {
        for (Account account : accounts.values()) {
            if (account.loginId.equals(id.trim()) && account.password.equals(password.trim())) {
                return account;
            }
        }
        return null;
    }

    private boolean crosses(Order order) {
        long price = items.get(order.code).price;
        return order.price == 0 || (order.buy ? price <= order.price : price >= order.price);
    }

    /**
     * Takes an order: null when accepted, else the reason. A buy holds back its deposit; an order whose price
     * the market crosses fills at once, else it stays unfilled until the price walk reaches it.
     */
    public synchronized String order(Account account, String code, boolean buy, long quantity, long price, int[] number) {
        Item item = item(code);
        if (item == null || item.kind == 'I') {
            return "unknown code";
        }
        if (quantity <= 0 || price < 0) {
            return "bad quantity or price";
        }
        long cost = quantity * (price == 0 ? item.price : price);
        if (buy && cost > account.orderable()) {
            return "deposit too small";
        }
        long[] held = account.holdings.get(item.code);
        if (!buy && (held == null || held[0] < quantity + unfilledSells(account, item.code))) {
            return "not enough holdings";
        }
        Order order = new Order(++orderNumber, account.number, item.code, buy, quantity, price);
        account.orders.add(order);
        if (buy) {
            account.reserved += cost;
        }
        if (crosses(order)) {
            fill(account, order);
        }
        number[0] = order.number;
        return null;
    }

    private long unfilledSells(Account account, String code) {
        long sum = 0;
        for (Order order : account.orders) {
            if (!order.buy && order.code.equals(code)) {
                sum += order.unfilled();
            }
        }
        return sum;
    }

    private void fill(Account account, Order order) {
        Item item = items.get(order.code);
        long quantity = order.unfilled();
        long price = item.price;
        long[] held = account.holdings.computeIfAbsent(order.code, k -> new long[]{0, 0});
        if (order.buy) {
            account.reserved -= quantity * (order.price == 0 ? price : order.price);
            account.deposit -= quantity * price;
            held[1] = (held[0] * held[1] + quantity * price) / (held[0] + quantity);
            held[0] += quantity;
        } else {
            account.deposit += quantity * price;
            held[0] -= quantity;
            if (held[0] == 0) {
                account.holdings.remove(order.code);
            }
        }
        order.filled += quantity;
        item.volume += quantity;
    }

    /** Cancels what is unfilled of an order; false when there is nothing to cancel. */
    public synchronized boolean cancel(Account account, int number) {
        for (Order order : account.orders) {
            if (order.number == number && order.unfilled() > 0) {
                if (order.buy) {
                    account.reserved -= order.unfilled() * order.price;
                }
                order.cancelled = true;
                return true;
            }
        }
        return false;
    }

    /** Moves money from the account to the bank account named; null when done, else the reason. */
    public synchronized String transfer(Account account, String bankAccount, long amount) {
        if (amount <= 0 || amount > account.orderable()) {
            return "amount not available";
        }
        account.deposit -= amount;
        account.transfers.add(new String[]{bankAccount, Long.toString(amount)});
        return null;
    }

    /** The account's value: deposit plus holdings at the current prices. */
    public synchronized long value(Account account) {
        long sum = account.deposit;
        for (Map.Entry<String, long[]> e : account.holdings.entrySet()) {
            sum += e.getValue()[0] * items.get(e.getKey()).price;
        }
        return sum;
    }
}
