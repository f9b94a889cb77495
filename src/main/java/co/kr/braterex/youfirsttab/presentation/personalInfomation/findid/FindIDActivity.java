/*
 * Hosts the find-ID flow. It builds AstGroupFindID on the group layout, acts as its callback, and
 * finishes when message 2 arrives. Secure-input results arrive as EventBus TEvents; a matching
 * event is unwrapped and passed to the group with its request code as what and its input as data.
 * Bus registration and the findIdActive flag are set in onCreate and undone in onDestroy.
 */
package co.kr.braterex.youfirsttab.presentation.personalInfomation.findid;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import co.kr.braterex.youfirsttab.KBApplication;
import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.BaseActivity;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.eventbus.TEvent;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.NFilterFromActivityObject;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.MessageCallback;

import app.net.ResponseHandler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FindIDActivity extends BaseActivity implements MessageCallback {

    @BindView(R.id.group_find_id)
    FrameLayout groupLayout;
    private AstGroupFindID groupFindId;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusEvent(TEvent tEvent){
        // Only events whose message matches a constant are handled. Their data must be an
        // NFilterFromActivityObject, whose requestCode (for example 404 or 405) chooses the
        // handling step.
        if(TextUtils.equals(ResponseHandler.decode(""), tEvent.getMessage())){
            NFilterFromActivityObject object = (NFilterFromActivityObject)tEvent.getData();
            groupFindId.onMessage(this, object.requestCode, object.inputValue);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stays true from creation until onDestroy clears it.
        KBApplication.findIdActive = true;
        EventBus.getDefault().register(FindIDActivity.this);
        groupFindId = new AstGroupFindID(FindIDActivity.this, groupLayout);
        groupFindId.setCallback(this);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_find_id;
    }

    @OnClick(R.id.find_id_close)
    public void onCloseClick(){
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the flag and leaves the bus so no events reach a destroyed activity.
        KBApplication.findIdActive = false;
        EventBus.getDefault().unregister(FindIDActivity.this);
    }

    @Override
    public void onMessage(MessageCallback sender, int what, Object data) {
        switch (what){
            case 2:{
                // Message 2 is the group's signal that the flow is over, whether it finished, went
                // to login, or completed registration.
                finish();
                break;
            }
        }
    }
}
