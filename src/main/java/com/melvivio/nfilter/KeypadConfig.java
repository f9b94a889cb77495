package com.melvivio.nfilter;

import android.view.View;

import com.melvivio.nfilter.command.view.NFilterExceptionListener;
import com.melvivio.nfilter.command.view.NFilterOnClickListener;

import java.io.Serializable;
import java.util.HashMap;

public class KeypadConfig implements Serializable {

    private final String titleText;
    private final String hint;
    private final int maxLength;
    private transient View anchorView;
    private int backgroundColor;
    private String[] buttonResourceNames = new String[2];
    private String buttonSizeA;
    private String buttonSizeB;
    private String buttonSizeC;
    private int cellHeight;
    private String clearDescription;
    private transient NFilterOnClickListener clickListener;
    private transient View containerView;
    private int deleteAction;
    private int deleteFlag;
    private int deleteMode;
    private String description = "";
    private String encryptionKey = "";
    private HashMap<Integer, String> errorMessages = new HashMap<>();
    private transient NFilterExceptionListener exceptionListener;
    private String[] extras = new String[2];
    private byte[] fieldName = new byte[0];
    private String firstButtonSize;
    private int fixedHeight;
    private int heightOffset;
    private String helpDescription;
    private String key = "";
    private byte[] keyBytes = new byte[0];
    private int keyCount;
    private int keyLength;
    private String keypadType = "";
    private transient View keypadView;
    private String label;
    private int layoutHeight;
    private int layoutMode;
    private String layoutName = "";
    private String localeName = "";
    private int marginOffset;
    private int maxSize;
    private int mode;
    private String noHeadsetText;
    private int offset;
    private String returnType = "";
    private transient View rootView;
    private int screenType;
    private String secondButtonSize;
    private byte[] secondKeyBytes = new byte[0];
    private long sessionMode;
    private String subtitleText;
    private String[] texts = new String[2];
    private String themeName = "";
    private String thirdButtonSize;
    private long touchDelay;
    private String viewKind = "";
    private boolean doubleTap;
    private boolean active;
    private boolean activityMode = true;
    private boolean aesMode;
    private boolean allowClipboard = true;
    private boolean enabled;
    private boolean encrypted;
    private boolean encryptedKey;
    private boolean fixedSize;
    private boolean gestureEnabled;
    private boolean keepAlive = true;
    private boolean koreanTalkback;
    private boolean notifyOnKey;
    private boolean plainDataEnabled;
    private boolean plainEnabled;
    private boolean plainNormalEnabled;
    private boolean plainText;
    private boolean secureInput;
    private boolean shiftEnabled;
    private boolean shortEncData;
    private boolean showNumbers;
    private boolean showProgress = true;
    private boolean soundDisabled;
    private boolean talkbackHangul;
    private boolean talkbackSpeaker;
    private boolean tooltipMode;
    private boolean topPositioned;
    private boolean useAccessibility;
    private boolean useDialog;
    private boolean useHeight = true;
    private boolean useSecondKey;
    private boolean attachTooltip;
    private boolean shiftTop;
    private boolean customLayout;
    private boolean styledBackground;
    private boolean touchListener;
    private byte[] inputData = new byte[0];

    public KeypadConfig(String titleText, String hint, int maxLength) {
        this.titleText = titleText;
        this.hint = hint;
        this.maxLength = maxLength;
    }

    public String getTitleText() {
        return titleText;
    }

