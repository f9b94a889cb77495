/*
 * Holds the shared setup and helper logic for a secure keypad, which runs either inside an
 * Activity or inside a ViewGroup taken from the config. init copies flags and sizes from a
 * KeypadConfig into public fields and creates a MessageHandler. checkSetup then checks permissions
 * and builds a SecureSession from the configured key, reporting each failure through a dialog or
 * notifyError. Layout helpers resolve views and resource ids through the activity or rootView,
 * depending on hasActivity. Size helpers derive item and row sizes from maxSize, offset and the
 * screen. release nulls the shared state, so afterwards methods that read settings, context or
 * helper see null.
 */
package com.melvivio.nfilter;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melvivio.nfilter.command.view.NFilterExceptionListener;
import com.melvivio.nfilter.command.view.NFilterOnClickListener;
import com.melvivio.nfilter.command.view.NFilterTO;
import com.melvivio.nfilter.util.NFilterLOG;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Vector;

/**
 * 키패드 View 공통 기능 추출 클래스
 */
public class NFilterViewManager implements ScanListener {

    public final int mode = 0;

    /**
     * Set by init and used for resources, system services, permission checks and dialogs; release
     * sets it back to null.
     */
    public Context context = null;

    /**
     * 타입 체크
     */
    public boolean hasActivity = true;

    /**
     * Keypad Activity
     */
    public Activity activity = null;

    /**
     * Keypad Layout
     */
    public ViewGroup rootView = null;

    /**
     * 키패드와 버튼을 통합적으로 관리하는 배열
     */
    public ImageButton[] buttons = null;

    /**
     * 검색할 ResourcePackage
     */
    public String packageName = null;

    /**
     * Reousrces
     */
    public Resources resources = null;

    /**
     * 설정을 갖고 있는 KeypadConfig
     */
    public KeypadConfig settings = null;
    /**
     * Filled lazily by getExceptionListener and stays null if neither the config nor the context
     * supplies one.
     */
    public NFilterExceptionListener exceptionListener;

    /**
     * ClickListener List
     */
    public Vector<NFilterOnClickListener> clickListeners;
    /**
     * Holds the listener last resolved by registerClickListener; notifyError delivers to every
     * entry of clickListeners, not to this field.
     */
    public NFilterOnClickListener clickListener;

    /**
     * This and the flags and sizes below are overwritten from the KeypadConfig in init, so these
     * initial values only hold before init.
     */
    public boolean useAccessibility = false;

    /**
     * 키패드 높이값 사용 여부
     */
    public boolean useHeight = true;

    public boolean keepAlive = true;

    public boolean showProgress = true;

    public boolean allowClipboard = true;

    public boolean secureInput = false;

    /**
     * 키패드 너비 최대값
     */
    public int maxSize = 0;

    /**
     * 키패드 너비 좌우 Offset
     */
    public int offset = 0;

    public boolean enabled = false;

    /**
     * Holds the last dialog that checkSetup created on a key or setup failure; release only drops
     * the reference.
     */
    public AlertDialog dialog = null;

    public HashMap<Integer, String> errorMessages = null;

    public String label = null;

    /**
     * Replaced in init by whatever array the config returns, so its length of 2 is not kept.
     */
    public String[] texts = new String[2];

    public String[] extras = new String[2];

    /**
     * 보안세션 처리를 위한 Helper Class
     */
    public SecureSession helper = null;

    /**
     * Created in init with this manager; handleMessage posts message 0 back to it after each
     * onTick.
     */
    public MessageHandler handler = null;

    /**
     * The empty package name passed here makes init use the context's own package for resource
     * lookups.
     */
    public NFilterViewManager(Context context, KeypadConfig config) {
        this.init(context, "", config);
    }

    /**
     * A non-empty packageName makes resource lookups search that package instead of the app's own.
     */
    public NFilterViewManager(Context context, String packageName, KeypadConfig config) {
        this.init(context, packageName, config);
    }

