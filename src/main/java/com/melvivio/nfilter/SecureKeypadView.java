package com.melvivio.nfilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvivio.nfilter.command.view.NFilterOnClickListener;
import com.melvivio.nfilter.command.view.NFilterTO;
import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;

public class SecureKeypadView extends NFilterViewManager {
    private final int buttonCount = 10;
    public int maxLength = 18;
    private String encodedInfix = NFilterUtils.base64Encode(ResourceStrings.decode("").getBytes());
    private boolean deleting = false;
    public boolean plainNormalEnabled = false;
    private boolean plainDataEnabled = false;
    private int displayHeight = 0;
    private int statusBarHeight = 0;

    private ImageView[] stateImages = null;
    public LinearLayout.LayoutParams keypadLayoutParams = null;
    public ViewGroup.LayoutParams containerLayoutParams = null;
    private ViewGroup keypadContainer = null;
    private LinearLayout headerLayout = null;
    private LinearLayout footerLayout = null;
    public RelativeLayout.LayoutParams relativeLayoutParams = null;
    public int keyCount;
    public char[] typedChars = null;
    public String[] typedValues = null;
    public byte[] encryptedBytes = null;
    public int typedCount = 0;
    private int pendingIndex = -1;
    private LinearLayout indicatorLayout;
    private View anchorView = null;
    public String[] dummyStrings = {
            ResourceStrings.decode(""), ResourceStrings.decode(""), ResourceStrings.decode(""), ResourceStrings.decode(""), ResourceStrings.decode(""),
            ResourceStrings.decode(""), ResourceStrings.decode(""), ResourceStrings.decode(""), ResourceStrings.decode(""), ResourceStrings.decode("")
    };

    public SecureKeypadView(Context context, String token, KeypadConfig config) {
        super(context, token, config);

        maxLength = config.getMaxLength();
        buttons = new ImageButton[buttonCount];
        typedValues = new String[maxLength];
        encryptedBytes = new byte[maxLength];
        typedChars = new char[maxLength];

        plainDataEnabled = config.isPlainDataEnabled();

        if (config.isActivityMode()) {
            statusBarHeight = NFilterUtils.getStatusBarHeight(activity);
        } else {
            statusBarHeight = 0;
        }
    }

    public SecureKeypadView(Context context, KeypadConfig config) {
        super(context, config);

        maxLength = config.getMaxLength();
        buttons = new ImageButton[buttonCount];
        typedValues = new String[maxLength];
        encryptedBytes = new byte[maxLength];
        typedChars = new char[maxLength];

        plainNormalEnabled = config.isPlainNormalEnabled();
        plainDataEnabled = config.isPlainDataEnabled();
        anchorView = config.getAnchorView();

        if (config.isActivityMode()) {
            statusBarHeight = NFilterUtils.getStatusBarHeight(activity);
        } else {
            statusBarHeight = 0;
        }
    }

    @Override
    public boolean isItemSelectable(ScreenLayoutHelper scanOptions) {
        if (!checkSetup()) return false;

        int pkgResId = resources.getIdentifier(ResourceStrings.decode(""), ResourceStrings.decode(""), packageName);
        NFilterLOG.i(ResourceStrings.decode(""), ResourceStrings.decode("") + pkgResId + ResourceStrings.decode("") + settings.isActivityMode());

        if (settings.isActivityMode() == false) {
            keypadContainer = (ViewGroup) anchorView.findViewById(pkgResId);
        } else {
            keypadContainer = (ViewGroup) activity.findViewById(pkgResId);
        }

        if (keypadContainer != null) {
            keypadContainer.setVisibility(View.INVISIBLE);
        }

        displayHeight = NFilterUtils.getRealDisplaySize(context)[1];

        refreshLayouts();
        bindButtons();
        setKeys(loadShuffledKeys(), true);
        return true;
    }

    private void refreshLayouts() {
        prepareFooter();
        postLayoutUpdate();
    }

    public static int getStatusBarHeight(SecureKeypadView view) {
        return view.statusBarHeight;
    }

    public static int setPendingIndex(SecureKeypadView view, int index) {
        view.pendingIndex = index;
        return index;
    }

    public static boolean setDeleting(SecureKeypadView view, boolean deleting) {
        view.deleting = deleting;
        return deleting;
    }

    public static ViewGroup getKeypadContainer(SecureKeypadView view) {
        return view.keypadContainer;
    }

    public static LinearLayout getFooterLayout(SecureKeypadView view) {
        return view.footerLayout;
    }

