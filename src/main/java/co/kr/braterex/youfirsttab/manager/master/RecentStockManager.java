package co.kr.braterex.youfirsttab.manager.master;

import android.content.Context;
import android.content.SharedPreferences;

import co.kr.braterex.youfirsttab.KBApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 최근 조회 종목(주식, ELW). 맨 앞이 현재 종목이며 앱 환경설정에 저장된다.
 */
public class RecentStockManager {
    public static final int MAX_COUNT = 20;

    private static final String PREFS_NAME = "recent_stock";
    private static final String KEY_STOCKS = "stocks";
    private static final String KEY_DERIVATIVES = "derivatives";
    private static final String ROW = "\n";
    private static final String FIELD = "\t";

    private final SharedPreferences prefs;
    private final ArrayList<MasterItem> stocks = new ArrayList<>();
    private final ArrayList<DerivativeInfo> derivatives = new ArrayList<>();

    public static RecentStockManager getInstance() {
        return KBApplication.getInstance().getRecentStockManager();
    }

    public RecentStockManager(Context context) {
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        for (String row : prefs.getString(KEY_STOCKS, "").split(ROW)) {
            String[] f = row.split(FIELD, -1);
            if (f.length < 4) continue;
            MasterItem item = new MasterItem(MasterDataType.valueOf(f[0]));
            item.setCode(f[1]);
            item.setName(f[2]);
            item.setDisplayText(f[3]);
            stocks.add(item);
        }
        for (String row : prefs.getString(KEY_DERIVATIVES, "").split(ROW)) {
            String[] f = row.split(FIELD, -1);
            if (f.length < 5) continue;
            derivatives.add(new DerivativeInfo(f[0], f[1], f[2], f[3], f[4]));
        }
    }

    /* 주식 */

    public synchronized void addRecentStock(MasterItem item) {
        if (item == null || item.isEmpty()) return;
        for (int i = stocks.size() - 1; i >= 0; i--) {
            if (stocks.get(i).getCode().equals(item.getCode())) stocks.remove(i);
        }
        stocks.add(0, item);
        while (stocks.size() > MAX_COUNT) stocks.remove(stocks.size() - 1);
        save();
    }

    public void add(MasterItem item) { addRecentStock(item); }
    public void addRecent(MasterItem item) { addRecentStock(item); }
    public void addStock(MasterItem item) { addRecentStock(item); }
    public void addItem(MasterItem item) { addRecentStock(item); }

    public synchronized List<MasterItem> getRecentStocks() {
        return new ArrayList<>(stocks);
    }

    public List<MasterItem> getItems() { return getRecentStocks(); }

    public synchronized MasterItem get(int index) {
        return index < stocks.size() ? stocks.get(index) : new MasterItem();
    }

    /** index 번째 종목을 현재 종목(맨 앞)으로 옮기고 반환 */
    public MasterItem setSelectedStock(int index) {
        MasterItem item = get(index);
        addRecentStock(item);
        return item;
    }

    public MasterItem getRecentStock() { return get(0); }
    public MasterItem getCurrentStock() { return get(0); }
    public MasterItem getCurrentItem() { return get(0); }
    public MasterItem getCurrent() { return get(0); }
    public MasterItem getRecentItem() { return get(0); }
    public MasterItem getSelectedStock() { return get(0); }
    public MasterItem getStockInfo() { return get(0); }
    public MasterItem getMasterItem() { return get(0); }

    /* ELW */

    public synchronized void addDerivative(DerivativeInfo info) {
        if (info == null || info.isEmpty()) return;
        for (int i = derivatives.size() - 1; i >= 0; i--) {
            if (derivatives.get(i).getCode().equals(info.getCode())) derivatives.remove(i);
        }
        derivatives.add(0, info);
        while (derivatives.size() > MAX_COUNT) derivatives.remove(derivatives.size() - 1);
        save();
    }

    public void add(DerivativeInfo info) { addDerivative(info); }
    public void addRecent(DerivativeInfo info) { addDerivative(info); }
    public void addStock(DerivativeInfo info) { addDerivative(info); }

    public synchronized DerivativeInfo getRecentDerivative() {
        return derivatives.isEmpty() ? new DerivativeInfo() : derivatives.get(0);
    }

    public synchronized List<DerivativeInfo> getRecentDerivatives() {
        return new ArrayList<>(derivatives);
    }

    public DerivativeInfo getDerivativeInfo() { return getRecentDerivative(); }
    public DerivativeInfo getCurrentElw() { return getRecentDerivative(); }
    public DerivativeInfo getRecentElw() { return getRecentDerivative(); }

    private void save() {
        StringBuilder stockRows = new StringBuilder();
        for (MasterItem item : stocks) {
            stockRows.append(item.getType().name()).append(FIELD).append(item.getCode()).append(FIELD)
                    .append(item.getName()).append(FIELD).append(item.getLabel()).append(ROW);
        }
        StringBuilder derivativeRows = new StringBuilder();
        for (DerivativeInfo info : derivatives) {
            derivativeRows.append(info.getUnderlyingCode()).append(FIELD).append(info.getUnderlyingName()).append(FIELD)
                    .append(info.getCode()).append(FIELD).append(info.getName()).append(FIELD)
                    .append(info.isCall() ? DerivativeInfo.CALL : info.isPut() ? DerivativeInfo.PUT : "").append(ROW);
        }
        prefs.edit().putString(KEY_STOCKS, stockRows.toString())
                .putString(KEY_DERIVATIVES, derivativeRows.toString()).apply();
    }
}
