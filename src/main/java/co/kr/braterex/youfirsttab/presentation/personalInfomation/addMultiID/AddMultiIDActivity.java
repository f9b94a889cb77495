/*
 * Screen hosting the multi-ID flow. onCreate registers with the default EventBus and builds an
 * AstGroupAddMultiID over groupLayout, with itself as callback. Matching bus events are forwarded
 * into that assistant. Code 2 coming back from it, like the close icon, finishes the activity, and
 * onDestroy unregisters.
 */
package co.kr.braterex.youfirsttab.presentation.personalInfomation.addMultiID;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.BaseActivity;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.eventbus.TEvent;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.NFilterFromActivityObject;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.TabObject;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.MessageCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//멀티아이디 등록 액티비티
//1. EventBus등록과 해제
//2. onEvent함수정의
//3. onMessage함수정의
//4. 함수 onCloseClick()정의
//6. 함수 onDestroy()정의



public class AddMultiIDActivity extends BaseActivity implements MessageCallback{
    @BindView(R.id.group_add_multi_id)
    FrameLayout groupLayout;
    private AstGroupAddMultiID assistant;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TEvent event){
        // Only events whose message equals the decoded text are handled; their data is cast to
        // NFilterFromActivityObject, so any other payload type here throws ClassCastException.
        if (TextUtils.equals(TabObject.decode(""), event.getMessage())){
            NFilterFromActivityObject req = (NFilterFromActivityObject)event.getData();
            // The group assistant sends codes it has no case for to its register helper, so most
            // request codes from the bus end up there.
            assistant.onMessage(this, req.requestCode, req.inputValue);
        }
    }


    @Override
    public int getLayoutResource() {
        return R.layout.activity_add_multi_id;
    }

    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy so the bus stops holding and calling this
        // activity once it is destroyed.
        EventBus.getDefault().register(this);

        // groupLayout must already be bound here, because the assistant binds its own child views
        // inside it.
        assistant = new AstGroupAddMultiID(this, groupLayout);
        assistant.setCallback(this);
    }

    @Override
    public void onMessage(MessageCallback sender, int messageId, Object messageParam){
        // Code 2 arrives when the connect helper's close listener fires and the group passes it
        // up.
        switch (messageId){
            case 2:
                finish();
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.iv_close)
    public void onCloseClick(){
        finish();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
