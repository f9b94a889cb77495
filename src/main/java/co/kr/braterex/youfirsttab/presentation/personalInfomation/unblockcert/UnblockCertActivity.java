/*
 * Hosts AstGroupUnblockCert in its container and passes messages to it. At creation it registers
 * for EventBus input events, builds the group and resets it to the first step. Input events and a
 * successful result for request 304 are forwarded as message codes. Message 2 from the group
 * closes the screen.
 */
package co.kr.braterex.youfirsttab.presentation.personalInfomation.unblockcert;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.FrameLayout;

import butterknife.BindView;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.manager.master.MarketEventType;
import co.kr.braterex.youfirsttab.presentation.common_ui.BaseToolbarActivity;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.eventbus.TEvent;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.NFilterFromActivityObject;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.MessageCallback;

import app.net.ResponseHandler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 보안매체 해제, 재등록 Activity
 */
public class UnblockCertActivity extends BaseToolbarActivity implements MessageCallback {

    @BindView(R.id.group_unblock_cert) FrameLayout groupContainer;
    AstGroupUnblockCert unblockCertGroup;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_personal_unblock_cert;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration here is paired with unregister in onDestroy, so input events reach this
        // activity only while it exists.
        EventBus.getDefault().register(this);

        setTitle(ResponseHandler.decode(""));

        unblockCertGroup = new AstGroupUnblockCert(this, groupContainer);
        // Sending 4948 resets both child steps and shows the pre-check step before any input
        // arrives.
        unblockCertGroup.onMessage(this, 4948, null);
        // The callback is set after the reset, so from this point message 2 from the group closes
        // this activity.
        unblockCertGroup.setCallback(this);
    }

    //=============================================================================================
    //
    //  Toolbar 처리
    //
    //=============================================================================================

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFilterEvent(TEvent event) {
        // Only events with the matching message are handled; the event data must then be an
        // NFilterFromActivityObject, and its requestCode is forwarded as the message code.
        if (MarketEventType.decode("").equals(event.getMessage())) {
            NFilterFromActivityObject object = (NFilterFromActivityObject) event.getData();
            unblockCertGroup.onMessage(this, object.requestCode, object.inputValue);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onMessage(MessageCallback callback, int message, Object obj) {
        if (message == 2) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A successful result for request 304 becomes message 4949, which lets the group's checker
        // continue certification.
        if (requestCode == 304 && resultCode == RESULT_OK) {
            unblockCertGroup.onMessage(this, 4949, null);
        }
    }
}