    public String getHint() {
        return hint;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public View getAnchorView() {
        return anchorView;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public String[] getButtonResourceNames() {
        return buttonResourceNames;
    }

    public String getButtonSizeA() {
        return buttonSizeA;
    }

    public String getButtonSizeB() {
        return buttonSizeB;
    }

    public String getButtonSizeC() {
        return buttonSizeC;
    }

    public int getCellHeight() {
        return cellHeight;
    }

    public String getClearDescription() {
        return clearDescription;
    }

    public NFilterOnClickListener getClickListener() {
        return clickListener;
    }

    public View getContainerView() {
        return containerView;
    }

    public int getDeleteAction() {
        return deleteAction;
    }

    public int getDeleteFlag() {
        return deleteFlag;
    }

    public int getDeleteMode() {
        return deleteMode;
    }

    public String getDescription() {
        return description;
    }

    public String getEncryptionKey() {
        return encryptionKey;
    }

    public HashMap<Integer, String> getErrorMessages() {
        return errorMessages;
    }

    public NFilterExceptionListener getExceptionListener() {
        return exceptionListener;
    }

    public String[] getExtras() {
        return extras;
    }

    public byte[] getFieldName() {
        return fieldName;
    }

    public String getFirstButtonSize() {
        return firstButtonSize;
    }

    public int getFixedHeight() {
        return fixedHeight;
    }

    public int getHeightOffset() {
        return heightOffset;
    }

    public String getHelpDescription() {
        return helpDescription;
    }

    public String getKey() {
        return key;
    }

    public byte[] getKeyBytes() {
        return keyBytes;
    }

    public int getKeyCount() {
        return keyCount;
    }

    public int getKeyLength() {
        return keyLength;
    }

    public String getKeypadType() {
        return keypadType;
    }

    public View getKeypadView() {
        return keypadView;
    }

    public String getLabel() {
        return label;
    }

    public int getLayoutHeight() {
        return layoutHeight;
    }

    public int getLayoutMode() {
        return layoutMode;
    }

    public String getLayoutName() {
        return layoutName;
    }

    public String getLocaleName() {
        return localeName;
    }

    public int getMarginOffset() {
        return marginOffset;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public int getMode() {
        return mode;
    }

    public String getNoHeadsetText() {
        return noHeadsetText;
    }

    public int getOffset() {
        return offset;
    }

    public int getXOffset() {
        return offset;
    }

    public String getReturnType() {
        return returnType;
    }

    public View getRootView() {
        return rootView;
    }

    public int getScreenType() {
        return screenType;
    }

    public String getSecondButtonSize() {
        return secondButtonSize;
    }

    public byte[] getSecondKeyBytes() {
        return secondKeyBytes;
    }

    public long getSessionMode() {
        return sessionMode;
    }

    public String getSubtitleText() {
        return subtitleText;
    }

    public String[] getTexts() {
        return texts;
    }

    public String getThemeName() {
        return themeName;
    }

    public String getThirdButtonSize() {
        return thirdButtonSize;
    }

    public long getTouchDelay() {
        return touchDelay;
    }

    public String getViewKind() {
        return viewKind;
    }

    public boolean hasDoubleTap() {
        return doubleTap;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isActivityMode() {
        return activityMode;
    }

    public boolean isAesMode() {
        return aesMode;
    }

    public boolean isAllowClipboard() {
        return allowClipboard;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public boolean isEncryptedKey() {
        return encryptedKey;
    }

    public boolean isFixedSize() {
        return fixedSize;
    }

    public boolean isGestureEnabled() {
        return gestureEnabled;
    }

    public boolean isKeepAlive() {
        return keepAlive;
    }

    public boolean isKoreanTalkback() {
        return koreanTalkback;
    }

    public boolean isNotifyOnKey() {
        return notifyOnKey;
    }

    public boolean isPlainDataEnabled() {
        return plainDataEnabled;
    }

    public boolean isPlainEnabled() {
        return plainEnabled;
    }

    public boolean isPlainNormalEnabled() {
        return plainNormalEnabled;
    }

    public boolean isPlainText() {
        return plainText;
    }

    public boolean isSecureInput() {
        return secureInput;
    }

    public boolean isShiftEnabled() {
        return shiftEnabled;
    }

    public boolean isShortEncData() {
        return shortEncData;
    }

    public boolean isShowNumbers() {
        return showNumbers;
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    public boolean isSoundDisabled() {
        return soundDisabled;
    }

    public boolean isTalkbackHangul() {
        return talkbackHangul;
    }

    public boolean isTalkbackSpeaker() {
        return talkbackSpeaker;
    }

    public boolean isTooltipMode() {
        return tooltipMode;
    }

    public boolean isTopPositioned() {
        return topPositioned;
    }

    public boolean isUseAccessibility() {
        return useAccessibility;
    }

    public boolean isUseDialog() {
        return useDialog;
    }

    public boolean isUseHeight() {
        return useHeight;
    }

    public boolean isUseSecondKey() {
        return useSecondKey;
    }

    public boolean shouldAttachTooltip() {
        return attachTooltip;
    }

    public boolean shouldShiftTop() {
        return shiftTop;
    }

    public boolean useCustomLayout() {
        return customLayout;
    }

    public boolean useStyledBackground() {
        return styledBackground;
    }

    public boolean useTouchListener() {
        return touchListener;
    }

    // What the app set on NFilter: whether it wants the entry plain as well, the public key
    public void setEntryOptions(boolean plainDataEnabled, String publicKey) {
        this.plainDataEnabled = plainDataEnabled;
        if (publicKey != null) {
            this.encryptionKey = publicKey;
        }
    }

    // The entry the keypad hands over
    public void setInputData(byte[] data) {
        this.inputData = data;
    }

    public void submitText(byte[] data) {
        setInputData(data);
    }

    public void submitBytes(byte[] data) {
        setInputData(data);
    }

    public byte[] getPlainBytes() {
        return inputData;
    }

    public byte[] getPlainAsBytes() {
        return inputData;
    }

    public byte[] getRawBytes() {
        return inputData;
    }

    public void release() {
        this.inputData = new byte[0];
        this.keypadView = null;
        this.rootView = null;
        this.containerView = null;
        this.anchorView = null;
    }

    public static String decodeString(String text) { return text; }
    public static String getConfigString(String text) { return text; }
}
