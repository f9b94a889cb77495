package com.eltenor.appiron.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app check through AppIronClient and its native libraries (stubs/native), which can't check and so
 * refuse: the client turns the refusal into an AppIronException and hands out no session.
 */
@RunWith(RobolectricTestRunner.class)
public class AppIronClientTest {

    @Test
    public void checkOnBackgroundThreadIsRefused() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ExecutorService background = Executors.newSingleThreadExecutor();
        try {
            Future<AppIronException> refusal = background.submit(() -> {
                try {
                    AppIronClient.getInstance().authenticateApp(context, "http://localhost/inspect");
                    return null;
                } catch (AppIronException e) {
                    return e;
                }
            });
            AppIronException e = refusal.get();
            assertEquals(9999, e.getErrorCode());
            assertTrue(e.getMessage().startsWith("Other errors."));
        } finally {
            background.shutdown();
        }
    }
}
