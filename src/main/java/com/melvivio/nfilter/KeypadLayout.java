/*
 * Drives an on-screen keypad of 36 image buttons, whose key tables have rows of 10, 10, 9 and 7
 * entries. It redraws the buttons' images and spacing for a key set chosen by the current state,
 * and turns each press into transformed bytes that it reports to registered listeners. Setup goes
 * through isItemSelectable: it draws a random permutation, resolves the container, sizes and wires
 * the function buttons, and calls updateKeySet, which picks a key table that populateKeys and
 * setKeyImage paint onto the buttons. Presses reach recordKey, which appends to the keyBytes and
 * keyTags buffers indexed by keyIndex, and notifyListeners packs that input into an NFilterTO;
 * onTick removes the last entry. onShow reallocates the buffers and release zeroes them and drops
 * them.
 */
package com.melvivio.nfilter;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Debug;
import android.os.SystemClock;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.melvivio.nfilter.command.view.NFilterOnClickListener;
import com.melvivio.nfilter.command.view.NFilterTO;
import com.melvivio.nfilter.command.view.NFilterToolTipView;
import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;

import java.util.Arrays;

public class KeypadLayout extends NFilterViewManager {
    private static int sLastCode;
    private static LinearLayout.LayoutParams sButtonParams;
    private PopupWindow holdPopup;
    private ImageButton helpButton;
    private ImageButton clearButton;
    private ImageButton enterButton;
    private PopupWindow keyPopup;
    private GestureDetector gestureDetector;
    private ImageButton shiftButton;
    private ImageButton doneButton;
    private ImageButton deleteButton;
    /**
     * Number of entries that loadPermutation asks the session helper for and returns. It equals
     * the size of the buttons array allocated in each constructor.
     */
    private final int keyCount = 36;
    // keypad state codes
    private final long stateNumeric = -6247240307665525874L;
    private final long stateLower = -4249568308525616876L;
    private final long stateSymbol = -7938207085153043026L;
    private final long stateSwitch = 854218771530054135L;
    private final long stateShift = -8357371130264045198L;
    private final long stateHold = -339311549335331991L;
    private boolean fromTimer = false;
    /**
     * Starts at stateLower. updateKeySet changes it, and setKeyImage, getKeyBytes,
     * getKeyIconIdsFor, populateKeys and setupButtons read it. All of them compare it only for
     * equality with the constants above, so the numeric values carry no order or meaning of their
     * own.
     */
    private long state = stateLower;
    private final long stateInit = 2986451623921606016L;
    /**
     * setupButtons compares touchDelay with this value. When they are equal, the help button gets
     * an image chosen by state and the done button is hidden. The constructors overwrite
     * touchDelay from settings, so equality depends on what the configuration returns.
     */
    private final long touchDelayDefault = 4634733121445232331L;
    private long touchDelay = touchDelayDefault;
    /**
     * Layout ids. updateKeySet stores one of them in layoutId, populateKeys appends it to every
     * key tag, and mapIndexToCode uses it to choose how a button index becomes a key code.
     */
    private final int layoutNumeric = 1001;
    private final int layoutLower = 2001;
    private final int layoutUpper = 2002;
    private final int layoutSymbol = 3001;
    /**
     * Size of the array returned by randomPermutation. findKeyChar searches this array for a key
     * code minus one, and mapIndexToCode produces codes from 1 to 94, so code minus one always
     * falls inside 95 slots.
     */
    private final int maxKeys = 95;
    /**
     * Starts as layoutNumeric (1001), so mapIndexToCode numbers buttons 1 to 36 until updateKeySet
     * chooses another layout.
     */
    private int layoutId = 1001;
    /**
     * Each key table has four rows of 10, 10, 9 and 7 entries, 36 in all, one per button.
     * populateKeys walks a table row by row, so a button's index is the running count across rows;
     * row 1, column 0, for example, is button 10. getKeyBytes reads the key value back using the
     * row and column stored in the button's tag. This table is used when state is stateLower.
     */
    private final String[][] numericKeys = new String[][]{{NFilterTO.xorDecode(""), ResourceStrings.get(""), NFilterTO.xorDecode(""), ResourceStrings.get(""),
            NFilterTO.xorDecode(""), ResourceStrings.get(""), NFilterTO.xorDecode(""), ResourceStrings.get(""), NFilterTO.xorDecode(""),
            ResourceStrings.get("")},
            {NFilterTO.xorDecode(""), ResourceStrings.get(""), NFilterTO.xorDecode(""), ResourceStrings.get(""), NFilterTO.xorDecode(""), ResourceStrings.get(""),
            NFilterTO.xorDecode(""), ResourceStrings.get(""), NFilterTO.xorDecode(""), ResourceStrings.get("")},
            {NFilterTO.xorDecode(""), ResourceStrings.get(""), NFilterTO.xorDecode(""), ResourceStrings.get(""), NFilterTO.xorDecode(""), ResourceStrings.get(""),
            NFilterTO.xorDecode(""), ResourceStrings.get(""), NFilterTO.xorDecode("")},
            {ResourceStrings.get(""), NFilterTO.xorDecode(""), ResourceStrings.get(""), NFilterTO.xorDecode(""), ResourceStrings.get(""), NFilterTO.xorDecode(""), ResourceStrings.get("")}};
    /**
     * Used in place of numericKeys when state is stateNumeric and useTalkbackHangul is false. When
     * that flag is true, upperKeys takes its place.
     */
    private final String[][] lowerKeys = new String[][]{{NFilterTO.xorDecode(""), ResourceStrings.get(""), NFilterTO.xorDecode(""), ResourceStrings.get(""), NFilterTO.xorDecode(""),
            ResourceStrings.get(""), NFilterTO.xorDecode(""), ResourceStrings.get(""), NFilterTO.xorDecode(""), ResourceStrings.get("")},
            {NFilterTO.xorDecode(""), ResourceStrings.get(""), NFilterTO.xorDecode(""), ResourceStrings.get(""), NFilterTO.xorDecode(""), ResourceStrings.get(""),
            NFilterTO.xorDecode(""), ResourceStrings.get(""), NFilterTO.xorDecode(""), ResourceStrings.get("")},
            {NFilterTO.xorDecode(""), ResourceStrings.get(""), NFilterTO.xorDecode(""), ResourceStrings.get(""), NFilterTO.xorDecode(""), ResourceStrings.get(""),
            NFilterTO.xorDecode(""), ResourceStrings.get(""), NFilterTO.xorDecode("")},
            {ResourceStrings.get(""), NFilterTO.xorDecode(""), ResourceStrings.get(""), NFilterTO.xorDecode(""), ResourceStrings.get(""), NFilterTO.xorDecode(""), ResourceStrings.get("")}};
    private final String[][] upperKeys = new String[][]{{NFilterTO.xorDecode(""), ResourceStrings.get(""), NFilterTO.xorDecode(""), ResourceStrings.get(""),
            NFilterTO.xorDecode(""), ResourceStrings.get(""), NFilterTO.xorDecode(""), ResourceStrings.get(""), NFilterTO.xorDecode(""),
            ResourceStrings.get("")},
            {NFilterTO.xorDecode(""), ResourceStrings.get(""), NFilterTO.xorDecode(""), ResourceStrings.get(""), NFilterTO.xorDecode(""), ResourceStrings.get(""),
            NFilterTO.xorDecode(""), ResourceStrings.get(""), NFilterTO.xorDecode(""), ResourceStrings.get("")},
            {NFilterTO.xorDecode(""), ResourceStrings.get(""), NFilterTO.xorDecode(""), ResourceStrings.get(""), NFilterTO.xorDecode(""), ResourceStrings.get(""),
            NFilterTO.xorDecode(""), ResourceStrings.get(""), NFilterTO.xorDecode("")},
            {ResourceStrings.get(""), NFilterTO.xorDecode(""), ResourceStrings.get(""), NFilterTO.xorDecode(""), ResourceStrings.get(""), NFilterTO.xorDecode(""), ResourceStrings.get("")}};
    /**
     * Selected only when state is stateSymbol, either by updateKeySet's symbol branch or by its
     * hold branch.
     */
    private final String[][] symbolKeys = new String[][]{{NFilterTO.xorDecode(""), ResourceStrings.get(""), NFilterTO.xorDecode(""), ResourceStrings.get(""), NFilterTO.xorDecode(""),
            ResourceStrings.get(""), NFilterTO.xorDecode(""), ResourceStrings.get(""), NFilterTO.xorDecode(""), ResourceStrings.get("")},
            {NFilterTO.xorDecode(""), ResourceStrings.get(""), NFilterTO.xorDecode(""), ResourceStrings.get(""), NFilterTO.xorDecode(""), ResourceStrings.get(""),
            NFilterTO.xorDecode(""), ResourceStrings.get(""), NFilterTO.xorDecode(""), ResourceStrings.get("")},
            {NFilterTO.xorDecode(""), ResourceStrings.get(""), NFilterTO.xorDecode(""), ResourceStrings.get(""), NFilterTO.xorDecode(""),
            ResourceStrings.get(""), NFilterTO.xorDecode(""), ResourceStrings.get(""), NFilterTO.xorDecode("")},
            {ResourceStrings.get(""), NFilterTO.xorDecode(""), ResourceStrings.get(""), NFilterTO.xorDecode(""), ResourceStrings.get(""), NFilterTO.xorDecode(""),
            ResourceStrings.get("")}};
    /**
     * Pool for randomString. Each call concatenates picks from this pool.
     */
    private final String[] randomChars = new String[]{NFilterTO.xorDecode(""), ResourceStrings.get(""), NFilterTO.xorDecode(""), ResourceStrings.get(""), NFilterTO.xorDecode(""), ResourceStrings.get(""),
            NFilterTO.xorDecode(""), ResourceStrings.get(""), NFilterTO.xorDecode(""), ResourceStrings.get(""), NFilterTO.xorDecode(""), ResourceStrings.get(""), NFilterTO.xorDecode(""),
            ResourceStrings.get(""), NFilterTO.xorDecode(""), ResourceStrings.get(""), NFilterTO.xorDecode(""), ResourceStrings.get(""), NFilterTO.xorDecode(""), ResourceStrings.get(""),
            NFilterTO.xorDecode(""), ResourceStrings.get(""), NFilterTO.xorDecode(""), ResourceStrings.get(""), NFilterTO.xorDecode(""), ResourceStrings.get(""),
            NFilterTO.xorDecode(""), ResourceStrings.get("")};
    /**
     * Key height in pixels: the fixed height from settings when it is non-zero, otherwise the
     * helper's keypad height. applySize gives it to the function buttons and layoutKeyMargins
     * gives it to the keys.
     */
    private int keypadHeight = 0;
    /**
     * Filled from the helper's getOrientation value and used, together with oneHalfUnit, only in
     * the layout params built in setupButtons.
     */
    private int keypadWidth = 0;
    /**
     * Spacing step from the helper. layoutKeyMargins multiplies it by the number of duplicate
     * random values a key drew, so a key can gain 0, 1, 2 or more steps of margin.
     */
    private int oneHalfUnit = 0;
    private int extraCount = 0;
    /**
     * Maximum number of entered keys. The constructors replace this default with the configured
     * length capped at 64, and every input buffer is allocated with this many slots.
     */
    private int keyLength = 64;
    /**
     * Base64 text that notifyListeners concatenates into the encrypted-data string when plain text
     * is off. The constructors replace the initial value with one chosen by aesMode.
     */
    private String encodedPrefix = NFilterUtils.base64Encode(NFilterTO.xorDecode("").getBytes());
    private String encodedSuffix = NFilterUtils.base64Encode(ResourceStrings.get("").getBytes());
    /**
     * Only the static accessors read or write this flag.
     */
    private boolean keyPressed = false;
    /**
     * keyBytes, keyTags and keyChars are parallel buffers of keyLength slots. Slots 0 to keyIndex
     * hold the current input, and keyIndex is -1 when nothing has been entered.
     */
    private byte[] keyBytes = null;
    private String[] keyTags = null;
    private char[] keyChars = null;
    private int keyIndex = -1;
    private String pendingText = "";
    /**
     * When true, notifyListeners also sends the Base64 of the stored key bytes as plain normal
     * data.
     */
    private boolean plainDataEnabled = false;
    /**
     * Set by onTick when the delete action setting is non-zero and cleared by each recordKey.
     * notifyListeners reports it, so listeners can tell a shortening from a new key.
     */
    private boolean deleting = false;
    private ImageButton backspaceButton = null;
    private String tooltipText = "";
    private boolean useTalkbackHangul = false;
    private boolean aesMode = false;
    private boolean showNumbers = false;
    /**
     * True on API levels below 11. Together with tooltip mode, it makes the code draw key previews
     * in an in-view tooltip instead of popup windows.
     */
    private boolean legacyLayout = false;
    /**
     * Stays -1 until isItemSelectable copies it from the helper. layoutKeyMargins acts only on
     * values 1 and 2, and applySize resizes buttons whenever the value is not 1.
     */
    private int orientation = -1;
    /**
     * Redrawn on every isItemSelectable and onItemBound, so the key code to character mapping in
     * findKeyChar changes each time the keypad is laid out.
     */
    private int[] permutation = null;
    private boolean talkbackSpeaker = false;
    /**
     * When false, notifyListeners drops events whose press state is 1000. isItemSelectable then
     * uses applyState, so no reset of the entered input happens.
     */
    private boolean notifyOnKey = true;
    private String clearDescription = null;
    private String noHeadsetText = null;
    private String hintText = null;
    private String labelText = null;
    /**
     * When true and aesMode is on, notifyListeners also attaches the RSA-encrypted AES key to each
     * event.
     */
    private boolean encryptAesKey = false;
    private boolean talkbackKorean = false;
    private String helpDescription = null;
    private ViewGroup container = null;
    private NFilterToolTipView toolTipView = null;
    private boolean marginLogged = false;
    private int slotIndex = -1;
    /**
     * Both listeners hold a reference to this instance. They are created once and attached to a
     * new GestureDetector each time setupButtons runs with double tap enabled.
     */
    private GestureDetector.OnGestureListener gestureListener = new SimpleGestureListener(this);
    private GestureDetector.OnDoubleTapListener doubleTapListener = new DoubleTapListener(this);

