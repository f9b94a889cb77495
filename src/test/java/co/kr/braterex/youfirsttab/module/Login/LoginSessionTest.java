package co.kr.braterex.youfirsttab.module.Login;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import co.kr.braterex.youfirsttab.KBApplication;
import fcl.dialog.ActiveProgressDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A login that succeeds holds until the user logs out (the settings screen's logout restarts the app). */
@RunWith(RobolectricTestRunner.class)
public class LoginSessionTest {

    @Test
    public void successfulLoginHoldsUntilTheLogoutRestart() {
        LoginManager manager = LoginManager.getInstance();
        assertFalse(manager.isLoggedIn());

        // the login's last answer (LoginRetryTask) with result code 0
        manager.handleResultCode(0);
        assertTrue(manager.isLoggedIn());

        KBApplication.getInstance().restart();
        assertFalse(manager.isLoggedIn());
    }

    /**
     * The login shows its progress at the start and again at the request, each time as a new dialog, and hides
     * the last one it made twice: the one on screen (the first) closes.
     */
    @Test
    public void loginProgressShownTwiceClosesWhenHiddenTwice() {
        Robolectric.buildActivity(Activity.class).setup();
        ActiveProgressDialog first = new ActiveProgressDialog(null, "", 0, 100, null, null);
        first.show();
        ActiveProgressDialog second = new ActiveProgressDialog(null, "", 0, 100, null, null);
        second.show();
        second.dismiss();
        second.dismiss();
        assertFalse(first.isShowing());
        assertFalse(ActiveProgressDialog.hasActiveInstance());
    }
}