    /**
     * Must run before any other method, because every helper reads the fields it sets. In activity
     * mode the context itself is cast to Activity, so a context that is not an Activity throws
     * ClassCastException. In view mode rootView comes from config.getKeypadView(). packageName
     * must not be null, since equals is called on it.
     */
    public void init(Context context, String packageName, KeypadConfig config) {

        this.context = context;

        if (config.isActivityMode()) {
            this.activity = (Activity) context;
            this.hasActivity = true;
            this.rootView = null;
        } else {
            this.activity = null;
            this.hasActivity = false;
            this.rootView = (ViewGroup) config.getKeypadView();
        }

        if (packageName.equals("")) {
            this.packageName = context.getPackageName();
        } else {
            this.packageName = packageName;
        }

        this.resources = context.getResources();

        this.settings = config;

        // A fresh Vector on each init call, so listeners registered before a second init are
        // dropped.
        this.clickListeners = new Vector<>();

        this.useAccessibility = config.isUseAccessibility();

        this.useHeight = config.isUseHeight();

        this.keepAlive = config.isKeepAlive();

        this.showProgress = config.isShowProgress();

        this.allowClipboard = config.isAllowClipboard();

        this.secureInput = config.isSecureInput();

        this.maxSize = config.getMaxSize();

        this.offset = config.getOffset();

        this.enabled = config.isEnabled();

        this.errorMessages = config.getErrorMessages();

        this.label = config.getLabel();

        this.texts = config.getTexts();

        this.extras = config.getExtras();

        this.handler = new MessageHandler(this);

        // Logging runs only in debug; the two byte-array conversions each sit in their own try
        // block, so a failure there does not stop the remaining log lines.
        if (NFilterLOG.debug) {
            try {
                NFilterLOG.i(ResourceStrings.decode(""), SecureSession.decode("") + (new String(config.getRawBytes())));
            } catch (Exception e) {
            }
            NFilterLOG.i(ResourceStrings.decode(""), SecureSession.decode("") + (config.getKeypadType()));
            NFilterLOG.i(ResourceStrings.decode(""), SecureSession.decode("") + (config.getLayoutName()));
            NFilterLOG.i(ResourceStrings.decode(""), SecureSession.decode("") + (config.getFieldName()));
            NFilterLOG.i(ResourceStrings.decode(""), SecureSession.decode("") + (config.getMaxLength()));
            NFilterLOG.i(ResourceStrings.decode(""), SecureSession.decode("") + (config.getKey()));
            try {
                NFilterLOG.i(ResourceStrings.decode(""), SecureSession.decode("") + (new String(config.getKeyBytes())));
            } catch (Exception e) {
            }
            NFilterLOG.i(ResourceStrings.decode(""), SecureSession.decode("") + (config.getDescription()));
            NFilterLOG.i(ResourceStrings.decode(""), SecureSession.decode("") + (this.useHeight));
            NFilterLOG.i(ResourceStrings.decode(""), SecureSession.decode("") + (this.useAccessibility));
            NFilterLOG.i(ResourceStrings.decode(""), SecureSession.decode("") + (this.keepAlive));
            NFilterLOG.i(ResourceStrings.decode(""), SecureSession.decode("") + (this.maxSize));
            NFilterLOG.i(ResourceStrings.decode(""), SecureSession.decode("") + (this.offset));
            NFilterLOG.i(ResourceStrings.decode(""), SecureSession.decode("") + (this.enabled));
            NFilterLOG.i(ResourceStrings.decode(""), SecureSession.decode("") + (config.getThemeName()));
            NFilterLOG.i(ResourceStrings.decode(""), SecureSession.decode("") + (config.getLocaleName()));
        }
    }

    /**
     * Prefers the listener set on the config and otherwise casts the context. If that cast fails
     * it only logs, and returns whatever was stored before, which is null on the first call.
     */
    public NFilterExceptionListener getExceptionListener() {

        try {
            if (settings.getExceptionListener() == null)
                exceptionListener = (NFilterExceptionListener) context;
            else
                exceptionListener = settings.getExceptionListener();
        } catch (ClassCastException e) {
            NFilterLOG.i(ResourceStrings.decode(""), SecureSession.decode(""));
        }
        return exceptionListener;
    }

