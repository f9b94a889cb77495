package net.melvivio.droidx3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.os.Bundle;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicReference;

import net.melvivio.d3o.library.ScanEventHandler;
import net.melvivio.d3o.scan.PaddingCipher;
import net.melvivio.droidx3.common.Constants;
import net.melvivio.droidx3.engine.ScanResult;
import net.melvivio.droidx3.library.commonlibrary.DroidXLibraryService;
import net.melvivio.droidx3.manager.DroidXCallbackListenerV2;
import net.melvivio.droidx3.manager.library.DroidXLibraryManager;
import net.melvivio.droidx3.sharedpreferences.PolicySP;
import net.melvivio.droidx3.view.DialogUnInstall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DroidXLibraryServiceTest {

    static class Listener implements DroidXCallbackListenerV2 {
        final AtomicReference<Integer> init = new AtomicReference<>();
        final AtomicReference<int[]> malwareResult = new AtomicReference<>();
        HashMap<String, ScanResult> malwares;
        int progress = -1;

        public void callbackInit(int permissionFlags) { init.set(permissionFlags); }
        public void callbackUpdate(int result) { }
        public void measureUpdateEngine(String size) { }
        public void updateProgress(int percent, String name) { progress = percent; }
        public void callbackMalware(int result) { }
        public void callbackRealTimeMalware(int result) { }
        public void callbackMalwareResult(int scanMode, int result, HashMap<String, ScanResult> found) {
            malwares = found;
            malwareResult.set(new int[] {scanMode, result});
        }
        public void callbackRoot(int result) { }
    }

    private static DroidXLibraryService startService(String policyExpiry, Listener listener) {
        DroidXLibraryService service = Robolectric.buildService(DroidXLibraryService.class).create().get();
        new PolicySP(service).setPolicySP("", PolicySP.KEY_EXPIRE_DATE, policyExpiry);
        service.setDXCallbackListener(listener);
        return service;
    }

    private static void send(DroidXLibraryService service, int action) {
        Bundle bundle = new Bundle();
        bundle.putInt(Constants.DX_ACTION, action);
        service.sendMessage(bundle);
    }

    private static void waitFor(AtomicReference<?> ref) throws InterruptedException {
        for (int i = 0; i < 200 && ref.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ref.get());
    }

    @Test
    public void installedAppScanReportsCleanResultToListener() throws Exception {
        Listener listener = new Listener();
        DroidXLibraryService service = startService("29991231", listener);

        send(service, 1);   // start the engine
        waitFor(listener.init);
        send(service, 17);  // scan the installed apps
        waitFor(listener.malwareResult);

        assertEquals(1, listener.malwareResult.get()[0]);
        assertEquals(0, listener.malwareResult.get()[1]);
        assertTrue(listener.malwares.isEmpty());
    }

    // As the README shows: the manager binds the service; once the engine is up (callbackInit) the listener has the
    // manager send a scan, and the scan's result comes back to the listener
    @Test
    public void scanStartedThroughTheManagerComesBackToItsListener() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DroidXLibraryService service = startService("29991231", null);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DroidXLibraryService.class), service.onBind(null));

        DroidXLibraryManager manager = new DroidXLibraryManager(app);
        Listener listener = new Listener() {
            @Override
            public void callbackInit(int permissionFlags) {
                Bundle scan = new Bundle();
                scan.putInt(Constants.DX_ACTION, 17);
                manager.setPendingMessage(scan);
                manager.startService();
            }
        };
        manager.setCallbackListener(listener);
        manager.startService();
        waitFor(listener.malwareResult);

        assertEquals(1, listener.malwareResult.get()[0]);
        assertEquals(0, listener.malwareResult.get()[1]);
    }

    @Test
    public void expiredPolicyAnswersWithoutScanning() throws Exception {
        Listener listener = new Listener();
        DroidXLibraryService service = startService("20000101", listener);

        send(service, 17);
        waitFor(listener.malwareResult);

        assertEquals(100, listener.progress);
        assertEquals(1, listener.malwareResult.get()[0]);
        assertEquals(1, listener.malwareResult.get()[1]);
        assertTrue(listener.malwares.isEmpty());
    }

    // a package scan asked while the installed-app scan runs waits in the queue as a package scan
    @Test
    public void packageScanAskedDuringAnotherScanIsQueuedAsItself() throws Exception {
        Listener listener = new Listener();
        DroidXLibraryService service = startService("29991231", listener);
        send(service, 1);
        waitFor(listener.init);

        ScanEventHandler engine = DroidXLibraryService.getEngine(service);
        ScanEventHandler.startScan(engine, 17, null, false);
        ScanEventHandler.startScan(engine, 64, "com.example.app", false);
        Field field = ScanEventHandler.class.getDeclaredField("eventQueue");
        field.setAccessible(true);
        HashMap<?, ?> queued = ((Queue<HashMap<?, ?>>) field.get(engine)).peek();
        assertNotNull(queued);
        assertEquals(64, queued.get(Constants.DX_QUEUE_TYPE));
        assertEquals("com.example.app", queued.get(Constants.DX_QUEUE_PACKAGE));
        waitFor(listener.malwareResult);
    }

    // a found app whose label is styled text still gets the question whether to uninstall it
    @Test
    public void uninstallQuestionShowsForAnAppWithAStyledLabel() {
        Application app = RuntimeEnvironment.getApplication();
        SpannableString label = new SpannableString("Styled");
        label.setSpan(new StyleSpan(Typeface.BOLD), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.found";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);

        DialogUnInstall screen = Robolectric.buildActivity(DialogUnInstall.class,
                new Intent(app, DialogUnInstall.class).setAction(info.packageName)).create().get();
        assertTrue(screen.getDialog().isShowing());
    }

    @Test
    public void paddingOfOneByteLessThanABlockIsTakenOff() {
        PaddingCipher cipher = new PaddingCipher();
        assertEquals(17, cipher.decodeBlock(cipher.encodeBlock(new byte[17], 16), 16).length);
    }
}
