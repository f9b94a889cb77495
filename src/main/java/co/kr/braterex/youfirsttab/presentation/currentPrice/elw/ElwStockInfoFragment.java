/*
 * Shows live price data and contract details for the ELW currently selected in RecentStockManager,
 * filling a scrolling grid of text views. Each time the fragment resumes or a stock-change event
 * arrives, loadCurrentElw moves the real-time subscriptions to the new code and sends two one-shot
 * requests: requestCurrentPrice clears the grid and fills the price, gearing and break-even
 * fields, and requestStockDetail fills the issuer, date and classification fields. Real-time
 * pushes come in through onResponse, are posted to uiHandler, and are routed by request-id prefix
 * to refresh a subset of fields. Those refreshes reuse currentPrice, strikePrice and
 * conversionRate kept from the snapshot. The inflated view is cached until onDestroyView, and
 * subscriptions are released in onStop.
 */
package co.kr.braterex.youfirsttab.presentation.currentPrice.elw;

import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.manager.master.DerivativeInfo;
import co.kr.braterex.youfirsttab.manager.master.RecentStockManager;
import co.kr.braterex.youfirsttab.module.settings.PacketDispatcher;
import co.kr.braterex.youfirsttab.module.settings.ResponseCallback;
import co.kr.braterex.youfirsttab.module.settings.SubscriptionManager;
import co.kr.braterex.youfirsttab.module.net.EventBus2;
import co.kr.braterex.youfirsttab.module.net.NetEventListener;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.program.adapter.ListInvestProgramTotalSixTextItem;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseFragment;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.eventbus.TEvent;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.MenuEventObject;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.protocol.home.HomeTheme;
import co.kr.braterex.youfirsttab.protocol.item.UnderlyingPriceItem;
import co.kr.braterex.youfirsttab.protocol.item.elw.ElwCurrentItem;
import co.kr.braterex.youfirsttab.protocol.item.elw.ElwDetailItem;
import co.kr.braterex.youfirsttab.protocol.item.elw.ElwInfoItem;
import co.kr.braterex.youfirsttab.protocol.item.elw.ElwPriceItem;

import java.util.ArrayList;