    /**
     * Copies keypad options from settings and sizes the input buffers. The buttons array always
     * gets 36 slots, while the buffers get keyLength slots.
     */
    public KeypadLayout(Context context, KeypadConfig settings) {
        super(context, settings);
        buttons = new ImageButton[36];
        int length = settings.getKeyLength();
        this.keyLength = length;
        // Caps the configured length. For example, 80 becomes 64 and 12 stays 12. A negative value
        // would make the array allocations below throw NegativeArraySizeException.
        this.keyLength = length > 64 ? 64 : length;
        plainDataEnabled = settings.isPlainDataEnabled();
        touchDelay = settings.getTouchDelay();
        useTalkbackHangul = settings.isTalkbackHangul();
        int keyLength = this.keyLength;
        keyBytes = new byte[keyLength];
        keyTags = new String[keyLength];
        keyChars = new char[keyLength];
        aesMode = settings.isAesMode();
        // Build.VERSION.SDK_INT below 11 selects the legacy path, which uses the in-view tooltip
        // instead of popup windows when tooltip mode is on.
        if (Build.VERSION.SDK_INT < 11) {
            legacyLayout = true;
        }
        // The Base64 prefix depends on aesMode. notifyListeners later inserts it after
        // encodedSuffix in the non-plain encrypted string.
        if (aesMode) {
            encodedPrefix = NFilterUtils.base64Encode(NFilterTO.xorDecode("").getBytes());
        } else {
            encodedPrefix = NFilterUtils.base64Encode(ResourceStrings.get("").getBytes());
        }
        showNumbers = settings.isShowNumbers();
        talkbackSpeaker = settings.isTalkbackSpeaker();
        talkbackKorean = settings.isKoreanTalkback();
        notifyOnKey = settings.isNotifyOnKey();
        clearDescription = settings.getClearDescription();
        noHeadsetText = settings.getNoHeadsetText();
        hintText = settings.getHint();
        labelText = settings.getLabel();
        encryptAesKey = settings.isEncryptedKey();
        helpDescription = settings.getHelpDescription();
    }

    /**
     * Same setup as the other constructor, except that packageName goes to the superclass. Any
     * change to option copying must be made in both.
     */
    public KeypadLayout(Context context, String packageName, KeypadConfig settings) {
        super(context, packageName, settings);
        buttons = new ImageButton[36];
        int length = settings.getKeyLength();
        this.keyLength = length;
        this.keyLength = length > 64 ? 64 : length;
        plainDataEnabled = settings.isPlainDataEnabled();
        touchDelay = settings.getTouchDelay();
        useTalkbackHangul = settings.isTalkbackHangul();
        int keyLength = this.keyLength;
        keyBytes = new byte[keyLength];
        keyTags = new String[keyLength];
        keyChars = new char[keyLength];
        aesMode = settings.isAesMode();
        if (Build.VERSION.SDK_INT < 11) {
            legacyLayout = true;
        }
        if (aesMode) {
            encodedPrefix = NFilterUtils.base64Encode(NFilterTO.xorDecode("").getBytes());
        } else {
            encodedPrefix = NFilterUtils.base64Encode(ResourceStrings.get("").getBytes());
        }
        showNumbers = settings.isShowNumbers();
        talkbackSpeaker = settings.isTalkbackSpeaker();
        talkbackKorean = settings.isKoreanTalkback();
        notifyOnKey = settings.isNotifyOnKey();
        clearDescription = settings.getClearDescription();
        noHeadsetText = settings.getNoHeadsetText();
        hintText = settings.getHint();
        labelText = settings.getLabel();
        encryptAesKey = settings.isEncryptedKey();
        helpDescription = settings.getHelpDescription();
    }

    /**
     * Static accessors that take the instance as their first argument. They read or write private
     * fields and forward to private methods, so code outside this instance's own methods can reach
     * them.
     */
    public static int getSlotIndex(KeypadLayout layout) {
        return layout.slotIndex;
    }

    /**
     * Returns the value it just stored, so a caller can assign and use the value in one
     * expression.
     */
    public static int setSlotIndex(KeypadLayout layout, int slotIndex) {
        layout.slotIndex = slotIndex;
        return slotIndex;
    }

    public static long getTouchDelay(KeypadLayout layout) {
        return layout.touchDelay;
    }

    public static GestureDetector getGestureDetector(KeypadLayout layout) {
        return layout.gestureDetector;
    }

    public static ViewGroup getContainer(KeypadLayout layout) {
        return layout.container;
    }

    public static NFilterToolTipView getToolTipView(KeypadLayout layout) {
        return layout.toolTipView;
    }

    public static String getLabelText(KeypadLayout layout) {
        return layout.labelText;
    }

    public static void hidePopups(KeypadLayout layout) {
        layout.hidePopups();
    }

    public static void notifyListeners(KeypadLayout layout, long pressState) {
        layout.notifyListeners(pressState);
    }

    public static void updateKeySet(KeypadLayout layout, long code, boolean showAlways) {
        layout.updateKeySet(code, showAlways);
    }

    public static void recordKey(KeypadLayout layout, View view) {
        layout.recordKey(view);
    }

    public static void showPopup(KeypadLayout layout, View view, int idx, boolean fromTimer) {
        layout.showPopup(view, idx, fromTimer);
    }

    public static void displayTooltipPair(KeypadLayout layout, int[] data1, int[] data2) {
        layout.displayTooltipPair(data1, data2);
    }

    public static void displayTooltip(KeypadLayout layout, int[] pair1bg, int[] pair2, int[] coords) {
        layout.displayTooltip(pair1bg, pair2, coords);
    }

    public static boolean hasRoomForInput(KeypadLayout layout) {
        return layout.hasRoomForInput();
    }

    /**
     * Returns the stored flag for the same single-expression use as setSlotIndex.
     */
    public static boolean setKeyPressed(KeypadLayout layout, boolean keyPressed) {
        layout.keyPressed = keyPressed;
        return keyPressed;
    }

    public static int[] getButtonBoundsDefault(KeypadLayout layout, View view) {
        return layout.getButtonBoundsDefault(view);
    }

    public static int[] getKeyIconIdsFor(KeypadLayout layout, View view, int index) {
        return layout.getKeyIconIdsFor(view, index);
    }

    public static int[] computeArrowBounds(KeypadLayout layout, View anchorView, View aux) {
        return layout.computeArrowBounds(anchorView, aux);
    }

    public static long getState(KeypadLayout layout) {
        return layout.state;
    }

    public static String getHintText(KeypadLayout layout) {
        return layout.hintText;
    }

    public static void removeTooltip(KeypadLayout layout) {
        layout.removeTooltip();
    }

    public static void applyState(KeypadLayout layout, long mode) {
        layout.applyState(mode);
    }

    public static boolean isKeyPressed(KeypadLayout layout) {
        return layout.keyPressed;
    }

    public static String getHelpDescription(KeypadLayout layout) {
        return layout.helpDescription;
    }

    public static boolean isLegacyLayout(KeypadLayout layout) {
        return layout.legacyLayout;
    }

    /**
     * Finds the optional top bar and its three buttons, sizes them, attaches their click
     * listeners, and then recomputes keypadHeight, keypadWidth and oneHalfUnit from the helper.
     * Views are looked up by resource name in the container, or through findViewByName when the
     * custom layout is used.
     */
    private void layoutButtons(ScreenLayoutHelper helper) {
        helper.getOrientation();
        int baseHeight = helper.getKeypadHeight();
        // Takes away one seventh of the base height. For example, 140 minus 140/7 = 20 gives 120,
        // using integer division.
        int buttonHeight = baseHeight - baseHeight / 7;
        // Width is twice the status bar height. For example, a 24 px status bar gives 48 px. The
        // activity is used when one is attached, otherwise the root view's context.
        int buttonWidth = (hasActivity ? NFilterUtils.getStatusBarHeight(activity) : NFilterUtils.getStatusBarHeight(rootView.getContext())) * 2;
        RelativeLayout layoutRootView;
        if (!settings.useCustomLayout()) {
            layoutRootView = (RelativeLayout) container.findViewById(resources.getIdentifier(NFilterTO.xorDecode(""), ResourceStrings.get(""), packageName));
        } else {
            layoutRootView = (RelativeLayout) findViewByName(NFilterTO.xorDecode(""));
        }
        if (layoutRootView != null) {
            // With useHeight false, the whole bar is hidden and its buttons get no listeners or
            // sizes.
            if (!useHeight) {
                layoutRootView.setVisibility(View.GONE);
            } else {
                if (!settings.isFixedSize() && hasActivity) {
                    LinearLayout.LayoutParams layoutCheck = (LinearLayout.LayoutParams) layoutRootView.getLayoutParams();
                    // A configured height of 0 falls back to twice the status bar height. The
                    // height is applied only when the size is not fixed and an activity exists.
                    layoutCheck.height = settings.getLayoutHeight() == 0 ? NFilterUtils.getStatusBarHeight(activity) * 2 : settings.getLayoutHeight();
                    layoutRootView.setLayoutParams(layoutCheck);
                }
                ImageButton actionButton;
                if (!settings.useCustomLayout()) {
                    actionButton = (ImageButton) container.findViewById(resources.getIdentifier(ResourceStrings.get(""),
                            NFilterTO.xorDecode(""), packageName));
                } else {
                    actionButton = (ImageButton) findViewByName(ResourceStrings.get(""));
                }
                if (actionButton != null) {
                    actionButton.setOnClickListener(new ActionClickListener2(this));
                    // A configured size string is split on a separator into width and height. A
                    // non-numeric part throws NumberFormatException, and fewer than two parts
                    // throw ArrayIndexOutOfBoundsException.
                    if (settings.getButtonSizeA() == null) {
                        setButtonSize(actionButton, buttonWidth, buttonHeight);
                    } else {
                        String[] split = settings.getButtonSizeA().split(NFilterTO.xorDecode(""));
                        setButtonSize(actionButton, Integer.parseInt(split[0]), Integer.parseInt(split[1]));
                    }
                }
                ImageButton rightButton;
                if (!settings.useCustomLayout()) {
                    rightButton = (ImageButton) container.findViewById(resources.getIdentifier(ResourceStrings.get(""), NFilterTO.xorDecode(""),
                            packageName));
                } else {
                    rightButton = (ImageButton) findViewByName(ResourceStrings.get(""));
                }
                if (rightButton != null) {
                    rightButton.setOnClickListener(new ClearClickListener(this));
                    if (settings.getButtonSizeB() == null) {
                        setButtonSize(rightButton, buttonWidth, buttonHeight);
                    } else {
                        String[] split2 = settings.getButtonSizeB().split(NFilterTO.xorDecode(""));
                        setButtonSize(rightButton, Integer.parseInt(split2[0]), Integer.parseInt(split2[1]));
                    }
                }
                ImageButton centerButton;
                if (!settings.useCustomLayout()) {
                    centerButton = (ImageButton) container.findViewById(resources.getIdentifier(ResourceStrings.get(""), NFilterTO.xorDecode(""),
                            packageName));
                } else {
                    centerButton = (ImageButton) findViewByName(ResourceStrings.get(""));
                }
                if (centerButton != null) {
                    centerButton.setOnClickListener(new ConfirmClickListener2(this));
                    if (settings.getButtonSizeC() == null) {
                        setButtonSize(centerButton, buttonWidth, buttonHeight);
                    } else {
                        String[] split3 = settings.getButtonSizeC().split(NFilterTO.xorDecode(""));
                        setButtonSize(centerButton, Integer.parseInt(split3[0]), Integer.parseInt(split3[1]));
                    }
                }
            }
        }
        // Runs whether or not the bar exists, so the key sizes are always refreshed.
        keypadHeight = settings.getFixedHeight() == 0 ? helper.getKeypadHeight() : settings.getFixedHeight();
        keypadWidth = helper.getOrientation();
        oneHalfUnit = helper.getHalfUnit();
    }

