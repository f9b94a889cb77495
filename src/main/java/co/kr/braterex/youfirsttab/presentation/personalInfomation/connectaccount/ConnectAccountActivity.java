/*
 * Hosts the account-connect screen. On creation it builds an AstConnectIDAccount on its container,
 * sends code 4948 to initialize it, and finishes when the assistant reports code 2. Secure keypad
 * results arrive as TEvent posts on the EventBus and are forwarded to the assistant as its request
 * code and input value. The EventBus registration lasts from onCreate to onDestroy.
 */
package co.kr.braterex.youfirsttab.presentation.personalInfomation.connectaccount;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.BaseActivity;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.eventbus.TEvent;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.NFilterFromActivityObject;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.MessageCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import wings.net.socket.SocketReader;

public class ConnectAccountActivity extends BaseActivity implements MessageCallback {

    private AstConnectIDAccount accountView;

    @BindView(R.id.group_connect_account)
    FrameLayout container;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TEvent e) {

        // Only events with the matching message are handled. Their data is cast to
        // NFilterFromActivityObject, and its requestCode (406 from the keypad) selects the branch
        // in the assistant.
        if(TextUtils.equals(SocketReader.decodeString(""), e.getMessage())){
            NFilterFromActivityObject obj = (NFilterFromActivityObject) e.getData();
            accountView.onMessage(this, obj.requestCode, obj.inputValue);

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);

        accountView = new AstConnectIDAccount(this, container);
        // The initialization branch never uses the callback, so sending it before setCallback
        // works. Code 2 can only arrive after setCallback has run.
        accountView.onMessage(this, 4948, null);

        accountView.setCallback(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregistering here pairs with the register call in onCreate, so no event can be
        // delivered to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public int getLayoutResource() {
        return R.layout.activity_connect_account;
    }

    @OnClick(R.id.connect_account_close)
    public void onCloseClick() {
        finish();
    }

    @Override
    public void onMessage(MessageCallback caller, int what, Object data) {

        switch (what) {
            // Code 2 is sent after a successful connect and logout, and it closes this screen.
            case 2:
                finish();
                break;
        }
    }
}
