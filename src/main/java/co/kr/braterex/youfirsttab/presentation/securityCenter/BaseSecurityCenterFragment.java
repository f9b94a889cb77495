package co.kr.braterex.youfirsttab.presentation.securityCenter;

import android.os.Bundle;
import android.view.View;

import co.kr.braterex.youfirsttab.KBApplication;
import co.kr.braterex.youfirsttab.manager.SecureInputFilter;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseFragment;

/**
 * The tab pages of the security centre screens: short messages through helper, the account password through
 * the secure keypad (its entry comes back to the Activity with the request code); onSetup when the page's
 * additional certification starts, onRefresh when it is over or given up.
 */
public abstract class BaseSecurityCenterFragment extends BaseFragment {
    private static final int PASSWORD_LENGTH = 8;

    protected KBApplication.MessageHelper helper;
    private SecureInputFilter keypad;

    public abstract void onSetup();

    public abstract void onRefresh();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        helper = KBApplication.getInstance().getMessageHelper();
        keypad = new SecureInputFilter(getActivity());
    }

    protected void showSecureKeypad(View view, String title, int requestCode) {
        keypad.applyFilter(view, title, PASSWORD_LENGTH, requestCode);
    }
}
