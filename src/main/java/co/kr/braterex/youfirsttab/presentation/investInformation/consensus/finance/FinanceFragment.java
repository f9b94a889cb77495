/*
 * Shows a quote strip and a set of tabbed content fragments for one stock. onCreateView wires the
 * tabs, the buttons and a spinner of recent stocks, then calls reloadStocks. reloadStocks takes
 * the current stock from RecentStockManager, refills the spinner and sends a quote request;
 * showQuote paints the response into the price, fluctuation and quantity-rate views. Choosing
 * another stock in the spinner, or a matching TEvent on EventBus, runs reloadStocks again. A
 * spinner choice also calls onFragmentVisible on the active tab fragment so it reloads for the new
 * stock.
 */
package co.kr.braterex.youfirsttab.presentation.investInformation.consensus.finance;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.util2.MainHandler;
import co.kr.braterex.youfirsttab.manager.trade.BalanceItem;
import co.kr.braterex.youfirsttab.manager.master.MasterDataManager;
import co.kr.braterex.youfirsttab.manager.master.MasterItem;
import co.kr.braterex.youfirsttab.manager.master.RecentStockManager;
import co.kr.braterex.youfirsttab.module.common.StockSpinnerAdapter;
import co.kr.braterex.youfirsttab.module.certification.Event;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.presentation.favorite.stock.add.FavoriteStockAddActivity;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.adapter.main.MainMenuAdapter;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.adapter.main.StockTabAdapter;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseFragment;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.eventbus.AbsEvent;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.eventbus.TEvent;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.MenuEventObject;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.TabObject;
import co.kr.braterex.youfirsttab.protocol.favorite.StockQuoteItem;
import co.kr.braterex.youfirsttab.protocol.favorite.StockQuoteProtocol;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.util2.ItemSelectedHandler;

import com.google.android.material.tabs.TabLayout;

import app.core.FormatUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import wings.codec.ByteOrderUtil;

public class FinanceFragment extends BaseFragment {

    @BindView(R.id.finance_tablayout) TabLayout tabLayout;

    /**
     * Used only by requestQuote, to look up the market type of stockCode.
     */
    MasterDataManager stockInfoManager = MasterDataManager.getInstance();

    /**
     * Set by reloadStocks; showQuote later overwrites stockName with the trimmed name from the
     * quote response.
     */
    String stockCode = null;
    String stockName = null;
    String priceText = null;

    Spinner stockSpinner = null;
    ImageView searchButton = null;
    Button orderButton = null;
    Button currentPriceButton = null;

    TextView priceView = null;
    TextView fluctuateView = null;
    ImageView quantityMark = null;
    TextView quantityView = null;

    private List<TabObject> tabObjects;
    /**
     * -1 means no tab is shown yet, so the first selectTab call always passes the same-position
     * guard.
     */
    private int selectedTab = -1;

    /**
     * The same Bundle is handed to Fragment.instantiate for every tab fragment.
     */
    private Bundle fragmentArgs = new Bundle();
    /**
     * Set by selectTab; onStockSelected calls onFragmentVisible on it, so a tab must have been
     * selected before a stock is picked.
     */
    private BaseFragment childFragment;

    /**
     * Backing list of the spinner adapter; reloadStocks changes it in place so the adapter keeps
     * the same list reference.
     */
    private List<MasterItem> recentStocks;
    private StockSpinnerAdapter stockSpinnerAdapter;

    @Override
    public void onFragmentVisible() {
    }

    @Override
    public void onFragmentInvisible() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate( R.layout.fragment_finance, container, false );

        ButterKnife.bind(this, view);

        // Paired with unregister in onDestroyView; greenrobot EventBus throws if the same
        // subscriber registers twice, so the two calls must stay matched per view lifecycle.
        EventBus.getDefault().register(this);

        // The listener is attached before any tab is added because TabLayout selects the first tab
        // added to an empty layout, firing onTabSelected and loading the first tab's fragment.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Tabs are added in the order of tabObjects, so a tab position indexes tabObjects directly
        // in selectTab.
        FinanceTabAdapter tabAdapter = new FinanceTabAdapter();
        tabObjects = tabAdapter.getTabs();

        for(final TabObject object : tabObjects) {
            tabLayout.addTab(tabLayout.newTab().setText(object.getTitle()));
        }

        searchButton = (ImageView) view.findViewById(R.id.btn_consensus_finance_search);
        orderButton = (Button) view.findViewById(R.id.btn_consensus_finance_order);
        currentPriceButton = (Button) view.findViewById(R.id.btn_consensus_finance_currently_price);

