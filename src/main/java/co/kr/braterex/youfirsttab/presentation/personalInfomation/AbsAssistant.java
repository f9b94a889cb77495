/*
 * Base for view helpers that each own a context, a root view and a parent MessageCallback. A
 * subclass is built over its root view, the owner then calls setCallback, and the subclass reports
 * events upward through getCallback while taking events in its own onMessage.
 */
package co.kr.braterex.youfirsttab.presentation.personalInfomation;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import co.kr.braterex.youfirsttab.R;

//3. 팝업창 처리를 위하여 AlertDialog를 활용한 showMessage함수정의
//4. 함수 findView정의
//5. 함수 setCallback정의

public abstract class AbsAssistant implements MessageCallback{
    private View view;
    private Context context;
    private MessageCallback callback;

    public AbsAssistant(Context context, View v){
        this.context = context;
        this.view = v;
    }

    /**
     * Until this runs getCallback returns null, so a subclass must not message its parent before
     * the owner has wired it.
     */
    public void setCallback(MessageCallback callback){
        this.callback = callback;
    }

    protected final  MessageCallback getCallback(){
        return callback;
    }

    protected final Context getContext(){
        return context;
    }

    protected final  View getView(){
        return view;
    }

    /**
     * Searches only the subtree under the root view given to the constructor.
     */
    protected final View findView(int idRes){
        return view.findViewById(idRes);
    }

    /**
     * The OK button has no listener, so clicking it just closes the dialog.
     */
    protected void showMessage(String message)
    {
        (new AlertDialog.Builder(getContext()))
                .setTitle(R.string.alert_dialog_title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
