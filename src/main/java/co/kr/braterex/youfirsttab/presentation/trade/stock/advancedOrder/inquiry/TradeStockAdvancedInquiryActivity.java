package co.kr.braterex.youfirsttab.presentation.trade.stock.advancedOrder.inquiry;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnItemClick;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.module.certification.Task;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.BaseActivity;
import co.kr.braterex.youfirsttab.protocol.api.order2.AdvancedOrderInquiryRequest;

import fcl.dialog.AlertDialogTask;

import java.util.ArrayList;
import java.util.List;

/** The advanced orders of the account; a picked one (its number and date) goes back to the cancel page. */
public class TradeStockAdvancedInquiryActivity extends BaseActivity {
    @BindView(R.id.trade_stock_advanced_inquiry_list)
    ListView listView;

    private final List<List<?>> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);

        new AdvancedOrderInquiryRequest((responseData, message) -> {
            for (Object row : (List<?>) responseData.get(2)) {
                rows.add((List<?>) row);
                adapter.add(TextUtils.join(" ", (List<?>) row));
            }
            return true;
        }).execute();
    }

    @OnItemClick(R.id.trade_stock_advanced_inquiry_list)
    public void onOrderClick(int position) {
        List<?> row = rows.get(position);
        Bundle order = new Bundle();
        order.putString(Task.xorText(""), row.get(0).toString().trim());
        order.putString(AlertDialogTask.xorDecode(""), row.get(1).toString().trim());
        setResult(RESULT_OK, new Intent().putExtra(AlertDialogTask.xorDecode(""), order));
        finish();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_trade_stock_advanced_inquiry;
    }
}
