package com.dalronia.certmanager.fingerprintauth;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

/** A fingerprint prompt that the user cancelled can be asked again, and its answer comes. */
@RunWith(RobolectricTestRunner.class)
public class FingerprintAuthenticatorTest {

    @Test
    public void promptAskedAgainAfterACancelIsAnswered() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager fingerprints = Shadow.extract(context.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        FingerprintAuthenticator authenticator = new FingerprintAuthenticator(context);
        boolean[] answered = {false};

        authenticator.authenticate(new FingerprintManager.AuthenticationCallback() { });
        authenticator.cancel();
        authenticator.authenticate(new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                answered[0] = true;
            }
        });
        fingerprints.authenticationSucceeds();

        assertTrue(answered[0]);
    }
}
