/*
 * Shows the live price, change, change ratio and trade amount of the ELW chosen from a spinner of
 * recently viewed derivatives, and lets the user add it to a favourite group. When the fragment
 * becomes visible it registers on EventBus and EventBus2, rebuilds the spinner list from
 * RecentStockManager and calls refresh, which takes the current ELW and sends a one-off
 * NetRequest. Once that reply has been drawn, two real-time feeds are subscribed through
 * SubscriptionManager, and their pushes arrive in onResponse. Both paths draw through
 * updatePriceViews. Picking another entry drops the old feeds before switching, and
 * onFragmentInvisible unregisters and unsubscribes everything again.
 */
package co.kr.braterex.youfirsttab.presentation.common_ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.util2.MainHandler;
import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.manager.favorite.FavoriteManager;
import co.kr.braterex.youfirsttab.manager.master.RecentStockManager;
import co.kr.braterex.youfirsttab.manager.master.MasterDataManager;
import co.kr.braterex.youfirsttab.manager.master.DerivativeInfo;
import co.kr.braterex.youfirsttab.module.common.ElwStockSpinnerAdapter;
import co.kr.braterex.youfirsttab.module.certification.SessionRecord;
import co.kr.braterex.youfirsttab.module.certification.Event;
import co.kr.braterex.youfirsttab.module.settings.SubscriptionManager;
import co.kr.braterex.youfirsttab.module.settings.ResponseCallback;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.ErrorCallback;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.module.net.EventBus2;
import co.kr.braterex.youfirsttab.presentation.favorite.elw.add.FavoriteELWAddActivity;
import co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.investor.adapter.ListInvestInfoTotalRightItem;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseFragment;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.eventbus.TEvent;
import co.kr.braterex.youfirsttab.presentation.trade.stock.MarketTimeEventObject;
import co.kr.braterex.youfirsttab.protocol.item.elw.ElwSnapshotItem;
import co.kr.braterex.youfirsttab.protocol.item.elw.ElwDetailItem;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import app.core.FormatUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommonElwCurrentPriceInfoFragment extends BaseFragment implements ResponseCallback, ErrorCallback {
    @BindView(R.id.stock_name_spinner) Spinner stockNameSpinner;
    @BindView(R.id.favorite_btn) ImageButton favoriteButton;
    @BindView(R.id.search_btn) ImageButton searchButton;
    @BindView(R.id.current_price_textview) TextView currentPriceText;
    @BindView(R.id.price_diff_value) TextView priceDiffValue;
    @BindView(R.id.price_diff_icon) ImageView priceDiffIcon;
    @BindView(R.id.price_diff_ratio) TextView priceDiffRatio;
    @BindView(R.id.trade_amount) TextView tradeAmountText;
    @BindView(R.id.btn_market_time) LinearLayout marketTimeButton;
    @BindView(R.id.market_time_text) TextView marketTimeText;
    @BindView(R.id.market_time_imageview) ImageView marketTimeIcon;
    @BindView(R.id.market_type_textview) TextView marketTypeText;
    @BindView(R.id.deposit_textview) TextView depositText;
    @BindView(R.id.significant_notice) TextView significantNoticeText;

    /**
     * Backs the spinner adapter, so it is refilled in place with clear and addAll rather than
     * replaced; a new list would leave the adapter showing the old one.
     */
    private List<DerivativeInfo> stockList;
    private ElwStockSpinnerAdapter stockAdapter;
    private MarketTimeEventObject marketTimeEvent;
    /**
     * Created with the looper of the thread that constructs the fragment and handed to every
     * snapshot NetRequest.
     */
    private Handler handler = new Handler();
    boolean stockChanged;
    protected MasterDataManager stockManager = MasterDataManager.getInstance();

    /**
     * Switching ELWs: the old feeds are dropped, the pick is recorded in RecentStockManager, a
     * TEvent is posted, the list is rebuilt from the recent derivatives with the first entry
     * selected, and refresh then loads the new ELW.
     */
    AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            // Must run before stock is reassigned, because it unsubscribes using the code of the
            // ELW still held in stock.
            unsubscribePrices();
            stock = stockList.get(i);
            RecentStockManager.getInstance().addDerivative(stock);
            stockChanged = false;
            TEvent.postEventWithData(Event.xorText(""), false);
            stockList.clear();
            reloadRecentStocks();
            stockAdapter.notifyDataSetChanged();
            stockNameSpinner.setSelection(0);
            // refresh reads the ELW from RecentStockManager.getCurrentElw rather than from
            // position i, so the drawn ELW is whatever the manager reports after addDerivative.
            refresh();
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    /**
     * Runs on the main thread. For either of two message strings it rebuilds the spinner and
     * re-requests the price; refresh does not unsubscribe the previous feeds itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTEvent(TEvent event) {
        if(ListInvestInfoTotalRightItem.decodeText("").equals(event.getMessage())
                || SessionRecord.xorText("").equals(event.getMessage())) {
            stockList.clear();
            reloadRecentStocks();
            stockAdapter.notifyDataSetChanged();
            refresh();
        }
    }

    @Override
    public void onFragmentVisible() {
        // Paired with the unregister in onFragmentInvisible; greenrobot EventBus throws if the
        // same subscriber registers twice, so visible and invisible calls must alternate.
        EventBus.getDefault().register(this);
        // Also called from onCreateView, so the EventBus2 topics can be subscribed twice before
        // the first invisible call.
        registerListeners();
        stockList.clear();
        reloadRecentStocks();
        stockAdapter.notifyDataSetChanged();
        refresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_common_elw_currentprice_area, container, false);
        ButterKnife.bind(this, v);
        stockList = new ArrayList<>();
        stockAdapter = new ElwStockSpinnerAdapter(getActivity(), stockList);
        stockNameSpinner.setAdapter(stockAdapter);
        // The listener is attached on a later message-loop pass, not immediately, so the selection
        // the spinner makes while first laying out the adapter does not go through the switching
        // logic.
        stockNameSpinner.post(new Runnable() {
            @Override
            public void run() {
                stockNameSpinner.setOnItemSelectedListener(itemSelectedListener);
            }
        });

        registerListeners();

        return v;
    }

    /**
     * Callers follow this with notifyDataSetChanged where the spinner must redraw; onError does
     * not.
     */
    private void reloadRecentStocks() {
        stockList.clear();
        stockList.addAll(RecentStockManager.getInstance().getRecentDerivatives());
        stockNameSpinner.setSelection(0);
    }

    /**
     * Handles real-time pushes. Only request ids starting with the first topic string are used,
     * and a push whose trimmed CODE field differs from the current ELW's trimmed code is dropped,
     * so late pushes for a previously selected ELW cannot overwrite the display.
     */
    @Override
    public void onResponse(NetRequest request, ArrayList<?> data) {
        if(request.getRequestId().startsWith(ListInvestInfoTotalRightItem.decodeText(""))) {
            if(!stock.getCode().trim().equals(((String)data.get(ElwDetailItem.Response.CODE.ordinal())).trim()))
                return;
            // View updates are posted to the main handler, and visibility is checked when the
            // runnable runs, not when the push arrives.
            MainHandler.getMainHandler().post(() -> {
                if(isFragmentVisible()) {
                    String sign = data.get(ElwDetailItem.Response.SIGN.ordinal()).toString().trim();
                    String diff = data.get(ElwDetailItem.Response.PRICE_DIFF.ordinal()).toString();
                    // Float.parseFloat and the Integer and Double parses below throw
                    // NumberFormatException on a non-numeric field, and that happens inside the
                    // posted runnable.
                    float diffRate = Float.parseFloat(data.get(ElwDetailItem.Response.DIFF_RATE.ordinal()).toString());
                    float deltaR = diffRate;
                    String diff2 = FormatUtils.formatFloatWithUnit(deltaR , true);
                    // Here the price is parsed as an int and formatted with formatInt, while the
                    // snapshot path formats the raw string with formatNumber.
                    int here = Integer.parseInt(data.get(ElwDetailItem.Response.PRICE.ordinal()).toString());
                    double tamnt = Double.parseDouble(data.get(ElwDetailItem.Response.TRADE_AMOUNT.ordinal()).toString());
                    String price = FormatUtils.formatInt(here);
                    String value = FormatUtils.formatDouble(tamnt);
                    updatePriceViews(price, sign, diff, diff2, value);
                }
            });
        }
    }


    private interface OnSnapshotSiseCompleteListener {
        void onSnapshotComplete();
    }

    /**
     * Bound to three buttons, but only favorite_btn does anything here; add_favorite_btn is also
     * handled by onAddFavoriteClick. A logged-out user gets the login dialog. Otherwise a list
     * dialog of ELW group names is shown, and the tapped index is passed to addItem as the group
     * position.
     */
    @OnClick({R.id.add_favorite_btn, R.id.search_btn, R.id.favorite_btn}) public void onFavoriteClick(View v) {

        if(v.getId() == R.id.favorite_btn) {
            if(!LoginManager.getInstance().isLoggedIn()) {
                showLoginRequiredDialog();
                return;
            }
            AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
            List<String> groups = FavoriteManager.getInstance().getElwGroupNames();
            // Strings are CharSequences, so the group names can fill a CharSequence array directly
            // for setItems.
            b.setItems(groups.toArray(new CharSequence[groups.size()]), (dialog, which) -> {
                showProgressMessage(ListInvestInfoTotalRightItem.decodeText(""));
                FavoriteManager.getInstance().addItem(LoginManager.getInstance().getStoredToken(),
                        which, stock, (success, message) -> {
                    // On success a fixed text is shown, otherwise the message from
                    // FavoriteManager; the progress is dismissed in both cases.
                    Toast.makeText(getContext(), success ? SessionRecord.xorText(""): message,
                            Toast.LENGTH_SHORT).show();
                    dismissProgress();
                });
            });
            final AlertDialog alertDialog = b.create();
            alertDialog.show();
        }
    }

    @Override
    public void onFragmentInvisible() {
        // Undoes onFragmentVisible; unsubscribePrices returns at once when no ELW has been chosen
        // yet.
        EventBus.getDefault().unregister(this);
        unsubscribePrices();
        unregisterListeners();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * An error on the first topic drops the current feeds and repeats the snapshot-then-subscribe
     * sequence. An error on the second topic only refills the spinner list.
     */
    @Override
    public void onError(String eventTopic, Object data) {
        if(ListInvestInfoTotalRightItem.decodeText("").equals(eventTopic)) {
            if (stock != null)
                unsubscribePrices();
            refresh();
        }
        else if(SessionRecord.xorText("").equals(eventTopic)) {
            reloadRecentStocks();
        }
    }

    // Colours and icon follow the price-change sign code
    private void updatePriceViews(String price, String sign, String diff, String diff2, String value) {
        // Integer.parseInt needs the trimmed sign. Codes 1 and 2 share the d60000 background and
        // tintLight text, 4 and 5 share the 0e6dcd background and tintMid, and 3 and any other
        // number get the 555555 background and tintDark. Within each pair only the icon differs;
        // for example, 4 shows img_downdown and 5 shows img_down_big.
        switch (Integer.parseInt(sign)) {
            case 1:
                priceDiffRatio.setBackgroundResource(R.drawable.rectangle_d60000_2radius);
                priceDiffValue.setTextColor(FormatUtils.tintLight);
                priceDiffIcon.setImageResource(R.drawable.img_upup);
                currentPriceText.setTextColor(FormatUtils.tintLight);
                break;
            case 2:
                priceDiffRatio.setBackgroundResource(R.drawable.rectangle_d60000_2radius);
                priceDiffValue.setTextColor(FormatUtils.tintLight);
                priceDiffIcon.setImageResource(R.drawable.img_up_big);
                currentPriceText.setTextColor(FormatUtils.tintLight);
                break;
            case 3:
                priceDiffRatio.setBackgroundResource(R.drawable.rectangle_555555_2radius);
                priceDiffValue.setTextColor(FormatUtils.tintDark);
                priceDiffIcon.setImageResource(R.drawable.img_big);
                currentPriceText.setTextColor(FormatUtils.tintDark);
                break;
            case 4:
                priceDiffRatio.setBackgroundResource(R.drawable.rectangle_0e6dcd_2radius);
                priceDiffValue.setTextColor(FormatUtils.tintMid);
                priceDiffIcon.setImageResource(R.drawable.img_downdown);
                currentPriceText.setTextColor(FormatUtils.tintMid);
                break;
            case 5:
                priceDiffRatio.setBackgroundResource(R.drawable.rectangle_0e6dcd_2radius);
                priceDiffValue.setTextColor(FormatUtils.tintMid);
                priceDiffIcon.setImageResource(R.drawable.img_down_big);
                currentPriceText.setTextColor(FormatUtils.tintMid);
                break;
            default:
                priceDiffRatio.setBackgroundResource(R.drawable.rectangle_555555_2radius);
                priceDiffValue.setTextColor(FormatUtils.tintDark);
                priceDiffIcon.setImageResource(R.drawable.img_big);
                currentPriceText.setTextColor(FormatUtils.tintDark);

        }
        // Texts are set after the switch so every branch, default included, ends with all four
        // values shown.
        priceDiffRatio.setText(diff2);
        currentPriceText.setText(price);
        priceDiffValue.setText(diff);
        tradeAmountText.setText(value);
    }
    /**
     * Subscribes the two real-time feeds for the current ELW's trimmed code, bracketed by
     * setPaused(true) and setPaused(false) on SubscriptionManager. It is called only from the
     * snapshot reply, so feeds start after the first price has been drawn.
     */
    private void requestSnapshot() {
        SubscriptionManager.getInstance().setPaused(true);
        SubscriptionManager.getInstance().subscribe(this, ListInvestInfoTotalRightItem.decodeText(""), (byte) 110, stock.getCode().trim());
        SubscriptionManager.getInstance().subscribe(this, SessionRecord.xorText(""), (byte) 110, stock.getCode().trim());
        SubscriptionManager.getInstance().setPaused(false);
    }

    /**
     * Re-reads the current ELW before requesting, so the request always uses RecentStockManager's
     * current value, whatever stock held before.
     */
    private void loadSelectedStock() {
        stock = RecentStockManager.getInstance().getCurrentElw();
        requestCurrentPrice();
    }

    /**
     * The ELW being shown. It is null until the first refresh; unsubscribePrices checks for null,
     * but requestCurrentPrice dereferences it directly.
     */
    DerivativeInfo stock;

    private void requestCurrentPrice() {
        // One-off price request; the trimmed ELW code is written with a length argument of 9.
        NetRequest request = new NetRequest(ListInvestInfoTotalRightItem.decodeText(""), false,SessionRecord.xorText(""));
        request.writeStringFlush(stock.getCode().trim(), 9);
        request.sendRequest(handler, new NetRequestTask() {
            @Override
            public void onResponse(NetRequest response) {
                ArrayList<?> fields = response.getResponseData();
                // Field positions come from the ElwSnapshotItem.Response ordinals, so the enum
                // order must match the reply layout.
                String price = FormatUtils.formatNumber(fields.get(ElwSnapshotItem.Response.CURRENT_PRICE.ordinal()).toString());
                String sign = fields.get(ElwSnapshotItem.Response.SIGN.ordinal()).toString().trim();
                String diff = fields.get(ElwSnapshotItem.Response.PRICE_DIFF.ordinal()).toString();
                float diffRate = Float.parseFloat(fields.get(ElwSnapshotItem.Response.DIFF_RATE.ordinal()).toString());
                float deltaR = diffRate;
                String diff2 = FormatUtils.formatFloatWithUnit(deltaR, true);
                double tamnt = Double.parseDouble(fields.get(ElwSnapshotItem.Response.TRADE_AMOUNT.ordinal()).toString());
                String value = FormatUtils.formatDouble(tamnt);
                updatePriceViews(price, sign, diff, diff2, value);
                // Real-time feeds are started only here, so if this reply never arrives the ELW is
                // never subscribed.
                requestSnapshot();
            }
        }, new ElwSnapshotItem(HeaderRegistry.cancelHeader));
    }

    /**
     * Mirrors requestSnapshot with the same code and type byte, but removes the two topics in the
     * opposite order inside the same setPaused bracket.
     */
    private void unsubscribePrices() {
        if(stock == null) return;
        SubscriptionManager.getInstance().setPaused(true);
        SubscriptionManager.getInstance().unsubscribe(this, SessionRecord.xorText(""), (byte) 110, stock.getCode().trim());
        SubscriptionManager.getInstance().unsubscribe(this, ListInvestInfoTotalRightItem.decodeText(""), (byte) 110, stock.getCode().trim());
        SubscriptionManager.getInstance().setPaused(false);
    }


    private void refreshStock() {
        loadSelectedStock();
    }

    /**
     * Both this method and loadSelectedStock read getCurrentElw, so stock ends up as the manager's
     * current ELW. It does not unsubscribe first, so callers that change ELWs call
     * unsubscribePrices beforehand.
     */
    private void refresh() {
        stock = RecentStockManager.getInstance().getCurrentElw();
        refreshStock();
    }
    private void unregisterListeners() {
        // EventBus2 takes (this, topic) to unsubscribe but (topic, this) to subscribe.
        EventBus2.getInstance().unsubscribe(this, ListInvestInfoTotalRightItem.decodeText(""));
        EventBus2.getInstance().unsubscribe(this, SessionRecord.xorText(""));
    }

    @OnClick(R.id.add_favorite_btn) public void onAddFavoriteClick() {
        // Opens FavoriteELWAddActivity with the int extra 1 under a key taken from
        // SessionRecord.xorText.
        Intent intent = new Intent(getActivity(), FavoriteELWAddActivity.class);
        intent.putExtra(SessionRecord.xorText(""), 1);
        startActivity(intent);
    }

    /**
     * Called from both onCreateView and onFragmentVisible, but undone only by unregisterListeners
     * in onFragmentInvisible.
     */
    private void registerListeners() {
        EventBus2.getInstance().subscribe(ListInvestInfoTotalRightItem.decodeText(""), this);
        EventBus2.getInstance().subscribe(SessionRecord.xorText(""), this);
    }
}
