/*
 * Shows the completion popup after a normal order, built in onCreateView from the fragment
 * arguments and the current item in RecentStockManager. The trade type and cash flag choose the
 * title and icon. useDefaultPrice picks whether the code and name come from the master item or the
 * derivative info, and cancel orders show a separate cancel order class. The OK button only
 * dismisses, and no result is passed back.
 */
package co.kr.braterex.youfirsttab.presentation.trade.stock.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.manager.master.RecentStockManager;
import co.kr.braterex.youfirsttab.manager.master.MasterItem;
import co.kr.braterex.youfirsttab.manager.master.DerivativeInfo;
import co.kr.braterex.youfirsttab.presentation.trade.conclusionList.OrderConclusionItem;
import co.kr.braterex.youfirsttab.presentation.trade.stock.normalOrder.TradeType;

import app.core.FormatUtils;
import fcl.ui.chart.ChartValueUpdater;

/**
 * 일반주문 주문완료 팝업창
 */
public class NormalOrderCompleteDialogFragment extends DialogFragment {

    @BindView(R.id.title_textview)
    TextView titleTextView;

    @BindView(R.id.account_number_textview)
    TextView accountNumberTextView;

    @BindView(R.id.stock_code_textview)
    TextView stockCodeTextView;

    @BindView(R.id.stock_name_textview)
    TextView stockNameTextView;

    @BindView(R.id.order_class_textview)
    TextView orderClassTextView;

    @BindView(R.id.order_price_textview)
    TextView orderPriceTextView;

    @BindView(R.id.order_amount_textview)
    TextView orderAmountTextView;

    /**
     * 주문번호
     */
    @BindView(R.id.order_number_textview)
    TextView orderNumberTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_stock_normal_order_complete, null);

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        ButterKnife.bind(this, rootView);

        // Arguments must be set; absent keys fall back to empty strings, zero, or true for the two
        // flags.
        Bundle arguments = getArguments();

        String accountNumber = arguments.getString(OrderConclusionItem.decodeString(""), "");
        TradeType tradeType = TradeType.fromValue(arguments.getInt(ChartValueUpdater.xorDecode(""), 0));
        int orderPrice = arguments.getInt(OrderConclusionItem.decodeString(""), 0);
        int orderAmount = arguments.getInt(ChartValueUpdater.xorDecode(""), 0);
        boolean isCashOrder = arguments.getBoolean(OrderConclusionItem.decodeString(""), true);
        String orderClass = arguments.getString(ChartValueUpdater.xorDecode(""), "");
        int orderNumber = arguments.getInt(OrderConclusionItem.decodeString(""), 0);
        String cancelOrderClass = arguments.getString(ChartValueUpdater.xorDecode(""), "");
        boolean useDefaultPrice = arguments.getBoolean(OrderConclusionItem.decodeString(""), true);

        // Read when the view is built, so the popup shows whatever item RecentStockManager holds
        // at that moment.
        MasterItem stockInfo = RecentStockManager.getInstance().getMasterItem();
        DerivativeInfo derivativeInfo = RecentStockManager.getInstance().getDerivativeInfo();

        // This switch also styles CANCEL. BUY and SELL pick a cash or credit title from
        // isCashOrder, and any other type keeps the layout's title.
        switch (tradeType) {
            case MODIFY:
                titleTextView.setText(R.string.order_popup_modify_title);
                titleTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_order_popup_modify, 0, 0, 0);
                break;
            case BUY:
                if (isCashOrder) {
                    titleTextView.setText(R.string.order_popup_buy_title);
                } else {
                    titleTextView.setText(R.string.order_popup_buy_credit_title);
                }
                titleTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_order_popup_buy, 0, 0, 0);
                break;
            case CANCEL:
                titleTextView.setText(R.string.order_popup_cancel_title);
                titleTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_order_popup_cancel, 0, 0, 0);
                break;
            case SELL:
                if (isCashOrder) {
                    titleTextView.setText(R.string.order_popup_sell_title);
                } else {
                    titleTextView.setText(R.string.order_popup_sell_credit_title);
                }
                titleTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_order_popup_sell, 0, 0, 0);
                break;
            default:
                break;
        }

        accountNumberTextView.setText(accountNumber);

        // True takes the code and name from the master item, false from the derivative info, the
        // same split the confirmation dialogs use.
        if (useDefaultPrice) {
            stockCodeTextView.setText(stockInfo.getCode());
            stockNameTextView.setText(stockInfo.getName());
        } else {
            stockCodeTextView.setText(derivativeInfo.getCode());
            stockNameTextView.setText(derivativeInfo.getName());
        }

        // Cancel orders carry their own order class value, so for them the regular order class is
        // ignored.
        if (tradeType == TradeType.CANCEL) {
            orderClassTextView.setText(cancelOrderClass);
        } else {
            orderClassTextView.setText(orderClass);
        }

        // Price and amount get formatInt's formatting, while the order number is printed with
        // String.valueOf, so 0 appears when no number was passed.
        orderPriceTextView.setText(FormatUtils.formatInt(orderPrice));
        orderAmountTextView.setText(FormatUtils.formatInt(orderAmount));
        orderNumberTextView.setText(String.valueOf(orderNumber));

        return rootView;
    }

    /**
     * 확인 버튼을 누를때의 리스너
     */
    @OnClick(R.id.ok_button)
    public void onOkClick() {
        // Closing is the only action; the owner gets no callback.
        dismiss();
    }
}
