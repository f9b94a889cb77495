package co.kr.braterex.youfirsttab.presentation.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import co.kr.braterex.youfirsttab.KBApplication;
import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.module.net.NetConnectionManager;
import co.kr.braterex.youfirsttab.presentation.allmenu.SettingsActivity;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.CertificationCenterActivity;
import co.kr.braterex.youfirsttab.presentation.main.notice.EventActivity;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.addMultiID.AddMultiIDActivity;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.connectaccount.ConnectAccountActivity;
import co.kr.braterex.youfirsttab.presentation.securityCenter.additionalCert.AdditionalCertActivity;
import co.kr.braterex.youfirsttab.presentation.securityCenter.assignDevice.AssignDeviceActivity;
import co.kr.braterex.youfirsttab.presentation.securityCenter.assignException.AssignExceptionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** What the main host opens besides its tabs: the event popup, and the screens outside the menus from the all-menu. */
@RunWith(RobolectricTestRunner.class)
@Config(application = KBApplication.class)
public class MainHostJoinsTest {

    @Test
    public void mainHostOpensTheEventPopup() {
        // the popup itself stops in onCreate: its HTTP request takes its charset by a hidden name (wings.net.http.HttpRequest)
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(EventActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void allMenuOpensTheScreensOutsideTheMenus() {
        List<Class<? extends Activity>> screens = Arrays.asList(SettingsActivity.class, CertificationCenterActivity.class,
                AssignDeviceActivity.class, AssignExceptionActivity.class, AdditionalCertActivity.class,
                AddMultiIDActivity.class, ConnectAccountActivity.class);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity).getNextStartedActivity(); // the event popup

        for (int i = 0; i < screens.size(); i++) {
            activity.findViewById(R.id.main_all_menu_button).performClick();
            ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            shadowOf(list).performItemClick(list.getCount() - screens.size() + i);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens.get(i).getName(), intent.getComponent().getClassName());

            Activity screen = Robolectric.buildActivity(screens.get(i), intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(screens.get(i).getName(), screen.isFinishing());
        }
    }

    @Test
    public void settingsVersionLongPressShowsTheServerPort() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.popup_setting_app_version_textview).performLongClick();
        NetConnectionManager connection = NetConnectionManager.getInstance();
        assertEquals(connection.getHost() + connection.getPort(),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
