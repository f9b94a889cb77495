/*
 * Inflates one order row and fills its ten text views from an ApiCodes. Even and odd positions get
 * different backgrounds. The order type and rejection texts are colored according to which of two
 * decoded strings they match. create is the public entry point: the private two-argument
 * constructor calls the one-argument constructor, which binds the views with ButterKnife, and then
 * stores the context.
 */
package co.kr.braterex.youfirsttab.presentation.trade.stock.normalOrder.inquiry;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.util2.FileUtils;
import co.kr.braterex.youfirsttab.manager.trade.ApiCodes;
import co.kr.braterex.youfirsttab.module.certification.AccountRecord;

public class TradeStockInquiryViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.list_item_trade_stock_inquiry)
    LinearLayout itemLayout;
    @BindView(R.id.list_item_trade_stock_inquiry_name)
    TextView name;
    @BindView(R.id.list_item_trade_stock_inquiry_order_type)
    TextView orderType;
    @BindView(R.id.list_item_trade_stock_inquiry_order_count)
    TextView orderCount;
    @BindView(R.id.list_item_trade_stock_inquiry_conclusion_count)
    TextView conclusionCount;
    @BindView(R.id.list_item_trade_stock_inquiry_not_conclusion_count)
    TextView notConclusionCount;

    @BindView(R.id.list_item_trade_stock_inquiry_order_number)
    TextView orderNumber;
    @BindView(R.id.list_item_trade_stock_inquiry_order_division)
    TextView orderDivision;
    @BindView(R.id.list_item_trade_stock_inquiry_order_price)
    TextView orderPrice;
    @BindView(R.id.list_item_trade_stock_inquiry_conclusion_price)
    TextView conclusionPrice;
    @BindView(R.id.list_item_trade_stock_inquiry_rejection)
    TextView rejection;

    private Context context;

    /**
     * Inflates with attachToRoot set to false, because RecyclerView attaches the row itself. The
     * parent's context is used for both the inflater and the holder.
     */
    public static TradeStockInquiryViewHolder create(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.list_item_trade_stock_inquiry, parent, false);

        return new TradeStockInquiryViewHolder(parent.getContext(), view);
    }


    private TradeStockInquiryViewHolder(final Context context, View view) {
        this(view);

        this.context = context;
    }

    private TradeStockInquiryViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    public void bind(ApiCodes item) {
        // Even positions get -1 and odd positions get -328966, which gives alternating rows.
        // getAdapterPosition returns NO_POSITION (-1) here when the holder has no position; since
        // -1 % 2 is -1, that case takes the odd color.
        if (getAdapterPosition() % 2 == 0) {
            itemLayout.setBackgroundColor(-1);
        } else {
            itemLayout.setBackgroundColor(-328966);
        }
        name.setText(item.getName());
        orderType.setText(item.getOrderType());
        orderCount.setText(item.getOrderCount());
        conclusionCount.setText(item.getConclusionCount());
        notConclusionCount.setText(item.getNotConclusionCount());

        orderNumber.setText(item.getOrderNumber());
        orderDivision.setText(item.getOrderDivision());
        orderPrice.setText(item.getOrderPrice());
        conclusionPrice.setText(item.getConclusionPrice());
        rejection.setText(item.getRejection());

        // The order type is matched by substring, so getOrderType must not be null. If neither
        // string is found, the text color is left as it was, which on a recycled row is the color
        // set for a previous item.
        if (item.getOrderType().contains(FileUtils.decode(""))) {
            orderType.setTextColor(ColorStateList.valueOf(-15703098));
        } else if (item.getOrderType().contains(AccountRecord.decode(""))) {
            orderType.setTextColor(ColorStateList.valueOf(-2154464));
        }

        // Rejection uses TextUtils.equals, which needs an exact match and accepts null. If neither
        // string matches, the color is left unchanged, as with the order type.
        if (TextUtils.equals(FileUtils.decode(""), item.getRejection())) {
            rejection.setTextColor(ColorStateList.valueOf(-14906359));
        } else if (TextUtils.equals(AccountRecord.decode(""), item.getRejection())) {
            rejection.setTextColor(ColorStateList.valueOf(-2154464));
        }
    }

}
