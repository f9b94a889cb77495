/*
 * Shows one group of favourite ELW entries in a swipe-to-refresh list and keeps their prices
 * current. loadFavorites fetches the group from FavoriteManager and rebuilds the shared items list
 * from master data. requestSise then sends one snapshot IndexRequest, and applySiseList copies the
 * returned rows onto matching items; the completion callback redraws the list and calls
 * subscribeItems to start live pushes, which onResponse applies one row at a time. The adapter,
 * both price paths and the subscription helpers all read the same items list, so unsubscribeItems
 * runs before the list is cleared or reloaded. A TEvent sets isRealtime, which chooses the field
 * set applySiseList reads.
 */
package co.kr.braterex.youfirsttab.presentation.favorite.elw;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.util2.MainHandler;
import co.kr.braterex.youfirsttab.util2.Tracker;
import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.manager.favorite.FavoriteManager;
import co.kr.braterex.youfirsttab.manager.master.MasterDataManager;
import co.kr.braterex.youfirsttab.manager.master.MasterDataType;
import co.kr.braterex.youfirsttab.manager.master.RecentStockManager;
import co.kr.braterex.youfirsttab.manager.master.DerivativeInfo;
import co.kr.braterex.youfirsttab.module.certification.SessionRecord;
import co.kr.braterex.youfirsttab.module.certification.StatSheet;
import co.kr.braterex.youfirsttab.module.settings.SubscriptionManager;
import co.kr.braterex.youfirsttab.module.settings.ResponseCallback;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.ErrorCallback;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.module.net.EventBus2;
import co.kr.braterex.youfirsttab.protocol.index.IndexRequest;
import co.kr.braterex.youfirsttab.protocol.index.IndexFields;
import co.kr.braterex.youfirsttab.protocol.item.elw.ElwDetailItem;
import co.kr.braterex.youfirsttab.presentation.favorite.elw.list.FavoriteELWAdapter;
import co.kr.braterex.youfirsttab.presentation.favorite.elw.list.FavoriteELWListItem;
import co.kr.braterex.youfirsttab.presentation.favorite.elw.model.FavoriteELW;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.adapter.main.ElwTabAdapter;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.adapter.main.MainMenuAdapter;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseFragment;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.eventbus.TEvent;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.MenuEventObject;

