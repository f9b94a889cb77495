package co.kr.braterex.youfirsttab.presentation.favorite.stock;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.manager.favorite.FavoriteManager;
import co.kr.braterex.youfirsttab.manager.master.MasterDataManager;
import co.kr.braterex.youfirsttab.manager.master.MasterItem;
import co.kr.braterex.youfirsttab.manager.master.RecentStockManager;
import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.module.certification.StatSheet;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.settings.ResponseCallback;
import co.kr.braterex.youfirsttab.module.settings.SubscriptionManager;
import co.kr.braterex.youfirsttab.presentation.favorite.stock.list.FavoriteStockAdapter;
import co.kr.braterex.youfirsttab.presentation.favorite.stock.list.FavoriteStockListItem;
import co.kr.braterex.youfirsttab.presentation.favorite.stock.model.FavoriteStock;
import co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.program.adapter.ListInvestinfoItemOneTextItem;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.adapter.main.MainMenuAdapter;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.adapter.main.StockTabAdapter;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseFragment;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.eventbus.TEvent;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.MenuEventObject;
import co.kr.braterex.youfirsttab.protocol.item.StockPriceItem;
import co.kr.braterex.youfirsttab.util2.MainHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 관심종목(주식) 한 그룹의 목록: 보일 때와 당겨서 새로 고칠 때 그룹을 다시 받아(FavoriteManager.loadStockGroup) 그 종목을 보이고, 실시간 시세(StockPriceItem)로
 * 값을 갱신한다. 종목을 누르면 최근 종목으로 두고 현재가 탭으로 간다.
 */
public class FavoriteStockListFragment extends BaseFragment implements ResponseCallback, SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.favorite_stock_recyclerview)
    RecyclerView recyclerView;

    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;

    private Unbinder unbinder;
    private FavoriteStockAdapter adapter;
    private final List<FavoriteStockListItem> items = new ArrayList<>();
    private int groupId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favorite_stock_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        groupId = getArguments().getInt(ListInvestinfoItemOneTextItem.decode(""), 0);

        adapter = new FavoriteStockAdapter(items);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter.setOnItemClickListener((v, position) -> {
            MasterItem item = items.get(position).getMasterItem();
            if (item.isEmpty()) return;

            RecentStockManager.getInstance().add(item);
            TEvent.postEventWithData(StatSheet.xorText(""), new MenuEventObject(MainMenuAdapter.stockMenuKey, StockTabAdapter.TAB_DETAIL, null));
        });
        refreshLayout.setOnRefreshListener(this);
        return view;
    }

    @Override
    public void onRefresh() {
        loadGroup();
    }

    @Override
    public void onFragmentVisible() {
        loadGroup();
    }

    @Override
    public void onFragmentInvisible() {
        setSubscribed(false);
    }

    @Override
    public void onDestroyView() {
        setSubscribed(false);
        super.onDestroyView();
        unbinder.unbind();
    }

    // asks for the group again; its reply (StockGroupResponseHandler) is shown, with the group names above
    private void loadGroup() {
        FavoriteManager.getInstance().loadStockGroup(LoginManager.getInstance().getStoredToken(), groupId, (success, message) -> {
            if (refreshLayout == null) return;
            refreshLayout.setRefreshing(false);
            showItems();
            ((FavoriteStockFragment) getParentFragment()).refreshGroupNames();
        });
    }

    private void showItems() {
        setSubscribed(false);
        items.clear();
        for (FavoriteStock stock : FavoriteManager.getInstance().getGroup(groupId).groupList) {
            items.add(new FavoriteStockListItem(MasterDataManager.getInstance().findItem(stock.stockCode)));
        }
        adapter.notifyDataSetChanged();
        setSubscribed(true);
    }

    @Override
    public void onResponse(NetRequest request, ArrayList<?> data) {
        String code = data.get(StockPriceItem.Response.CODE.ordinal()).toString().trim();
        for (int n = 0; n < items.size(); n++) {
            FavoriteStockListItem item = items.get(n);
            if (item.getMasterItem().getCode().equals(code)) {
                item.currentPrice = (Number) data.get(StockPriceItem.Response.PRICE.ordinal());
                item.changePrice = (Number) data.get(StockPriceItem.Response.DIFF.ordinal());
                item.changeRate = (Number) data.get(StockPriceItem.Response.CHANGE_RATE.ordinal());
                item.tradingVolume = (Number) data.get(StockPriceItem.Response.VOLUME.ordinal());
                item.changeType = FavoriteStockListItem.ChangeSign.fromValue((int) data.get(StockPriceItem.Response.CHANGE_SIGN.ordinal()) - 1);

                int index = n;
                MainHandler.getMainHandler().post(() -> adapter.notifyItemChanged(index));
            }
        }
    }

    private void setSubscribed(boolean subscribed) {
        SubscriptionManager manager = SubscriptionManager.getInstance();
        manager.setPaused(true);
        for (FavoriteStockListItem item : items) {
            if (item.getMasterItem().isEmpty()) continue;

            if (subscribed) {
                manager.subscribeWithRequest(this, FavoriteStockListItem.decode(""), item.getMasterItem());
            } else {
                manager.unsubscribeWithRequest(this, FavoriteStockListItem.decode(""), item.getMasterItem());
            }
        }
        manager.setPaused(false);
    }
}
