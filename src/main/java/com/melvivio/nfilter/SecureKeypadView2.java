/*
 * Runs an on-screen keypad that draws a grid of keys from label tables, spaces the keys at random,
 * collects presses into a fixed-size byte buffer and reports that buffer to registered click
 * listeners. Setup goes through isItemSelectable or onItemBound: applyLayout sizes the panel and
 * three extra buttons, setupButtons wires the fixed function keys, and switchMode then goes
 * through changeMode into populateButtons to tag, image and space each grid key. The long field
 * currentMode picks the label table that supplies both a key's image name and the bytes it yields,
 * so it must agree with what is on screen. Helper listener classes built with this reach private
 * state through the static accessors. onTick, the reset path in populateButtons and
 * notifyModeChange all end in notifyListeners, which builds one NFilterTO per listener.
 */
package com.melvivio.nfilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Debug;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melvivio.nfilter.command.view.NFilterOnClickListener;
import com.melvivio.nfilter.command.view.NFilterTO;
import com.melvivio.nfilter.command.view.NFilterToolTipView;
import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;

import java.util.Arrays;

/**
 * Leans on state inherited from NFilterViewManager (settings, helper, resources, packageName,
 * context, activity, clickListeners, useAccessibility, useHeight, enabled), plus the buttons array
 * that both constructors allocate here with 36 slots.
 */
public class SecureKeypadView2 extends NFilterViewManager {
   /**
    * Opaque mode identifiers that are only ever compared by equality. Most methods below repeat
    * these values as literals rather than reading the fields, so changing one value here means
    * changing every matching literal too.
    */
   private final long modeCaps = -6247240307665525874L;
   private final long modeLower = -4249568308525616876L;
   private final long modeNumeric = -7938207085153043026L;
   private final long modeSwitchPad = 854218771530054135L;
   private final long modeSpecial = -8357371130264045198L;
   private final long modeAction = -339311549335331991L;
   /**
    * Copied from changeMode's reset argument just before populateButtons runs. When it is true,
    * populateButtons empties the buffer and sends an empty report; switchMode always passes false.
    */
   private boolean resetPending;
   /**
    * The active label table. Both constructors start it at the modeLower value, and only
    * changeMode rewrites it. setButtonImage, encodeCurrentSelection and resolveButtonId all branch
    * on it.
    */
   private long currentMode;
   private final long modeDefault = 2986451623921606016L;
   private final long modeFallback = 4634733121445232331L;
   /**
    * Read from the config in the constructor. When it equals the modeFallback value, setupButtons
    * hides the fifth button it looks up; getSessionMode exposes it to helper classes.
    */
   private long sessionMode;
   /**
    * Each table has four rows of 10, 10, 9 and 7 entries, 36 in all, which matches the 36 slots of
    * the buttons array. Entries are read as [row][col] from the "row separator col" tag that
    * populateButtons stores on each key.
    */
   private final String[][] upperLabels;
   private final String[][] lowerLabels;
   private final String[][] symbolLabels;
   private final String[][] numericLabels;
   /**
    * Holds 28 entries that generateDummyData draws from at random to build filler text as long as
    * the real input.
    */
   private final String[] randomPool;
   /**
    * Copied from ScreenLayoutHelper: the key height, the value returned by getOrientation (used as
    * a key width), and the half unit that configureCell multiplies by a duplicate count to widen a
    * key's gap.
    */
   private int buttonHeight;
   private int rowWidth;
   private int spacing;
   /**
    * Capacity of buffer and digitBuffer. The default of 64 set below is replaced by
    * config.getKeyCount() before either array is allocated.
    */
   private int keyCount;
   /**
    * Passed to computeItemSize in applyLayout; nothing in this class changes it from 0.
    */
   private int baseIndex;
   /**
    * Static, yet configureCell replaces it with a new object for every key, so each button keeps
    * its own LayoutParams instance. The field only ever points at the last one built, and all
    * instances of this class share it.
    */
   private static LinearLayout.LayoutParams sharedParams;
   /**
    * Computed once in the constructor as Base64 text. notifyListeners places encodedSuffix and
    * then encodedPrefix between the helper prefix and the payload when settings report unencrypted
    * output.
    */
   private String encodedPrefix;
   private String encodedSuffix;
   /**
    * Written and read only through markSuspended and isSuspended; nothing inside this class acts
    * on it.
    */
   private boolean suspended;
   /**
    * One byte per entered key. bufferIndex holds the position of the last filled slot and is -1
    * when the buffer is empty, so the entered length is always bufferIndex + 1.
    */
   private byte[] buffer;
   /**
    * Parallel string slots, the same size as buffer. onTick joins them into text when settings
    * report unencrypted input.
    */
   private String[] digitBuffer;
   private int bufferIndex;
   private String currentLabel;
   /**
    * When true, notifyListeners also copies the Base64 output into the payload's plain normal
    * data.
    */
   private boolean plainEnabled;
   /**
    * Set to true by onTick whenever the settings delete flag is non-zero, and forwarded to each
    * payload through setDeleting.
    */
   private boolean deleting;
   /**
    * Static: it records the first 2 dp right margin that configureCell computes, and only while it
    * is still 0, so it is shared by every instance of this class.
    */
   private static int defaultMargin;
   /**
    * Found in setupButtons. changeMode swaps its image depending on whether currentMode holds the
    * modeCaps value.
    */
   private ImageButton toggleButton;
   private String tooltipText;
   /**
    * From the config. While currentMode holds the modeCaps value, a true value selects
    * symbolLabels and false selects lowerLabels.
    */
   private boolean shiftEnabled;
   private NFilterToolTipView tooltipView;
   /**
    * Assigned only in attachTooltipView, from the settings container view. applyLayout,
    * setupButtons and populateButtons search it with findViewById, so they depend on that method
    * having run with a non-null container.
    */
   private ViewGroup keypadContainer;
   private Bitmap cachedBitmap;
   /**
    * Becomes true after the first configureCell call on this instance, so the margin is logged
    * once per instance.
    */
   private boolean layoutApplied;
   /**
    * Created in setupButtons only when settings enable gestures, and stays null otherwise.
    * getGestureDetector hands it to the touch forwarder.
    */
   private GestureDetector gestureDetector;
   private GestureDetector.OnGestureListener gestureListener;
   private GestureDetector.OnDoubleTapListener doubleTapListener;

