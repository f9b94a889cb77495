/*
 * Hosts the long-term account release screen. onCreate builds an AstGroupUnblockLongTerm over the
 * bound frame and starts it with 4948. Keypad results arriving over EventBus are passed to that
 * group with their request code and input value. Code 2 from the group finishes the activity.
 * EventBus registration and the flag j are set in onCreate and undone in onDestroy.
 */
package co.kr.braterex.youfirsttab.presentation.personalInfomation.unblocklongterm;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.FrameLayout;

import butterknife.BindView;

import co.kr.braterex.youfirsttab.KBApplication;
import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.presentation.common_ui.BaseToolbarActivity;
import co.kr.braterex.youfirsttab.presentation.investInformation.hotItem.adapter.ListInvestHotItemFourTextItem;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.eventbus.TEvent;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.NFilterFromActivityObject;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.MessageCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import wings.ui.widget.text.Strings2;

public class UnblockLongTermActivity extends BaseToolbarActivity implements MessageCallback {
    @BindView(R.id.group_unblock_long_term)
    FrameLayout groupLayout;

    AstGroupUnblockLongTerm assistant;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_personal_unblock_long_term;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with the reset to false in onDestroy.
        KBApplication.j = true;

        EventBus.getDefault().register(this);

        setTitle(Strings2.decode(""));

        // 화면의 제일 처음 보여지는 어시스턴트로 바로 시작
        assistant = new AstGroupUnblockLongTerm(this, groupLayout);
        // Sent before setCallback. In the group, 4948 only resets the children and views and never
        // calls the callback.
        assistant.onMessage(this, 4948, null);
        assistant.setCallback(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // finish() runs for the Up button, yet super is still called and its result returned.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        KBApplication.j = false;

        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFilterEvent(TEvent event) {
        // Matching events carry a requestCode and inputValue that go to the group unchanged. The
        // group forwards codes without their own case to both steps.
        if (ListInvestHotItemFourTextItem.xorDecode("").equals(event.getMessage())) {
            NFilterFromActivityObject object = (NFilterFromActivityObject)event.getData();
            assistant.onMessage(this, object.requestCode, object.inputValue);
        }
    }

    @Override
    public void onMessage(MessageCallback sender, int requestCode, Object params) {
        switch (requestCode) {
            // Only code 2, sent up by the group, is handled; other codes are ignored.
            case 2:
                finish();
                break;
        }
    }
}
