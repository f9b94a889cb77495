/*
 * Hosts the ID registration screen: it builds the group assistant over its layout, resets it with
 * code 4948 and registers itself as its callback. Secure-pad results arrive as bus events on the
 * main thread and are forwarded to the assistant, with the request code used as the task id. Bus
 * registration and the application-wide isRegisterIdRunning flag are both set in onCreate and
 * undone in onDestroy.
 */
package co.kr.braterex.youfirsttab.presentation.personalInfomation.registerid;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.FrameLayout;

import butterknife.BindView;

import co.kr.braterex.youfirsttab.KBApplication;
import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.presentation.common_ui.BaseToolbarActivity;
import co.kr.braterex.youfirsttab.presentation.investInformation.consensus.finance.adapter.ListInvestFinanceOneTextItem;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.eventbus.TEvent;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.NFilterFromActivityObject;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.MessageCallback;
import co.kr.braterex.youfirsttab.protocol.checker.CertificateRequester;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RegisterIDActivity extends BaseToolbarActivity implements MessageCallback{

    @BindView(R.id.group_register_id)
    FrameLayout groupLayout;

    AstGroupRegisterID groupRegisterId;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home only finishes the activity; the call still falls through to the superclass.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(TEvent event) {
        // Calling equals on the constant means a null message gives false instead of an exception.
        if (CertificateRequester.decodeText("").equals(event.getMessage())) {
            NFilterFromActivityObject nFilterFromActivityObject = (NFilterFromActivityObject) event.getData();
            // requestCode becomes the task id, so the assistant's own codes decide which field
            // receives inputValue.
            groupRegisterId.onMessage(this, nFilterFromActivityObject.requestCode, nFilterFromActivityObject.inputValue);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        KBApplication.isRegisterIdRunning = true;
        EventBus.getDefault().register(this);
        setTitle(ListInvestFinanceOneTextItem.decodeXor(""));

        groupRegisterId = new AstGroupRegisterID(this, groupLayout);
        groupRegisterId.onMessage(this, 4948, null);
        groupRegisterId.setCallback(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        KBApplication.isRegisterIdRunning = false;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_personal_register_id;
    }

    @Override
    public void onMessage(MessageCallback callback, int taskId, Object object) {
        // Only code 2 is acted on; any other code from the assistant is ignored here.
        if (taskId == 2) {
            finish();
        }
    }
}