    public static void notifyListenersStatic(SecureKeypadView view, long focus) {
        view.notifyListeners(focus);
    }

    public static void onKeyTappedStatic(SecureKeypadView view, View tapped, int[] keyMap) {
        view.onKeyTapped(tapped, keyMap);
    }

    public static void updateKeysStatic(SecureKeypadView view, int[] keyMap, boolean reset) {
        view.setKeys(keyMap, reset);
    }

    public static int[] getShuffledKeysStatic(SecureKeypadView view) {
        return view.loadShuffledKeys();
    }

    public static int getDisplayHeight(SecureKeypadView view) {
        return view.displayHeight;
    }

    public static LinearLayout getHeaderLayout(SecureKeypadView view) {
        return view.headerLayout;
    }

    public static int getPendingIndex(SecureKeypadView view) {
        return view.pendingIndex;
    }

    @Override
    public void onItemBound(ScreenLayoutHelper scanOptions) {
        refreshLayouts();
    }

    private void setupIndicators() {
        LinearLayout header = (LinearLayout) findViewByName(ResourceStrings.decode(""));
        headerLayout = header;
        if (header != null) {
            header.setVisibility(View.INVISIBLE);
            header.postDelayed(new HideLayoutRunnable(this), 100L);
        }

        ViewGroup indicatorRoot = (ViewGroup) findViewByName(ResourceStrings.decode(""));
        for (int i = 0; i < indicatorRoot.getChildCount(); i++) {
            View child = indicatorRoot.getChildAt(i);
            child.setVisibility(View.GONE);
        }
        indicatorRoot.setVisibility(View.VISIBLE);

        indicatorLayout = (LinearLayout) findViewByName(settings.getKeypadType());
        indicatorLayout.setVisibility(View.VISIBLE);

        stateImages = new ImageView[indicatorLayout.getChildCount()];
        for (int j = 0; j < stateImages.length; j++) {
            stateImages[j] = (ImageView) indicatorLayout.getChildAt(j);
            stateImages[j].setEnabled(false);
            stateImages[j].setImageDrawable(null);
        }
    }

    private void prepareFooter() {
        LinearLayout footer = (LinearLayout) findViewByName(ResourceStrings.decode(""));
        footerLayout = footer;
        if (footer != null) {
            footer.setVisibility(View.INVISIBLE);
            footer.postDelayed(new FooterLayoutRunnable(this), 100L);
        }
    }

    private void bindButtons() {
        ImageButton clearButton = (ImageButton) findViewByName(ResourceStrings.decode(""));
        if (clearButton != null) {
            clearButton.setOnClickListener(new ViewOwnerClickListener(SecureKeypadView.this));
        }

        ImageButton closeButton = (ImageButton) findViewByName(ResourceStrings.decode(""));
        if (closeButton != null) {
            closeButton.setOnClickListener(new ViewOwnerClickListener(SecureKeypadView.this));
            if (secureInput) {
                closeButton.setVisibility(View.GONE);
            }
        }

        ImageButton shuffleButton = (ImageButton) findViewByName(ResourceStrings.decode(""));
        if (shuffleButton != null) {
            shuffleButton.setContentDescription(ResourceStrings.decode(""));
            shuffleButton.setSoundEffectsEnabled(settings.isSoundDisabled() ? false : true);

            int shuffleImageId = getResourceId(settings.getButtonResourceNames()[0], ResourceIds.DRAWABLE);
            if (shuffleImageId > 0) {
                shuffleButton.setImageResource(shuffleImageId);
            }

            int shuffleBackgroundId = getResourceId(settings.getButtonResourceNames()[1], ResourceIds.DRAWABLE);
            if (shuffleBackgroundId > 0) {
                shuffleButton.setBackgroundResource(shuffleBackgroundId);
            }

            shuffleButton.setLayoutParams((LinearLayout.LayoutParams) shuffleButton.getLayoutParams());
            shuffleButton.setOnClickListener(new FinishClickListener2(SecureKeypadView.this));
            shuffleButton.setOnLongClickListener(new SecureKeypadLongClickListener(SecureKeypadView.this));

            shuffleButton.setOnTouchListener(new KeypadInputCancelTouchListener(SecureKeypadView.this));

            if (secureInput) {
                shuffleButton.setVisibility(View.VISIBLE);
            } else {
                shuffleButton.setVisibility(View.GONE);
            }
        }
    }

    public void clearButtons() {
        for (int i = 0, length = buttons.length; i < length; i++) {
            buttons[i].setImageDrawable(null);
            buttons[i].setBackgroundResource(0);
        }
    }