import app.core.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FavoriteELWListFragment extends BaseFragment implements ErrorCallback, ResponseCallback, SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.favorite_stock_recyclerview)
    RecyclerView recyclerView;

    @BindView(R.id.progressLayout)
    LinearLayout progressLayout;

    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;

    private Unbinder unbinder;

    private FavoriteELWAdapter adapter;

    /**
     * Group index read from the fragment arguments; every load and reload passes it to
     * FavoriteManager.
     */
    private int groupId;
    /**
     * Backing list handed to the adapter in onCreateView; it is cleared and refilled in place,
     * never replaced, so the adapter keeps seeing the current entries.
     */
    private List<FavoriteELWListItem> items;
    /**
     * Set only by onTEvent and false until then; it picks the PRICE/SIGN/... columns over the
     * *_OTHER columns in applySiseList.
     */
    private boolean isRealtime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_favorite_stock_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        // getArguments() must be non-null here; when the key is absent the group index defaults to
        // 0.
        groupId = getArguments().getInt(SessionRecord.xorText(""), 0);
        items = new ArrayList<>();

        adapter = new FavoriteELWAdapter(items);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        adapter.setOnItemClickListener((view1, position) -> {
            if( position < 0 || items.size() < position )
                return;

            FavoriteELWListItem item = items.get(position);
            // Halted entries ignore taps, so they are neither added to the recent list nor opened.
            if( item.getInfo().isHalted() ) return;

            RecentStockManager.getInstance().add(item.getInfo());
            // Records the tapped entry as recent, then posts a TEvent carrying a MenuEventObject
            // for the ELW menu key and the first tab order constant.
            TEvent.postEventWithData(StatSheet.xorText(""), new MenuEventObject(MainMenuAdapter.elwMenuKey, ElwTabAdapter.TAB_ORDER_1, null));
        });

        registerObservers();

        refreshLayout.setOnRefreshListener(this);

        return view;
    }

    @Override
    public void onRefresh() {
        // The spinner is shown at once; on the logged-out path it is cleared before the toast,
        // otherwise it stays until the completion callback in loadFavorites clears it.
        refreshLayout.setRefreshing(true);
        if( !LoginManager.getInstance().isLoggedIn() ) {
            refreshLayout.setRefreshing(false);
            ToastHelper.getInstance().showToast((CharSequence) StatSheet.xorText(""));
            return;
        }

        loadFavorites(co.kr.braterex.youfirsttab.module.Login.LoginManager.getInstance().getStoredToken(), groupId);
    }

    @Override
    public void onDestroyView() {
        // Observers are removed before super and before the ButterKnife unbind, so no callback can
        // reach views that are being released.
        unregisterObservers();
        super.onDestroyView();
        this.unbinder.unbind();
    }

    @Override
    public void onError(String name, Object data) {
        // Reacts only to the two subscribed keys and only while visible; a hidden fragment is
        // reloaded by onFragmentVisible instead.
        if( (SessionRecord.xorText("").equals(name) || StatSheet.xorText("").equals(name)) && this.isFragmentVisible() ) {
            // Posted through MainHandler so the unsubscribe and reload run on that handler's
            // thread rather than the caller's.
            MainHandler.getMainHandler().post(() -> {
                this.unsubscribeItems();
                this.reloadFavorites();
            });
        }
    }

    @Override
    public void onFragmentVisible() {
        // greenrobot EventBus rejects a second registration of the same subscriber, so visible and
        // invisible calls must alternate; onTEvent only fires between them.
        EventBus.getDefault().register(this);
        unsubscribeItems();
        this.reloadFavorites();
    }

    @Override
    public void onFragmentInvisible() {
        EventBus.getDefault().unregister(this);
        unsubscribeItems();
    }

    /**
     * These EventBus2 subscriptions last from onCreateView to onDestroyView, regardless of
     * visibility.
     */
    private void registerObservers() {
        EventBus2.getInstance().subscribe(SessionRecord.xorText(""), this);
        EventBus2.getInstance().subscribe(StatSheet.xorText(""), this);
    }

    private void unregisterObservers() {
        EventBus2.getInstance().unsubscribe(this, SessionRecord.xorText(""));
        EventBus2.getInstance().unsubscribe(this, StatSheet.xorText(""));
    }

    private void loadFavorites(String token, int groupIndex) {
        progressLayout.setVisibility(View.VISIBLE);

        // The callback ignores code and message and rebuilds the list from getElwGroup(groupIndex)
        // whatever the result.
        FavoriteManager.getInstance().load(token, groupIndex, (code, message) -> {
            progressLayout.setVisibility(View.GONE);
            // Must run before items.clear(), because unsubscribeItems walks items to find which
            // codes to release.
            unsubscribeItems();
            items.clear();
            for (FavoriteELW item : FavoriteManager.getInstance().getElwGroup(groupIndex).elwList) {
                // Each favourite is resolved to master data by its stock code; the list keeps the
                // group's elwList order.
                DerivativeInfo info = MasterDataManager.getInstance().findProxyItem(item.stockCode);
                FavoriteELWListItem viewItem = new FavoriteELWListItem(info);
                items.add(viewItem);
            }
            refreshSise(isRealtime, () -> {
                ((FavoriteELWFragment)getParentFragment()).refreshGroupNames();
                refreshLayout.setRefreshing(false);
                adapter.notifyDataSetChanged();
                subscribeItems();
            });
        });
    }

    private void reloadFavorites() {
        loadFavorites(co.kr.braterex.youfirsttab.module.Login.LoginManager.getInstance().getStoredToken(), groupId);
    }

    private interface OnSnapshotSiseCompleteListener {
        void onComplete();
    }

    private void requestSise(boolean forRealtime, OnSnapshotSiseCompleteListener listener) {
        // An empty list completes at once, so the caller still clears the spinner and notifies the
        // adapter.
        if( items.isEmpty() ) {
            listener.onComplete();
            return;
        }

        List<DerivativeInfo> codes = new ArrayList<>();

        for(FavoriteELWListItem item : items) {
            DerivativeInfo info = item.getInfo();
            // Only entries whose master type is ELW go into the snapshot request.
            if( info.getType() == MasterDataType.ELW ) {
                codes.add(info);
            }
        }

        if( codes.isEmpty() == false ) {
            IndexRequest.send(MainHandler.getMainHandler(), codes, new NetRequestTask() {
                @Override
                public void onResponse(NetRequest request) throws Exception {
                    List parsedData = request.getResponseData();
                    listener.onComplete();
                    if (parsedData != null) {
                        // The parsed response keeps its row list at the ITEMS ordinal; each row is
                        // a list of IndexFields columns.
                        applySiseList(forRealtime, (List)parsedData.get(IndexRequest.Response.ITEMS.ordinal()));
                    }
                }
            });
        }
    }

    /**
     * Thin wrapper; both the initial load and the TEvent path go through it.
     */
    private void refreshSise(boolean forRealtime, OnSnapshotSiseCompleteListener listener) {
        requestSise(forRealtime, listener);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTEvent(TEvent event) {
        if (SessionRecord.xorText("").equals(event.getMessage()) && this.isFragmentVisible()) {
            // The event data must be a Boolean or this cast fails; the stored flag also governs
            // later reloads.
            this.isRealtime = (boolean)event.getData();
            refreshSise(this.isRealtime, () -> {
                adapter.notifyDataSetChanged();
                subscribeItems();
            });
        }
    }

    @Override
    public void onResponse(NetRequest request, ArrayList<?> parsedData) {
        String key = request.getRequestId();
        // Handles live pushes whose request id matches the key subscribeItems used; other ids are
        // ignored.
        if( SessionRecord.xorText("").equals(key) ) {
            String code = parsedData.get(ElwDetailItem.Response.CODE.ordinal()).toString().trim();
            int size = items.size();
            for(int n = 0; n < size; n++) {
                FavoriteELWListItem item = items.get(n);
                DerivativeInfo info = item.getInfo();
                // Every non-halted item with the pushed code is updated, so a code listed twice
                // updates both rows.
                if( !info.isHalted() && info.getCode().equals(code) ) {
                    Tracker.recordEvent(StatSheet.xorText(""), SessionRecord.xorText("") + info.getName());

                    int quantity = (int)parsedData.get(ElwDetailItem.Response.QUANTITY.ordinal());
                    int changeSign = Integer.parseInt(parsedData.get(ElwDetailItem.Response.SIGN.ordinal()).toString());
                    int volume = (int)parsedData.get(ElwDetailItem.Response.VOLUME.ordinal());
                    float rate = ((Double)parsedData.get(ElwDetailItem.Response.RATE.ordinal())).floatValue();
                    double amount = (double)parsedData.get(ElwDetailItem.Response.AMOUNT.ordinal());

                    // Columns map crosswise: QUANTITY becomes currentPrice, VOLUME becomes
                    // changePrice and AMOUNT becomes the volume field.
                    item.currentPrice = quantity;
                    item.changePrice = volume;
                    item.changeRate = rate;
                    item.volume = amount;
                    // The pushed sign is one higher than the ChangeSign value; for example, sign 2
                    // maps to fromValue(1).
                    item.changeType = FavoriteELWListItem.ChangeSign.fromValue(changeSign - 1);

                    int index = n;
                    // Only the changed row is redrawn; index is a final copy of n so the posted
                    // lambda can capture it.
                    MainHandler.getMainHandler().post(()->adapter.notifyItemChanged(index));
                }
            }
        }
    }

    private void subscribeItems() {
        // Subscriptions are issued while the manager is paused and resumed afterwards, so the
        // batch is bracketed by one pause.
        SubscriptionManager.getInstance().setPaused(true);
        for (FavoriteELWListItem item : items) {
            DerivativeInfo info = item.getInfo();
            // Only six-character codes are subscribed; for example, "123456" subscribes and
            // "12345" is skipped. unsubscribeItems uses the same filter.
            if( info.getCode().length() == 6 ) {
                SubscriptionManager.getInstance().subscribe(this, SessionRecord.xorText(""), (byte) 110, info.getCode());
            }
        }
        SubscriptionManager.getInstance().setPaused(false);
    }

    private void applySiseList(boolean realtime, List<?> parsedList) {
        for (List<?> row : (List<List<?>>)parsedList) {
            String code = row.get(IndexFields.Response.CODE.ordinal()).toString().trim();
            DerivativeInfo info = MasterDataManager.getInstance().findProxyItem(code);
            int quantity;
            String changeSignString;
            int volume;
            float rate;
            double amount;

            if (realtime) {
                // Price and change arrive as Double and are truncated by intValue, so 1234.7
                // becomes 1234; rate and amount are parsed from their string forms.
                quantity = ((Double)row.get(IndexFields.Response.PRICE.ordinal())).intValue();
                changeSignString = row.get(IndexFields.Response.SIGN.ordinal()).toString().trim();
                volume = ((Double)row.get(IndexFields.Response.VOLUME.ordinal())).intValue();
                rate = Float.parseFloat(row.get(IndexFields.Response.RATE.ordinal()).toString().trim());
                amount = Double.parseDouble(row.get(IndexFields.Response.AMOUNT.ordinal()).toString().trim());
            } else {
                quantity = ((Double)row.get(IndexFields.Response.PRICE_OTHER.ordinal())).intValue();
                changeSignString = row.get(IndexFields.Response.SIGN_OTHER.ordinal()).toString().trim();
                volume = ((Double)row.get(IndexFields.Response.VOLUME_OTHER.ordinal())).intValue();
                rate = Float.parseFloat(row.get(IndexFields.Response.RATE_OTHER.ordinal()).toString().trim());
                amount = Double.parseDouble(row.get(IndexFields.Response.AMOUNT_OTHER.ordinal()).toString().trim());
            }

            // Defaults to 3 when the sign does not parse; 3 falls to the default branch below, so
            // expectedPrice equals previousPrice.
            int changeSign = 3;
            try {
                changeSign = Integer.parseInt(changeSignString);
            } catch (Exception ignored) {}

            float percent = Float.parseFloat(row.get(IndexFields.Response.PERCENT.ordinal()).toString().trim());
            float high = Float.parseFloat(row.get(IndexFields.Response.HIGH.ordinal()).toString().trim());
            float low = Float.parseFloat(row.get(IndexFields.Response.LOW.ordinal()).toString().trim());
            float expectedPrice = 0;
            float previousPrice;

            if (realtime) {
                // Reads the same price column as quantity, but as a float, so the fraction that
                // intValue dropped is kept.
                previousPrice = Float.parseFloat(row.get(IndexFields.Response.PRICE.ordinal()).toString().trim());
            } else {
                previousPrice = Float.parseFloat(row.get(IndexFields.Response.PRICE_OTHER.ordinal()).toString().trim());
            }

            // Signs 1 and 2 subtract the change and 4 and 5 add it. With previousPrice 1500 and
            // volume 30, sign 2 gives 1470 and sign 5 gives 1530.
            switch (changeSign) {
                case 1:
                case 2:
                    expectedPrice = previousPrice - volume;
                    break;
                case 4:
                case 5:
                    expectedPrice = previousPrice + volume;
                    break;
                default:
                    expectedPrice = previousPrice;
                    break;
            }

            // Every item whose code matches the row receives the values, including percent, high
            // and low through updatePrices.
            for (FavoriteELWListItem item : items) {
                DerivativeInfo ii = item.getInfo();
                if( info.getCode().equals(ii.getCode()) ) {
                    item.currentPrice = quantity;
                    item.volume = amount;
                    item.changePrice = volume;
                    item.changeRate = rate;
                    item.changeType = FavoriteELWListItem.ChangeSign.fromValue(changeSign - 1);
                    item.updatePrices(percent, high, low, previousPrice, expectedPrice);
                }
            }
        }
    }

    /**
     * Mirrors subscribeItems with the same pause bracketing and six-character filter, and must run
     * while items still holds the codes to release.
     */
    private void unsubscribeItems() {
        SubscriptionManager.getInstance().setPaused(true);
        for (FavoriteELWListItem item : items) {
            DerivativeInfo info = item.getInfo();
            if( info.getCode().length() == 6 ) {
                SubscriptionManager.getInstance().unsubscribe(this, StatSheet.xorText(""), (byte) 110, info.getCode());
            }
        }
        SubscriptionManager.getInstance().setPaused(false);
    }
}
