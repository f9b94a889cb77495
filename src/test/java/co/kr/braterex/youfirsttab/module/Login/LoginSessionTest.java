package co.kr.braterex.youfirsttab.module.Login;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import co.kr.braterex.youfirsttab.KBApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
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
}