    private void onKeyTapped(View view, int[] keyMap) {
        deleting = false;

        if (maxLength == typedCount) {
            return;
        }

        byte[] keyOrderBytes = helper.randomBytes(1, 10);
        int row = keyOrderBytes[0] & 0xFF;
        int col = keyOrderBytes[1] & 0xFF;

        int[] keyOrder = helper.createKeyOrder(row);

        if (KeypadMode.A.name().equals(settings.getKeypadType())) {
            int selectedKey = ((Integer) view.getTag()).intValue();
            int index = this.indexOfValue(Integer.valueOf(selectedKey), keyMap);

            keyOrder[col] = index;
            NFilterLOG.i(ResourceStrings.decode(""), ResourceStrings.decode(""));
            NFilterLOG.i(ResourceStrings.decode(""), ResourceStrings.decode(""));
        } else {
            keyOrder[col] = (Integer) view.getTag();
        }

        StringBuilder orderToken = new StringBuilder();
        for (int i = 0; i < keyOrder.length; i++) {
            orderToken.append(keyOrder[i]).append("");
        }

        StringBuilder dummyBuilder = new StringBuilder();
        for (int i = 0; i < typedCount; i++) {
            dummyBuilder.append(ResourceStrings.decode(""));
        }

        // Only the byte at the current position of the encrypted padded input is kept
        if (KeypadMode.A.name().equals(settings.getKeypadType())) {
            dummyBuilder.append((Integer) view.getTag());
            encryptedBytes[typedCount] = NFilterUtils.getInstance()
                    .nSaferEncryptIntenal(dummyBuilder.toString().getBytes())[typedCount];
        } else {
            int keyIndex = ((Integer) view.getTag()).intValue();
            dummyBuilder.append(keyMap[keyIndex]);
            encryptedBytes[typedCount] = NFilterUtils.getInstance()
                    .nSaferEncryptIntenal(dummyBuilder.toString().getBytes())[typedCount];
        }

        typedValues[typedCount] = orderToken.toString();
        typedCount++;

        String displayValue = "";
        for (int i = 0; i < typedCount; i++) {
            if (!typedValues[i].equals(null)) {
                displayValue += typedValues[i];
            } else {
                NFilterLOG.i(ResourceStrings.decode(""), ResourceStrings.decode(""));
            }
        }

        settings.setInputData(displayValue.getBytes());
        notifyListeners(0L);
    }

    @Override
    public void onShow() {
        typedValues = new String[maxLength];
        encryptedBytes = new byte[maxLength];
        typedCount = 0;
    }