    /**
     * Prepares the keypad for display and returns false only when checkSetup fails. Order matters:
     * the container must be resolved before layoutButtons and setupButtons search it, and the
     * buttons must be set up before updateKeySet paints the keys.
     */
    @Override
    public boolean isItemSelectable(ScreenLayoutHelper params) {
        if (!checkSetup()) {
            return false;
        }
        // A fresh permutation each time changes the code to character mapping used by findKeyChar
        // for the next inputs.
        permutation = randomPermutation();
        if (settings.isTooltipMode() && legacyLayout) {
            buildTooltip();
        } else {
            refreshPopup();
        }
        // These sizes are also set again inside layoutButtons. They are assigned here first
        // because refreshPopup and buildTooltip do not read them.
        keypadHeight = settings.getFixedHeight() == 0 ? params.getKeypadHeight() : settings.getFixedHeight();
        keypadWidth = params.getOrientation();
        oneHalfUnit = params.getHalfUnit();
        orientation = params.orientation;
        layoutButtons(params);
        setupButtons();
        // With notifyOnKey set, the true flag reaches populateKeys through fromTimer, which clears
        // any entered input and notifies listeners with press state 0. applyState passes false and
        // keeps the input.
        if (notifyOnKey) {
            updateKeySet(stateHold, true);
        } else {
            applyState(stateHold);
        }
        // Runs refreshPopup again after the keys are painted, so the container and its listeners
        // are re-resolved even on the tooltip path.
        refreshPopup();
        return true;
    }

