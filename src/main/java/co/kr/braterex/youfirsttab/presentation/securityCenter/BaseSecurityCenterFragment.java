package co.kr.braterex.youfirsttab.presentation.securityCenter;

import android.os.Bundle;
import android.view.View;

import co.kr.braterex.youfirsttab.KBApplication;
import co.kr.braterex.youfirsttab.manager.SecureInputFilter;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseFragment;
import co.kr.braterex.youfirsttab.util2.MainHandler;

import app.net.FWNetError;
import app.net.PacketLayout;

import java.util.ArrayList;
import java.util.function.Consumer;

/**
 * The tab pages of the security centre screens: short messages through helper, the account password through
 * the secure keypad (its entry comes back to the Activity with the request code), requests whose answer goes to
 * the page (a refusal shown as the server gave it); onSetup when the page's additional certification starts,
 * onRefresh when it is over or given up.
 */
public abstract class BaseSecurityCenterFragment extends BaseFragment {
    private static final int PASSWORD_LENGTH = 8;

    protected KBApplication.MessageHelper helper;
    private SecureInputFilter keypad;

    public void onSetup() {
    }

    public void onRefresh() {
    }

    @Override
    public void onFragmentVisible() {
    }

    @Override
    public void onFragmentInvisible() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        helper = KBApplication.getInstance().getMessageHelper();
        keypad = new SecureInputFilter(getActivity());
    }

    protected void showSecureKeypad(View view, String title, int requestCode) {
        keypad.applyFilter(view, title, PASSWORD_LENGTH, requestCode);
    }

    /** Sends request; its answer, read with layout, goes to answer. */
    protected void request(NetRequest request, PacketLayout layout, Consumer<ArrayList<?>> answer) {
        request.setSilent(true);
        request.sendRequest(MainHandler.getMainHandler(), new NetRequestTask() {
            @Override
            public void onResponse(NetRequest response) {
                if (response.getError() != FWNetError.SUCCESS) {
                    response.handleResponseText((String[]) null);
                    return;
                }
                answer.accept(response.getResponseData());
            }
        }, layout);
        request.setPending(true);
    }
}
