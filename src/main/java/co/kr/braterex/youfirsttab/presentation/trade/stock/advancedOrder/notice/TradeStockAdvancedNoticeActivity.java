/*
 * Displays a notice popup: on creation it fills one text view with the label held by PrefsStore,
 * and tapping the popup's button closes the screen.
 */
package co.kr.braterex.youfirsttab.presentation.trade.stock.advancedOrder.notice;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.manager.config.PrefsStore;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.BaseActivity;

public class TradeStockAdvancedNoticeActivity extends BaseActivity {

    @BindView(R.id.trade_stock_advanced_inquiry_text1)
    TextView noticeText;

    @OnClick(R.id.trade_stock_advanced_notice_layout_popup_position_up_btn_layout)
    public void onCloseClicked() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Nothing in this class assigns noticeText, so the view must already be bound when
        // super.onCreate returns, or this call would fail on a null view.
        noticeText.setText(PrefsStore.getInstance().getLabel());
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_trade_stock_advanced_notice;
    }
}