    /**
     * Returns false at once when checkPermissions fails, which has already called
     * notifyError(985). Otherwise it builds a SecureSession, with the activity or with null in
     * view mode, and keys it from the string key or the raw key bytes. Each failure path shows a
     * dialog or calls notifyError(990), depending on useDialog, and then returns false.
     */
    public boolean checkSetup() {
        boolean status = true;

        status = checkPermissions();

        if (!status) {
            return false;
        }

        if (hasActivity)
            this.helper = new SecureSession(activity);
        else
            this.helper = new SecureSession(null);

        String key = settings.getKey();

        boolean useDialog = settings.isUseDialog();

        try {
            // A non-empty key string must pass checkKey before initialize runs; an empty key
            // string falls back to the raw key bytes.
            if (!key.equals("")) {
                if (!helper.checkKey(key)) {
                    status = false;

                    if (useDialog) {
                        this.dialog = createDialog(ResourceStrings.decode(""), SecureSession.decode(""));
                        this.dialog.show();
                    } else {
                        this.notifyError(990);
                    }
                    return status;
                } else {
                    helper.initialize();
                }
            } else {
                // If key bytes are present they become the key and initialize runs below. If there
                // are none, the session is cleared and initialized, and then the failure is
                // reported.
                if (settings.getKeyBytes().length > 0)
                    helper.setKey(new String(settings.getKeyBytes()));
                else {
                    helper.clearKey();
                    helper.initialize();
                    Log.e(ResourceStrings.decode(""), SecureSession.decode(""));

                    if (useDialog) {
                        this.dialog = createDialog(ResourceStrings.decode(""), SecureSession.decode(""));
                        this.dialog.show();
                    } else {
                        this.notifyError(990);
                    }
                    return false;
                }
                helper.initialize();
            }

            // The second key is applied only when it is enabled and non-empty, and only after the
            // primary key has succeeded.
            if (settings.isUseSecondKey() && settings.getSecondKeyBytes().length > 0)
                helper.setSecondKey(new String(settings.getSecondKeyBytes()));

        } catch (NullPointerException npe) {
            // A null key string, null key bytes or null second-key bytes all end up here and are
            // reported the same way as a rejected key.
            status = false;
            Log.e(ResourceStrings.decode(""), SecureSession.decode(""));

            if (useDialog) {
                this.dialog = createDialog(ResourceStrings.decode(""), SecureSession.decode(""));
                this.dialog.show();
            } else {
                this.notifyError(990);
            }

            return status;
        }

        return status;
    }

    /**
     * Adds one listener per call: the config's listener, or the context cast to
     * NFilterOnClickListener. Calling it twice adds the same listener twice, so notifyError would
     * deliver each error twice. If the cast fails, nothing is added.
     */
    public void registerClickListener() {

        try {
            if (settings.getClickListener() == null)
                clickListener = (NFilterOnClickListener) context;
            else
                clickListener = settings.getClickListener();
            clickListeners.addElement(clickListener);
        } catch (ClassCastException e1) {
            NFilterLOG.i(SecureSession.decode(""), ResourceStrings.decode(""));
        }
    }

    /**
     * Finds the id as a RelativeLayout in the activity or in rootView and reads the height from
     * its LinearLayout params; returns 0 when useHeight is off. The view must exist and its params
     * must be LinearLayout params, or the lookup or a cast fails. A height that is not an exact
     * size comes back as the negative MATCH_PARENT or WRAP_CONTENT constant.
     */
    public int getViewHeight(String id) {
        LinearLayout.LayoutParams params;

        if (hasActivity)
            params = (LinearLayout.LayoutParams) ((RelativeLayout) activity.findViewById(resources.getIdentifier(id, ResourceStrings.decode(""), packageName))).getLayoutParams();
        else
            params = (LinearLayout.LayoutParams) ((RelativeLayout) rootView.findViewById(resources.getIdentifier(id, SecureSession.decode(""), packageName))).getLayoutParams();

        int height = 0;
        if (useHeight) {
            height = params.height;
        }
        return height;
    }

