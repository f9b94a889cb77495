/*
 * Runs the login-password unblock screen by hosting an AstGroupUnblockLoginPassword inside the
 * bound frame. onCreate builds the group and starts it with code 4948. Keypad results that arrive
 * over EventBus go to the group unchanged. A 304 activity result with RESULT_OK goes to the group
 * as code 4949. The group reports back through onMessage, where code 2 closes the screen. EventBus
 * registration and the static flag j are set in onCreate and undone in onDestroy.
 */
package co.kr.braterex.youfirsttab.presentation.personalInfomation.unblockloginpassword;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.FrameLayout;

import butterknife.BindView;

import co.kr.braterex.youfirsttab.KBApplication;
import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.presentation.common_ui.BaseToolbarActivity;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.eventbus.TEvent;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.NFilterFromActivityObject;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.quickaction.QuickActionWindow;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.MessageCallback;
import co.kr.braterex.youfirsttab.presentation.trade.stock.advancedOrder.inquiry.ListAdvanceOrderConditionInfoElevenTextItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UnblockLoginPasswordActivity extends BaseToolbarActivity implements MessageCallback {
    @BindView(R.id.group_unblock_login_password) FrameLayout groupLayout;

    AstGroupUnblockLoginPassword assistant;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with the reset to false in onDestroy.
        KBApplication.j = true;

        EventBus.getDefault().register(this);

        setTitle(ListAdvanceOrderConditionInfoElevenTextItem.decodeString(""));

        // 화면의 제일 처음 보여지는 어시스턴트로 바로 시작
        assistant = new AstGroupUnblockLoginPassword(this, groupLayout);
        // 4948 is sent before setCallback, so the group handles this start message before its
        // callback to this activity is set.
        assistant.onMessage(this, 4948, null);
        assistant.setCallback(this);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_personal_unblock_login_password;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFilterEvent(TEvent event) {
        // Only events whose message equals the decoded constant count as keypad results. Their
        // requestCode and inputValue are passed to the group as they are.
        if (QuickActionWindow.decode("").equals(event.getMessage())) {
            NFilterFromActivityObject object = (NFilterFromActivityObject) event.getData();
            assistant.onMessage(this, object.requestCode, object.inputValue);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        KBApplication.j = false;

        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Other request codes and cancelled results are ignored. Only 304 with RESULT_OK is
        // forwarded, as code 4949.
        if (requestCode == 304 && resultCode == RESULT_OK) {
            assistant.onMessage(this, 4949, null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The Up button finishes the screen, but super still runs, so the base handler's
            // result is returned in every case.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onMessage(MessageCallback callback, int requestCode, Object params) {
        // Only code 2 is acted on; the activity ignores any other code from the group.
        switch (requestCode) {
            case 2:
                finish();
                break;
        }
    }
}