   /**
    * Fills the label tables and default fields first. It then overrides keyCount, plainEnabled,
    * sessionMode and shiftEnabled from config and allocates the buffers last, so their length
    * follows the configured key count rather than the default of 64.
    */
   public SecureKeypadView2(Context context, KeypadConfig config) {
      super(context, config);
      this.currentMode = -4249568308525616876L;
      this.sessionMode = 2986451623921606016L;
      // The row lengths 10, 10, 9 and 7 are what populateButtons walks, and the sum of 36 must
      // match the buttons array below.
      this.upperLabels = new String[][]{
            {KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString(""),
                  NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode("")},
            {KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString(""),
                  NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode("")},
            {KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString(""),
                  NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString("")},
            {NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode(""),
                  KeypadConfig.decodeString(""), NFilterTO.xorDecode("")}};
      this.lowerLabels = new String[][]{
            {KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString(""),
                  NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode("")},
            {KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString(""),
                  NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode("")},
            {KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString(""),
                  NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString("")},
            {NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode(""),
                  KeypadConfig.decodeString(""), NFilterTO.xorDecode("")}};
      this.symbolLabels = new String[][]{
            {KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString(""),
                  NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode("")},
            {KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString(""),
                  NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode("")},
            {KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString(""),
                  NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString("")},
            {NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode(""),
                  KeypadConfig.decodeString(""), NFilterTO.xorDecode("")}};
      this.numericLabels = new String[][]{
            {KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString(""),
                  NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode("")},
            {KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString(""),
                  NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode("")},
            {KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString(""),
                  NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString("")},
            {NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode(""),
                  KeypadConfig.decodeString(""), NFilterTO.xorDecode("")}};
      this.randomPool = new String[]{KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode(""),
            KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode(""),
            KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode(""),
            KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode(""),
            KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode(""),
            KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode(""),
            KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode("")};
      this.buttonHeight = 0;
      this.rowWidth = 0;
      this.spacing = 0;
      this.keyCount = 64;
      this.baseIndex = 0;
      // Base64 forms of two fixed strings, built once here so that notifyListeners can splice them
      // into the unencrypted output without encoding them again.
      this.encodedPrefix = NFilterUtils.getInstance().base64Encode(KeypadConfig.decodeString("").getBytes());
      this.encodedSuffix = NFilterUtils.getInstance().base64Encode(NFilterTO.xorDecode("").getBytes());
      this.suspended = false;
      this.buffer = null;
      this.digitBuffer = null;
      // A value of -1 marks an empty buffer; hasSlotsLeft and notifyListeners both rely on this.
      this.bufferIndex = -1;
      this.currentLabel = "";
      this.plainEnabled = false;
      this.deleting = false;
      this.toggleButton = null;
      this.tooltipText = "";
      this.shiftEnabled = false;
      this.tooltipView = null;
      this.keypadContainer = null;
      this.cachedBitmap = null;
      this.layoutApplied = false;
      // Both listeners keep a reference to this instance. They are built once here and reused
      // whenever setupButtons creates a new GestureDetector.
      this.gestureListener = new SimpleGestureListener(this);
      this.doubleTapListener = new KeypadDoubleTapListener(this);
      // Thirty-six slots: one per grid key, filled lazily in populateButtons.
      this.buttons = new NFilterButton[36];
      this.keyCount = config.getKeyCount();
      this.plainEnabled = config.isPlainEnabled();
      this.sessionMode = config.getSessionMode();
      this.shiftEnabled = config.isShiftEnabled();
      // Allocated after keyCount has been read from config, so an input that is keyCount bytes
      // long fills the buffer exactly.
      this.buffer = new byte[this.keyCount];
      this.digitBuffer = new String[this.keyCount];
   }