    /**
     * Detaches listeners and animation, drops drawable callbacks, recycles a bitmap background and
     * removes the view from its parent. The view must be an ImageButton or the cast throws
     * ClassCastException. The background clearing and the removal from the parent happen only when
     * the button has a background.
     */
    public void releaseView(View view) throws Exception {
        view.setOnClickListener(null);
        view.setOnTouchListener(null);
        view.setOnLongClickListener(null);
        view.setAnimation(null);

        if (view.getDrawingCache() != null) {
            view.destroyDrawingCache();
            view.getDrawingCache().recycle();
        }

        ImageButton imageButton = (ImageButton) view;

        if (imageButton.getDrawable() != null) {
            imageButton.getDrawable().setCallback(null);
        }

        if (imageButton.getBackground() != null) {
            imageButton.getBackground().setCallback(null);

            Drawable d = view.getBackground();
            if (d instanceof BitmapDrawable) {
                BitmapDrawable bmpDrawable = (BitmapDrawable) d;
                if (bmpDrawable.getBitmap() != null)
                    bmpDrawable.getBitmap().recycle();
            }

            imageButton.setBackgroundResource(0);
            // setBackground(null) is called only on API levels above 16; lower levels rely on
            // setBackgroundResource(0) just above.
            if (Build.VERSION.SDK_INT > 16) {
                imageButton.setBackground(null);
            }
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
    }

    /**
     * Handles two return types. In the first, the activity is finished with RESULT_CANCELED and
     * the code goes in an extra. In the second, every registered click listener gets an NFilterTO
     * that carries the code, and then an ErrorNotifyRunnable is posted to the keypad view. Any
     * other return type does nothing. The first branch needs a non-null activity.
     */
    public void notifyError(int errorCode) {
        int i = 0, size = 0;

        if (settings.getReturnType().equals(SecureSession.decode(""))) {
            Intent intent = new Intent();
            intent.putExtra(ResourceStrings.decode(""),
                    errorCode);

            activity.setResult(Activity.RESULT_CANCELED, intent);
            activity.finish();

            activity = null;
        } else if (settings.getReturnType().equals(SecureSession.decode(""))) {
            NFilterTO error = null;
            size = clickListeners.size();
            for (i = 0; i < size; i++) {
                // Each listener gets a new NFilterTO, so a listener that changes its object does
                // not affect the next one.
                error = new NFilterTO();
                error.setErrorCode(errorCode);

                clickListeners.elementAt(i).onNFilterClick(error);
            }

            settings.getKeypadView().post(new ErrorNotifyRunnable(this));
        }
    }

    /**
     * Below API 11 this reads the old text-only clipboard. Otherwise it reads only the first item
     * of the primary clip through readClipItem, and returns an empty string when there is no clip.
     */
    public String readClipboard(Context context) {

        if (Build.VERSION.SDK_INT < 11) {
            ClipboardManager clip = (ClipboardManager) context.getSystemService(ResourceStrings.decode(""));

            return clip.getText().toString();
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(SecureSession.decode(""));

            context.getContentResolver();

            String text = "";

            ClipData clip = clipboard.getPrimaryClip();
            if (clip != null) {
                for (int i = 0; i < 1; i++) {
                    ClipData.Item item = clip.getItemAt(i);
                    item.getUri();
                    CharSequence t = readClipItem(context, item);
                    text = t.toString();
                }
            }
            return text;
        }
    }

    /**
     * Uses the full screen width minus separator and offset when maxSize is at least the screen
     * width, otherwise maxSize, and divides that by divide. A size of zero, as with maxSize 0,
     * falls back to keypad height minus the height offset. Example: screen 1080, maxSize 1200,
     * separator 20, offset 10, divide 10 gives (1080-20-10)/10 = 105. divide must not be zero.
     */
    public int computeItemSize(ScreenLayoutHelper helper, int divide, int separatorWidth) {
        int size = 0;

        if (maxSize >= helper.getScreenWidth()) {
            size = helper.getScreenWidth() - separatorWidth - offset;
        } else {
            size = maxSize;
        }

        if (size != 0) {
            return (size / divide);
        }

        return (helper.getKeypadHeight() - settings.getHeightOffset());
    }

    /**
     * Tries the item's plain text first, then the content at its URI read as text, then its intent
     * written as an intent: URI, and finally an empty string.
     */
    public CharSequence readClipItem(Context context, ClipData.Item clip) {
        CharSequence text = clip.getText();
        if (text != null) {
            return text;
        }
        Uri uri = clip.getUri();
        if (uri != null) {
            FileInputStream stream = null;
            try {
                AssetFileDescriptor descr = context.getContentResolver().openTypedAssetFileDescriptor(uri, SecureSession.decode(""), null);

                stream = descr.createInputStream();
                InputStreamReader reader = new InputStreamReader(stream, ResourceStrings.decode(""));
                StringBuilder builder = new StringBuilder(128);
                char[] buffer = new char[8192];
                int len;
                // Reads the content in 8192-char chunks until read returns 0 or -1.
                while ((len = reader.read(buffer)) > 0) {
                    builder.append(buffer, 0, len);
                }
                return builder.toString();
            } catch (FileNotFoundException e) {
            } catch (IOException e) {
                // On a read failure the exception text itself is returned as the clip content; a
                // missing file falls through to return the URI string.
                Log.w(SecureSession.decode(""), ResourceStrings.decode(""), e);
                return e.toString();
            } finally {
                // The stream is closed on every path, and an exception from close is ignored.
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                    }
                }
            }
            return uri.toString();
        }
        Intent intent = clip.getIntent();
        if (intent != null) {
            return intent.toUri(Intent.URI_INTENT_SCHEME);
        }
        return "";
    }

    /**
     * Built on this.context, which therefore must be able to host a dialog; callers show the
     * dialog themselves.
     */
    private AlertDialog createDialog(String title, String body) {
        return new AlertDialog.Builder(this.context)
                .setTitle(title)
                .setMessage(body)
                .setPositiveButton(SecureSession.decode(""), new DialogDismissListener(this)).create();
    }

    /**
     * Prefixes the id, finds the matching LinearLayout and returns its top plus bottom margin, for
     * example 8 and 12 give 20. The found view's params must be LinearLayout.LayoutParams.
     */
    public int getVerticalMargin(String id) {
        int margin = 0;
        LinearLayout.LayoutParams params;

        id = ResourceStrings.decode("") + id;

        if (hasActivity)
            params = (LinearLayout.LayoutParams) ((LinearLayout) activity.findViewById(resources.getIdentifier(id, SecureSession.decode(""), packageName))).getLayoutParams();
        else
            params = (LinearLayout.LayoutParams) ((LinearLayout) rootView.findViewById(resources.getIdentifier(id, ResourceStrings.decode(""), packageName))).getLayoutParams();

        margin = params.bottomMargin + params.topMargin;

        return margin;
    }

    /**
     * Simply delegates to release.
     */
    public void dispose() {
        release();
    }

    public void onShow() {
    }

    public void onHide() {
    }

    /**
     * onTick is called by handleMessage for each message 0; this class does nothing in it.
     */
    public void onTick() {
    }

    /**
     * Chooses the width the same way as computeItemSize. When useHeight is on and the return type
     * differs from the compared one, divide grows by one. The width is split only in portrait;
     * landscape or a zero size uses keypad height minus the height offset. Example: width 1050
     * after separator and offset, divide 4 raised to 5, gives 210 in portrait.
     */
    public int computeRowHeight(ScreenLayoutHelper helper, int divide, int separatorWidth) {
        int size = 0;

        NFilterLOG.i(SecureSession.decode(""), ResourceStrings.decode("") + maxSize);

        if (maxSize >= helper.getScreenWidth()) {
            size = helper.getScreenWidth() - separatorWidth - offset;
        } else {
            size = maxSize;
        }

        if (useHeight && !settings.getReturnType().equals(SecureSession.decode(""))) {
            divide += 1;
        }

        if (size != 0 && helper.orientation == Configuration.ORIENTATION_PORTRAIT) {
            size = size / divide;
        } else {
            size = helper.getKeypadHeight() - settings.getHeightOffset();
        }

        NFilterLOG.i(ResourceStrings.decode(""), SecureSession.decode("") + separatorWidth);
        NFilterLOG.i(ResourceStrings.decode(""), SecureSession.decode("") + divide);
        NFilterLOG.i(ResourceStrings.decode(""), SecureSession.decode("") + size);

        return size;
    }

    // 자원해제
    public void release() {
        // settings, helper, handler and clickListeners must all be non-null here. helper is set
        // only by checkSetup, so release needs checkSetup to have reached session creation, and a
        // second call finds settings already null.
        this.context = null;
        this.resources = null;
        this.activity = null;

        this.settings.release();
        this.settings = null;

        this.helper.release();
        this.helper = null;

        this.handler.release();
        this.handler = null;

        this.clickListeners.removeAllElements();
        this.clickListeners = null;

        this.dialog = null;
    }

    /**
     * Encrypts the string with the shared AesCipher instance under a fixed first argument, and
     * returns the cipher's string result as bytes in the platform default charset.
     */
    public byte[] getEncodedBytes(String data) {
        String result = "";

        AesCipher ciper = AesCipher.getInstance();
        result = ciper.encrypt(ResourceStrings.decode(""), data);

        return result.getBytes();
    }

    public void onItemBound(ScreenLayoutHelper helper) {
    }

    public boolean isItemSelectable(ScreenLayoutHelper helper) {
        return false;
    }

    /**
     * Message 0 runs onTick and then queues another 0, so once one arrives the tick repeats on
     * every handler turn; other message codes are ignored.
     */
    @Override
    public void handleMessage(Message m) {
        if (m.what == 0) {
            onTick();
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * A null element would throw on byteValue.
     */
    private byte[] unboxBytes(Byte[] Bytes) {
        byte[] bytes = new byte[Bytes.length];
        for (int i = 0; i < (Bytes.length); i++) bytes[i] = Bytes[i].byteValue();
        return bytes;
    }

    /**
     * Scans the enabled spoken-feedback accessibility services. It returns true once a service has
     * the exact package with a matching class-name fragment, or has the given prefix with one of
     * two fragments in its package name. The loop stops at the first match; a package that does
     * not match is only logged.
     */
    public boolean isAccessibilityServiceEnabled() {
        boolean ret = false;

        String service = SecureSession.decode("");
        String nshc = ResourceStrings.decode("");

        AccessibilityManager am = (AccessibilityManager) context.getSystemService(SecureSession.decode(""));
        List<AccessibilityServiceInfo> info = am.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_SPOKEN);

        for (int i = 0; !ret && i < info.size(); i++) {
            AccessibilityServiceInfo serviceInfo = info.get(i);
            NFilterLOG.i(ResourceStrings.decode(""), SecureSession.decode("") + serviceInfo.getResolveInfo().serviceInfo.packageName);

            String temp = serviceInfo.getResolveInfo().serviceInfo.packageName;

            if (temp.equals(service)) {
                if (serviceInfo.getResolveInfo().serviceInfo.name.contains(ResourceStrings.decode(""))) {
                    NFilterLOG.i(SecureSession.decode(""), ResourceStrings.decode(""));
                    ret = true;
                }
            } else if (temp.startsWith(nshc)) {
                if (serviceInfo.getResolveInfo().serviceInfo.packageName.contains(SecureSession.decode("")) || serviceInfo.getResolveInfo().serviceInfo.packageName.contains(ResourceStrings.decode(""))) {
                    NFilterLOG.i(SecureSession.decode(""), ResourceStrings.decode(""));
                    ret = true;
                }

            } else {
                NFilterLOG.i(SecureSession.decode(""), ResourceStrings.decode("") + temp);
                ret = false;
            }
        }

        return ret;
    }

    /**
     * Keeps only digit characters, each cast from its char value to a byte, so "12-3a" gives 49,
     * 50, 51. Null or empty input gives an empty array, and any exception also gives an empty
     * array.
     */
    public byte[] parseDigitBytes(String id) {
        byte[] digitBytes = null;
        try {
            digitBytes = "".getBytes(ResourceStrings.decode(""));
            if (id != null && id.length() != 0) {
                List<Byte> byteList = new ArrayList<Byte>();
                for (char digit : id.toCharArray()) {
                    if (Character.isDigit(digit)) {
                        byteList.add((byte) digit);
                    }
                }
                digitBytes = unboxBytes(byteList.toArray(new Byte[byteList.size()]));
            }
        } catch (Exception e) {
            return ("").getBytes();
        }

        return digitBytes;
    }

    /**
     * Draws from 0 to bound-1 until the value differs from exclude. bound must be positive, and
     * with bound 1 and exclude 0 no other value exists, so the loop never ends.
     */
    public int randomIntExcluding(final int bound, final int exclude) {
        Random r = new Random();
        int value;
        while (true) {
            value = r.nextInt(bound);
            if (value == exclude) {
                continue;
            }
            break;
        }
        return value;
    }

    /**
     * Returns 0 for a null or empty name and also when getIdentifier finds nothing; the enum
     * constant's name is used as the resource type.
     */
    public int getResourceId(String view, ResourceIds kind) {
        int resource = 0;

        if (view != null && !view.equals(""))
            resource = resources.getIdentifier(view, kind.name(), packageName);

        return resource;
    }

    /**
     * Fails only when the first permission is not granted and the second is denied; it then
     * reports error 985 through notifyError before returning false.
     */
    public boolean checkPermissions() {
        boolean status = true;

        if (context.checkCallingOrSelfPermission(SecureSession.decode("")) != PackageManager.PERMISSION_GRANTED && context.checkCallingOrSelfPermission(ResourceStrings.decode("")) == PackageManager.PERMISSION_DENIED) {
            status = false;

            notifyError(985);
        }

        return status;
    }

    /**
     * Searches within the activity in activity mode, otherwise within rootView.
     */
    public View findViewByIdInRoot(int type) {
        View view = null;

        if (hasActivity)
            view = activity.findViewById(type);
        else
            view = rootView.findViewById(type);

        return view;
    }

    /**
     * Uses ResourceIds.A as the resource type; an unknown name gives id 0, which finds no view.
     */
    public View findViewByName(String name) {
        View view = null;

        if (hasActivity)
            view = activity.findViewById(getResourceId(name, ResourceIds.A));
        else
            view = rootView.findViewById(getResourceId(name, ResourceIds.A));

        return view;
    }

    public void onStop() {
    }
}
