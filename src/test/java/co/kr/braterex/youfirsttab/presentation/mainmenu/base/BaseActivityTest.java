package co.kr.braterex.youfirsttab.presentation.mainmenu.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import co.kr.braterex.youfirsttab.presentation.login.DuplicatedCertificationActivity;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.eventbus.TEvent;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.NFilterFromActivityObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The secure keypad returns its entry to the Activity that started it: BaseActivity hands it on. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    public static class ChildFragment extends Fragment {
        int requestCode = -1;
        Intent data;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
            this.data = data;
        }
    }

    public static class ParentFragment extends Fragment {
    }

    private NFilterFromActivityObject received;

    @Subscribe
    public void onEvent(TEvent event) {
        received = (NFilterFromActivityObject) event.getData();
    }

    @Before
    public void setUp() {
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void keypadResultReachesNestedFragmentsAndTheEventBus() {
        BaseActivity activity = Robolectric.buildActivity(DuplicatedCertificationActivity.class).setup().get();
        ParentFragment parent = new ParentFragment();
        activity.getSupportFragmentManager().beginTransaction().add(parent, "parent").commitNow();
        ChildFragment child = new ChildFragment();
        parent.getChildFragmentManager().beginTransaction().add(child, "child").commitNow();

        Intent keypadStart = new Intent();
        activity.startActivityForResult(keypadStart, 7789);
        Intent result = new Intent().putExtra(NFilterFromActivityObject.decode(""), "cipher");
        shadowOf(activity).receiveResult(keypadStart, Activity.RESULT_OK, result);

        assertEquals(7789, child.requestCode);
        assertEquals(result, child.data);
        assertNotNull(received);
        assertEquals(7789, received.requestCode);
        assertEquals("cipher", received.inputValue);
    }

    @Test
    public void cancelledKeypadPostsNoEntry() {
        BaseActivity activity = Robolectric.buildActivity(DuplicatedCertificationActivity.class).setup().get();

        Intent keypadStart = new Intent();
        activity.startActivityForResult(keypadStart, 7789);
        shadowOf(activity).receiveResult(keypadStart, Activity.RESULT_CANCELED, new Intent());

        assertNull(received);
    }
}