        searchButton.setOnClickListener(clickListener);
        orderButton.setOnClickListener(clickListener);
        currentPriceButton.setOnClickListener(clickListener);

        recentStocks = new ArrayList<>();
        stockSpinner = (Spinner) view.findViewById(R.id.btn_consensus_finance_combo);
        stockSpinnerAdapter = new StockSpinnerAdapter(getActivity(), recentStocks);
        stockSpinner.setAdapter(stockSpinnerAdapter);
        stockSpinner.setOnItemSelectedListener((ItemSelectedHandler) this::onStockSelected);

        priceView = (TextView) view.findViewById(R.id.text_consensus_finance_item_price);
        fluctuateView = (TextView) view.findViewById(R.id.text_consensus_finance_item_fluctuate);
        quantityMark = (ImageView) view.findViewById(R.id.quantity_mark);
        quantityView = (TextView) view.findViewById(R.id.text_consensus_finance_item_quantity);

        // Runs after every view above is found, because it ends in a quote request whose response
        // writes to those views.
        reloadStocks();

        return view;
    }

    /**
     * Re-selecting the position already shown returns early, so calling selectTab(1) twice creates
     * one fragment. Otherwise a new instance of the tab's class replaces the frame content, tagged
     * with its class name and added to the child back stack.
     */
    public void selectTab(int position) {
        if(position == selectedTab) {
            return;
        } else {
            selectedTab = position;
        }

        Fragment fragment = Fragment.instantiate(getActivity(), tabObjects.get(selectedTab).getClassName(), fragmentArgs);
        if(fragment != null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.finance_framelayout, fragment, fragment.getClass().getName());
            transaction.addToBackStack(null);
            transaction.commit();

            // Every tab class must extend BaseFragment, or this cast throws ClassCastException.
            childFragment = (BaseFragment) fragment;
        }
    }

    /**
     * EventBus delivers every posted TEvent here; only a message equal to the BalanceItem key
     * triggers a reload.
     */
    @Subscribe
    public void onRefreshEvent(TEvent event) {

        if(BalanceItem.decryptString("").equals(event.getMessage())) {
            reloadStocks();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Empties the bundle instead of adding to it, and super is not called, so this fragment
        // saves no state.
        outState.clear();
    }

    /**
     * One listener serves the three buttons and dispatches on the clicked view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = null;
            MenuEventObject object = null;

            switch (view.getId()) {
                case R.id.btn_consensus_finance_search:
                    intent = new Intent(getActivity(), FavoriteStockAddActivity.class);
                    intent.putExtra(Event.decryptString(""), 1);
                    intent.putExtra(ByteOrderUtil.decryptString(""), 1);
                    // Started through the hosting activity, so the result for request code 9004
                    // reaches the activity's onActivityResult rather than this fragment's.
                    getActivity().startActivityForResult(intent, 9004);
                    break;
                case R.id.btn_consensus_finance_order:
                    // Navigation is not done here; the event asks whatever handles it to open the
                    // stock menu on TAB_ORDER_2, and the price button below does the same with
                    // TAB_ORDER_1.
                    object = new MenuEventObject(MainMenuAdapter.stockMenuKey, StockTabAdapter.TAB_ORDER_2, null);
                    TEvent.postEventWithData(Event.decryptString(""), object);
                    break;
                case R.id.btn_consensus_finance_currently_price:
                    object = new MenuEventObject(MainMenuAdapter.stockMenuKey, StockTabAdapter.TAB_ORDER_1, null);
                    TEvent.postEventWithData(ByteOrderUtil.decryptString(""), object);
                    break;
                default:
            }
        }
    };

    private NetRequestTask responseListener = new NetRequestTask() {
        @Override
        @SuppressWarnings("unchecked")
        public void onResponse(NetRequest response) {
            // A null data list skips the update, leaving the previous quote on screen.
            ArrayList data = response.getResponseData();
            if (data != null) {
                showQuote(data.get(StockQuoteProtocol.Response.QUOTE_LIST.ordinal()));
            }
        }

    };

    /**
     * Fields are written in order: an int, the market type that master data holds for stockCode,
     * then the code itself. stockCode must already be set by reloadStocks and known to findItem.
     */
    private void requestQuote() {
        NetRequest request = new NetRequest(BalanceItem.decryptString(""), false, AbsEvent.decryptString(""));
        request.writeIntField( 1, 3);
        request.writeStringFlush( stockInfoManager.findItem(stockCode).getMarketType().toString(), 1);
        request.writeStringFlush( stockCode, 0x9);
        request.sendRequest( MainHandler.getMainHandler(), responseListener, new StockQuoteProtocol( HeaderRegistry.cancelHeader));
    }

    /**
     * The argument is a list of records, and the first record is a list indexed by
     * StockQuoteItem.Response ordinals. Numeric fields arrive as Double and are narrowed: a price
     * of 12345.0 becomes 12345 before formatInt. The quantity rate is parsed from its text with
     * Double.parseDouble.
     */
    private void showQuote(Object object) {
        ArrayList seriesData = (ArrayList) object;
        ArrayList items = (ArrayList) seriesData.get(0);
        stockName = items.get(StockQuoteItem.Response.STOCK_NAME.ordinal()).toString().trim();

        priceText = FormatUtils.formatInt( ((Double) items.get(StockQuoteItem.Response.PRICE.ordinal())).intValue());
        String sign = items.get(StockQuoteItem.Response.SIGN.ordinal()).toString().trim();
        FormatUtils.formatInt( ((Double) items.get(StockQuoteItem.Response.QUANTITY.ordinal())).intValue());
        String fluctuateText = FormatUtils.formatFloatWithUnit( ((Double) items.get(StockQuoteItem.Response.FLUCTUATE.ordinal())).floatValue(), true);
        String quantityRateText = FormatUtils.formatDouble( Double.parseDouble(items.get(StockQuoteItem.Response.QUANTITY_RATE.ordinal()).toString()));

        // Signs 1 and 2 use the light tint and increase background (1 with the upper-limit icon, 2
        // with the increase icon). Sign 3 uses the dark tint and "same" visuals. Signs 4 and 5 use
        // the mid tint and decrease background (4 lower-limit, 5 decrease). Any other number
        // leaves the earlier styling; a non-numeric sign throws NumberFormatException.
        switch (Integer.parseInt(sign)) {
            case 1:
                priceView.setTextColor(FormatUtils.tintLight);
                fluctuateView.setBackgroundResource(R.drawable.btn_increase_background);
                quantityMark.setImageResource(R.drawable.icon_order_upper_limit);
                quantityView.setTextColor(FormatUtils.tintLight);
                break;
            case 2:
                priceView.setTextColor(FormatUtils.tintLight);
                fluctuateView.setBackgroundResource(R.drawable.btn_increase_background);
                quantityMark.setImageResource(R.drawable.icon_favorite_increase);
                quantityView.setTextColor(FormatUtils.tintLight);
                break;
            case 3:
                priceView.setTextColor(FormatUtils.tintDark);
                fluctuateView.setBackgroundResource(R.drawable.btn_same_background);
                quantityMark.setImageResource(R.drawable.icon_favorite_same);
                quantityView.setTextColor(FormatUtils.tintDark);
                break;
            case 4:
                priceView.setTextColor(FormatUtils.tintMid);
                fluctuateView.setBackgroundResource(R.drawable.btn_decrease_background);
                quantityMark.setImageResource(R.drawable.icon_order_lower_limit);
                quantityView.setTextColor(FormatUtils.tintMid);
                break;
            case 5:
                priceView.setTextColor(FormatUtils.tintMid);
                fluctuateView.setBackgroundResource(R.drawable.btn_decrease_background);
                quantityMark.setImageResource(R.drawable.icon_favorite_decrease);
                quantityView.setTextColor(FormatUtils.tintMid);
                break;
        }

        // Texts are set after the switch whatever the sign, so an unknown sign still updates the
        // numbers.
        priceView.setText(priceText);
        fluctuateView.setText(fluctuateText);
        quantityView.setText(quantityRateText);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Position 0 is the stock already current, so it is ignored; this also keeps the
     * setSelection(0) inside reloadStocks from starting another reload. Other positions go to
     * RecentStockManager, the quote is reloaded, and the active tab fragment is told to refresh.
     */
    public void onStockSelected(AdapterView<?> parent, View view, int position, long id) {
        if(position==0)
            return;
        else {
            RecentStockManager.getInstance().setSelectedStock(position);
            reloadStocks();
            childFragment.onFragmentVisible();
        }
    }

    /**
     * The MasterItem returned by setSelectedStock(0) becomes the current stock. The spinner list
     * is then refilled from the recent-stock list, reset to its first entry and redrawn, and a new
     * quote is requested.
     */
    private void reloadStocks() {
        MasterItem item = RecentStockManager.getInstance().setSelectedStock(0);
        stockCode = item.getCode();
        stockName = item.getName();

        recentStocks.clear();
        recentStocks.addAll(RecentStockManager.getInstance().getRecentStocks());
        stockSpinner.setSelection(0);
        stockSpinnerAdapter.notifyDataSetChanged();

        requestQuote();
    }

}