   /**
    * Mirrors the two-argument constructor. The differences are that randomSeed goes to the
    * superclass and each table slot draws its string from the other decode routine; the tables
    * keep the same 10/10/9/7 shape.
    */
   public SecureKeypadView2(Context context, String randomSeed, KeypadConfig config) {
      super(context, randomSeed, config);
      this.currentMode = -4249568308525616876L;
      this.sessionMode = 2986451623921606016L;
      this.upperLabels = new String[][]{
            {NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode(""),
                  KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString("")},
            {NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode(""),
                  KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString("")},
            {NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode(""),
                  KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode("")},
            {KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString(""),
                  NFilterTO.xorDecode(""), KeypadConfig.decodeString("")}};
      this.lowerLabels = new String[][]{
            {NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode(""),
                  KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString("")},
            {NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode(""),
                  KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString("")},
            {NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode(""),
                  KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode("")},
            {KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString(""),
                  NFilterTO.xorDecode(""), KeypadConfig.decodeString("")}};
      this.symbolLabels = new String[][]{
            {NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode(""),
                  KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString("")},
            {NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode(""),
                  KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString("")},
            {NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode(""),
                  KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode("")},
            {KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString(""),
                  NFilterTO.xorDecode(""), KeypadConfig.decodeString("")}};
      this.numericLabels = new String[][]{
            {NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode(""),
                  KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString("")},
            {NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode(""),
                  KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString("")},
            {NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode(""),
                  KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode("")},
            {KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString(""),
                  NFilterTO.xorDecode(""), KeypadConfig.decodeString("")}};
      this.randomPool = new String[]{NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString(""),
            NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString(""),
            NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString(""),
            NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString(""),
            NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString(""),
            NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString(""),
            NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), KeypadConfig.decodeString("")};
      this.buttonHeight = 0;
      this.rowWidth = 0;
      this.spacing = 0;
      this.keyCount = 64;
      this.baseIndex = 0;
      this.encodedPrefix = NFilterUtils.getInstance().base64Encode(NFilterTO.xorDecode("").getBytes());
      this.encodedSuffix = NFilterUtils.getInstance().base64Encode(KeypadConfig.decodeString("").getBytes());
      this.suspended = false;
      this.buffer = null;
      this.digitBuffer = null;
      this.bufferIndex = -1;
      this.currentLabel = "";
      this.plainEnabled = false;
      this.deleting = false;
      this.toggleButton = null;
      this.tooltipText = "";
      this.shiftEnabled = false;
      this.tooltipView = null;
      this.keypadContainer = null;
      this.cachedBitmap = null;
      this.layoutApplied = false;
      this.gestureListener = new SimpleGestureListener(this);
      this.doubleTapListener = new KeypadDoubleTapListener(this);
      this.buttons = new NFilterButton[36];
      this.keyCount = config.getKeyCount();
      this.plainEnabled = config.isPlainEnabled();
      this.sessionMode = config.getSessionMode();
      this.shiftEnabled = config.isShiftEnabled();
      // As in the other constructor, the buffers are sized by the configured key count, not by the
      // default of 64.
      this.buffer = new byte[this.keyCount];
      this.digitBuffer = new String[this.keyCount];
   }

   /**
    * Adds a full-size tooltip overlay to the settings container view and adjusts that container
    * for position and accessibility. With no container it only logs, and keypadContainer stays
    * null.
    */
   private void attachTooltipView() {
      // Both -1 values are MATCH_PARENT, so the overlay covers the whole container.
      ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
      this.tooltipView = new NFilterToolTipView(this.context);
      this.tooltipView.setLayoutParams(params);
      this.keypadContainer = (ViewGroup)this.settings.getContainerView();
      if (this.keypadContainer == null) {
         NFilterLOG.i(NFilterTO.xorDecode(""), KeypadConfig.decodeString(""));
      } else {
         this.keypadContainer.addView(this.tooltipView, params);
         // A negative top margin equal to the window's decor view height lifts the container up by
         // one full window height.
         if (this.settings.isTopPositioned()) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)this.keypadContainer.getLayoutParams();
            lp.topMargin = -this.activity.getWindow().getDecorView().getHeight();
            this.keypadContainer.setLayoutParams(lp);
         }

         // Inside this branch useAccessibility is false, so the container becomes non-clickable,
         // and background colour 0 makes it fully transparent.
         if (!this.useAccessibility) {
            this.keypadContainer.setClickable(this.useAccessibility);
            this.keypadContainer.setBackgroundColor(0);
         }

         // A tap on the container goes to HideClickListener only when accessibility and enabled
         // are both on.
         if (this.useAccessibility && this.enabled) {
            this.keypadContainer.setOnClickListener(new HideClickListener(this));
         }

         // The container's tag becomes the tooltip text, with null turned into an empty string. A
         // tag that is not a String makes this cast throw ClassCastException.
         this.tooltipText = StringUtils.orEmpty((String)this.keypadContainer.getTag());
         NFilterLOG.i(NFilterTO.xorDecode(""), KeypadConfig.decodeString("") + this.tooltipText);
      }

   }

   /**
    * Full setup entry point. If checkSetup fails it returns false before touching any view.
    * Otherwise it attaches the tooltip when settings ask for it, copies the sizes, lays out, wires
    * the keys, draws them with the modeAction value, and then returns true.
    */
   @Override
   public boolean isItemSelectable(ScreenLayoutHelper helper) {
      if (!this.checkSetup()) {
         return false;
      } else {
         if (this.settings.shouldAttachTooltip()) {
            this.attachTooltipView();
         }

         // These are copied before applyLayout, which copies the same three values again at its
         // end; setupButtons reads them after that.
         this.buttonHeight = helper.getKeypadHeight();
         this.rowWidth = helper.getOrientation();
         this.spacing = helper.getHalfUnit();
         this.applyLayout(helper);
         this.setupButtons();
         // The modeAction value keeps currentMode as it is and reloads the images and random
         // margins for that mode.
         this.switchMode(-339311549335331991L);
         return true;
      }
   }

   /**
    * Repeats layout, wiring and drawing against a new helper, without checkSetup or tooltip
    * attachment. It therefore relies on keypadContainer from an earlier isItemSelectable call.
    */
   @Override
   public void onItemBound(ScreenLayoutHelper helper) {
      this.applyLayout(helper);
      this.setupButtons();
      NFilterLOG.i(NFilterTO.xorDecode(""), KeypadConfig.decodeString("") + this.currentMode);
      this.switchMode(-339311549335331991L);
   }

   /**
    * Returns the index from before the increment. With bufferIndex at -1 it returns -1 and leaves
    * 0, so the slot just claimed is the new bufferIndex, not the returned value.
    */
   public static int nextBufferIndex(SecureKeypadView2 keypad) {
      return keypad.bufferIndex++;
   }

   /**
    * This and the following static methods let helper listener classes read and drive private
    * members; each one only forwards to a field or a private method.
    */
   public static int lookupButtonId(SecureKeypadView2 keypad, View view, int index) {
      return keypad.resolveButtonId(view, index);
   }

   public static long getSessionMode(SecureKeypadView2 keypad) {
      return keypad.sessionMode;
   }

   public static GestureDetector getGestureDetector(SecureKeypadView2 keypad) {
      return keypad.gestureDetector;
   }

   public static ViewGroup getKeypadContainer(SecureKeypadView2 keypad) {
      return keypad.keypadContainer;
   }

   public static NFilterToolTipView getTooltipView(SecureKeypadView2 keypad) {
      return keypad.tooltipView;
   }

   public static void hideTooltipOf(SecureKeypadView2 keypad) {
      keypad.hideTooltip();
   }

   public static void showTooltipAt(SecureKeypadView2 keypad, int resourceID, int[] rectangle) {
      keypad.showTooltip(resourceID, rectangle);
   }

   /**
    * Always calls changeMode with reset false, so the buffer is left as it is.
    */
   public static void applyState(SecureKeypadView2 keypad, long newMode) {
      keypad.switchMode(newMode);
   }

   public static boolean canAcceptInput(SecureKeypadView2 keypad) {
      return keypad.hasSlotsLeft();
   }

   /**
    * Returns the value it stored, so a caller can use the call as a condition.
    */
   public static boolean markSuspended(SecureKeypadView2 keypad, boolean suspended) {
      keypad.suspended = suspended;
      return suspended;
   }

   /**
    * Returns the live array, not a copy: writes through it change the keypad's buffer directly.
    */
   public static byte[] getBuffer(SecureKeypadView2 keypad) {
      return keypad.buffer;
   }

   public static byte[] encodeSelectionOf(SecureKeypadView2 keypad, Object buttonMarker) {
      return keypad.encodeCurrentSelection(buttonMarker);
   }

   public static String[] getDigitBuffer(SecureKeypadView2 keypad) {
      return keypad.digitBuffer;
   }

   public static int getBufferIndex(SecureKeypadView2 keypad) {
      return keypad.bufferIndex;
   }

   public static long getCurrentMode(SecureKeypadView2 keypad) {
      return keypad.currentMode;
   }

   /**
    * Passing 0 makes notifyListeners attach the buffer contents; any other value sends only field
    * name, key pad type and focus.
    */
   public static void notifyModeChange(SecureKeypadView2 keypad, long eventType) {
      keypad.notifyListeners(eventType);
   }

   public static boolean isSuspended(SecureKeypadView2 keypad) {
      return keypad.suspended;
   }

   public static boolean setDeleting(SecureKeypadView2 keypad, boolean deleting) {
      keypad.deleting = deleting;
      return deleting;
   }

   /**
    * Sizes the panel and three extra buttons. The width comes from computeItemSize with 6 and
    * baseIndex, and the height is that width less a seventh; a 140 px width gives 140 - 20 = 120
    * px. Each button gets a click listener, and is sized twice the getOrientation value wide
    * unless settings supply its own size string.
    */
   private void applyLayout(ScreenLayoutHelper screenLayout) {
      int widthUnit = screenLayout.getOrientation();
      int buttonWidth = this.computeItemSize(screenLayout, 6, this.baseIndex);
      int halfWidth = widthUnit * 2;
      int buttonHeight = buttonWidth - buttonWidth / 7;
      ViewGroup panelLayout = (ViewGroup)this.keypadContainer.findViewById(this.resources.getIdentifier(KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), this.packageName));
      if (panelLayout == null) {
         NFilterLOG.i(KeypadConfig.decodeString(""), NFilterTO.xorDecode(""));
      } else {
         NFilterLOG.i(KeypadConfig.decodeString(""), NFilterTO.xorDecode("") + panelLayout.getId());
      }

      // When useHeight is false, the panel is hidden and the three buttons keep their layout and
      // listeners untouched.
      if (!this.useHeight) {
         panelLayout.setVisibility(View.GONE);
      } else {
         LinearLayout.LayoutParams params;
         // Fixed-size settings keep the XML height. Otherwise a cell height of 0 means the height
         // is derived, so a 120 px key height gives a 130 px panel.
         if (!this.settings.isFixedSize()) {
            params = (LinearLayout.LayoutParams)panelLayout.getLayoutParams();
            params.height = this.settings.getCellHeight() == 0 ? buttonHeight + 10 : this.settings.getCellHeight();
            panelLayout.setLayoutParams(params);
         }

         ImageButton leftButton = (ImageButton)this.keypadContainer.findViewById(this.resources.getIdentifier(KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), this.packageName));
         leftButton.setOnClickListener(new KeypadInputClickListener(this));
         if (this.settings.getFirstButtonSize() == null) {
            this.setButtonSize(leftButton, halfWidth, buttonHeight);
         } else {
            // The size string is split into width then height. A non-numeric part throws
            // NumberFormatException, and fewer than two parts throws
            // ArrayIndexOutOfBoundsException.
            String[] leftSize = this.settings.getFirstButtonSize().split(KeypadConfig.decodeString(""));
            this.setButtonSize(leftButton, Integer.parseInt(leftSize[0]), Integer.parseInt(leftSize[1]));
         }

         ImageButton rightButton = (ImageButton)this.keypadContainer.findViewById(this.resources.getIdentifier(NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), this.packageName));
         rightButton.setOnClickListener(new RecoveryClickListener(this));
         if (this.settings.getSecondButtonSize() == null) {
            this.setButtonSize(rightButton, halfWidth, buttonHeight);
         } else {
            String[] rightSize = this.settings.getSecondButtonSize().split(NFilterTO.xorDecode(""));
            this.setButtonSize(rightButton, Integer.parseInt(rightSize[0]), Integer.parseInt(rightSize[1]));
         }

         ImageButton bottomButton = (ImageButton)this.keypadContainer.findViewById(this.resources.getIdentifier(KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), this.packageName));
         bottomButton.setOnClickListener(new KeyClickListener(this));
         if (this.settings.getThirdButtonSize() == null) {
            this.setButtonSize(bottomButton, halfWidth, buttonHeight);
         } else {
            String[] bottomSize = this.settings.getThirdButtonSize().split(KeypadConfig.decodeString(""));
            this.setButtonSize(bottomButton, Integer.parseInt(bottomSize[0]), Integer.parseInt(bottomSize[1]));
         }
      }

      // The sizes are refreshed at the end so that setupButtons and configureCell use this
      // helper's values.
      this.buttonHeight = screenLayout.getKeypadHeight();
      this.rowWidth = screenLayout.getOrientation();
      this.spacing = screenLayout.getHalfUnit();
   }

   /**
    * Wires the fixed function keys around the grid. Each key is found by a resource name in
    * keypadContainer, sized from buttonHeight and rowWidth, labelled for accessibility and given
    * its click or touch handler; some keys are hidden depending on keypad type, layout mode,
    * session mode and settings.
    */
   private void setupButtons() {
      if (this.settings.isGestureEnabled()) {
         this.gestureDetector = new GestureDetector(this.context, this.gestureListener);
         this.gestureDetector.setOnDoubleTapListener(this.doubleTapListener);
      }

      // The first key is one half unit wider than a grid key and keeps the right margin it had in
      // XML.
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(this.rowWidth + this.spacing, this.buttonHeight);
      ImageButton btnShift = (ImageButton)this.keypadContainer.findViewById(this.resources.getIdentifier(NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), this.packageName));
      layoutParams.rightMargin = ((LinearLayout.LayoutParams)btnShift.getLayoutParams()).rightMargin;
      btnShift.setLayoutParams(layoutParams);
      btnShift.setContentDescription(NFilterTO.xorDecode(""));
      // Click, long-click and touch listeners are all set on this key; the touch listener is a
      // separate object from the long-click one.
      btnShift.setOnClickListener(new ActionButtonClickListener(this));
      btnShift.setOnLongClickListener(new HandlerLongClickListener(this));
      btnShift.setOnTouchListener(new CancelHandlerTouchListener(this));
      ImageButton btnSpecial = (ImageButton)this.keypadContainer.findViewById(this.resources.getIdentifier(KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), this.packageName));
      layoutParams = (LinearLayout.LayoutParams)btnSpecial.getLayoutParams();
      layoutParams.height = this.buttonHeight;
      btnSpecial.setLayoutParams(layoutParams);
      btnSpecial.setContentDescription(KeypadConfig.decodeString(""));
      btnSpecial.setOnClickListener(new KeyClickListener2(this));
      ImageButton btnSwitchPad = (ImageButton)this.keypadContainer.findViewById(this.resources.getIdentifier(NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), this.packageName));
      // This key is optional in the layout, so a missing view is skipped instead of dereferenced.
      if (btnSwitchPad != null) {
         if (this.settings.isUseSecondKey()) {
            btnSwitchPad.setVisibility(View.VISIBLE);
            layoutParams = (LinearLayout.LayoutParams)btnSwitchPad.getLayoutParams();
            layoutParams.height = this.buttonHeight;
            btnSwitchPad.setLayoutParams(layoutParams);
            btnSwitchPad.setContentDescription(NFilterTO.xorDecode(""));
            btnSwitchPad.setOnClickListener(new KeypadActionClickListener(this));
         } else {
            btnSwitchPad.setVisibility(View.GONE);
         }
      }

      this.toggleButton = (ImageButton)this.keypadContainer.findViewById(this.resources.getIdentifier(KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), this.packageName));
      // This reads back the params just set on the first key, so the toggle key copies its final
      // right margin.
      LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)btnShift.getLayoutParams();
      layoutParams = new LinearLayout.LayoutParams(this.rowWidth + this.spacing, this.buttonHeight);
      layoutParams.rightMargin = lp.rightMargin;
      this.toggleButton.setLayoutParams(layoutParams);
      this.toggleButton.setContentDescription(KeypadConfig.decodeString(""));
      // With gestures on, the toggle key forwards its touches to the gesture detector instead of
      // taking plain clicks.
      if (!this.settings.isGestureEnabled()) {
         this.toggleButton.setOnClickListener(new StateClickListener(this));
      } else {
         this.toggleButton.setOnTouchListener(new KeypadViewTouchForwarder(this));
      }

      ImageButton btnMode = (ImageButton)this.keypadContainer.findViewById(this.resources.getIdentifier(NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), this.packageName));
      btnMode.setContentDescription(NFilterTO.xorDecode(""));
      lp = (LinearLayout.LayoutParams)btnMode.getLayoutParams();
      lp.height = this.buttonHeight;
      // keyType is 2 only when the settings keypad type equals the ALTERNATE enum name. In that
      // case the mode key and the decimal key are hidden.
      int keyType = KeypadMode.ALTERNATE.name().equals(this.settings.getKeypadType()) ? 2 : 0;
      if (keyType != 2) {
         btnMode.setLayoutParams(lp);
         btnMode.setOnClickListener(new KeyStateClickListener(this));
      } else {
         btnMode.setVisibility(View.GONE);
      }

      ImageButton btnNumericSymbol = (ImageButton)this.keypadContainer.findViewById(this.resources.getIdentifier(KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), this.packageName));
      btnNumericSymbol.setContentDescription(KeypadConfig.decodeString(""));
      lp = (LinearLayout.LayoutParams)btnNumericSymbol.getLayoutParams();
      lp.height = this.buttonHeight;
      // The key is shown unless the keypad is ALTERNATE with a non-zero layout mode, or
      // sessionMode holds the modeFallback value. For example, ALTERNATE with layout mode 0 and
      // the default session mode shows it.
      if ((keyType != 2 || this.settings.getLayoutMode() == 0) && this.sessionMode != 4634733121445232331L) {
         btnNumericSymbol.setLayoutParams(lp);
         btnNumericSymbol.setOnClickListener(new KeypadViewClickListener(this));
      } else {
         btnNumericSymbol.setVisibility(View.GONE);
      }

      ImageButton btnDecimal = (ImageButton)this.keypadContainer.findViewById(this.resources.getIdentifier(NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), this.packageName));
      btnDecimal.setContentDescription(NFilterTO.xorDecode(""));
      lp = (LinearLayout.LayoutParams)btnDecimal.getLayoutParams();
      lp.height = this.buttonHeight;
      if (keyType != 2) {
         btnDecimal.setLayoutParams(lp);
         // This key carries a fixed tag, unlike the "row separator col" tags that populateButtons
         // puts on the grid keys.
         btnDecimal.setTag(KeypadConfig.decodeString(""));
         btnDecimal.setOnClickListener(new TagClickListener(this));
      } else {
         btnDecimal.setVisibility(View.GONE);
      }

   }

   /**
    * Expects rectangle as {x, y, width, height}, the shape computeTooltipPosition returns.
    * tooltipView must already exist, which only attachTooltipView ensures.
    */
   private void showTooltip(int resourceID, int[] rectangle) {
      this.tooltipView.setVisibility(View.VISIBLE);
      this.tooltipView.setResourceID(resourceID);
      this.tooltipView.setX(rectangle[0]);
      this.tooltipView.setY(rectangle[1]);
      this.tooltipView.setBitmapWidth(rectangle[2]);
      this.tooltipView.setBitmapHeight(rectangle[3]);
      int tooltipBgId = this.resources.getIdentifier(KeypadConfig.decodeString(""), NFilterTO.xorDecode(""), this.packageName);
      this.tooltipView.setBgResourceID(tooltipBgId);
   }

   /**
    * Casts to RelativeLayout params, so the three extra buttons must sit in a RelativeLayout.
    * Under fixed-size settings their XML size is kept.
    */
   private void setButtonSize(ImageButton button, int newWidth, int newHeight) {
      if (!this.settings.isFixedSize()) {
         RelativeLayout.LayoutParams pars = (RelativeLayout.LayoutParams)button.getLayoutParams();
         pars.width = newWidth;
         pars.height = newHeight;
         button.setLayoutParams(pars);
      }

   }

   private void hideTooltip() {
      this.tooltipView.setVisibility(View.GONE);
   }

   /**
    * Removes the last entered key: with three keys (bufferIndex 2), slot 2 is zeroed and the index
    * drops to 1. On an empty buffer it only notifies. Any exception is caught and ignored, so
    * callers get no signal of failure.
    */
   @Override
   public void onTick() {
      try {
         if (this.bufferIndex > -1) {
            int i;
            if (this.settings.getDeleteFlag() != 0) {
               this.deleting = true;
            }

            this.buffer[this.bufferIndex] = 0;
            --this.bufferIndex;
            String strImage;
            // For unencrypted input, the helper is reset and the remaining digitBuffer text is
            // passed back to settings as bytes; null slots are logged and skipped.
            if (!this.settings.isEncrypted()) {
               strImage = "";

               for(i = 0; i < this.bufferIndex; ++i) {
                  if (this.digitBuffer[i] != null) {
                     strImage = strImage + this.digitBuffer[i];
                  } else {
                     NFilterLOG.i(NFilterTO.xorDecode(""), KeypadConfig.decodeString(""));
                  }
               }

               this.helper.reset();
               this.settings.submitBytes(strImage.getBytes());
            }

            // Listeners hear about the new contents whether or not the text was rebuilt.
            this.notifyListeners(0L);
         } else {
            this.notifyListeners(0L);
         }
      } catch (Exception e) {
      }

   }

   /**
    * Sets one key's image by resource name. In numeric mode the name is the prefix plus the key
    * index; in any other mode it is the prefix plus the upperLabels entry at [row][col]. A null
    * table only logs.
    */
   private void setButtonImage(String[][] labels, String prefix, int index, int row, int col) {
      if (labels == null) {
         NFilterLOG.i(NFilterTO.xorDecode(""), KeypadConfig.decodeString("") + prefix);
      } else {
         StringBuilder builder = new StringBuilder().insert(0, prefix);
         if (this.currentMode == -7938207085153043026L) {
            builder.append(index);
         } else {
            builder.append(this.upperLabels[row][col]);
         }

         String fileName = builder.toString();
         int imageRes = this.resources.getIdentifier(fileName, NFilterTO.xorDecode(""), this.packageName);
         // getIdentifier returns 0 when no resource matches. The fallback name is tried only in
         // the modeLower or modeCaps modes and only for indices under 10, the first row.
         if (imageRes <= 0) {
            try {
               if (this.currentMode != -4249568308525616876L && this.currentMode != -6247240307665525874L || index >= 10) {
                  imageRes = 0;
               } else {
                  // fall back to the plain letter or digit image
                  if (this.currentMode != -4249568308525616876L && (this.currentMode != -6247240307665525874L || !this.shiftEnabled)) {
                     fileName = NFilterTO.xorDecode("");
                  } else {
                     fileName = KeypadConfig.decodeString("");
                  }

                  // In the modeCaps mode without shift, the fallback name ends in the key index;
                  // otherwise it ends in the label at [row][index].
                  if (this.currentMode == -6247240307665525874L && !this.shiftEnabled) {
                     imageRes = this.resources.getIdentifier((new StringBuilder()).insert(0, fileName).append(index).toString(), NFilterTO.xorDecode(""), this.packageName);
                  } else {
                     imageRes = this.resources.getIdentifier((new StringBuilder()).insert(0, fileName).append(labels[row][index]).toString(), KeypadConfig.decodeString(""), this.packageName);
                  }

                  if (imageRes <= 0) {
                     NFilterLOG.i(KeypadConfig.decodeString(""), NFilterTO.xorDecode("") + fileName + labels[row][col]);
                     Log.e(KeypadConfig.decodeString(""), NFilterTO.xorDecode("") + fileName + labels[row][col]);
                  }
               }
            } catch (Exception e) {
               Log.e(KeypadConfig.decodeString(""), NFilterTO.xorDecode("") + fileName + labels[row][col] + KeypadConfig.decodeString("") + e.getMessage());
            }
         }

         try {
            this.buttons[index].setImageResource(imageRes);
         } catch (OutOfMemoryError e) {
            System.gc();
            Log.e(NFilterTO.xorDecode(""), KeypadConfig.decodeString("") + e.getMessage());
            Log.d(NFilterTO.xorDecode(""), KeypadConfig.decodeString("") + Debug.getNativeHeapSize());
            Log.d(NFilterTO.xorDecode(""), KeypadConfig.decodeString("") + Debug.getNativeHeapFreeSize());
            Log.d(NFilterTO.xorDecode(""), KeypadConfig.decodeString("") + Debug.getNativeHeapAllocatedSize());
            Log.d(NFilterTO.xorDecode(""), KeypadConfig.decodeString("") + Runtime.getRuntime().totalMemory() / 1048576L + NFilterTO.xorDecode(""));
            Log.d(KeypadConfig.decodeString(""), NFilterTO.xorDecode("") + Runtime.getRuntime().maxMemory() / 1048576L + KeypadConfig.decodeString(""));
            Log.d(NFilterTO.xorDecode(""), KeypadConfig.decodeString("") + Runtime.getRuntime().freeMemory() / 1048576L + NFilterTO.xorDecode(""));
            Log.d(KeypadConfig.decodeString(""), NFilterTO.xorDecode("") + Runtime.getRuntime().freeMemory());
            Log.d(KeypadConfig.decodeString(""), NFilterTO.xorDecode("") + (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / 1048576L + KeypadConfig.decodeString(""));
         } catch (Exception e) {
            Log.e(NFilterTO.xorDecode(""), KeypadConfig.decodeString("") + fileName + labels[row][col] + NFilterTO.xorDecode("") + e.getMessage());
         }

      }
   }

   /**
    * Gives one grid key fresh weighted LayoutParams and its touch handling. Weight 1.0 shares row
    * width among keys, and each side gets a 1 dp margin. offset counts how often colIndex appears
    * in the row's random values; a non-zero offset widens one side by spacing times offset.
    */
   private void configureCell(int cellIndex, int[] randomInts, int colIndex) {
      ImageButton button = this.buttons[cellIndex];
      button.invalidate();
      sharedParams = new LinearLayout.LayoutParams(this.rowWidth, this.buttonHeight, 1.0F);
      // This 2 dp value only seeds defaultMargin; the lines below replace both margins with 1 dp.
      sharedParams.rightMargin = (int)NFilterUtils.getInstance().convertDpToPixel(2.0F, this.context);
      if (!this.layoutApplied) {
         if (defaultMargin == 0) {
            defaultMargin = sharedParams.rightMargin;
         }

         this.layoutApplied = true;
         NFilterLOG.i(KeypadConfig.decodeString(""), NFilterTO.xorDecode("") + defaultMargin);
      }

      sharedParams.leftMargin = (int)NFilterUtils.getInstance().convertDpToPixel(1.0F, this.context);
      sharedParams.rightMargin = (int)NFilterUtils.getInstance().convertDpToPixel(1.0F, this.context);
      int offset = this.countOccurrences(randomInts, colIndex);
      int randomBranch;
      if (offset != 0) {
         // randomly widen the left or right gap of this key
         randomBranch = (int)(Math.random() * (double)3.0F) / 2;
         if (randomBranch == 0) {
            // For example, a column that appears twice with a 12 px spacing gets a right margin of
            // 24 px plus 1 dp.
            sharedParams.rightMargin = this.spacing * offset + (int)NFilterUtils.getInstance().convertDpToPixel(1.0F, this.context);
         } else {
            sharedParams.leftMargin = this.spacing * offset + (int)NFilterUtils.getInstance().convertDpToPixel(1.0F, this.context);
         }
      } else {
         sharedParams.rightMargin = (int)NFilterUtils.getInstance().convertDpToPixel(1.0F, this.context);
      }

      button.setLayoutParams(sharedParams);
      // Clicks are absorbed by a no-op listener; input comes through the touch listener, which
      // knows this key's cell index.
      button.setOnClickListener(new NoOpClickListener(this));
      button.setOnTouchListener(new SecureKeypadTouchListener(this, cellIndex));
   }

   /**
    * Works in two stages. First it maps the requested flag to a target, and may move currentMode
    * depending on settings layout mode 1 or 2. Then it picks the label table and image prefix for
    * that target, sets the toggle image and hands everything to populateButtons.
    */
   private void changeMode(long modeFlag, boolean reset) {
      NFilterLOG.i(NFilterTO.xorDecode(""), KeypadConfig.decodeString(""));
      long targetMode;
      // A numeric request bypasses the layout-mode rules and goes straight to the numeric stage.
      if (modeFlag != -7938207085153043026L) {
         // Under layout mode 2, a modeSpecial request puts currentMode on the modeCaps value and
         // becomes a plain reload with the modeAction value.
         if (this.settings.getLayoutMode() == 2 && this.currentMode == -7938207085153043026L && modeFlag == -8357371130264045198L) {
            this.currentMode = -6247240307665525874L;
            targetMode = -339311549335331991L;
         } else if (this.settings.getLayoutMode() == 2 && modeFlag == -8357371130264045198L) {
            this.currentMode = -6247240307665525874L;
            targetMode = -339311549335331991L;
         } else if (this.settings.getLayoutMode() == 2 && this.currentMode == -4249568308525616876L) {
            this.currentMode = -6247240307665525874L;
            targetMode = modeFlag;
         } else if (this.settings.getLayoutMode() == 1 && this.currentMode == -7938207085153043026L && modeFlag == -8357371130264045198L) {
            this.currentMode = -4249568308525616876L;
            targetMode = -8357371130264045198L;
         } else if (this.settings.getLayoutMode() == 1 && this.currentMode == -4249568308525616876L) {
            this.currentMode = -4249568308525616876L;
            targetMode = -8357371130264045198L;
         } else {
            targetMode = modeFlag;
         }
      } else {
         targetMode = this.modeNumeric;
      }

      boolean refreshLabels = true;
      String[][] targetLabels = null;
      String prefix = "";
      int keyType = KeypadMode.ALTERNATE.name().equals(this.settings.getKeypadType()) ? 2 : 0;
      if (targetMode != -7938207085153043026L) {
         // Moves from either letter mode or numeric mode to modeLower with upperLabels; the image
         // prefix depends on which mode it came from.
         if (targetMode == -8357371130264045198L) {
            refreshLabels = true;
            if (this.currentMode == -4249568308525616876L || this.currentMode == -6247240307665525874L) {
               this.currentMode = -4249568308525616876L;
               targetLabels = this.upperLabels;
               prefix = KeypadConfig.decodeString("");
            } else if (this.currentMode == -7938207085153043026L) {
               this.currentMode = -4249568308525616876L;
               targetLabels = this.upperLabels;
               prefix = NFilterTO.xorDecode("");
            }
         } else if (targetMode == 854218771530054135L) {
            refreshLabels = false;
            if (this.currentMode == -4249568308525616876L || this.currentMode == -6247240307665525874L) {
               this.currentMode = this.currentMode == -4249568308525616876L ? -6247240307665525874L : -4249568308525616876L;
               targetLabels = this.currentMode == -4249568308525616876L ? this.upperLabels : (this.shiftEnabled ? this.symbolLabels : this.lowerLabels);
               prefix = this.currentMode == -4249568308525616876L ? KeypadConfig.decodeString("") : NFilterTO.xorDecode("");
            }
         } else if (targetMode == -339311549335331991L) {
            refreshLabels = true;
            if (this.currentMode == -4249568308525616876L || this.currentMode == -6247240307665525874L) {
               targetLabels = this.currentMode == -4249568308525616876L ? this.upperLabels : (this.shiftEnabled ? this.symbolLabels : this.lowerLabels);
               prefix = this.currentMode == -4249568308525616876L ? KeypadConfig.decodeString("") : NFilterTO.xorDecode("");
            } else if (this.currentMode == -7938207085153043026L) {
               targetLabels = this.numericLabels;
               prefix = KeypadConfig.decodeString("");
            }
         }
      } else if (keyType != 2) {
         this.currentMode = -7938207085153043026L;
         targetLabels = this.numericLabels;
         prefix = NFilterTO.xorDecode("");
      } else {
         this.switchMode(-339311549335331991L);
      }

      if (this.currentMode == -6247240307665525874L) {
         this.toggleButton.setImageResource(this.resources.getIdentifier(NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), this.packageName));
      } else {
         try {
            this.toggleButton.setImageResource(this.resources.getIdentifier(NFilterTO.xorDecode(""), KeypadConfig.decodeString(""), this.packageName));
         } catch (Exception e) {
         }
      }

      // Must be stored before populateButtons runs, because that method reads it at its end.
      this.resetPending = reset;
      NFilterLOG.i(NFilterTO.xorDecode(""), KeypadConfig.decodeString("") + this.resetPending);
      this.populateButtons(targetLabels, prefix, refreshLabels);
   }

   /**
    * Frees the bitmap behind a key image. The button must have a drawable, since setCallback on a
    * null one throws, and the key needs a new image before its next draw, because drawing a
    * recycled bitmap fails.
    */
   private void recycleButtonImage(ImageButton imageButton) {
      Drawable drawable = imageButton.getDrawable();
      if (drawable instanceof BitmapDrawable) {
         Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
         bitmap.recycle();
      }

      drawable.setCallback(null);
   }

   /**
    * Starts a fresh, empty input every time the keypad is shown. Arrays obtained earlier through
    * getBuffer or getDigitBuffer keep their old contents.
    */
   @Override
   public void onShow() {
      this.buffer = new byte[this.keyCount];
      this.digitBuffer = new String[this.keyCount];
      this.bufferIndex = -1;
   }

   /**
    * Never requests a reset, so entered input survives mode changes made through here.
    */
   private void switchMode(long newMode) {
      this.changeMode(newMode, false);
   }

   /**
    * Asks the helper for random bytes between startValue - 1 and endValue - 1, reads each byte as
    * unsigned (-2 becomes 254) and sorts the results ascending. configureCell only counts values,
    * so the order does not change which margins a key gets.
    */
   private int[] loadSortedValues(int startValue, int endValue) {
      byte[] secureNumbers = this.helper.getRandomRange(startValue - 1, endValue - 1);
      int[] result = new int[secureNumbers.length];

      for(int i = 0; i < secureNumbers.length; ++i) {
         result[i] = secureNumbers[i] & 255;
      }

      Arrays.sort(result);
      return result;
   }

   /**
    * Returns 36 unsigned random values. If the helper yields null, it replaces this.helper with a
    * new SecureSession up to five times, and the replaced helper then serves encodeBytes and
    * getPrefix as well. If every attempt fails, the array stays all zeros.
    */
   private int[] loadRandomDigits() {
      int initialMapSize = 36;
      int[] transMap = new int[initialMapSize];
      byte[] secureRandomBytes = this.helper.getRandomBytes(initialMapSize);
      int iterator;
      int maxRetries;
      byte[] transMapMeta;
      if (secureRandomBytes == null) {
         // retry with a fresh session up to five times
         for(maxRetries = 0; maxRetries < 5; ++maxRetries) {
            this.helper = new SecureSession(this.activity);
            transMapMeta = this.helper.getRandomBytes(transMap.length);
            if (transMapMeta != null) {
               for(iterator = 0; iterator < transMapMeta.length; ++iterator) {
                  transMap[iterator] = transMapMeta[iterator] & 255;
               }
               break;
            }
         }
      } else {
         for(maxRetries = 0; maxRetries < secureRandomBytes.length; ++maxRetries) {
            transMap[maxRetries] = secureRandomBytes[maxRetries] & 255;
         }
      }

      return transMap;
   }

   /**
    * Maps a key's tag to the bytes of its label in the active table: modeLower reads upperLabels,
    * modeCaps reads symbolLabels or lowerLabels depending on shift, and numeric mode reads
    * numericLabels. Any other mode returns null, and a tag that is not a String throws
    * ClassCastException.
    */
   private byte[] encodeCurrentSelection(Object buttonMarker) {
      String baseTag = (String)buttonMarker;
      String[] markerParts = baseTag.split(NFilterTO.xorDecode(""));
      byte[] resultBytes = null;
      if (this.currentMode == -4249568308525616876L) {
         resultBytes = this.upperLabels[Integer.parseInt(markerParts[0])][Integer.parseInt(markerParts[1])].getBytes();
      } else if (this.currentMode == -6247240307665525874L) {
         resultBytes = this.shiftEnabled ? this.symbolLabels[Integer.parseInt(markerParts[0])][Integer.parseInt(markerParts[1])].getBytes() : this.lowerLabels[Integer.parseInt(markerParts[0])][Integer.parseInt(markerParts[1])].getBytes();
      } else if (this.currentMode == -7938207085153043026L) {
         resultBytes = this.numericLabels[Integer.parseInt(markerParts[0])][Integer.parseInt(markerParts[1])].getBytes();
      }

      return resultBytes;
   }

   /**
    * Walks the four rows. For each key it looks up the button by a 1-based resource name, tags it
    * "row separator col", sets its accessibility text to its label, sets its image, and re-spaces
    * it when refreshImages is true. idCounter runs across rows, so the first key of the second row
    * is index 10.
    */
   private void populateButtons(String[][] labelArray, String iconPrefix, boolean refreshImages) {
      if (labelArray == null) {
         NFilterLOG.i(KeypadConfig.decodeString(""), NFilterTO.xorDecode("") + this.currentMode);
      } else {
         int[] rowLengths = {};
         int[] baseOffsets = {};
         int idCounter = 0;

         for(int rows = 0; rows < 4; ++rows) {
            // Each row gets its own random values, so duplicates in one row do not affect spacing
            // in another.
            int[] randomValues = this.loadSortedValues(baseOffsets[rows], rowLengths[rows]);

            for(int cols = 0; cols < rowLengths[rows]; ++cols) {
               // Buttons are found once and then reused; later passes only retag, re-image and
               // re-space them.
               if (this.buttons[idCounter] == null) {
                  int buttonResId = this.resources.getIdentifier((new StringBuilder()).insert(0, KeypadConfig.decodeString("")).append(idCounter + 1).toString(), NFilterTO.xorDecode(""), this.packageName);
                  this.buttons[idCounter] = (NFilterButton)this.keypadContainer.findViewById(buttonResId);
               }

               this.buttons[idCounter].setTag(rows + KeypadConfig.decodeString("") + cols);
               this.buttons[idCounter].setContentDescription(new String(this.encodeCurrentSelection(this.buttons[idCounter].getTag())));
               this.setButtonImage(labelArray, iconPrefix, idCounter, rows, cols);
               if (refreshImages) {
                  this.configureCell(idCounter, randomValues, cols);
               }

               ++idCounter;
            }
         }

         // A reset clears the entered bytes, marks the buffer empty and sends an empty report to
         // listeners.
         if (this.resetPending) {
            for(int i = 0; i < this.bufferIndex; ++i) {
               this.buffer[i] = 0;
            }

            this.bufferIndex = -1;
            this.notifyListeners(0L);
         }

      }
   }

   /**
    * Reports true while the buffer has free slots: with keyCount 8, a bufferIndex of 7 means 8
    * bytes are held, so the buffer is full.
    */
   private boolean hasSlotsLeft() {
      return this.keyCount != this.bufferIndex + 1;
   }

   /**
    * Builds a fresh NFilterTO for each registered listener, so listeners never share one payload
    * object. For event 0 it attaches the encoded buffer contents, the entered length, dummy text
    * of the same length and the Base64 data; any other event sends only field name, key pad type
    * and focus.
    */
   private void notifyListeners(long eventType) {
      NFilterLOG.i(NFilterTO.xorDecode(""), KeypadConfig.decodeString(""));

      int size = this.clickListeners.size();
      for(int i = 0; i < size; ++i) {
         NFilterOnClickListener currentListener = this.clickListeners.elementAt(i);
         NFilterTO resultPayload = new NFilterTO();
         byte[] fieldName = this.settings.getFieldName();
         resultPayload.setFieldName(fieldName);
         resultPayload.setKeyPadType(6868156910171058480L);
         resultPayload.setFocus(eventType);
         if (eventType == 0L) {
            String sealeddata;
            String plainTextData;
            // An empty buffer sends empty strings, a length of 0 and null plain data, so a cleared
            // field is reported explicitly.
            if (this.bufferIndex == -1) {
               NFilterLOG.i(NFilterTO.xorDecode(""), KeypadConfig.decodeString(""));
               sealeddata = "";
               plainTextData = "";
               int plainTextLength = 0;
               resultPayload.setEncData(sealeddata);
               resultPayload.setPlainLength(plainTextLength);
               resultPayload.setDummyData(plainTextData);
               resultPayload.setPlainData(null);
            } else {
               // Only bytes 0 through bufferIndex are copied, so the unused tail of the buffer
               // never reaches the codec.
               byte[] rawBuffer = new byte[this.bufferIndex + 1];

               for(int a = 0; a < this.bufferIndex + 1; ++a) {
                  rawBuffer[a] = this.buffer[a];
               }

               byte[] decryptedData = NFilterUtils.getInstance().decrypt(rawBuffer);
               String encryptedData = NFilterUtils.getInstance().encryptBase64(decryptedData);
               byte[] decryptedData1 = NFilterUtils.getInstance().decrypt(encryptedData);
               // Encrypted settings encode the decoded bytes with the helper. Otherwise the
               // settings' own plain bytes are encoded, with encodedSuffix and encodedPrefix
               // placed after the helper prefix.
               if (this.settings.isEncrypted()) {
                  String endencryptedData1 = this.helper.encodeBytes(decryptedData1);
                  resultPayload.setEncData(this.helper.getPrefix() + endencryptedData1);
                  NFilterLOG.i(NFilterTO.xorDecode(""), KeypadConfig.decodeString("") + endencryptedData1);
               } else {
                  String endencryptedData1 = this.helper.encodeBytes(this.settings.getPlainBytes());
                  resultPayload.setEncData(this.helper.getPrefix() + this.encodedSuffix + this.encodedPrefix + endencryptedData1);
                  NFilterLOG.i(NFilterTO.xorDecode(""), KeypadConfig.decodeString("") + endencryptedData1);
               }

               resultPayload.setPlainLength(this.bufferIndex + 1);
               // The dummy text is as long as the entered input, for example 4 filler entries for
               // 4 keys.
               resultPayload.setDummyData(this.generateDummyData(this.bufferIndex + 1));
               resultPayload.setPlainData(encryptedData);
               if (this.plainEnabled) {
                  resultPayload.setPlainNormalData(encryptedData);
               }

               resultPayload.setDeleting(this.deleting);

               // wipe the intermediate plain bytes
               for(int a = 0; a < decryptedData.length; ++a) {
                  decryptedData[a] = 0;
               }

               for(int a = 0; a < decryptedData1.length; ++a) {
                  decryptedData1[a] = 0;
               }
            }
         }

         currentListener.onNFilterClick(resultPayload);
      }

   }

   /**
    * Looks up the image resource id for a pressed key. The name prefix depends on the mode and on
    * whether baseNum is past 9, the end of the first row. For one particular prefix the name ends
    * in the number itself, otherwise in the lowercased label bytes from the view's tag; a missing
    * resource yields 0.
    */
   private int resolveButtonId(View view, int baseNum) {
      String labelPrefix = "";
      if (this.currentMode == -4249568308525616876L) {
         labelPrefix = baseNum > 9 ? KeypadConfig.decodeString("") : NFilterTO.xorDecode("");
      } else if (this.currentMode == -6247240307665525874L) {
         if (this.shiftEnabled) {
            labelPrefix = baseNum <= 9 ? NFilterTO.xorDecode("") : KeypadConfig.decodeString("");
         } else {
            labelPrefix = baseNum <= 9 ? NFilterTO.xorDecode("") : KeypadConfig.decodeString("");
         }
      } else if (this.currentMode == -7938207085153043026L) {
         labelPrefix = KeypadConfig.decodeString("");
      }

      byte[] tagRaw = labelPrefix.equals(NFilterTO.xorDecode("")) ? ("" + baseNum).getBytes() : this.encodeCurrentSelection(view.getTag());

      String buttonResName = (new StringBuilder()).insert(0, labelPrefix).append(new String(tagRaw).toLowerCase()).toString();
      int ResourceId = this.resources.getIdentifier(buttonResName, KeypadConfig.decodeString(""), this.packageName);
      return ResourceId;
   }

   /**
    * Places the tooltip relative to a key and returns {x, y, width, height}, the layout
    * showTooltip expects. For a 100 px wide key at left 300 on a 1080 px display, x is 300 - 33 =
    * 267.
    */
   public int[] computeTooltipPosition(View view) {
      int[] outputRect = new int[2];
      view.getLocationOnScreen(outputRect);
      Rect buttonRect = new Rect(outputRect[0], outputRect[1], outputRect[0] + view.getWidth(), outputRect[1] + view.getHeight());
      this.keypadContainer.measure(-2, -2);
      WindowManager wm = (WindowManager)this.context.getSystemService(NFilterTO.xorDecode(""));
      int deviceWidth = wm.getDefaultDisplay().getWidth();
      int tooltipX = 5;
      // A key whose right edge comes within 10 px of the display edge shifts the tooltip left by
      // half a key plus 5. Keys starting under 10 px from the left keep x at 5.
      if (buttonRect.left + view.getWidth() > deviceWidth - 10) {
         tooltipX = buttonRect.left - view.getWidth() / 2 - 5;
      } else if (buttonRect.left >= 10) {
         tooltipX = buttonRect.left - view.getWidth() / 3;
      }

      int marginOffset;
      // A margin offset of 0 in settings means the default of 20 px is used.
      if (this.settings.getMarginOffset() == 0) {
         marginOffset = 20;
      } else {
         marginOffset = this.settings.getMarginOffset();
      }

      // By default the tooltip sits above the key: with top 1500 and height 120 it lands at 1500 -
      // 240 - 20 = 1240. Top-positioned keypads put it below the key instead.
      int verticalGap = buttonRect.top - view.getHeight() * 2 - marginOffset;
      if (this.settings.isTopPositioned()) {
         verticalGap = buttonRect.top + view.getHeight() + marginOffset;
      }

      // The tooltip is one and a half times the key's size, so a 100 by 120 key gives 150 by 180.
      int bitmapWidth = view.getWidth() + view.getWidth() / 2;
      return new int[]{tooltipX, verticalGap, bitmapWidth, view.getHeight() + view.getHeight() / 2};
   }

   /**
    * Plain linear count; an empty array gives 0.
    */
   private int countOccurrences(int[] array, int value) {
      int count = 0;

      for(int i = 0; i < array.length; ++i) {
         if (array[i] == value) {
            ++count;
         }
      }

      return count;
   }

   /**
    * Concatenates length random picks from randomPool, so a length of 0 returns an empty string.
    * The index is Math.random() times 27, cast to int.
    */
   private String generateDummyData(int length) {
      String dummy = "";

      for(int i = 0; i < length; ++i) {
         int index = (int)(Math.random() * (double)(this.randomPool.length - 1));
         if (dummy.equals("")) {
            dummy = this.randomPool[index];
         } else {
            dummy = (new StringBuilder()).insert(0, dummy).append(this.randomPool[index]).toString();
         }
      }

      return dummy;
   }

}
