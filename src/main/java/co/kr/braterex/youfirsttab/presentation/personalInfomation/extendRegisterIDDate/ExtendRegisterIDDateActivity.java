/*
 * Hosts the flow: on create, it builds the group on the bound container, resets it and, when the
 * intent carries extras, starts the inquiry straight from them. It closes itself when the group
 * reports code 2, and it forwards a 304 activity result and matching EventBus events to the group
 * as message codes.
 */
package co.kr.braterex.youfirsttab.presentation.personalInfomation.extendRegisterIDDate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import co.kr.braterex.youfirsttab.KBApplication;
import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.BaseActivity;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.eventbus.TEvent;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.NFilterFromActivityObject;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.MessageCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import wings.adapter.ListRowProvider;

public class ExtendRegisterIDDateActivity extends BaseActivity implements MessageCallback {

    @BindView(R.id.group_extend_register_id_date)
    FrameLayout groupContainer;

    AstGroupExtendRegisterIDDate groupHandler;

    /**
     * Undoes the foreground flag and the EventBus registration made in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        KBApplication.isInForeground = false;

        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_extend_register_id_date;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        KBApplication.isInForeground = true;

        EventBus.getDefault().register(this);

        // setCallback comes before the extras are passed in, because starting the inquiry can lead
        // to a code 2 that must reach this activity.
        groupHandler = new AstGroupExtendRegisterIDDate(this, groupContainer);
        groupHandler.onMessage(this, 4948, null);
        groupHandler.setCallback(this);

        // Extras are treated as ready-made credentials: the group reads its two strings from the
        // bundle and hides the inquiry form.
        if(getIntent().getExtras() != null) {
            groupHandler.onMessage(this, 4324, getIntent().getExtras());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result for request 304 resumes certification through code 4949; other
        // results are ignored.
        if(requestCode == 304 && resultCode == Activity.RESULT_OK) {
            groupHandler.onMessage(this, 4949, null);
        }
    }

    /**
     * Delivered on the main thread. The event data must be an NFilterFromActivityObject, and its
     * requestCode becomes the message code, so unknown codes are broadcast to all three parts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabEvent(TEvent event) {
        if(ListRowProvider.decodeString("").equals(event.getMessage())) {
            NFilterFromActivityObject message = (NFilterFromActivityObject) event.getData();
            groupHandler.onMessage(this, message.requestCode, message.inputValue);
        }
    }

    @OnClick(R.id.toolbar_button_back)
    void onBackClicked() {
        finish();
    }

    @Override
    public void onMessage(MessageCallback source, int code, Object data) {
        if(code == 2) {
           this.finish();
        }
    }
}