import app.core.FormatUtils;
import app.util.StringDecoder;
import wings.net.NetDecoder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ElwStockInfoFragment extends BaseFragment
        implements ResponseCallback {
    /**
     * Set from the selected ELW in loadCurrentElw, then replaced by the trimmed name from the
     * detail response.
     */
    String underlyingName = null;
    /**
     * Bound to the thread that builds the fragment. clearViews, push handling and both one-shot
     * responses all run through it, so every view update shares that one queue.
     */
    Handler uiHandler = new Handler();
    private TextView currentPriceText = null;
    private TextView gapText = null;
    private TextView updownText = null;
    private TextView tradeQuantityText = null;
    private TextView tradePriceText = null;
    private TextView deltaText = null;
    private TextView lpChangeText = null;
    private TextView theoreticalText = null;
    private TextView parityText = null;
    private TextView conversionRateText = null;
    private TextView breakevenText = null;
    private TextView breakevenRatioText = null;
    private TextView issuerText = null;
    private TextView strikePriceText = null;
    private TextView rightTypeText = null;
    private TextView elwCountText = null;
    private TextView marketTotalText = null;
    private TextView basisPriceText = null;
    private TextView basisChangeRateText = null;
    private TextView supplierText = null;
    private TextView lpVolatilityText = null;
    private TextView payText = null;
    private TextView lpOrderTypeText = null;
    private TextView freezeTypeText = null;
    private TextView lpGapText = null;
    private TextView assetText = null;
    private TextView issueDayText = null;
    private TextView dueDayText = null;
    private TextView finalDayText = null;
    private TextView restDueText = null;
    private TextView restBottomText = null;
    private TextView payDayText = null;
    private TextView hvText = null;
    private TextView finalPriceText = null;
    private TextView gearingText = null;
    private TextView premiumText = null;
    private TextView eGearingText = null;
    private TextView goodsTypeText = null;
    TextView underlyingNameText = null;
    TextView lastPriceText = null;
    TextView changeText = null;
    TextView changeRateText = null;
    TextView underlyingCodeText = null;
    TextView correctPriceText = null;
    TextView suggestRateText = null;
    TextView openPriceText = null;
    TextView highPriceText = null;
    TextView lpPriceText = null;
    TextView priceOffsetText = null;
    TextView lowPriceText = null;
    TextView basePriceText = null;
    /**
     * Raw field lists from the most recent push of each kind, indexed by the ordinal of the
     * matching Response enum constant.
     */
    ArrayList<?> elwPriceData = null;
    ArrayList<?> elwDetailData = null;
    ArrayList<?> underlyingData = null;
    /**
     * currentPrice, conversionRate and strikePrice are shared between the snapshot response, which
     * sets them, and the detail push, which combines them into the break-even value.
     */
    int currentPrice;
    float conversionRate;
    float strikePrice;
    DerivativeInfo stockInfo;
    ScrollView scrollView;
    /**
     * Code whose subscriptions are currently active. It is null until the first loadCurrentElw,
     * and the null guards in loadCurrentElw and onStop rely on that to skip unsubscribing when
     * nothing was subscribed.
     */
    String stockCode = null;
    String underlyingCode = null;
    /**
     * Cached inflated layout. A non-null value means the views are already bound, and
     * onDestroyView resets it so the next onCreateView inflates again.
     */
    View rootView = null;
    /**
     * Registered with EventBus2 in onCreateView so that a stock-change event reloads the whole
     * screen for whatever ELW is now selected.
     */
    NetEventListener stockChangeListener = new NetEventListener() {
        @Override
        public void onEvent(String event, Object data) {
            loadCurrentElw();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates and binds only once per view lifetime. Later calls return the cached root
        // unchanged, so the field references stay the same across calls.
        if (this.rootView == null) {
            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            // Inflated with a null parent, so no layout params come from the container, and the
            // next line sets them by hand.
            View v = inflater.inflate(R.layout.fragment_elw_currentprice_stockinfo, null);
            v.setLayoutParams(param);
            this.scrollView = ((ScrollView) v.findViewById(R.id.elw_trading_currently_scrollview));
            this.currentPriceText = v.findViewById(R.id.elw_trading_currently_current_price);
            this.gapText = v.findViewById(R.id.elw_trading_currently_gap);
            this.updownText = v.findViewById(R.id.elw_trading_currently_updown);
            this.tradeQuantityText = v.findViewById(R.id.elw_trading_currently_trade_quantity);
            this.tradePriceText = v.findViewById(R.id.elw_trading_currently_trade_price);
            this.deltaText = v.findViewById(R.id.elw_trading_currently_delta);
            this.lpChangeText = v.findViewById(R.id.elw_trading_currently_lp_change);
            this.theoreticalText = v.findViewById(R.id.elw_trading_currently_theoretical);
            this.parityText = v.findViewById(R.id.elw_trading_currently_parity);
            this.conversionRateText = v.findViewById(R.id.elw_trading_currently_conversionrate);
            this.breakevenText = v.findViewById(R.id.elw_trading_currently_breakeven);
            this.breakevenRatioText = v.findViewById(R.id.elw_trading_currently_breakevenratio);
            this.issuerText = v.findViewById(R.id.elw_trading_currently_bottom_issuer);
            this.strikePriceText = v.findViewById(R.id.elw_trading_currently_striking_bottom);
            this.rightTypeText = v.findViewById(R.id.elw_trading_currently_elw_right_type);
            this.elwCountText = v.findViewById(R.id.elw_trading_currently_elw_count);
            this.marketTotalText = v.findViewById(R.id.elw_trading_currently_market_total);
            this.basisPriceText = v.findViewById(R.id.elw_trading_currently_elw_basis_price);
            this.basisChangeRateText = v.findViewById(R.id.elw_trading_currently_elw_ch_rate);
            this.supplierText = v.findViewById(R.id.elw_trading_currently_supplier);
            this.lpVolatilityText = v.findViewById(R.id.elw_trading_currently_lp_volatility);
            this.payText = v.findViewById(R.id.elw_trading_currently_elw_pay);
            this.lpOrderTypeText = v.findViewById(R.id.elw_trading_currently_lp_order_type);
            this.freezeTypeText = v.findViewById(R.id.elw_trading_currently_freeze_type);
            this.lpGapText = v.findViewById(R.id.elw_trading_currently_lp_gap);
            this.assetText = v.findViewById(R.id.elw_trading_currently_asset);
            this.issueDayText = v.findViewById(R.id.elw_trading_currently_issue_day);
            this.dueDayText = v.findViewById(R.id.elw_trading_currently_due_day);
            this.finalDayText = v.findViewById(R.id.elw_trading_currently_final_day);
            this.restDueText = v.findViewById(R.id.elw_trading_currently_rest_due);
            this.restBottomText = v.findViewById(R.id.elw_trading_currently_rest_bottom);
            this.payDayText = v.findViewById(R.id.elw_trading_currently_pay_day);
            this.hvText = v.findViewById(R.id.elw_trading_currently_hv);
            this.finalPriceText = v.findViewById(R.id.elw_trading_final_price);
            this.gearingText = v.findViewById(R.id.elw_trading_currently_gearing);
            this.premiumText = v.findViewById(R.id.elw_trading_currently_preminum);
            this.eGearingText = v.findViewById(R.id.elw_trading_currently_e_gearing_bottom);
            this.goodsTypeText = v.findViewById(R.id.elw_trading_currently_goods_type);

            // Registers the stock-change listener here so it lives as long as the cached view.
            // onDestroyView removes it.
            EventBus2.getInstance().subscribe(PacketDispatcher.decode(""), this.stockChangeListener);
            this.rootView = v;
        }
        return this.rootView;
    }


    @Override
    public void onDestroyView() {
        // Drops the listener and the cached view together, so a recreated view binds fresh
        // TextViews and registers the listener again.
        EventBus2.getInstance().unsubscribe(this.stockChangeListener, HomeTheme.decodeString(""));
        this.rootView = null;
        super.onDestroyView();
    }

    /**
     * Order matters. Subscriptions for the previous code are dropped first, then the codes are
     * replaced, both snapshots are requested, and only then are pushes subscribed for the new
     * code. A push for the old code that is still in flight fails the code check in onResponse.
     */
    private void loadCurrentElw() {
        if (this.stockCode != null) {
            // The guard skips unsubscribing on the very first load, when stockCode is still null.
            SubscriptionManager.getInstance().unsubscribe(this, PacketDispatcher.decode(""), (byte) 110, this.stockCode);

            SubscriptionManager.getInstance().unsubscribe(this, HomeTheme.decodeString(""), (byte) 110, this.stockCode);
        }

        // The three code and name fields are overwritten before any request is built, because both
        // requests write this.stockCode into their body.
        DerivativeInfo derivative = RecentStockManager.getInstance().getCurrentElw();

        this.stockCode = derivative.getCode();
        this.underlyingCode = derivative.getUnderlyingCode();
        this.underlyingName = derivative.getUnderlyingName();

        requestCurrentPrice();

        requestStockDetail();

        SubscriptionManager.getInstance().subscribe(this, PacketDispatcher.decode(""), (byte) 110, this.stockCode);

        SubscriptionManager.getInstance().subscribe(this, HomeTheme.decodeString(""), (byte) 110, this.stockCode);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Mirrors the unsubscribe in loadCurrentElw so no pushes arrive while the fragment is
        // stopped. onResume subscribes again through loadCurrentElw.
        if (this.stockCode != null) {
            SubscriptionManager.getInstance().unsubscribe(this, PacketDispatcher.decode(""), (byte) 110, this.stockCode);

            SubscriptionManager.getInstance().unsubscribe(this, HomeTheme.decodeString(""), (byte) 110, this.stockCode);
        }
    }

    public void validateStockCode() {
        if (this.stockCode == null) {
            return;
        }
        this.stockCode.equals("");
    }

    @Override
    public void onResume() {
        // Reloads before calling super, so every return to the foreground fetches fresh snapshots
        // and restores the subscriptions released in onStop.
        loadCurrentElw();
        super.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
    }


    public void setStockCode(String stockCode) {
    }

    @Override
    public void onResponse(final NetRequest request, final ArrayList<?> response) {
        this.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                String id = request.getRequestId();
                if (id.startsWith(MenuEventObject.decode(""))) {
                    ElwStockInfoFragment.this.elwPriceData = response;

                    // Drops pushes whose trimmed code differs from the current stockCode, for
                    // example a late push for an ELW that was just replaced.
                    String elwCode = ((String) ElwStockInfoFragment.this.elwPriceData.get(ElwPriceItem.Response.CODE.ordinal())).trim();
                    if (!ElwStockInfoFragment.this.stockCode.trim().equals(elwCode)) {
                        return;
                    }
                    // eGearingText is emptied by clearViews and filled by the snapshot response,
                    // so an empty value means the snapshot has not landed yet. The push is then
                    // ignored rather than half-filling a blank screen.
                    if ((ElwStockInfoFragment.this.eGearingText.getText().toString().length() <= 0) || (ElwStockInfoFragment.this.elwPriceData == null)) {
                        return;
                    }
                    // This push refreshes delta, theoretical price, parity, break-even ratio,
                    // e-gearing and LP volatility. Each Double is narrowed to float before
                    // formatting.
                    float gap = ((Double) ElwStockInfoFragment.this.elwPriceData.get(ElwPriceItem.Response.DELTA.ordinal())).floatValue();
                    ElwStockInfoFragment.this.deltaText.setText(FormatUtils.formatFloatCompact(gap, false));
                    ElwStockInfoFragment.this.theoreticalText.setText(FormatUtils.formatNumber(ElwStockInfoFragment.this.elwPriceData.get(ElwPriceItem.Response.THEORETICAL_PRICE.ordinal()).toString()));
                    float open = ((Double) ElwStockInfoFragment.this.elwPriceData.get(ElwPriceItem.Response.PARITY.ordinal())).floatValue();
                    ElwStockInfoFragment.this.parityText.setText(FormatUtils.formatFloatWithUnit(open, false));
                    float issuance_bottom_high = ((Double) ElwStockInfoFragment.this.elwPriceData.get(ElwPriceItem.Response.BREAKEVEN_RATIO.ordinal())).floatValue();
                    ElwStockInfoFragment.this.breakevenRatioText.setText(FormatUtils.formatFloatWithUnit(issuance_bottom_high, false));
                    float init_theory = ((Double) ElwStockInfoFragment.this.elwPriceData.get(ElwPriceItem.Response.E_GEARING.ordinal())).floatValue();
                    ElwStockInfoFragment.this.eGearingText.setText(FormatUtils.formatFloatWithUnit(init_theory, false));
                    float ivv = ((Double) ElwStockInfoFragment.this.elwPriceData.get(ElwPriceItem.Response.LP_VOLATILITY.ordinal())).floatValue();
                    ElwStockInfoFragment.this.lpVolatilityText.setText(FormatUtils.formatFloatWithUnit(ivv, false));
                } else if (id.startsWith(NetDecoder.decode(""))) {
                    ElwStockInfoFragment.this.elwDetailData = response;

                    // Same stale-code filter as the price push, applied to the detail record's
                    // code.
                    String elwCode = ((String) ElwStockInfoFragment.this.elwDetailData.get(ElwDetailItem.Response.CODE.ordinal())).trim();
                    if (!ElwStockInfoFragment.this.stockCode.trim().equals(elwCode)) {
                        return;
                    }
                    // currentPriceText stays empty until the snapshot sets it, so this push waits
                    // for the snapshot as well.
                    if ((ElwStockInfoFragment.this.currentPriceText.getText().toString().length() <= 0) || (ElwStockInfoFragment.this.elwDetailData == null)) {
                        return;
                    }
                    // Stores the pushed price so the break-even computed below uses the newest
                    // value.
                    ElwStockInfoFragment.this.currentPrice = (Integer) ElwStockInfoFragment.this.elwDetailData.get(ElwDetailItem.Response.CURRENT_PRICE.ordinal());
                    ElwStockInfoFragment.this.currentPriceText.setText(FormatUtils.formatInt(ElwStockInfoFragment.this.currentPrice));
                    // Scales the rate by 100 and truncates it to an int, and updateRateSection
                    // divides by 100 again. Only two decimals survive: 1.2345 becomes 123.45, then
                    // 123, then 1.23 on screen.
                    double rate = (Double) ElwStockInfoFragment.this.elwDetailData.get(ElwDetailItem.Response.CHANGE_RATE.ordinal()) * 100.0D;

                    // The sign is parsed from its string form here, while the snapshot path casts
                    // the same kind of field directly to Integer.
                    ElwStockInfoFragment.this.updateRateSection(Integer.valueOf(Integer.parseInt(ElwStockInfoFragment.this.elwDetailData.get(ElwDetailItem.Response.CHANGE_SIGN.ordinal()).toString())), (Integer) ElwStockInfoFragment.this.elwDetailData.get(ElwDetailItem.Response.CHANGE.ordinal()), Integer.valueOf((int) rate));
                    ElwStockInfoFragment.this.tradeQuantityText.setText(FormatUtils.formatDouble(((Number) ElwStockInfoFragment.this.elwDetailData.get(ElwDetailItem.Response.VOLUME.ordinal())).doubleValue()));
                    // trade amount shown in millions
                    int tt_trade_amount = ((Double) ElwStockInfoFragment.this.elwDetailData.get(ElwDetailItem.Response.TRADE_AMOUNT.ordinal())).intValue() / 1000000;
                    ElwStockInfoFragment.this.tradePriceText.setText(FormatUtils.formatInt(tt_trade_amount));
                    DerivativeInfo derivative = RecentStockManager.getInstance().getCurrentElw();
                    // break-even: strike plus (call) or minus (put) the price per conversion unit
                    if (derivative.isCall()) {
                        // Uses strikePrice and conversionRate from the last snapshot. With a
                        // strike of 300.0, a price of 500 and a conversion rate of 100.0, a call
                        // shows 300 + 5 = 305 and a put shows 295. The int-by-float division keeps
                        // the fraction.
                        ElwStockInfoFragment.this.breakevenText.setText(FormatUtils.formatFloatWithUnit(ElwStockInfoFragment.this.strikePrice + ElwStockInfoFragment.this.currentPrice / ElwStockInfoFragment.this.conversionRate, false));
                    } else if (derivative.isPut()) {
                        ElwStockInfoFragment.this.breakevenText.setText(FormatUtils.formatFloatWithUnit(ElwStockInfoFragment.this.strikePrice - ElwStockInfoFragment.this.currentPrice / ElwStockInfoFragment.this.conversionRate, false));
                    }
                    // LP gap is refreshed from the detail push as well as set by the snapshot.
                    float gap = ((Double) ElwStockInfoFragment.this.elwDetailData.get(ElwDetailItem.Response.LP_GAP.ordinal())).floatValue();
                    ElwStockInfoFragment.this.lpGapText.setText(FormatUtils.formatFloatWithUnit(gap, false));
                } else if (id.startsWith(MenuEventObject.decode(""))) {
                    ElwStockInfoFragment.this.underlyingData = response;

                    String elwCode = ((String) ElwStockInfoFragment.this.underlyingData.get(UnderlyingPriceItem.Response.CODE.ordinal())).trim();
                    // Compared against underlyingCode, not stockCode, because this record carries
                    // the underlying's code.
                    if (!ElwStockInfoFragment.this.underlyingCode.trim().equals(elwCode)) {
                        return;
                    }

                    if ((ElwStockInfoFragment.this.lastPriceText.getText().toString().length() <= 0) || (ElwStockInfoFragment.this.underlyingData == null)) {
                        return;
                    }
                    ElwStockInfoFragment.this.openPriceText.setText(FormatUtils.formatInteger((Integer) ElwStockInfoFragment.this.underlyingData.get(UnderlyingPriceItem.Response.OPEN_PRICE.ordinal())));
                    ElwStockInfoFragment.this.highPriceText.setText(FormatUtils.formatInteger((Integer) ElwStockInfoFragment.this.underlyingData.get(UnderlyingPriceItem.Response.HIGH_PRICE.ordinal())));
                    ElwStockInfoFragment.this.lowPriceText.setText(FormatUtils.formatInteger((Integer) ElwStockInfoFragment.this.underlyingData.get(UnderlyingPriceItem.Response.LOW_PRICE.ordinal())));
                    ElwStockInfoFragment.this.basePriceText.setText(FormatUtils.formatInteger((Integer) ElwStockInfoFragment.this.underlyingData.get(UnderlyingPriceItem.Response.BASE_PRICE.ordinal())));

                    // Same ×100 and int truncation as the ELW rate, undone inside
                    // updateProfitSection by dividing by 100.
                    double rate = (Double) ElwStockInfoFragment.this.underlyingData.get(UnderlyingPriceItem.Response.CHANGE_RATE.ordinal()) * 100.0D;

                    ElwStockInfoFragment.this.updateProfitSection(((Integer) ElwStockInfoFragment.this.underlyingData.get(UnderlyingPriceItem.Response.LAST_PRICE.ordinal())).intValue(), ((Integer) ElwStockInfoFragment.this.underlyingData.get(UnderlyingPriceItem.Response.CHANGE_SIGN.ordinal())).intValue(), ((Integer) ElwStockInfoFragment.this.underlyingData.get(UnderlyingPriceItem.Response.LP_PRICE.ordinal())).intValue(), ((Integer) ElwStockInfoFragment.this.underlyingData.get(UnderlyingPriceItem.Response.CHANGE.ordinal())).intValue(), Integer.valueOf((int) rate), ((Double) ElwStockInfoFragment.this.underlyingData.get(UnderlyingPriceItem.Response.CORRECT_PRICE.ordinal())).doubleValue(), (Double) ElwStockInfoFragment.this.underlyingData.get(UnderlyingPriceItem.Response.SUGGEST_RATE.ordinal()));
                }
            }


        });
    }


    /**
     * One-shot request for the ELW's contract details, parsed by an ElwInfoItem. The stock code is
     * the only value written into the request body.
     */
    void requestStockDetail() {
        NetRequest request = new NetRequest(HomeTheme.decodeString(""), false, PacketDispatcher.decode(""));

        request.writeStringFlush(this.stockCode, 9);

        // uiHandler is handed to sendRequest along with the task that fills the detail fields once
        // the response list is available.
        request.sendRequest(this.uiHandler, new NetRequestTask() {
            @Override
            public void onResponse(NetRequest request) {
                ArrayList<?> stockDetailData = request.getResponseData();

                // Replaces the codes taken from RecentStockManager with the trimmed values from
                // the server. The underlying-code filter in onResponse then compares against this
                // value.
                ElwStockInfoFragment.this.underlyingCode = ((String) stockDetailData.get(ElwInfoItem.Response.UNDERLYING_CODE.ordinal())).trim();

                ElwStockInfoFragment.this.underlyingName = ((String) stockDetailData.get(ElwInfoItem.Response.UNDERLYING_NAME.ordinal())).trim();

                ElwStockInfoFragment.this.issuerText.setText(stockDetailData.get(ElwInfoItem.Response.ISSUER.ordinal()).toString().trim());
                ElwStockInfoFragment.this.rightTypeText.setText(stockDetailData.get(ElwInfoItem.Response.RIGHT_TYPE.ordinal()).toString().trim());
                Integer listedNumber = (Integer) stockDetailData.get(ElwInfoItem.Response.LISTED_COUNT.ordinal());
                ElwStockInfoFragment.this.elwCountText.setText(FormatUtils.formatInteger(listedNumber));
                // Shows the market total followed by a fixed suffix string.
                ElwStockInfoFragment.this.marketTotalText.setText(new StringBuilder()
                        .insert(0, stockDetailData.get(ElwInfoItem.Response.MARKET_TOTAL.ordinal()).toString())
                        .append(ListInvestProgramTotalSixTextItem.decode("")).toString());

                double benchmarkPrice = (Double) stockDetailData.get(ElwInfoItem.Response.BASIS_PRICE.ordinal());

                ElwStockInfoFragment.this.basisPriceText.setText(FormatUtils.formatDouble(benchmarkPrice));
                float benchmarkChange = ((Double) stockDetailData.get(ElwInfoItem.Response.BASIS_CHANGE_RATE.ordinal())).floatValue();
                ElwStockInfoFragment.this.basisChangeRateText.setText(FormatUtils.formatFloatCompact(benchmarkChange, false));
                ElwStockInfoFragment.this.supplierText.setText(stockDetailData.get(ElwInfoItem.Response.SUPPLIER.ordinal()).toString().trim());
                float TV2 = ((Double) stockDetailData.get(ElwInfoItem.Response.LP_VOLATILITY.ordinal())).floatValue();
                ElwStockInfoFragment.this.lpVolatilityText.setText(FormatUtils.formatFloatWithUnit(TV2, false));
                String elwDataPayment = stockDetailData.get(ElwInfoItem.Response.PAYMENT_TYPE.ordinal()).toString();
                // Maps the payment-type code to a label through a chain of equals checks. A value
                // that matches none of them falls to the final else.
                if (elwDataPayment.equals(StringDecoder.decode(""))) {
                    ElwStockInfoFragment.this.payText.setText(ListInvestProgramTotalSixTextItem.decode(""));
                } else if (elwDataPayment.equals(StringDecoder.decode(""))) {
                    ElwStockInfoFragment.this.payText.setText(ListInvestProgramTotalSixTextItem.decode(""));
                } else if (elwDataPayment.equals(StringDecoder.decode(""))) {
                    ElwStockInfoFragment.this.payText.setText(ListInvestProgramTotalSixTextItem.decode(""));
                } else {
                    ElwStockInfoFragment.this.payText.setText(StringDecoder.decode(""));
                }
                // The LP order type is mapped the same way, with a fallback label for unknown
                // codes.
                String electronicStockLendingType = stockDetailData.get(ElwInfoItem.Response.LP_ORDER_TYPE.ordinal()).toString();
                if (electronicStockLendingType.equals(ListInvestProgramTotalSixTextItem.decode(""))) {
                    ElwStockInfoFragment.this.lpOrderTypeText.setText(StringDecoder.decode(""));
                } else if (electronicStockLendingType.equals(ListInvestProgramTotalSixTextItem.decode(""))) {
                    ElwStockInfoFragment.this.lpOrderTypeText.setText(StringDecoder.decode(""));
                } else {
                    ElwStockInfoFragment.this.lpOrderTypeText.setText(ListInvestProgramTotalSixTextItem.decode(""));
                }
                // The freeze type is mapped the same way, with a fallback label for unknown codes.
                String pledgeFlag = stockDetailData.get(ElwInfoItem.Response.FREEZE_TYPE.ordinal()).toString();
                if (pledgeFlag.equals(StringDecoder.decode(""))) {
                    ElwStockInfoFragment.this.freezeTypeText.setText(ListInvestProgramTotalSixTextItem.decode(""));
                } else if (pledgeFlag.equals(StringDecoder.decode(""))) {
                    ElwStockInfoFragment.this.freezeTypeText.setText(ListInvestProgramTotalSixTextItem.decode(""));
                } else {
                    ElwStockInfoFragment.this.freezeTypeText.setText(StringDecoder.decode(""));
                }
                // The whole underlying name is underlined, from index 0 to its length, and the
                // text is taken from the raw response, not from underlyingName.
                SpannableString content = new SpannableString(stockDetailData.get(ElwInfoItem.Response.UNDERLYING_NAME.ordinal()).toString().trim());
                content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                ElwStockInfoFragment.this.assetText.setText(content);
                ElwStockInfoFragment.this.issueDayText.setText(FormatUtils.formatDateWithSeparators(stockDetailData.get(ElwInfoItem.Response.ISSUE_DATE.ordinal()).toString()));
                ElwStockInfoFragment.this.dueDayText.setText(FormatUtils.formatDateWithSeparators(stockDetailData.get(ElwInfoItem.Response.DUE_DATE.ordinal()).toString()));
                ElwStockInfoFragment.this.finalDayText.setText(FormatUtils.formatDateWithSeparators(stockDetailData.get(ElwInfoItem.Response.FINAL_TRADE_DATE.ordinal()).toString()));
                ElwStockInfoFragment.this.restDueText.setText(stockDetailData.get(ElwInfoItem.Response.REMAINING_DAYS.ordinal()).toString());
                ElwStockInfoFragment.this.payDayText.setText(FormatUtils.formatDateWithSeparators(stockDetailData.get(ElwInfoItem.Response.PAY_DATE.ordinal()).toString()));
                float hv = ((Double) stockDetailData.get(ElwInfoItem.Response.HISTORICAL_VOLATILITY.ordinal())).floatValue();
                ElwStockInfoFragment.this.hvText.setText(FormatUtils.formatFloatWithUnit(hv, false));
                String settlePriceStr = stockDetailData.get(ElwInfoItem.Response.FINAL_PRICE.ordinal()).toString().trim();
                // An empty final price shows 0. Otherwise the numeric string is divided by 1000,
                // so "125000" is shown as 125.0.
                if (settlePriceStr.length() > 0) {
                    float settlePrice = Float.parseFloat(settlePriceStr) / 1000.0F;
                    ElwStockInfoFragment.this.finalPriceText.setText(FormatUtils.formatFloatWithUnit(settlePrice, false));
                } else {
                    ElwStockInfoFragment.this.finalPriceText.setText(FormatUtils.formatFloatWithUnit(0.0F, false));
                }
                float gearing = ((Double) stockDetailData.get(ElwInfoItem.Response.GEARING.ordinal())).floatValue();
                ElwStockInfoFragment.this.gearingText.setText(FormatUtils.formatFloatWithUnit(gearing, false));
                float ePremium = ((Double) stockDetailData.get(ElwInfoItem.Response.PREMIUM.ordinal())).floatValue();
                ElwStockInfoFragment.this.premiumText.setText(FormatUtils.formatFloatWithUnit(ePremium, false));
                // The goods type is mapped to a label through equals checks, with a fallback label
                // when no code matches.
                String stockWarnKindCode = stockDetailData.get(ElwInfoItem.Response.GOODS_TYPE.ordinal()).toString();
                if (stockWarnKindCode.equals(ListInvestProgramTotalSixTextItem.decode(""))) {
                    ElwStockInfoFragment.this.goodsTypeText.setText(StringDecoder.decode(""));
                } else if (stockWarnKindCode.equals(ListInvestProgramTotalSixTextItem.decode(""))) {
                    ElwStockInfoFragment.this.goodsTypeText.setText(StringDecoder.decode(""));
                } else if (stockWarnKindCode.equals(ListInvestProgramTotalSixTextItem.decode(""))) {
                    ElwStockInfoFragment.this.goodsTypeText.setText(StringDecoder.decode(""));
                } else {
                    ElwStockInfoFragment.this.goodsTypeText.setText(ListInvestProgramTotalSixTextItem.decode(""));
                }
            }
        }, new ElwInfoItem(HeaderRegistry.cancelHeader));
    }

    public void requestCurrentPrice() {
        // clearViews is posted to uiHandler rather than called directly. Emptying currentPriceText
        // and eGearingText is what makes onResponse ignore pushes until this snapshot fills them
        // again. It also blanks the detail fields that requestStockDetail refills.
        this.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                ElwStockInfoFragment.this.clearViews();
            }
        });
        NetRequest request = new NetRequest(PacketDispatcher.decode(""), false, HomeTheme.decodeString(""));

        // The request body is just the current stockCode, the same as in requestStockDetail.
        request.writeStringFlush(this.stockCode, 9);

        request.sendRequest(this.uiHandler, new NetRequestTask() {
            @Override
            public void onResponse(NetRequest request) {
                ArrayList<?> data = request.getResponseData();

                ElwStockInfoFragment.this.currentPrice = (Integer) data.get(ElwCurrentItem.Response.CURRENT_PRICE.ordinal());
                // The rate is made positive, because direction is shown separately through
                // CHANGE_SIGN. For example -1.5 becomes -150, then 150, and updateRateSection
                // shows 1.50.
                Float rtrate = Float.parseFloat(data.get(ElwCurrentItem.Response.CHANGE_RATE.ordinal()).toString()) * 100.0F;
                if (rtrate.floatValue() < 0.0F) {
                    rtrate = Float.valueOf(-1.0F * rtrate.floatValue());
                }
                ElwStockInfoFragment.this.currentPriceText.setText(FormatUtils.formatInt(ElwStockInfoFragment.this.currentPrice));

                // The arguments are, in order, the sign code, the absolute change and the rate in
                // hundredths.
                ElwStockInfoFragment.this.updateRateSection((Integer) data.get(ElwCurrentItem.Response.CHANGE_SIGN.ordinal()), (Integer) data.get(ElwCurrentItem.Response.CHANGE.ordinal()), Integer.valueOf(rtrate.intValue()));
                ElwStockInfoFragment.this.tradeQuantityText.setText(FormatUtils.formatDouble(((Double) data.get(ElwCurrentItem.Response.VOLUME.ordinal())).doubleValue()));
                // trade amount shown in millions
                Double tt_trade_amount = (Double) data.get(ElwCurrentItem.Response.TRADE_AMOUNT.ordinal()) / 1000000.0D;
                ElwStockInfoFragment.this.tradePriceText.setText(FormatUtils.formatInt(tt_trade_amount.intValue()));
                float delta = ((Double) data.get(ElwCurrentItem.Response.DELTA.ordinal())).floatValue();
                ElwStockInfoFragment.this.deltaText.setText(FormatUtils.formatFloatCompact(delta, false));
                float lp_gap = ((Double) data.get(ElwCurrentItem.Response.LP_CHANGE.ordinal())).floatValue();
                ElwStockInfoFragment.this.lpChangeText.setText(FormatUtils.formatFloatWithUnit(lp_gap, false));
                ElwStockInfoFragment.this.theoreticalText.setText(FormatUtils.formatNumber(data.get(ElwCurrentItem.Response.THEORETICAL_PRICE.ordinal()).toString()));
                float parity = ((Double) data.get(ElwCurrentItem.Response.PARITY.ordinal())).floatValue();
                ElwStockInfoFragment.this.parityText.setText(FormatUtils.formatFloatWithUnit(parity, false));
                // Kept in a field as well as displayed, because the detail push needs it to
                // recompute break-even.
                ElwStockInfoFragment.this.conversionRate = ((Double) data.get(ElwCurrentItem.Response.CONVERSION_RATE.ordinal())).floatValue();
                ElwStockInfoFragment.this.conversionRateText.setText(FormatUtils.formatFloatCompact(ElwStockInfoFragment.this.conversionRate, false));
                float iiv = ((Double) data.get(ElwCurrentItem.Response.BREAKEVEN.ordinal())).floatValue();
                // The snapshot shows the server's break-even value. Later detail pushes overwrite
                // it with strikePrice ± currentPrice / conversionRate.
                ElwStockInfoFragment.this.breakevenText.setText(FormatUtils.formatFloatWithUnit(iiv, false));
                float fToc = ((Double) data.get(ElwCurrentItem.Response.BREAKEVEN_RATIO.ordinal())).floatValue();
                ElwStockInfoFragment.this.breakevenRatioText.setText(FormatUtils.formatFloatWithUnit(fToc, false));
                // Kept for the break-even computation in onResponse.
                ElwStockInfoFragment.this.strikePrice = ((Double) data.get(ElwCurrentItem.Response.STRIKE_PRICE.ordinal())).floatValue();
                ElwStockInfoFragment.this.strikePriceText.setText(FormatUtils.formatFloatWithUnit(ElwStockInfoFragment.this.strikePrice, false));
                ElwStockInfoFragment.this.restBottomText.setText(FormatUtils.formatNumber(data.get(ElwCurrentItem.Response.REST_BOTTOM.ordinal()).toString()));
                float init_theory = ((Double) data.get(ElwCurrentItem.Response.E_GEARING.ordinal())).floatValue();
                ElwStockInfoFragment.this.eGearingText.setText(FormatUtils.formatFloatWithUnit(init_theory, false));
                float lp_diff_rate = ((Double) data.get(ElwCurrentItem.Response.LP_GAP.ordinal())).floatValue();
                ElwStockInfoFragment.this.lpGapText.setText(FormatUtils.formatFloatWithUnit(lp_diff_rate, false));
            }
        }, new ElwCurrentItem(HeaderRegistry.cancelHeader));
    }


    /**
     * Called on the main thread through greenrobot EventBus only while the fragment is registered,
     * that is while it is visible. A TEvent whose message matches the identifier reloads the
     * screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(TEvent event) {
        if (PacketDispatcher.decode("").equals(event.getMessage())) {
            loadCurrentElw();
        }
    }


    /**
     * Fills the underlying-price rows. rtcolor picks the direction prefixes and colour,
     * LpBottomRate arrives in hundredths, and offsetPrcie is last_price minus suggest_lp_price.
     * For example 10,500 − 10,200 = 300 takes the positive prefix, while 0 or a negative value
     * takes the other one.
     */
    private void updateProfitSection(int last_price, int rtcolor, int suggest_lp_price, int suggest_max_vol, Integer LpBottomRate, double suggest_corectprice, Double suggest_rate) {
        int offsetPrcie = last_price - suggest_lp_price;
        String flagUP = "";
        String flagRate = "";
        // Codes 1 and 2 share the light tint and codes 4 and 5 share the mid tint. Codes 3 and
        // anything unknown use gray, and the default case leaves both prefixes empty.
        switch (rtcolor) {
            case 1:
                flagUP = HomeTheme.decodeString("");
                flagRate = PacketDispatcher.decode("");
                this.lastPriceText.setTextColor(FormatUtils.tintLight);
                this.changeText.setTextColor(FormatUtils.tintLight);
                this.changeRateText.setTextColor(FormatUtils.tintLight);
                break;
            case 2:
                flagUP = HomeTheme.decodeString("");
                flagRate = PacketDispatcher.decode("");
                this.lastPriceText.setTextColor(FormatUtils.tintLight);
                this.changeText.setTextColor(FormatUtils.tintLight);
                this.changeRateText.setTextColor(FormatUtils.tintLight);
                break;
            case 3:
                flagUP = HomeTheme.decodeString("");
                flagRate = PacketDispatcher.decode("");
                this.lastPriceText.setTextColor(FormatUtils.tintGray);
                this.changeText.setTextColor(FormatUtils.tintGray);
                this.changeRateText.setTextColor(FormatUtils.tintGray);
                break;
            case 4:
                flagUP = HomeTheme.decodeString("");
                flagRate = PacketDispatcher.decode("");
                this.lastPriceText.setTextColor(FormatUtils.tintMid);
                this.changeText.setTextColor(FormatUtils.tintMid);
                this.changeRateText.setTextColor(FormatUtils.tintMid);
                break;
            case 5:
                flagUP = HomeTheme.decodeString("");
                flagRate = PacketDispatcher.decode("");
                this.lastPriceText.setTextColor(FormatUtils.tintMid);
                this.changeText.setTextColor(FormatUtils.tintMid);
                this.changeRateText.setTextColor(FormatUtils.tintMid);
                break;
            default:
                this.lastPriceText.setTextColor(FormatUtils.tintGray);
                this.changeText.setTextColor(FormatUtils.tintGray);
                this.changeRateText.setTextColor(FormatUtils.tintGray);
        }

        // Converts hundredths back to a fraction: 123 becomes 1.23.
        float rates = LpBottomRate.floatValue() / 100.0F;
        float rate = suggest_rate.floatValue();
        this.lastPriceText.setText(FormatUtils.formatInt(last_price));
        this.changeText.setText(String.format(HomeTheme.decodeString(""), new Object[]{flagUP, FormatUtils.formatInt(suggest_max_vol)}));
        this.changeRateText.setText(String.format(PacketDispatcher.decode(""), new Object[]{flagRate, FormatUtils.formatFloatWithUnit(rates, true)}));
        this.lpPriceText.setText(FormatUtils.formatInt(suggest_lp_price));
        this.priceOffsetText.setText(String.format(HomeTheme.decodeString(""), new Object[]{offsetPrcie > 0 ? PacketDispatcher.decode("") : HomeTheme.decodeString(""), FormatUtils.formatInt(offsetPrcie)}));

        this.correctPriceText.setText(FormatUtils.formatDouble(suggest_corectprice));
        this.suggestRateText.setText(FormatUtils.formatDouble(rate));
    }

    /**
     * Empties every TextView bound in onCreateView. An empty current price or e-gearing value is
     * the readiness signal checked in onResponse, so these two must stay in this list.
     */
    private void clearViews() {
        this.currentPriceText.setText("");
        this.gapText.setText("");
        this.updownText.setText("");
        this.tradeQuantityText.setText("");
        this.tradePriceText.setText("");
        this.deltaText.setText("");
        this.lpChangeText.setText("");
        this.theoreticalText.setText("");
        this.parityText.setText("");
        this.conversionRateText.setText("");
        this.breakevenText.setText("");
        this.breakevenRatioText.setText("");
        this.issuerText.setText("");
        this.strikePriceText.setText("");
        this.rightTypeText.setText("");
        this.elwCountText.setText("");
        this.marketTotalText.setText("");
        this.basisPriceText.setText("");
        this.basisChangeRateText.setText("");
        this.supplierText.setText("");
        this.lpVolatilityText.setText("");
        this.payText.setText("");
        this.lpOrderTypeText.setText("");
        this.freezeTypeText.setText("");
        this.lpGapText.setText("");
        this.assetText.setText("");
        this.issueDayText.setText("");
        this.dueDayText.setText("");
        this.finalDayText.setText("");
        this.restDueText.setText("");
        this.restBottomText.setText("");
        this.payDayText.setText("");
        this.hvText.setText("");
        this.finalPriceText.setText("");
        this.gearingText.setText("");
        this.premiumText.setText("");
        this.eGearingText.setText("");
        this.goodsTypeText.setText("");
    }

    /**
     * The first argument is the sign code that chooses the case, the second is formatted as the
     * change amount, and the third is the rate in hundredths. Codes 1 and 2 use the light tint, 3
     * and unknown codes use the dark tint, and 4 and 5 use the mid tint. Unknown codes get no
     * prefix.
     */
    private void updateRateSection(Integer last_price, Integer rtcolor, Integer rate) {
        String flagUP = "";
        String flagRate = "";
        switch (last_price) {
            case 1:
                flagUP = PacketDispatcher.decode("");
                flagRate = HomeTheme.decodeString("");
                this.currentPriceText.setTextColor(FormatUtils.tintLight);
                this.gapText.setTextColor(FormatUtils.tintLight);
                this.updownText.setTextColor(FormatUtils.tintLight);
                break;
            case 2:
                flagUP = PacketDispatcher.decode("");
                flagRate = HomeTheme.decodeString("");
                this.currentPriceText.setTextColor(FormatUtils.tintLight);
                this.gapText.setTextColor(FormatUtils.tintLight);
                this.updownText.setTextColor(FormatUtils.tintLight);
                break;
            case 3:
                flagUP = PacketDispatcher.decode("");
                flagRate = HomeTheme.decodeString("");
                this.currentPriceText.setTextColor(FormatUtils.tintDark);
                this.gapText.setTextColor(FormatUtils.tintDark);
                this.updownText.setTextColor(FormatUtils.tintDark);
                break;
            case 4:
                flagUP = PacketDispatcher.decode("");
                flagRate = HomeTheme.decodeString("");
                this.currentPriceText.setTextColor(FormatUtils.tintMid);
                this.gapText.setTextColor(FormatUtils.tintMid);
                this.updownText.setTextColor(FormatUtils.tintMid);
                break;
            case 5:
                flagUP = PacketDispatcher.decode("");
                flagRate = HomeTheme.decodeString("");
                this.currentPriceText.setTextColor(FormatUtils.tintMid);
                this.gapText.setTextColor(FormatUtils.tintMid);
                this.updownText.setTextColor(FormatUtils.tintMid);
                break;
            default:
                this.currentPriceText.setTextColor(FormatUtils.tintDark);
                this.gapText.setTextColor(FormatUtils.tintDark);
                this.updownText.setTextColor(FormatUtils.tintDark);
        }

        // formatInteger formats the second argument, after the sign prefix chosen above.
        this.gapText.setText(String.format(PacketDispatcher.decode(""), new Object[]{flagUP, FormatUtils.formatInteger(rtcolor)}));
        // Divides by 100 to restore two decimals: 345 is shown as 3.45.
        this.updownText.setText(String.format(HomeTheme.decodeString(""), new Object[]{flagRate, FormatUtils.formatFloatWithUnit(rate.floatValue() / 100.0F, true)}));
    }

    @Override
    public void onFragmentVisible() {
        // Must be paired with onFragmentInvisible, because greenrobot EventBus rejects registering
        // the same subscriber twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onFragmentInvisible() {
        // Unregisters so TEvent reloads stop while the fragment is hidden.
        EventBus.getDefault().unregister(this);
    }
}