    private void notifyListeners(long focus) {
        if (clickListeners == null) {
            return;
        }

        int size = clickListeners.size();
        for (int i = 0; i < size; i++) {
            NFilterOnClickListener listener = clickListeners.elementAt(i);
            NFilterTO result = new NFilterTO();

            result.setFieldName(settings.getFieldName());
            result.setKeyPadType(-2516352365369848050L);
            result.setFocus(focus);

            if (typedCount > 0) {
                if (focus == 0L) {
                    byte[] data = new byte[typedCount];
                    for (int j = 0; j < typedCount; j++) {
                        data[j] = encryptedBytes[j];
                    }
                    byte[] decrypted = NFilterUtils.getInstance().decrypt(data);
                    String base64 = NFilterUtils.getInstance().encryptBase64(decrypted);
                    try {
                        byte[] mask = getEncodedBytes(helper.getSessionKey());
                        result.setAESEncData(NFilterUtils.base64Encode(AesCipher.getInstance().encrypt(mask, decrypted)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (plainDataEnabled) {
                        result.setPlainData(NFilterUtils.base64Encode(data));
                    }
                    result.setPlainLength(typedCount);

                    if (plainNormalEnabled) {
                        result.setPlainNormalData(base64);
                    }

                    result.setDeleting(deleting);
                    String tail = helper.encodeKey(settings.getEncryptionKey());

                    if (settings.isShortEncData()) {
                        String encData = helper.getEncPrefix() + tail;
                        result.setEncData(encData);
                        NFilterLOG.i(ResourceStrings.decode(""), ResourceStrings.decode("") + helper.getEncPrefix());
                        NFilterLOG.i(ResourceStrings.decode(""), ResourceStrings.decode("") + tail);
                    } else {
                        String objc = encodedInfix;
                        String encData = helper.getEncPrefix() + objc + tail;
                        result.setEncData(encData);
                        NFilterLOG.i(ResourceStrings.decode(""), ResourceStrings.decode("") + helper.getEncPrefix());
                        NFilterLOG.i(ResourceStrings.decode(""), ResourceStrings.decode("") + new String(NFilterUtils.base64Decode(objc)));
                        NFilterLOG.i(ResourceStrings.decode(""), ResourceStrings.decode("") + tail);
                    }

                    String dummy = NFilterUtils.getInstance().getSHA256(new String(data));
                    result.setDummyData(buildTypedString(dummy, typedCount));
                    int k = 0;
                    for (int l = decrypted.length; k < l; k++) {
                        decrypted[k] = 0;
                    }
                }
            } else {
                result.setPlainData(null);
                result.setEncData("");
                result.setDummyData("");
                result.setPlainLength(0);
            }

            listener.onNFilterClick(result);
        }
    }

    private void bindKeyImages(int[] keyMap) {
        NFilterLOG.i(ResourceStrings.decode(""), ResourceStrings.decode(""));

        String prefix = ResourceStrings.decode("");

        for (int i = 0; i < 10; i++) {
            String imageName;
            int imageId;

            if (KeypadMode.A.name().equals(settings.getKeypadType())) {
                int value = (i != 9) ? i + 1 : 0;
                imageName = prefix + value + ResourceStrings.decode("");
                imageId = resources.getIdentifier(imageName, ResourceStrings.decode(""), packageName);
            } else {
                int keyIndex = keyMap[i];
                imageName = prefix + keyIndex + ResourceStrings.decode("");
                imageId = resources.getIdentifier(imageName, ResourceStrings.decode(""), packageName);
            }

            if (imageId <= 0) {
                NFilterLOG.i(ResourceStrings.decode(""), ResourceStrings.decode("") + prefix + (KeypadMode.A.name().equals(settings.getKeypadType()) ? (i != 9 ? i + 1 : 0) : keyMap[i]));
                continue;
            }

            if (buttons[i] == null) {
                buttons[i] = (ImageButton) findViewByName(ResourceStrings.decode("") + (i + 1));
            }

            if (buttons[i] == null) {
                NFilterLOG.i(ResourceStrings.decode(""), ResourceStrings.decode(""));
            }

            if (KeypadMode.A.name().equals(settings.getKeypadType())) {
                buttons[i].setTag(Integer.valueOf((i != 9) ? i + 1 : 0));
                NFilterLOG.i(ResourceStrings.decode(""), ResourceStrings.decode("") + keyMap[i]);
            } else {
                buttons[i].setTag(Integer.valueOf(i));
                NFilterLOG.i(ResourceStrings.decode(""), ResourceStrings.decode("") + i);
            }

            buttons[i].setContentDescription(String.valueOf(keyMap[i]));

            if (settings.useTouchListener()) {
                buttons[i].setOnTouchListener(new KeypadButtonTouchListener(this, keyMap));
            } else {
                buttons[i].setOnClickListener(new KeypadButtonClickListener(this, keyMap));
            }

            try {
                buttons[i].setImageDrawable(resources.getDrawable(imageId));
            } catch (Exception e) {
                Log.i(ResourceStrings.decode(""), ResourceStrings.decode("") + e);
                NFilterLOG.i(ResourceStrings.decode(""), ResourceStrings.decode("") + i);
            }
        }
    }

    private void updateLabels() {
        try {
            if (settings.getTitleText() != null && !settings.getTitleText().equals("")) {
                TextView primaryLabel = (TextView) findViewByName(ResourceStrings.decode(""));
                primaryLabel.setText(settings.getTitleText());
            } else {
                findViewByName(ResourceStrings.decode("")).setVisibility(View.INVISIBLE);
            }

            if (settings.getSubtitleText() != null && !settings.getSubtitleText().equals("")) {
                TextView secondaryLabel = (TextView) findViewByName(ResourceStrings.decode(""));
                secondaryLabel.setText(settings.getSubtitleText());
            } else {
                findViewByName(ResourceStrings.decode("")).setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            NFilterLOG.i(ResourceStrings.decode(""), ResourceStrings.decode("") + e);
        }
    }

    private void postLayoutUpdate() {
        keypadContainer.postDelayed(new ShowViewRunnable(this), 200L);
    }

    private void setKeys(int[] keyMap, boolean reset) {
        if (keyMap == null) {
            return;
        }

        bindKeyImages(keyMap);

        if (reset) {
            for (int i = 0; i < typedCount; i++) {
                typedValues[i] = null;
                encryptedBytes[i] = -1;
            }
            typedCount = 0;
        }

        notifyListeners(0L);
    }

    @Override
    public void onTick() {
        if (typedCount - 1 == -1) {
            return;
        }

        typedValues[typedCount - 1] = null;
        typedChars[typedCount - 1] = '\u0000';
        encryptedBytes[typedCount - 1] = -1;

        if (typedCount > 0) {
            typedCount--;
        }

        if (settings.getDeleteMode() != 0) {
            deleting = true;
        }

        String displayValue = "";
        for (int i = 0; i < typedCount; i++) {
            if (!typedValues[i].equals(null)) {
                displayValue += typedValues[i];
            } else {
                NFilterLOG.i(ResourceStrings.decode(""), ResourceStrings.decode(""));
            }
        }

        helper.onDelete();
        settings.setInputData(displayValue.getBytes());
        notifyListeners(0L);
    }

    private int indexOfValue(Integer target, int[] values) {
        NFilterLOG.i(ResourceStrings.decode(""), ResourceStrings.decode(""));

        int index = -1;
        for (int i = 0; i < values.length; i++) {
            if (target.intValue() == values[i]) {
                index = i;
                break;
            }
        }

        NFilterLOG.i(ResourceStrings.decode(""), ResourceStrings.decode(""));
        return index;
    }

    private void updateStateImages() {
        if (stateImages.length == 4) {
            for (int i = 0; i < stateImages.length; i++) {
                if (i < typedCount) {
                    stateImages[i].setEnabled(true);
                } else {
                    stateImages[i].setEnabled(false);
                }
            }
        } else if (stateImages.length == 6) {
            byte[] data = new byte[typedCount];
            for (int i = 0; i < typedCount; i++) {
                data[i] = encryptedBytes[i];
            }
            byte[] decrypted = NFilterUtils.getInstance().nSaferDecrypt(data);
            for (int i = 0; i < stateImages.length; i++) {
                if (i < typedCount) {
                    Drawable drawable = resources.getDrawable(getResourceId(ResourceStrings.decode("") + (char) decrypted[i], ResourceIds.DRAWABLE));
                    drawable = scaleDrawable(drawable, stateImages[i].getWidth(), stateImages[i].getHeight());
                    stateImages[i].setImageDrawable(drawable);
                    stateImages[i].setEnabled(true);
                } else {
                    stateImages[i].setImageDrawable(null);
                    stateImages[i].setEnabled(false);
                }
            }

            try {
                int k = 0;
                for (int l = data.length; k < l; k++) {
                    data[k] = 0;
                }
                k = 0;
                for (int l = decrypted.length; k < l; k++) {
                    decrypted[k] = 0;
                }
            } catch (NullPointerException e) {
            }
        }
    }

    @Override
    public View findViewByName(String name) {
        if (settings.isActivityMode() == false) {
            int localId = getResourceId(name, ResourceIds.ID);
            return keypadContainer.findViewById(localId);
        }
        return super.findViewByName(name);
    }

    // Stores one character of the hash at the last typed position and joins all stored characters
    private String buildTypedString(String dummyValue, int typedCount) {
        StringBuffer result = new StringBuffer();
        NFilterUtils.getInstance().permutation(maxLength);
        typedChars[typedCount - 1] = dummyValue.charAt(1);

        for (char ch : typedChars) {
            if (ch != '\u0000') {
                result.append(ch);
            }
        }

        return result.toString();
    }

    // Retries up to five times with a fresh session when no key order is available
    private int[] loadShuffledKeys() {
        int[] keys = new int[10];
        byte[] bytes = helper.shuffledBytes(10);

        if (bytes == null) {
            for (int i = 0; i < 5; i++) {
                helper = new SecureSession(activity);
                bytes = helper.shuffledBytes(10);
                if (bytes != null) {
                    break;
                }
            }

            if (bytes == null) {
                return keys;
            }
        }

        for (int i = 0; i < bytes.length; i++) {
            keys[i] = bytes[i] & 0xFF;
        }

        return keys;
    }

    private Drawable scaleDrawable(Drawable drawable, int width, int height) {
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, false);
        return new BitmapDrawable(resources, scaled);
    }

    public int[] getKeyOrder() {
        int[] keys = new int[10];
        byte[] bytes = helper.orderedBytes(10);

        if (bytes == null) {
            for (int i = 0; i < 5; i++) {
                helper = new SecureSession(activity);
                bytes = helper.shuffledBytes(10);
                if (bytes != null) {
                    break;
                }
            }

            if (bytes == null) {
                return keys;
            }
        }

        for (int i = 0; i < bytes.length; i++) {
            keys[i] = bytes[i] & 0xFF;
        }

        return keys;
    }
}
