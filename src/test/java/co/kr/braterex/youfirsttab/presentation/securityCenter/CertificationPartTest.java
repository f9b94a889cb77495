package co.kr.braterex.youfirsttab.presentation.securityCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import co.kr.braterex.youfirsttab.KBApplication;
import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.presentation.securityCenter.assignDevice.AssignDeviceActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The additional certification of a security centre page: start, the security card entry, confirm and cancel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = KBApplication.class)
public class CertificationPartTest {

    @Test
    public void emptyEntryStopsAndTheCardNumbersGoToThePage() {
        AssignDeviceActivity activity = Robolectric.buildActivity(AssignDeviceActivity.class).setup().get();
        FrameLayout page = new FrameLayout(activity);
        View part = LayoutInflater.from(activity).inflate(R.layout.layout_security_center_certification, page, false);
        part.setId(R.id.security_center_certification_layout);
        page.addView(part);

        List<String> calls = new ArrayList<>();
        SecurityCenterActivity_CertificationCenter center = new SecurityCenterActivity_CertificationCenter(null, page,
                new SecurityCenterActivity_CertificationCenter.OnCertification() {
                    @Override
                    public void onSetup() {
                        calls.add("setup");
                    }

                    @Override
                    public void onRefresh() {
                        calls.add("refresh");
                    }

                    @Override
                    public void onCertificationRetry() {
                        calls.add("certified");
                    }
                }, R.id.security_center_certification_layout);

        center.showCertification();
        assertEquals(View.VISIBLE, page.findViewById(R.id.security_center_intro_layout).getVisibility());
        page.findViewById(R.id.security_center_start_button).performClick();

        // the page found the security card: the places asked for, then the numbers
        center.setIntroVisible(false);
        center.setFirstCardIndex("07");
        center.setSecondCardIndex("21");
        center.setSecurityCardVisible(true);
        assertEquals(View.VISIBLE, page.findViewById(R.id.security_center_button_layout).getVisibility());

        page.findViewById(R.id.security_center_confirm_button).performClick();
        assertEquals(List.of("setup"), calls);

        ((EditText) page.findViewById(R.id.security_center_first_number)).setText("12");
        ((EditText) page.findViewById(R.id.security_center_second_number)).setText("34");
        page.findViewById(R.id.security_center_confirm_button).performClick();
        assertEquals(List.of("setup", "certified"), calls);
        assertEquals(SecurityCenterActivity_CertificationCenter.METHOD_SECURITY_CARD, center.getSelectedMethod());
        assertEquals("1234", center.getCertificationData());

        page.findViewById(R.id.security_center_cancel_button).performClick();
        assertTrue(calls.contains("refresh"));
    }
}
