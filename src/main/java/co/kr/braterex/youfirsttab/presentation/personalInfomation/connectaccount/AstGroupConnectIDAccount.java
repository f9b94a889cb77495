/*
 * Wraps an AstConnectIDAccount built inside the connect_account container. Message code 2 from it
 * is passed on to this assistant's own callback, and only when one is set. Every other code is
 * ignored.
 */
package co.kr.braterex.youfirsttab.presentation.personalInfomation.connectaccount;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.AbsAssistant;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.MessageCallback;

public class AstGroupConnectIDAccount extends AbsAssistant {

    private AstConnectIDAccount accountView;

    @BindView(R.id.connect_account)
    ViewGroup container;


    public AstGroupConnectIDAccount(Context context, View owner) {
        super(context, owner);

        ButterKnife.bind(this, owner);

        // The child is created on the bound container, so ButterKnife.bind must run first. Making
        // this object its callback routes the child's messages into onMessage below.
        accountView = new AstConnectIDAccount(context, container);
        accountView.setCallback(this);
    }

    @Override
    public void onMessage(MessageCallback caller, int what, Object data) {

        switch (what) {
            case 2:
                if (getCallback() != null) {
                    getCallback().onMessage(this, what, data);
                }
                break;

        }
    }
}