    /**
     * Builds a full-size NFilterToolTipView and installs it in the container, replacing tooltip
     * views already present. The view id comes from a fixed name or from the configured title
     * text. When it resolves to 0, the method reports error 950 through notifyError and stops
     * before touching any container.
     */
    private void buildTooltip() {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -1);
        toolTipView = new NFilterToolTipView(context);
        toolTipView.setLayoutParams(layoutParams);
        int viewId;
        if (settings.getViewKind().equals(ResourceStrings.get(""))) {
            viewId = getResourceId(NFilterTO.xorDecode(""), ResourceIds.VIEW);
            if (viewId == 0) {
                NFilterLOG.i(ResourceStrings.get(""), NFilterTO.xorDecode(""));
            }
        } else {
            viewId = getResourceId(settings.getTitleText().equals("") ? ResourceStrings.get("") : settings.getTitleText(), ResourceIds.VIEW);
            if (viewId == 0) {
                NFilterLOG.i(NFilterTO.xorDecode(""), ResourceStrings.get(""));
            }
        }
        if (viewId == 0) {
            NFilterLOG.i(NFilterTO.xorDecode(""), new StringBuilder().insert(0, ResourceStrings.get("")).append(viewId).toString());
            notifyError(950);
            return;
        }
        if (!settings.useCustomLayout()) {
            container = (ViewGroup) settings.getRootView();
        } else {
            container = (ViewGroup) findViewByIdInRoot(viewId);
        }
        // Removes earlier tooltip children so that repeated calls do not stack copies. removeView
        // shifts later children down while the index keeps rising.
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i).getClass().equals(NFilterToolTipView.class)) {
                container.removeView(container.getChildAt(i));
            }
        }
        container.addView(toolTipView, layoutParams);
        // Pulls the container up by the full decor view height. For example, a 1920 px decor view
        // gives a top margin of -1920.
        if (!settings.getViewKind().equals(NFilterTO.xorDecode("")) && settings.shouldShiftTop()) {
            ViewGroup.MarginLayoutParams layoutParams2 = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
            layoutParams2.topMargin = -activity.getWindow().getDecorView().getHeight();
            container.setLayoutParams(layoutParams2);
        }
        // In accessibility mode the container stops taking clicks and gets a transparent
        // background (color 0), so touches reach the views underneath.
        if (!settings.getViewKind().equals(ResourceStrings.get("")) && useAccessibility) {
            container.setClickable(!useAccessibility);
            container.setBackgroundColor(0);
        }
        if (!useAccessibility && enabled) {
            container.setOnTouchListener(new KeypadLayoutTouchForwarder(this));
        }
        // Keeps the container's tag text, passed through StringUtils.orEmpty, for later logging.
        tooltipText = StringUtils.orEmpty((String) container.getTag());
        NFilterLOG.i(NFilterTO.xorDecode(""), new StringBuilder().insert(0, ResourceStrings.get("")).append(tooltipText).toString());
    }

    /**
     * Resolves the container the same way buildTooltip does but adds no tooltip view. It then
     * applies clickability, a click listener that hides the keypad, and an optional background
     * color on the key holder.
     */
    private void refreshPopup() {
        int viewId;
        if (settings.getViewKind().equals(ResourceStrings.get(""))) {
            viewId = getResourceId(NFilterTO.xorDecode(""), ResourceIds.VIEW);
            if (viewId == 0) {
                NFilterLOG.i(ResourceStrings.get(""), NFilterTO.xorDecode(""));
            }
        } else {
            viewId = getResourceId(settings.getTitleText().equals("") ? ResourceStrings.get("") : settings.getTitleText(), ResourceIds.VIEW);
            if (viewId == 0) {
                NFilterLOG.i(NFilterTO.xorDecode(""), ResourceStrings.get(""));
            }
        }
        NFilterLOG.i(NFilterTO.xorDecode(""), new StringBuilder().insert(0, ResourceStrings.get("")).append(viewId).toString());
        if (!settings.useCustomLayout()) {
            container = (ViewGroup) settings.getRootView();
        } else {
            container = (ViewGroup) findViewByIdInRoot(viewId);
        }
        if (!settings.getViewKind().equals(NFilterTO.xorDecode("")) && settings.shouldShiftTop()) {
            ViewGroup.MarginLayoutParams layoutParamsLocal = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
            layoutParamsLocal.topMargin = -activity.getWindow().getDecorView().getHeight();
            container.setLayoutParams(layoutParamsLocal);
        }
        NFilterLOG.i(ResourceStrings.get(""), new StringBuilder().insert(0, NFilterTO.xorDecode("")).append(useAccessibility).toString());
        // In accessibility mode the container is made non-clickable and transparent. Otherwise,
        // for a non-matching view kind, it is made clickable so that LayoutHideClickListener below
        // receives taps.
        if (!settings.getViewKind().equals(ResourceStrings.get("")) && useAccessibility) {
            container.setClickable(!useAccessibility);
            container.setBackgroundColor(0);
        } else if (!settings.getViewKind().equals(NFilterTO.xorDecode("")) && !useAccessibility) {
            container.setClickable(!useAccessibility);
        }
        if (!useAccessibility && enabled) {
            container.setOnClickListener(new LayoutHideClickListener(this));
        }
        // A background color of 0 is treated as unset, so the holder keeps its layout color.
        if (settings.getBackgroundColor() != 0) {
            int backgroundColor = settings.getBackgroundColor();
            LinearLayout keypadHolder = (LinearLayout) findViewByName(ResourceStrings.get(""));
            if (keypadHolder != null) {
                keypadHolder.setBackgroundColor(backgroundColor);
            }
        }
    }

    /**
     * Shows the tooltip for one key, and optionally a second one. pair1bg and pair2 are [resource
     * id, type] pairs, as returned by getKeyIconIdsFor. coords is the 10-slot array from
     * computeArrowBounds: slots 0 to 4 describe the main key and slots 5 to 9 the second key.
     */
    private void displayTooltip(final int[] pair1bg, final int[] pair2, final int[] coords) {
        // addView throws when the view already has a parent. In that case the tooltip is removed
        // and added again.
        try {
            toolTipView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            container.addView(toolTipView, new ViewGroup.LayoutParams(-1, -1));
        } catch (Exception e) {
            container.removeView(toolTipView);
            toolTipView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            container.addView(toolTipView, new ViewGroup.LayoutParams(-1, -1));
        }
        toolTipView.invalidate();
        int bgId = pair1bg[0];
        int type = pair1bg[1];
        toolTipView.setVisibility(View.VISIBLE);
        toolTipView.setResourceID(bgId);
        toolTipView.setResourceType(type);
        // coords[0] and coords[1] position the bitmap, coords[2] is twice the key width and
        // coords[3] is the bottom value from computeArrowBounds.
        int bitmapWidth = coords[2];
        int y = coords[1];
        int bitmapHeight = coords[3];
        toolTipView.setX(coords[0]);
        toolTipView.setY(coords[1]);
        toolTipView.setBitmapWidth(coords[2]);
        toolTipView.setBitmapHeight(coords[3]);
        // Without a second pair, the second-key fields are zeroed, so an earlier second key is not
        // drawn again.
        if (pair2 != null) {
            int fakeBgId = pair2[0];
            int fakeType = pair2[1];
            toolTipView.setFakeResourceID(fakeBgId);
            toolTipView.setFakeResourceType(fakeType);
            toolTipView.setFakeX(coords[5]);
            toolTipView.setFakeY(coords[6]);
            // coords[7] is the second key's screen side (0 middle, 1 left, 2 right) and selects
            // which background drawable name is used.
            String dz = pickDrawableName(coords[7], fakeType);
            int fakeBg = resources.getIdentifier(dz, NFilterTO.xorDecode(""), packageName);
            toolTipView.setFakeBgResourceID(fakeBg);
            toolTipView.setFakeBitmapWidth(coords[8]);
            toolTipView.setFakeBitmapHeight(coords[9]);
        } else {
            toolTipView.setFakeResourceID(0);
            toolTipView.setFakeX(0);
            toolTipView.setFakeY(0);
            toolTipView.setFakeBgResourceID(0);
        }
        // coords[4] is the main key's side, chosen by the same rule as in getSideOfView.
        String drawableName = pickDrawableName(coords[4], type);
        int finalBg = resources.getIdentifier(drawableName, ResourceStrings.get(""), packageName);
        toolTipView.setBgResourceID(finalBg);
    }

    /**
     * Clears popups and rebuilds before delegating to isItemSelectable. That call draws a
     * permutation and resolves the container again, so the work is done twice.
     */
    @Override
    public void onItemBound(ScreenLayoutHelper params) {
        hidePopups();
        permutation = randomPermutation();
        if (settings.isTooltipMode() && legacyLayout) {
            buildTooltip();
        } else {
            refreshPopup();
        }
        isItemSelectable(params);
    }

    /**
     * Picks a background drawable name from the key's screen side (1, 2 or any other value) and
     * from the icon type. Type 2 gives one family of names and any other type gives the second
     * family.
     */
    private String pickDrawableName(int drawableVariant, int useCoords) {
        switch (drawableVariant) {
            case 1:
                return useCoords == 2 ? NFilterTO.xorDecode("") : ResourceStrings.get("");
            case 2:
                return useCoords == 2 ? NFilterTO.xorDecode("") : ResourceStrings.get("");
            default:
                return useCoords == 2 ? NFilterTO.xorDecode("") : ResourceStrings.get("");
        }
    }

    /**
     * Does nothing until a container has been resolved by buildTooltip or refreshPopup.
     */
    private void removeTooltip() {
        if (container != null) {
            container.removeView(toolTipView);
        }
    }

    /**
     * Shows a single-key tooltip. data1 is the [resource id, type] pair and data2 is the
     * coordinate array.
     */
    private void displayTooltipPair(final int[] data1, final int[] data2) {
        displayTooltip(data1, null, data2);
    }

    /**
     * Finds each function button (shift, enter, clear, backspace, help, done, delete). For each
     * one found, it applies the background, the height, the spoken description chosen by system
     * language, the sound setting and its listeners. Buttons that are not found are skipped.
     */
    private void setupButtons() {
        // The detector exists only in double-tap mode, and only then does the backspace button get
        // a touch listener instead of a click listener.
        if (settings.hasDoubleTap()) {
            gestureDetector = new GestureDetector(context, gestureListener);
            gestureDetector.setOnDoubleTapListener(doubleTapListener);
        }
        new LinearLayout.LayoutParams(keypadWidth + oneHalfUnit, keypadHeight);
        if (!settings.useCustomLayout()) {
            shiftButton = (ImageButton) container.findViewById(resources.getIdentifier(NFilterTO.xorDecode(""), ResourceStrings.get(""), packageName));
        } else {
            shiftButton = (ImageButton) findViewByName(NFilterTO.xorDecode(""));
        }
        if (shiftButton != null) {
            shiftButton.setBackground(resources.getDrawable(getResourceId(ResourceStrings.get(""), ResourceIds.DRAWABLE)));
            // Width 0 leaves the width as it is; only the height is forced to keypadHeight, and
            // only under the conditions in applySize.
            applySize(shiftButton, 0, keypadHeight);
            shiftButton.setSoundEffectsEnabled(!settings.isSoundDisabled());
            if (NFilterUtils.getInstance().getSystemLanguage(context).equals(NFilterTO.xorDecode(""))) {
                shiftButton.setContentDescription(ResourceStrings.get(""));
            } else {
                shiftButton.setContentDescription(NFilterTO.xorDecode(""));
            }
            // The shift button gets click, long-press and touch listeners, so both toggling and
            // holding behaviour are wired.
            shiftButton.setOnClickListener(new ToggleViewClickListener(this));
            shiftButton.setOnLongClickListener(new LongPressListener3(this));
            shiftButton.setOnTouchListener(new TouchDismissListener(this));
            if (settings.useStyledBackground()) {
                shiftButton.setBackgroundResource(getResourceId(ResourceStrings.get(""), ResourceIds.DRAWABLE));
            }
        }
        if (!settings.useCustomLayout()) {
            enterButton = (ImageButton) container.findViewById(resources.getIdentifier(NFilterTO.xorDecode(""), ResourceStrings.get(""), packageName));
        } else {
            enterButton = (ImageButton) findViewByName(NFilterTO.xorDecode(""));
        }
        if (enterButton != null) {
            enterButton.setBackground(resources.getDrawable(getResourceId(ResourceStrings.get(""), ResourceIds.DRAWABLE)));
            applySize(enterButton, 0, keypadHeight);
            if (NFilterUtils.getInstance().getSystemLanguage(context).equals(NFilterTO.xorDecode(""))) {
                enterButton.setContentDescription(ResourceStrings.get(""));
            } else {
                enterButton.setContentDescription(NFilterTO.xorDecode(""));
            }
            enterButton.setSoundEffectsEnabled(!settings.isSoundDisabled());
            enterButton.setOnClickListener(new ConfirmClickListener(this));
            if (settings.useStyledBackground()) {
                enterButton.setBackgroundResource(getResourceId(ResourceStrings.get(""), ResourceIds.DRAWABLE));
            }
        }
        if (!settings.useCustomLayout()) {
            clearButton = (ImageButton) container.findViewById(resources.getIdentifier(NFilterTO.xorDecode(""), ResourceStrings.get(""), packageName));
        } else {
            clearButton = (ImageButton) findViewByName(NFilterTO.xorDecode(""));
        }
        if (clearButton != null) {
            // The clear button is visible only when keepAlive is set and the view kind does not
            // match. Otherwise it is hidden and gets no listener.
            if (this.keepAlive && !settings.getViewKind().equals(ResourceStrings.get(""))) {
                clearButton.setVisibility(View.VISIBLE);
                applySize(clearButton, 0, keypadHeight);
                // A configured clear description is spoken only for the matching system language.
                // Other languages get the built-in text.
                if (clearDescription != null) {
                    if (NFilterUtils.getInstance().getSystemLanguage(context).equals(NFilterTO.xorDecode(""))) {
                        clearButton.setContentDescription(clearDescription);
                    } else {
                        clearButton.setContentDescription(ResourceStrings.get(""));
                    }
                } else if (NFilterUtils.getInstance().getSystemLanguage(context).equals(NFilterTO.xorDecode(""))) {
                    clearButton.setContentDescription(ResourceStrings.get(""));
                } else {
                    clearButton.setContentDescription(NFilterTO.xorDecode(""));
                }
                clearButton.setSoundEffectsEnabled(!settings.isSoundDisabled());
                clearButton.setOnClickListener(new LayoutActionClickListener(this));
            } else {
                clearButton.setVisibility(View.GONE);
            }
        }
        if (!settings.useCustomLayout()) {
            backspaceButton = (ImageButton) container.findViewById(resources.getIdentifier(ResourceStrings.get(""), NFilterTO.xorDecode(""), packageName));
        } else {
            backspaceButton = (ImageButton) findViewByName(ResourceStrings.get(""));
        }
        if (backspaceButton != null) {
            backspaceButton.setBackground(resources.getDrawable(getResourceId(NFilterTO.xorDecode(""), ResourceIds.DRAWABLE)));
            applySize(backspaceButton, 0, keypadHeight);
            backspaceButton.setContentDescription(ResourceStrings.get(""));
            backspaceButton.setSoundEffectsEnabled(!settings.isSoundDisabled());
            if (!settings.hasDoubleTap()) {
                backspaceButton.setOnClickListener(new TapGuardClickListener(this));
            } else {
                backspaceButton.setOnTouchListener(new TouchListener(this));
            }
            if (settings.useStyledBackground()) {
                backspaceButton.setBackgroundResource(getResourceId(NFilterTO.xorDecode(""), ResourceIds.DRAWABLE));
            }
        }
        if (!settings.useCustomLayout()) {
            helpButton = (ImageButton) container.findViewById(resources.getIdentifier(ResourceStrings.get(""), NFilterTO.xorDecode(""), packageName));
        } else {
            helpButton = (ImageButton) findViewByName(ResourceStrings.get(""));
        }
        if (helpButton != null) {
            helpButton.setBackground(resources.getDrawable(getResourceId(NFilterTO.xorDecode(""), ResourceIds.DRAWABLE)));
            applySize(helpButton, 0, keypadHeight);
            if (NFilterUtils.getInstance().getSystemLanguage(context).equals(ResourceStrings.get(""))) {
                helpButton.setContentDescription(NFilterTO.xorDecode(""));
            } else {
                helpButton.setContentDescription(ResourceStrings.get(""));
            }
            helpButton.setSoundEffectsEnabled(!settings.isSoundDisabled());
            int mode = settings.getMode();
            // The help button image is set only when touchDelay equals the default. The symbol
            // state uses hintText and other states use labelText, each falling back to a built-in
            // drawable when empty.
            if (touchDelay == touchDelayDefault) {
                if (state == stateSymbol) {
                    if (hintText != null && hintText.length() != 0) {
                        helpButton.setImageResource(getResourceId(hintText, ResourceIds.DRAWABLE));
                    } else {
                        helpButton.setImageResource(getResourceId(NFilterTO.xorDecode(""), ResourceIds.DRAWABLE));
                    }
                } else {
                    if (labelText != null && labelText.length() != 0) {
                        helpButton.setImageResource(getResourceId(labelText, ResourceIds.DRAWABLE));
                    } else {
                        helpButton.setImageResource(getResourceId(ResourceStrings.get(""), ResourceIds.DRAWABLE));
                    }
                }
            }
            // Mode 2 hides the help button and gives it no click listener. The delete button below
            // follows the same rule.
            if (mode != 2) {
                helpButton.setOnClickListener(new KeypadToggleClickListener(this));
            } else {
                helpButton.setVisibility(View.GONE);
            }
            if (settings.useStyledBackground()) {
                helpButton.setBackgroundResource(getResourceId(NFilterTO.xorDecode(""), ResourceIds.DRAWABLE));
            }
        }
        if (!settings.useCustomLayout()) {
            doneButton = (ImageButton) container.findViewById(resources.getIdentifier(ResourceStrings.get(""), NFilterTO.xorDecode(""), packageName));
        } else {
            doneButton = (ImageButton) findViewByName(ResourceStrings.get(""));
        }
        if (doneButton != null) {
            doneButton.setBackground(resources.getDrawable(getResourceId(NFilterTO.xorDecode(""), ResourceIds.DRAWABLE)));
            int mode = settings.getMode();
            applySize(doneButton, 0, keypadHeight);
            if (helpDescription != null) {
                doneButton.setContentDescription(helpDescription);
            } else {
                if (NFilterUtils.getInstance().getSystemLanguage(context).equals(ResourceStrings.get(""))) {
                    doneButton.setContentDescription(NFilterTO.xorDecode(""));
                } else {
                    doneButton.setContentDescription(ResourceStrings.get(""));
                }
            }
            doneButton.setSoundEffectsEnabled(!settings.isSoundDisabled());
            // The done button is hidden either when mode 2 is combined with a non-zero screen
            // type, or when touchDelay equals the default.
            if ((mode == 2 && settings.getScreenType() != 0) || touchDelay == touchDelayDefault) {
                doneButton.setVisibility(View.GONE);
            } else {
                doneButton.setOnClickListener(new HideViewClickListener2(this));
            }
            if (settings.useStyledBackground()) {
                doneButton.setBackgroundResource(getResourceId(NFilterTO.xorDecode(""), ResourceIds.DRAWABLE));
            }
        }
        if (!settings.useCustomLayout()) {
            deleteButton = (ImageButton) container.findViewById(resources.getIdentifier(ResourceStrings.get(""), NFilterTO.xorDecode(""), packageName));
        } else {
            deleteButton = (ImageButton) findViewByName(ResourceStrings.get(""));
        }
        if (deleteButton != null) {
            deleteButton.setBackground(resources.getDrawable(getResourceId(NFilterTO.xorDecode(""), ResourceIds.DRAWABLE)));
            int mode = settings.getMode();
            applySize(deleteButton, 0, keypadHeight);
            if (NFilterUtils.getInstance().getSystemLanguage(context).equals(ResourceStrings.get(""))) {
                deleteButton.setContentDescription(NFilterTO.xorDecode(""));
            } else {
                deleteButton.setContentDescription(ResourceStrings.get(""));
            }
            deleteButton.setSoundEffectsEnabled(!settings.isSoundDisabled());
            if (mode != 2) {
                deleteButton.setTag(NFilterTO.xorDecode(""));
                deleteButton.setOnClickListener(new DeleteClickListener2(this));
            } else {
                deleteButton.setVisibility(View.GONE);
            }
            if (settings.useStyledBackground()) {
                deleteButton.setBackgroundResource(getResourceId(ResourceStrings.get(""), ResourceIds.DRAWABLE));
            }
        }
    }

    /**
     * Overrides the button's size only on tablets, when orientation is not 1, or when a fixed
     * height is configured. A zero argument leaves that dimension as it is; for example, (0, 120)
     * changes only the height.
     */
    private void applySize(ImageButton button, int callLength, int targetHeight) {
        if (NFilterUtils.isTablet(context) || orientation != 1 || settings.getFixedHeight() != 0) {
            ViewGroup.MarginLayoutParams layoutParam = (ViewGroup.MarginLayoutParams) button.getLayoutParams();
            if (callLength != 0) {
                layoutParam.width = callLength;
            }
            if (targetHeight != 0) {
                layoutParam.height = targetHeight;
            }
            button.setLayoutParams(layoutParam);
        }
    }

    /**
     * Sets both dimensions unless the layout size is fixed.
     */
    private void setButtonSize(ImageButton button, int width, int height) {
        if (!settings.isFixedSize()) {
            ViewGroup.LayoutParams layoutParams = button.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            button.setLayoutParams(layoutParams);
        }
    }

    /**
     * Releases every key and function button view and detaches the container's listeners. The
     * finally block then always runs release, even after the catch block returns on any exception.
     */
    @Override
    public void dispose() {
        try {
            int bvt = buttons.length;
            for (int i = 0; i < bvt; i++) {
                releaseView(buttons[i]);
                buttons[i] = null;
            }
            buttons = null;
            releaseView(shiftButton);
            releaseView(enterButton);
            releaseView(clearButton);
            releaseView(doneButton);
            releaseView(deleteButton);
            releaseView(backspaceButton);
            releaseView(deleteButton);
            container.setOnClickListener(null);
            container.setOnTouchListener(null);
            container.setOnLongClickListener(null);
            container.setAnimation(null);
        } catch (Exception e) {
            return;
        } finally {
            release();
        }
    }

    /**
     * Dismisses popups, sends ACTION_CANCEL to every key while settings are active so that no key
     * stays pressed, then zeroes the stored key bytes and clears the tags before dropping the
     * buffers. The button loop needs buttons to be non-null, which the condition checks because
     * dispose sets buttons to null before calling this.
     */
    @Override
    public void release() {
        hidePopups();
        if (buttons != null && settings != null && settings.isActive()) {
            for (int i = 0; i < buttons.length; i++) {
                MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0.0F, 0.0F, 0);
                buttons[i].dispatchTouchEvent(event);
            }
        }
        int bvt = keyTags.length;
        for (int i = 0; i < bvt; i++) {
            keyTags[i] = null;
        }
        bvt = keyBytes.length;
        for (int i = 0; i < bvt; i++) {
            keyBytes[i] = 0;
        }
        keyTags = null;
        keyBytes = null;
        buttons = null;
        encodedSuffix = null;
        super.release();
    }

    /**
     * Maps a requested code (shift, switch, hold or symbol) and the current state to a new state,
     * a key table, an image name prefix and a layout id, then calls populateKeys. For example,
     * with screen type 2, state stateLower and code stateHold, the state becomes stateNumeric and
     * the hold branch picks lowerKeys (or upperKeys) with layout 2001 (or 2002).
     */
    private void updateKeySet(final long code, final boolean showAlways) {
        if (settings == null) {
            return;
        }
        long vKey = code;
        // Screen types 1 and 2 force fixed key sets: type 2 moves every non-symbol request to the
        // stateNumeric tables, and type 1 turns a lower-state request into a shift back to
        // numericKeys. Codes that match none of these cases pass through unchanged.
        if (vKey != stateSymbol) {
            if (settings.getScreenType() == 2 && state == stateSymbol && vKey == stateShift) {
                state = stateNumeric;
                vKey = stateHold;
            } else if (settings.getScreenType() == 2 && vKey == stateShift) {
                state = stateNumeric;
                vKey = stateHold;
            } else if (settings.getScreenType() == 2 && state == stateLower) {
                state = stateNumeric;
            } else if (settings.getScreenType() == 1 && state == stateSymbol && vKey == stateShift) {
                state = stateLower;
                vKey = stateShift;
            } else if (settings.getScreenType() == 1 && state == stateLower) {
                state = stateLower;
                vKey = stateShift;
            }
        }
        String lowerStationName = "";
        String[][] codeSet = null;
        int sType = settings.getMode();
        boolean returnOnly;
        if (vKey != stateSymbol) {
            int nextLayout = layoutNumeric;
            // Shift always returns to the stateLower state with numericKeys and layout 1001,
            // whatever the state was before.
            if (vKey == stateShift) {
                long current = state;
                if (current == stateLower || current == stateNumeric) {
                    state = stateLower;
                    codeSet = numericKeys;
                    lowerStationName = ResourceStrings.get("");
                    layoutId = layoutNumeric;
                    returnOnly = true;
                } else if (current == stateSymbol) {
                    state = stateLower;
                    codeSet = numericKeys;
                    lowerStationName = NFilterTO.xorDecode("");
                    layoutId = layoutNumeric;
                    returnOnly = true;
                } else {
                    returnOnly = true;
                }
            } else if (vKey == stateSwitch) {
                long current = state;
                if (current != stateLower && current != stateNumeric) {
                    returnOnly = false;
                } else {
                    long next;
                    if (current == stateLower) {
                        next = stateNumeric;
                    } else {
                        next = stateLower;
                    }
                    state = next;
                    codeSet = next == stateLower ? numericKeys : useTalkbackHangul ? upperKeys : lowerKeys;
                    if (next != stateLower) {
                        if (useTalkbackHangul) {
                            nextLayout = layoutUpper;
                        } else {
                            nextLayout = layoutLower;
                        }
                    }
                    layoutId = nextLayout;
                    lowerStationName = next == stateLower ? ResourceStrings.get("") : NFilterTO.xorDecode("");
                    returnOnly = false;
                }
            } else if (vKey == stateHold) {
                long current = state;
                if (current == stateLower || current == stateNumeric) {
                    if (current == stateLower) {
                        codeSet = numericKeys;
                    } else if (useTalkbackHangul) {
                        codeSet = upperKeys;
                    } else {
                        codeSet = lowerKeys;
                    }
                    if (current != stateLower) {
                        if (useTalkbackHangul) {
                            nextLayout = layoutUpper;
                        } else {
                            nextLayout = layoutLower;
                        }
                    }
                    layoutId = nextLayout;
                    lowerStationName = current == stateLower ? ResourceStrings.get("") : NFilterTO.xorDecode("");
                    returnOnly = true;
                } else {
                    if (current == stateSymbol) {
                        codeSet = symbolKeys;
                        lowerStationName = ResourceStrings.get("");
                        layoutId = layoutSymbol;
                    }
                    returnOnly = true;
                }
            } else {
                returnOnly = true;
            }
        } else {
            // Mode 2 never enters the symbol set. It repaints the current set instead, and the
            // later populateKeys call with a null codeSet only logs.
            if (sType != 2) {
                state = stateSymbol;
                codeSet = symbolKeys;
                lowerStationName = NFilterTO.xorDecode("");
                layoutId = layoutSymbol;
            } else {
                applyState(stateHold);
            }
            returnOnly = true;
        }
        // The backspace image follows the state. The catch covers the other images, but not this
        // first branch.
        if (state == stateNumeric) {
            backspaceButton.setImageResource(getResourceId(NFilterTO.xorDecode(""), ResourceIds.DRAWABLE));
        } else {
            try {
                backspaceButton.setImageResource(getResourceId(ResourceStrings.get(""), ResourceIds.DRAWABLE));
            } catch (Exception e) {
            }
        }
        // Saved before populateKeys reads it. When it is true and notifyOnKey is set, populateKeys
        // clears the entered input.
        fromTimer = showAlways;
        populateKeys(codeSet, lowerStationName, returnOnly);
    }

    /**
     * Sets the image of one button from a drawable named by the prefix plus either the button
     * index (symbol state) or the numericKeys entry at [row][column]. If that name has no
     * drawable, a fallback name is tried only for the first ten buttons in the stateLower and
     * stateNumeric states; any other case gets drawable id 0.
     */
    private void setKeyImage(String[][] imageSet, String drawType, int buttonIndex, int row, int column) {
        if (imageSet == null) {
            NFilterLOG.i(ResourceStrings.get(""), new StringBuilder().insert(0, NFilterTO.xorDecode("")).append(drawType).toString());
            return;
        }
        long currentState = state;
        StringBuilder checkDrawTypeBuilder = new StringBuilder().insert(0, drawType);
        if (currentState == stateSymbol) {
            checkDrawTypeBuilder.append(buttonIndex);
        } else {
            checkDrawTypeBuilder.append(numericKeys[row][column]);
        }
        String drawTypeString = checkDrawTypeBuilder.toString();
        int drawableId = getResourceId(drawTypeString, ResourceIds.DRAWABLE);
        if (drawableId <= 0) {
            try {
                long fallbackState = state;
                // Buttons 10 and up, and the symbol state, get no fallback, so id 0 clears their
                // image.
                if (fallbackState != stateLower && fallbackState != stateNumeric || buttonIndex >= 10) {
                    drawableId = 0;
                } else {
                    drawTypeString = fallbackState != stateLower && (fallbackState != stateNumeric || !useTalkbackHangul) ? NFilterTO.xorDecode("")
                            : ResourceStrings.get("");
                    int fallbackId;
                    if (state == stateNumeric && !useTalkbackHangul) {
                        fallbackId = getResourceId(new StringBuilder().insert(0, drawTypeString).append(buttonIndex).toString(), ResourceIds.DRAWABLE);
                    } else {
                        fallbackId = getResourceId(new StringBuilder().insert(0, drawTypeString).append(imageSet[row][buttonIndex]).toString(), ResourceIds.DRAWABLE);
                    }
                    if (fallbackId <= 0) {
                        NFilterLOG.i(ResourceStrings.get(""), new StringBuilder().insert(0, NFilterTO.xorDecode("")).append(drawTypeString).append(imageSet[row][column]).toString());
                        Log.e(ResourceStrings.get(""), new StringBuilder().insert(0, NFilterTO.xorDecode("")).append(drawTypeString).append(imageSet[row][column]).toString());
                    }
                    drawableId = fallbackId;
                }
            } catch (Exception ex) {
                Log.e(ResourceStrings.get(""), new StringBuilder().insert(0, NFilterTO.xorDecode("")).append(drawTypeString).append(imageSet[row][column]).append(ResourceStrings.get("")).append(ex.getMessage()).toString());
            }
        }
        try {
            buttons[buttonIndex].setImageResource(drawableId);
            if (settings.useStyledBackground()) {
                // Buttons 0 to 9, the first row, use one styled background and the others a second
                // one. The return skips nothing, as it is the last step.
                String drawBackground = buttonIndex > 9 ? NFilterTO.xorDecode("") : ResourceStrings.get("");
                buttons[buttonIndex].setBackgroundResource(getResourceId(drawBackground, ResourceIds.DRAWABLE));
                return;
            }
        } catch (OutOfMemoryError me) {
            System.gc();
            Log.e(NFilterTO.xorDecode(""), new StringBuilder().insert(0, ResourceStrings.get("")).append(me.getMessage()).toString());
            Log.d(NFilterTO.xorDecode(""), new StringBuilder().insert(0, ResourceStrings.get("")).append(Debug.getNativeHeapSize()).toString());
            Log.d(NFilterTO.xorDecode(""), new StringBuilder().insert(0, ResourceStrings.get("")).append(Debug.getNativeHeapFreeSize()).toString());
            Log.d(NFilterTO.xorDecode(""), new StringBuilder().insert(0, ResourceStrings.get("")).append(Debug.getNativeHeapAllocatedSize()).toString());
            Log.d(NFilterTO.xorDecode(""), new StringBuilder().insert(0, ResourceStrings.get("")).append(Runtime.getRuntime().totalMemory() / 1048576L).append(NFilterTO.xorDecode("")).toString());
            Log.d(ResourceStrings.get(""), new StringBuilder().insert(0, NFilterTO.xorDecode(""))
                    .append(Runtime.getRuntime().maxMemory() / 1048576L).append(ResourceStrings.get("")).toString());
            Log.d(NFilterTO.xorDecode(""), new StringBuilder().insert(0, ResourceStrings.get(""))
                    .append(Runtime.getRuntime().freeMemory() / 1048576L).append(NFilterTO.xorDecode("")).toString());
            Log.d(ResourceStrings.get(""), new StringBuilder().insert(0, NFilterTO.xorDecode(""))
                    .append(Runtime.getRuntime().freeMemory()).toString());
            Log.d(ResourceStrings.get(""), new StringBuilder().insert(0, NFilterTO.xorDecode(""))
                    .append((Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / 1048576L).append(ResourceStrings.get("")).toString());
            return;
        } catch (Exception ex) {
            Log.e(NFilterTO.xorDecode(""), new StringBuilder().insert(0, ResourceStrings.get("")).append(drawTypeString).append(imageSet[row][column])
                    .append(NFilterTO.xorDecode("")).append(ex.getMessage()).toString());
        }
    }

    /**
     * Removes the most recent key. It zeroes that byte and char, steps keyIndex back, resends the
     * remaining tags when plain text is off, and notifies listeners with press state 0. With no
     * input (keyIndex -1) it only notifies. Every exception is swallowed.
     */
    @Override
    public void onTick() {
        try {
            if (keyIndex > -1) {
                if (settings.getDeleteAction() != 0) {
                    deleting = true;
                }
                // For example, with keyIndex 2, slot 2 is zeroed, keyIndex becomes 1 and only tags
                // 0 and 1 are concatenated below.
                keyBytes[keyIndex] = 0;
                keyChars[keyIndex] = 0;
                keyIndex--;
                if (!settings.isPlainText()) {
                    String tagString = "";
                    for (int i = 0; i < keyIndex + 1; i++) {
                        if (keyTags[i] != null) {
                            tagString = new StringBuilder().insert(0, tagString).append(keyTags[i]).toString();
                        } else {
                            NFilterLOG.i(NFilterTO.xorDecode(""), ResourceStrings.get(""));
                        }
                    }
                    // The helper is reset before the shortened tag string is submitted, so the
                    // submitted text matches the remaining input.
                    helper.reset();
                    settings.submitText(tagString.getBytes());
                }
                notifyListeners(0L);
                return;
            }
            notifyListeners(0L);
        } catch (Exception exception) {
        }
    }

    /**
     * Starts a new input session: fresh buffers of keyLength slots, keyIndex -1, and helper
     * initialisation when plain text is off.
     */
    @Override
    public void onShow() {
        keyBytes = new byte[keyLength];
        keyTags = new String[keyLength];
        keyChars = new char[keyLength];
        keyIndex = -1;
        if (!settings.isPlainText()) {
            helper.init();
        }
    }

    /**
     * Repaints for a code without the reset that updateKeySet performs when showAlways is true.
     */
    private void applyState(long mode) {
        updateKeySet(mode, false);
    }

    /**
     * Detaches listeners before the superclass stops. Every key and function button must have been
     * found during setup, since none of them is checked for null here.
     */
    @Override
    public void onStop() {
        for (int z = 0; z < buttons.length; z++) {
            buttons[z].setOnClickListener(null);
            buttons[z].setOnTouchListener(null);
        }
        shiftButton.setOnClickListener(null);
        shiftButton.setOnTouchListener(null);
        shiftButton.setOnLongClickListener(null);
        enterButton.setOnClickListener(null);
        clearButton.setOnClickListener(null);
        doneButton.setOnClickListener(null);
        deleteButton.setOnClickListener(null);
        backspaceButton.setOnClickListener(null);
        deleteButton.setOnLongClickListener(null);
        super.onStop();
    }

    /**
     * Without the custom layout, names are resolved to ids in this package and searched only
     * inside the container.
     */
    @Override
    public View findViewByName(String buttonName) {
        if (!settings.useCustomLayout()) {
            return container.findViewById(resources.getIdentifier(buttonName, ResourceStrings.get(""), packageName));
        }
        return super.findViewByName(buttonName);
    }

    /**
     * Hiding runs the same steps as onTick, so the last entered key is removed and listeners are
     * notified.
     */
    @Override
    public void onHide() {
        onTick();
    }

    /**
     * Computes where a preview bitmap sits for an anchor key and, optionally, a second key. It
     * returns 10 ints: x, y, width, bottom and side for the anchor, then the same five values for
     * the aux view (left as zeros when aux is null). Side is 2 near the right edge, 1 near the
     * left edge and 0 otherwise.
     */
    private int[] computeArrowBounds(View anchorView, View aux) {
        int[] anchorLoc = new int[2];
        anchorView.getLocationOnScreen(anchorLoc);
        container.measure(-2, -2);
        int anchorW = anchorView.getWidth();
        int anchorH = anchorView.getHeight();
        int[] screenSize = NFilterUtils.getRealDisplaySize(context);
        int auxSide = 0;
        int screenW = screenSize[0];
        int arrowDx = anchorLoc[0];
        int halfW = anchorW / 2;
        int offsetX;
        // On a 1080 px screen with a 100 px key, halfW is 50. A key at x=1000 gives 1100 > 1030,
        // so it becomes x=900, side 2. A key at x=20 is under 50 and keeps x=20, side 1. A key at
        // x=500 becomes x=450, side 0.
        if (arrowDx + anchorW > screenW - halfW) {
            arrowDx -= anchorW;
            offsetX = 2;
        } else if (arrowDx < halfW) {
            offsetX = 1;
        } else {
            arrowDx -= halfW;
            offsetX = 0;
        }
        int statusBarH = NFilterUtils.getStatusBarHeight(activity);
        int extraMargin = settings.getMarginOffset();
        // The top sits 2.5 key heights above the key's top. For example, y=1500 and height 120
        // give 1500 + 120 - 420 = 1200, minus the configured margin.
        int arrowY = anchorLoc[1] + anchorH - (int) (anchorH * 3.5) - extraMargin;
        Rect visibleFrame = new Rect();
        Window window = ((Activity) context).getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
        View contentView = window.findViewById(android.R.id.content);
        // A non-zero contentY shifts both y values up by that amount. For example, 56 turns 1200
        // into 1144; 0 leaves them unchanged.
        int contentY = contentView.getTop() - statusBarH;
        int[] out = new int[10];
        out[0] = arrowDx;
        out[1] = contentY != 0 ? arrowY - contentY : arrowY;
        out[2] = anchorW * 2;
        // Bottom of the key relative to the status bar, minus contentY when it is non-zero and
        // always minus the margin. displayTooltip passes this value as the bitmap height.
        out[3] = (contentY != 0 ? anchorLoc[1] + anchorH - statusBarH - contentY : anchorLoc[1] + anchorH - statusBarH) - extraMargin;
        out[4] = offsetX;
        // The second view uses the same edge rule and offsets, but its side is stored only when it
        // is 1 or 2 and left at 0 otherwise.
        if (aux != null) {
            int[] auxLoc = new int[2];
            aux.getLocationOnScreen(auxLoc);
            int auxW = aux.getWidth();
            int auxH = aux.getHeight();
            int auxCx = auxLoc[0];
            int auxY = auxLoc[1];
            int auxArrowY = auxY + auxH - (int) (auxH * 3.5) - extraMargin;
            int auxHalfW = auxW / 2;
            if (auxCx + auxW > screenW - auxHalfW) {
                auxCx -= auxW;
                auxSide = 2;
            } else if (auxCx < auxHalfW) {
                auxSide = 1;
            } else {
                auxCx -= auxHalfW;
            }
            out[5] = auxCx;
            out[6] = contentY != 0 ? auxArrowY - contentY : auxArrowY;
            out[7] = auxSide;
            out[8] = auxW * 2;
            int auxBottom = auxY + auxH - statusBarH;
            out[9] = (contentY != 0 ? auxBottom - contentY : auxBottom) - extraMargin;
        }
        return out;
    }

    /**
     * Returns 2 when the view's right edge is within half its width of the screen's right edge, 1
     * when its left edge is under half its width, and 0 otherwise. This is the same rule as in
     * computeArrowBounds.
     */
    private int getSideOfView(View v) {
        int[] loc = new int[2];
        v.getLocationOnScreen(loc);
        int w = v.getWidth();
        int sw = NFilterUtils.getRealDisplaySize(context)[0];
        int left = loc[0];
        int threshold = w / 2;
        if (left + w > sw - threshold) {
            return 2;
        }
        if (left < threshold) {
            return 1;
        }
        return 0;
    }

    /**
     * Applies the random margins and attaches a click listener and a touch listener that carries
     * the button index. The talkback options are forwarded only when the button is exactly an
     * NFilterButton.
     */
    private void configureButton(int i, int[] rowKeys, int internalIndex) {
        ImageButton b = buttons[i];
        layoutKeyMargins(b, rowKeys, internalIndex);
        b.setSoundEffectsEnabled(!settings.isSoundDisabled());
        b.setOnClickListener(new KeypadEmptyClickListener(this));
        // Compares classes exactly, so a subclass of NFilterButton does not receive the talkback
        // settings.
        if (buttons[i].getClass() == NFilterButton.class) {
            ((NFilterButton) buttons[i]).setUseTalkbackViaSpeaker(talkbackSpeaker);
            ((NFilterButton) buttons[i]).setUseTalkbackWithKorean(talkbackKorean);
            ((NFilterButton) buttons[i]).setNoHeadsetDescription(noHeadsetText);
        }
        b.setOnTouchListener(new KeypadKeyTouchListener(this, b, i));
    }

    /**
     * Inflates and shows a preview popup above a key. The popup is 2 times the key's width and 2.5
     * times its height; for example, a 100x120 key gives 200x300. A timer-driven popup is kept
     * separately in holdPopup, so it does not replace keyPopup.
     */
    private void showPopup(final View v, int idx, boolean fromTimer) {
        PopupWindow pw;
        int side;
        // A normal press first clears the previous preview, either as popups or as the tooltip on
        // the legacy layout. A timer call keeps what is shown.
        if (keyPopup != null && !fromTimer) {
            if (!legacyLayout) {
                hidePopups();
            } else {
                removeTooltip();
            }
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(NFilterTO.xorDecode(""));
        View layout = inflater.inflate(getResourceId(ResourceStrings.get(""), ResourceIds.LAYOUT), null);
        ImageView imgLeft = (ImageView) layout.findViewById(getResourceId(NFilterTO.xorDecode(""), ResourceIds.VIEW));
        ImageView imgRight = (ImageView) layout.findViewById(getResourceId(ResourceStrings.get(""), ResourceIds.VIEW));
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imgRight.getLayoutParams();
        side = getSideOfView(v);
        int[] iconIds = getKeyIconIdsFor(v, idx);
        int popupW = v.getWidth() * 2;
        int popupH = (int) (v.getHeight() * 2.5);
        pw = new CustomPopupWindow(layout, popupW, popupH);
        pw.setAnimationStyle(0);
        // Right-edge keys are shifted left by half the popup width (-100 px for a 200 px popup)
        // and left-edge keys are not shifted. Other keys are shifted by a quarter (-50 px) so that
        // the popup is centred. The y offset of -popupH places the popup above the key.
        switch (side) {
            case 2:
                imgLeft.setBackgroundResource(getResourceId(pickDrawableName(2, iconIds[1]), ResourceIds.DRAWABLE));
                params.leftMargin += 20;
                pw.showAsDropDown(v, -(popupW / 2), -popupH);
                break;
            case 1:
                imgLeft.setBackgroundResource(getResourceId(pickDrawableName(1, iconIds[1]), ResourceIds.DRAWABLE));
                params.rightMargin += 20;
                pw.showAsDropDown(v, 0, -popupH);
                break;
            default:
                pw.showAsDropDown(v, -(popupW / 4), -popupH);
                break;
        }
        imgRight.setImageDrawable(resources.getDrawable(iconIds[0]));
        imgRight.setLayoutParams(params);
        if (fromTimer) {
            holdPopup = pw;
        } else {
            keyPopup = pw;
        }
    }

    /**
     * Sends one NFilterTO per registered listener. For press state 0, each object carries the
     * entered bytes in several forms; for any other state, only the field name, keypad type and
     * focus value are set. The payload, including decryption and AES work, is rebuilt separately
     * for every listener.
     */
    private void notifyListeners(long pressState) {
        NFilterLOG.i(NFilterTO.xorDecode(""), ResourceStrings.get(""));
        if (clickListeners == null) {
            NFilterLOG.i(NFilterTO.xorDecode(""), ResourceStrings.get(""));
            return;
        }
        int len = clickListeners.size();
        // Press state 1000 is dropped entirely when notifyOnKey is off.
        if (!notifyOnKey && pressState == 1000L) {
            NFilterLOG.i(NFilterTO.xorDecode(""), ResourceStrings.get(""));
            return;
        }
        for (int i = 0; i < len; i++) {
            NFilterOnClickListener listener = clickListeners.elementAt(i);
            NFilterTO filterTO = new NFilterTO();
            filterTO.setFieldName(settings.getFieldName());
            filterTO.setKeyPadType(6868156910171058480L);
            filterTO.setFocus(pressState);
            if (pressState == 0L) {
                // With nothing entered, the listener receives empty strings, length 0 and null
                // plain data.
                if (keyIndex == -1) {
                    NFilterLOG.i(NFilterTO.xorDecode(""), ResourceStrings.get(""));
                    filterTO.setEncData("");
                    filterTO.setPlainLength(0);
                    filterTO.setDummyData("");
                    filterTO.setPlainData(null);
                } else {
                    // Only the used prefix is copied. For example, keyIndex 3 copies 4 bytes.
                    byte[] dumpbb = new byte[keyIndex + 1];
                    System.arraycopy(keyBytes, 0, dumpbb, 0, keyIndex + 1);
                    String base64DumpString = NFilterUtils.base64Encode(dumpbb);
                    // In plain-text mode, the bytes returned by decrypt are encoded after the
                    // helper's prefix. With aesMode they are also AES-encrypted with the session
                    // key, whose RSA-encrypted copy is added when encryptAesKey is set. Both the
                    // key and the decrypted bytes are zeroed afterwards.
                    if (settings.isPlainText()) {
                        byte[] decData = NFilterUtils.getInstance().decrypt(dumpbb);
                        filterTO.setEncData(new StringBuilder().insert(0, helper.getPrefix()).append(helper.encodeBytes(decData)).toString());
                        if (aesMode) {
                            filterTO.setPlainData(NFilterUtils.base64Encode(dumpbb));
                            try {
                                byte[] aesKey = getEncodedBytes(helper.getSessionKey());
                                byte[] cipherText = AesCipher.getInstance().encrypt(aesKey, decData);
                                filterTO.setAESEncData(NFilterUtils.base64Encode(cipherText));
                                if (encryptAesKey) {
                                    filterTO.setEncAESKeyData(RsaEncryptor.getInstance().encrypt(helper.getEncryptedKeyBase(), aesKey));
                                }
                                for (int k = 0; k < aesKey.length; k++) {
                                    aesKey[k] = 0;
                                }
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                        }
                        for (int k = 0; k < decData.length; k++) {
                            decData[k] = 0;
                        }
                    } else {
                        // Outside plain-text mode, the encrypted-data string is the helper prefix,
                        // then encodedSuffix, then encodedPrefix, then the encoded bytes that
                        // settings return for the plain data.
                        filterTO.setEncData(new StringBuilder().insert(0, helper.getPrefix())
                                .append(encodedSuffix).append(encodedPrefix).append(helper.encodeBytes(settings.getPlainAsBytes())).toString());
                        if (aesMode) {
                            filterTO.setPlainData(NFilterUtils.base64Encode(dumpbb));
                            try {
                                byte[] decData = NFilterUtils.getInstance().decrypt(dumpbb);
                                byte[] aesKey = getEncodedBytes(helper.getSessionKey());
                                byte[] cipherText = AesCipher.getInstance().encrypt(aesKey, decData);
                                filterTO.setAESEncData(NFilterUtils.base64Encode(cipherText));
                                if (encryptAesKey) {
                                    filterTO.setEncAESKeyData(RsaEncryptor.getInstance().encrypt(helper.getEncryptedKeyBase(), aesKey));
                                }
                                for (int k = 0; k < decData.length; k++) {
                                    decData[k] = 0;
                                }
                                for (int k = 0; k < aesKey.length; k++) {
                                    aesKey[k] = 0;
                                }
                            } catch (Exception exception2) {
                                exception2.printStackTrace();
                            }
                        }
                    }
                    filterTO.setPlainLength(keyIndex + 1);
                    // The dummy string takes one character of the SHA-256 text of the Base64 data
                    // for each entered key, at positions chosen by shuffleString.
                    filterTO.setDummyData(shuffleString(NFilterUtils.getInstance().getSHA256(base64DumpString), keyIndex + 1));
                    if (plainDataEnabled) {
                        filterTO.setPlainNormalData(base64DumpString);
                    }
                    filterTO.setDeleting(deleting);
                }
            }
            listener.onNFilterClick(filterTO);
        }
    }

    /**
     * Resolves a key's tag to the bytes of its table entry. The first two tag parts are the row
     * and column, and the table is chosen by state. A tag whose last part matches a fixed name
     * returns a fixed value, and an unknown state returns null.
     */
    private byte[] getKeyBytes(Object tagObj) {
        String[] tagSplit = ((String) tagObj).split(NFilterTO.xorDecode(""));
        if (tagSplit[tagSplit.length - 1].equals(ResourceStrings.get(""))) {
            return NFilterTO.xorDecode("").getBytes();
        } else if (state == stateLower) {
            return numericKeys[Integer.parseInt(tagSplit[0])][Integer.parseInt(tagSplit[1])].getBytes();
        } else if (state == stateNumeric) {
            if (useTalkbackHangul) {
                return upperKeys[Integer.parseInt(tagSplit[0])][Integer.parseInt(tagSplit[1])].getBytes();
            } else {
                return lowerKeys[Integer.parseInt(tagSplit[0])][Integer.parseInt(tagSplit[1])].getBytes();
            }
        } else if (state == stateSymbol) {
            return symbolKeys[Integer.parseInt(tagSplit[0])][Integer.parseInt(tagSplit[1])].getBytes();
        }
        return null;
    }

    /**
     * Appends one key. It does nothing when the buffer is full. Otherwise it advances keyIndex,
     * builds a padded tag string when plain text is off, stores the transformed byte, resubmits
     * all tags and notifies listeners with press state 0.
     */
    private void recordKey(View k) {
        if (!hasRoomForInput()) {
            return;
        }
        deleting = false;
        keyIndex++;
        byte[] keyValue = getKeyBytes(k.getTag());
        if (!settings.isPlainText()) {
            NFilterLOG.i(ResourceStrings.get(""), NFilterTO.xorDecode(""));
            // The character is 33 plus the key code's position in the current permutation, so the
            // same key maps to a different character after each re-layout.
            char keyCharValue = findKeyChar(k.getTag(), permutation);
            // The first random byte sets the padding length and the second sets where the real
            // byte goes. Both are masked to 0..255.
            byte[] dxth = helper.randomBytes(1, 10);
            int dL = dxth[0] & 0xFF;
            int dO = dxth[1] & 0xFF;
            byte[] fl2 = helper.newBuffer(dL);
            if (aesMode) {
                fl2[dO] = keyValue[0];
            } else {
                fl2[dO] = (byte) keyCharValue;
            }
            // the real key byte sits at a random position among printable filler bytes
            StringBuffer newStr = new StringBuffer();
            for (int ii = 0; ii < fl2.length; ii++) {
                if (ii == dO) {
                    newStr.append((char) (fl2[ii] & 0xFF));
                } else {
                    // Filler bytes are reduced to 33..126. For example, 200 % 94 = 12, plus 33
                    // gives 45.
                    newStr.append((char) ((fl2[ii] & 0xFF) % 94 + 33));
                }
            }
            keyTags[keyIndex] = newStr.toString();
        }
        // A buffer of keyIndex + 1 bytes is filled only at its last slot. Only that slot of the
        // result is kept, and the temporary slot is zeroed afterwards.
        byte[] obfKey = new byte[keyIndex + 1];
        obfKey[keyIndex] = keyValue[0];
        byte[] tempPlainKey = NFilterUtils.getInstance().nSaferEncryptIntenal(obfKey);
        keyBytes[keyIndex] = tempPlainKey[keyIndex];
        obfKey[keyIndex] = 0;
        if (toolTipView != null && legacyLayout) {
            toolTipView.invalidate();
        }
        // The whole concatenated tag string is resubmitted after each key, not just the new tag.
        if (!settings.isPlainText()) {
            String tagString = "";
            for (int i = 0; i < keyIndex + 1; i++) {
                if (!keyTags[i].equals(null)) {
                    tagString = new StringBuilder().insert(0, tagString).append(keyTags[i]).toString();
                } else {
                    NFilterLOG.i(ResourceStrings.get(""), NFilterTO.xorDecode(""));
                }
            }
            settings.submitText(tagString.getBytes());
        }
        notifyListeners(0L);
    }

    /**
     * Sets one key's margins. Each key gets a base margin of 0.5 dp (orientation 1) or 1 dp
     * (orientation 2). A key whose position appears in the random array gets that many extra
     * oneHalfUnit steps, on a randomly chosen side. Orientations other than 1 and 2 leave the key
     * unchanged.
     */
    private void layoutKeyMargins(ImageButton t, int[] kk, int position) {
        t.invalidate();
        // For example, a position that appears twice with oneHalfUnit 10 adds 20 px.
        int count = countOccurrences(kk, position);
        switch (orientation) {
            case 1:
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) t.getLayoutParams();
                if (NFilterUtils.isTablet(context)) {
                    params.height = keypadHeight;
                }
                if (!marginLogged) {
                    int rm = params.rightMargin;
                    marginLogged = true;
                    NFilterLOG.i(ResourceStrings.get(""), new StringBuilder().insert(0, NFilterTO.xorDecode("")).append(rm).toString());
                }
                params.leftMargin = (int) NFilterUtils.convertDpToPixel(0.5f, context);
                params.rightMargin = (int) NFilterUtils.convertDpToPixel(0.5f, context);
                if (count != 0) {
                    double dice = 3.0;
                    // Math.random() * 3 truncates to 0, 1 or 2, and halving gives 0, 0 or 1. The
                    // right side is therefore chosen about two times in three.
                    if (((int) (Math.random() * dice)) / 2 == 0) {
                        params.rightMargin += oneHalfUnit * count;
                    } else {
                        params.leftMargin += oneHalfUnit * count;
                    }
                } else {
                    params.rightMargin = (int) NFilterUtils.convertDpToPixel(0.5f, context);
                }
                // A configured fixed height overrides the height in portrait, after the tablet
                // height has been applied.
                params.height = settings.getFixedHeight() == 0 ? params.height : settings.getFixedHeight();
                t.setLayoutParams(params);
                break;
            case 2:
                LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) t.getLayoutParams();
                // Orientation 2 always uses keypadHeight, and its margins are set outright rather
                // than added to.
                params2.height = keypadHeight;
                if (!marginLogged) {
                    int rm = params2.rightMargin;
                    marginLogged = true;
                    NFilterLOG.i(ResourceStrings.get(""), new StringBuilder().insert(0, NFilterTO.xorDecode("")).append(rm).toString());
                }
                params2.leftMargin = (int) NFilterUtils.convertDpToPixel(1.0f, context);
                params2.rightMargin = (int) NFilterUtils.convertDpToPixel(1.0f, context);
                if (count != 0) {
                    double dice = 3.0;
                    if (((int) (Math.random() * dice)) / 2 == 0) {
                        params2.rightMargin = oneHalfUnit * count + (int) NFilterUtils.convertDpToPixel(1.0f, context);
                    } else {
                        params2.leftMargin = oneHalfUnit * count + (int) NFilterUtils.convertDpToPixel(1.0f, context);
                    }
                } else {
                    params2.rightMargin = (int) NFilterUtils.convertDpToPixel(1.0f, context);
                }
                t.setLayoutParams(params2);
                break;
            default:
                break;
        }
    }

    /**
     * Walks four rows and, for each key, finds its button if needed, writes its tag, sets its
     * image and, when randomOrder is true, redoes margins and listeners. A null table only logs
     * the state and returns, so the buttons keep their old images.
     */
    private void populateKeys(String[][] charKeys, String prefix, boolean randomOrder) {
        int btcnt;
        int[] rxArray;
        int[] cntarray;
        int[] arr;
        int buttonIndex;
        int keyCounter;
        if (charKeys == null) {
            NFilterLOG.i(NFilterTO.xorDecode(""), new StringBuilder().insert(0, ResourceStrings.get("")).append(state).toString());
            return;
        }
        cntarray = new int[]{};
        rxArray = new int[]{};
        buttonIndex = 0;
        // For each row, the count of random bytes comes from rxArray and the number of keys from
        // cntarray. sortedRandomBytes draws from a range of twice the key count.
        for (keyCounter = 0; keyCounter < 4; keyCounter++) {
            btcnt = rxArray[keyCounter];
            arr = sortedRandomBytes(btcnt, cntarray[keyCounter] * 2);
            for (int i = 0; i < cntarray[keyCounter]; i++) {
                // Buttons are looked up lazily by a name plus a 1-based number (button 0 uses
                // suffix 1). An entry set to null by releaseKeyImages is therefore found again
                // here.
                if (buttons[buttonIndex] == null) {
                    int curr = getResourceId(new StringBuilder().insert(0, NFilterTO.xorDecode("")).append(buttonIndex + 1).toString(), ResourceIds.VIEW);
                    if (!settings.useCustomLayout()) {
                        buttons[buttonIndex] = (ImageButton) container.findViewById(curr);
                    } else {
                        buttons[buttonIndex] = (ImageButton) findViewByIdInRoot(curr);
                    }
                }
                // The tag holds row, column, key code and layout id joined by separators.
                // getKeyBytes reads the first two parts and findKeyChar reads the code.
                buttons[buttonIndex].setTag(keyCounter + ResourceStrings.get("") + i + NFilterTO.xorDecode("") + mapIndexToCode(buttonIndex) + ResourceStrings.get("") + layoutId);
                setKeyImage(charKeys, prefix, buttonIndex, keyCounter, i);
                if (randomOrder) {
                    configureButton(buttonIndex, arr, i);
                }
                // In the symbol state with showNumbers, five fixed positions (row 1 column 7, row
                // 2 columns 0, 1 and 8, row 3 column 3) are shown disabled and without an image.
                // Other keys keep their earlier visibility and enabled state.
                if (state == stateSymbol && showNumbers) {
                    if (keyCounter == 1 && i == 7) {
                        buttons[buttonIndex].setVisibility(View.VISIBLE);
                        buttons[buttonIndex].setEnabled(false);
                        buttons[buttonIndex].setImageResource(0);
                    }
                    if (keyCounter == 2 && (i == 0 || i == 1 || i == 8)) {
                        buttons[buttonIndex].setVisibility(View.VISIBLE);
                        buttons[buttonIndex].setEnabled(false);
                        buttons[buttonIndex].setImageResource(0);
                    }
                    if (keyCounter == 3 && i == 3) {
                        buttons[buttonIndex].setVisibility(View.VISIBLE);
                        buttons[buttonIndex].setEnabled(false);
                        buttons[buttonIndex].setImageResource(0);
                    }
                } else {
                    buttons[buttonIndex].setVisibility(View.VISIBLE);
                    buttons[buttonIndex].setEnabled(true);
                }
                buttonIndex++;
            }
        }
        // A repaint requested with showAlways resets the helper, zeroes keyBytes from index 0 to
        // keyIndex - 1, empties the input and notifies listeners.
        if (fromTimer && notifyOnKey) {
            helper.init();
            for (int jj = 0; jj < keyIndex; jj++) {
                keyBytes[jj] = 0;
            }
            keyIndex = -1;
            notifyListeners(0L);
        }
    }

    /**
     * Returns [drawable id, type] for a key's preview image. The name is a state-dependent prefix,
     * chosen for the first ten keys or the rest, followed by either the index digits or the
     * lower-cased key value. The type is 1 for two of the prefixes, 2 for a third and 0 otherwise.
     */
    private int[] getKeyIconIdsFor(View key, final int index) {
        String hangulType;
        byte[] tagBytes;
        if (state == stateLower) {
            if (index > 9) {
                hangulType = ResourceStrings.get("");
            } else {
                hangulType = NFilterTO.xorDecode("");
            }
        } else if (state == stateNumeric) {
            if (useTalkbackHangul) {
                if (index <= 9) {
                    hangulType = NFilterTO.xorDecode("");
                } else {
                    hangulType = ResourceStrings.get("");
                }
            } else if (index <= 9) {
                hangulType = NFilterTO.xorDecode("");
            } else {
                hangulType = ResourceStrings.get("");
            }
        } else if (state == stateSymbol) {
            hangulType = ResourceStrings.get("");
        } else {
            hangulType = "";
        }
        // For one prefix the name uses the button index. For example, index 7 appends "7" instead
        // of reading the key's tag.
        if (hangulType.equals(NFilterTO.xorDecode(""))) {
            tagBytes = ("" + index).getBytes();
        } else {
            tagBytes = getKeyBytes(key.getTag());
        }
        String tagstr = new String(tagBytes).toLowerCase();
        int identifierType = 0;
        int identifier = this.resources.getIdentifier(new StringBuilder().insert(0, hangulType).append(tagstr).toString(), ResourceStrings.get(""), this.packageName);
        int[] vta = new int[2];
        vta[0] = identifier;
        if (!hangulType.equals(NFilterTO.xorDecode("")) && !hangulType.equals(ResourceStrings.get(""))) {
            if (hangulType.equals(NFilterTO.xorDecode(""))) {
                identifierType = 2;
            }
        } else {
            identifierType = 1;
        }
        vta[1] = identifierType;
        return vta;
    }

    /**
     * Picks chops characters from cx at positions taken from a permutation of keyLength entries.
     * Each chosen position must exist in cx, and chops must not exceed keyLength.
     */
    private String shuffleString(String cx, int chops) {
        char rr[] = new char[chops];
        int indices[] = NFilterUtils.getInstance().permutation(keyLength);
        for (int i = 0; i < chops; i++) {
            rr[i] = cx.charAt(indices[i]);
        }
        return new String(rr);
    }

    /**
     * Calls computeArrowBounds without a second view, so slots 5 to 9 of the result stay 0.
     */
    private int[] getButtonBoundsDefault(View anchorView) {
        return computeArrowBounds(anchorView, null);
    }

    /**
     * Recycles the bitmap only for a BitmapDrawable, then detaches the callback so the drawable no
     * longer refers to the button.
     */
    private void releaseDrawable(ImageButton b) {
        final Drawable d = b.getDrawable();
        if (d instanceof BitmapDrawable) {
            ((BitmapDrawable) d).getBitmap().recycle();
        }
        d.setCallback(null);
    }

    /**
     * Fills 95 slots with helper bytes masked to 0..255. If the helper returns fewer bytes, the
     * remaining slots stay 0.
     */
    private int[] randomPermutation() {
        int[] returnInt = new int[maxKeys];
        byte[] tX = helper.randomIndices(maxKeys);
        for (int i = 0; i < tX.length; i++) {
            returnInt[i] = tX[i] & 0xFF;
        }
        return returnInt;
    }

    /**
     * Dismisses both popups, clears the fields so later checks see no popup, and removes the
     * tooltip.
     */
    private void hidePopups() {
        if (keyPopup != null) {
            keyPopup.dismiss();
            keyPopup = null;
        }
        if (holdPopup != null) {
            holdPopup.dismiss();
            holdPopup = null;
        }
        removeTooltip();
    }

    /**
     * inSampleSize 2 halves each dimension, so a 200x200 image decodes at 100x100.
     */
    private BitmapFactory.Options createDecodeOptions() {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inSampleSize = 2;
        o.inPurgeable = true;
        o.inDither = true;
        return o;
    }

    /**
     * Returns 36 values from the helper's random key order, masked to 0..255. When the helper
     * returns null, up to five new SecureSession instances are tried. Each one replaces the shared
     * helper, and an array of zeros is returned if all of them fail.
     */
    private int[] loadPermutation() {
        int[] dumpkc = new int[keyCount];
        byte[] poolTide = helper.randomKeyOrder(keyCount);
        if (poolTide == null) {
            // retry with a fresh session a few times
            for (int i = 0; i < 5; i++) {
                helper = new SecureSession(activity);
                byte[] rVal = helper.randomKeyOrder(keyCount);
                if (rVal != null) {
                    for (int j = 0; j < rVal.length; j++) {
                        dumpkc[j] = rVal[j] & 0xFF;
                    }
                    return dumpkc;
                }
            }
            return dumpkc;
        }
        for (int j = 0; j < poolTide.length; j++) {
            dumpkc[j] = poolTide[j] & 0xFF;
        }
        return dumpkc;
    }

    /**
     * Resizes and moves the current preview with the same sizes and centred offsets that showPopup
     * uses. It does nothing without a popup.
     */
    private void updatePopup(View v) {
        if (keyPopup != null) {
            int w = v.getWidth() * 2;
            int h = (int) (v.getHeight() * 2.5);
            keyPopup.update(v, -(w / 4), -(h), w, h);
        }
    }

    /**
     * Clears each button's image and drawing cache and then removes it from the array, so
     * populateKeys will look the buttons up again.
     */
    public void releaseKeyImages() {
        int bt = buttons.length;
        for (int z = 0; z < bt; z++) {
            buttons[z].destroyDrawingCache();
            buttons[z].setImageBitmap(null);
            buttons[z] = null;
        }
    }

    /**
     * Masks each random byte to 0..255 and sorts the result in ascending order. The sorted values
     * are passed to layoutKeyMargins, which counts how often each position appears.
     */
    private int[] sortedRandomBytes(int bytecount, int keycount) {
        byte[] keyBytes = helper.randomRange(bytecount, keycount);
        int[] intKeyBytes = new int[keyBytes.length];
        for (int i = 0; i < keyBytes.length; i++) {
            intKeyBytes[i] = keyBytes[i] & 0xFF;
        }
        Arrays.sort(intKeyBytes);
        return intKeyBytes;
    }

    /**
     * Reads the key code from a tag, using the second-to-last part when there are more than two
     * parts, and returns 33 plus the index of code - 1 in permute. For example, code 5 found at
     * slot 12 gives 45. A code that is not found gives -1 + 33 = 32.
     */
    private char findKeyChar(Object k, int[] permute) {
        String[] keyStr = ((String) k).split(NFilterTO.xorDecode(""));
        int kk;
        int sz = -1;
        if (keyStr.length > 2) {
            kk = Integer.parseInt(keyStr[keyStr.length - 2]);
        } else {
            kk = Integer.parseInt(keyStr[keyStr.length - 1]);
        }
        kk--;
        for (int i = 0; i < permute.length; i++) {
            if (permute[i] == kk) {
                sz = i;
                break;
            }
        }
        sz += 33;
        return (char) sz;
    }

    /**
     * Counts matches in every slot except the last one of the array.
     */
    private int countOccurrences(int[] permute, int kk) {
        int cnt = 0;
        for (int i = 0; i < (permute.length - 1); i++) {
            if (permute[i] == kk) {
                cnt++;
            }
        }
        return cnt;
    }

    /**
     * Each pick uses an index from 0 to randomChars.length - 2, because Math.random() * (length -
     * 1) is truncated.
     */
    private String randomString(int ct) {
        String rstr = "";
        for (int i = 0; i < ct; i++) {
            int rpick = (int) (Math.random() * (randomChars.length - 1));
            if (rstr.equals("")) {
                rstr = randomChars[rpick];
            } else {
                rstr = new StringBuilder().insert(0, rstr).append(randomChars[rpick]).toString();
            }
        }
        return rstr;
    }

    /**
     * The buffer is full when keyIndex + 1 equals keyLength. For example, with keyLength 6 it is
     * full at keyIndex 5.
     */
    private boolean hasRoomForInput() {
        return keyLength != keyIndex + 1;
    }

    /**
     * Turns a button index into the key code for the current layout. Layout 1001 gives 1 to 36.
     * Layout 3001 gives 63 to 94, folding indices 32 to 35 back to 3 to 0. Layouts 2001 and 2002
     * treat the first ten buttons differently from the rest. Any other layout gives 0.
     */
    private int mapIndexToCode(int i) {
        switch (layoutId) {
            case 1001:
                return i + 1;
            case 3001:
                // For example, index 33 becomes 35 - 33 = 2, giving 65. Index 10 gives 73.
                if (i > 31) {
                    i = 35 - i;
                }
                return i + 63;
            case 2001:
                // For example, in layout 2001 index 3 gives 66 and index 15 gives 42. In layout
                // 2002, index 3 gives 4.
                if (i < 10) {
                    return i + 63;
                }
                return i + 27;
            case 2002:
                if (i < 10) {
                    return i + 1;
                }
                return i + 27;
            default:
                return 0;
        }
    }
}
