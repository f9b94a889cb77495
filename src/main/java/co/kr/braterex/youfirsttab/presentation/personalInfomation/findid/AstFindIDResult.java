/*
 * Shows the outcome of the find-ID flow. The parent fills the public userId and pluralIdText, then
 * sends message 1622 to copy them into the views. Each of the two buttons sends message 1 to the
 * callback, with ACTION_LOGIN or ACTION_FINISH as data, and the parent decides what follows.
 */
package co.kr.braterex.youfirsttab.presentation.personalInfomation.findid;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.AbsAssistant;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.MessageCallback;

public class AstFindIDResult extends AbsAssistant {

    /**
     * Passed as the data of message 1; the parent casts it to Integer and compares it with these
     * constants.
     */
    public static final int ACTION_LOGIN = 0;
    public static final int ACTION_FINISH = 1;

    /**
     * Read only when message 1622 arrives, so they must be assigned before that message is sent.
     */
    public String userId;
    public String pluralIdText;

    @BindView(R.id.find_id_result_account_number)
    TextView accountNumberView;
    @BindView(R.id.find_id_result_password)
    Button passwordButton;
    @BindView(R.id.find_id_result_finish)
    Button finishButton;
    @BindView(R.id.find_id_result_plural_id_layout)
    ViewGroup pluralIdLayout;
    @BindView(R.id.find_id_result_plural_id_textview)
    TextView pluralIdTextView;


    public AstFindIDResult(Context context, View root) {
        super(context, root);
        ButterKnife.bind(this, root);
    }

    @Override
    public void onMessage(MessageCallback sender, int what, Object data) {
        switch (what){
            case 1622:{
                accountNumberView.setText(userId);
                pluralIdTextView.setText(pluralIdText);
                // The extra-ID section is hidden when pluralIdText is null or empty and shown
                // otherwise.
                if(TextUtils.isEmpty(pluralIdText)) {
                    pluralIdLayout.setVisibility(View.GONE);
                } else{
                    pluralIdLayout.setVisibility(View.VISIBLE);
                }
                break;
            }
        }
    }

    @OnClick(R.id.find_id_result_password)
    public void onPasswordClick(){
        getCallback().onMessage(this,1,ACTION_LOGIN);
    }

    @OnClick(R.id.find_id_result_finish)
    public void onFinishClick(){
        getCallback().onMessage(this,1,ACTION_FINISH);
    }
}
