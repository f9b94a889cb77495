/*
 * Builds and re-arranges a secure input panel inside a host Activity. setupViews resolves every
 * view by resource name in the given package, then applies colours, text sizes, images, button
 * drawables and the input-field mode from the public configuration fields, which callers must set
 * beforehand. Later calls to setupViews return at once because keypadLayout is already set. The
 * public layout methods switch the panel between screen states by changing orientation,
 * visibility, margins and sizes through shared private helpers. Most of them leave margins alone
 * while lockLayout is true, and some fill in default button-size strings that then persist for
 * every later call.
 */
package com.melvivio.nfilter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvivio.nfilter.command.view.NFilterTO;
import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;

import java.lang.reflect.Method;

// Top-level UI container class for SecureInput keypad layout
public class SecureInputLayout2 {
    /**
     * Obtained by casting the constructor's Context, so a non-Activity Context fails at
     * construction with ClassCastException; every view and resource lookup goes through it.
     */
    private Activity activity = null;
    /**
     * Passed to each getIdentifier call, so resource names are resolved in this package.
     */
    private String packageName = "";

    /**
     * Assigned by setupViews only when hasSecondField is true; the dual-field branches of the
     * layout methods rely on it being non-null.
     */
    public EditText secondField = null;
    /**
     * Always resolved by setupViews; most layout methods read its layout params, so they need
     * setupViews to have run first.
     */
    public EditText inputField;
    public ImageButton firstButton = null;
    public ImageButton secondButton = null;

    public TextView titleView = null;
    /**
     * Colour string for Color.parseColor; an unparsable value throws IllegalArgumentException
     * during setupViews.
     */
    public String titleColor = null;
    /**
     * Zero keeps the title size from the layout; any other value is applied with titleSizeUnit.
     */
    public int titleSize = 0;
    /**
     * Passed as the TypedValue unit to setTextSize, so the default 0 means COMPLEX_UNIT_PX.
     */
    public int titleSizeUnit = 0;

    /**
     * Resolved only when message is non-empty, which is why every layout method null-checks it.
     */
    public TextView messageView = null;
    public String message = null;
    public String messageColor = null;
    /**
     * Applied in pixels (COMPLEX_UNIT_PX); zero keeps the layout's size.
     */
    public int messageSize = 0;
    public TextView hintView = null;
    /**
     * When non-empty, shown in a TextView and also centres backgroundLayout on both axes.
     */
    public String footerText = null;

    private RelativeLayout rootLayout = null;
    private LinearLayout contentLayout = null;
    private LinearLayout tagLayout = null;
    /**
     * Non-null once setupViews has run, so it doubles as the marker that makes a second setupViews
     * call return early.
     */
    private LinearLayout keypadLayout = null;
    private LinearLayout buttonsLayout = null;
    private LinearLayout innerLayout = null;
    private LinearLayout backgroundLayout = null;
    private LinearLayout editLayout = null;

    /**
     * Selects the dual-field layout (two inputs plus icon) in setupViews and in every layout
     * method.
     */
    public boolean hasSecondField = false;
    private ImageView iconView = null;
    /**
     * When true, the layout methods still change visibility and orientation but skip the margin
     * and size work.
     */
    public boolean lockLayout = false;
    /**
     * Used in setupViews to colour rootLayout; in applyEditLayout any non-null value makes
     * rootLayout transparent again.
     */
    public String backgroundColor = null;

    // Parsed values from layout spec
    public String imageSpec = null;
    /**
     * Drawable resource name for backgroundLayout; imageSpec, when set, clears this background
     * again.
     */
    public String backgroundDrawable = null;
    /**
     * Used only when imageSpec is empty; also makes setBackgroundHeight a no-op.
     */
    public boolean showImage = false;
    /**
     * Swaps which side of each button receives the large margin in the layout methods.
     */
    public boolean invertedOrder = false;
    public boolean useBitmap = false;
    /**
     * Shown only when showImage and useBitmap are true, bitmap is non-null and imageSpec is empty.
     */
    public Bitmap bitmap = null;

    /**
     * Filled in group or prefix mode; stays null in single-field mode.
     */
    public EditText[] textFields = null;
    /**
     * Applied to the input fields with setTextSize(float), i.e. in scaled pixels; zero keeps the
     * layout's size.
     */
    public int inputTextSize = 0;
    /**
     * Pixel height used by setEditLayoutParams when editSize is null; it overrides the height each
     * layout method passes in.
     */
    public int fixedHeight = 0;
    /**
     * Gravity.LEFT acts as "unchanged": only other values are applied to the fields.
     */
    public int inputGravity = Gravity.LEFT;

    /**
     * When non-empty and the group layout exists, enables group mode with fields named groupName +
     * separator + index, for indexes 0 to fieldCount - 1.
     */
    public String groupName = "";
    public int fieldCount = 0;
    /**
     * Used only when groupName is empty: enables prefix mode with prefixCount fields chosen by
     * fieldIndexes.
     */
    public String groupPrefix = "";
    public int prefixCount = 0;
    /**
     * One-based field numbers; it must hold at least prefixCount entries or setupViews throws
     * ArrayIndexOutOfBoundsException.
     */
    public int[] fieldIndexes = null;
    /**
     * False makes the fields unfocusable with TYPE_NULL input; true keeps them focusable with a
     * touch listener and a posted task.
     */
    public boolean useCustomInput = false;

    /**
     * Tag string of tagLayout; applyPanelLayout and collapseLayout compare it with fixed strings
     * to choose extra margins.
     */
    private String layoutTag = "";
    /**
     * A Handler built with no Looper argument binds to the constructing thread's Looper, so the
     * object must be created on a thread that has one.
     */
    private Handler handler = new Handler();

    /**
     * Size spec in the form width, separator, height, parsed as dp by setButtonMargins.
     * initSizeSpecs, applyTallLayout and applyEditLayout fill it only while it is null or empty,
     * so the first value set wins.
     */
    public String buttonSize = null;
    public String secondButtonSize = null;
    /**
     * Spec of width, height and bottom margin in dp; when set, it overrides every height and width
     * the layout methods pass to setEditLayoutParams.
     */
    public String editSize = null;

    // Screen density and panel sizing
    public int densityDpi = 0;
    /**
     * Pixel width of the centred panel, applied only when positive and the screen is xlarge.
     */
    public int panelWidth = 0;
    public int panelLeftMargin = 0;
    public int panelRightMargin = 0;
    public int panelGravity = Gravity.CENTER_HORIZONTAL;

    /**
     * True when the screenLayout size bits equal 4, i.e. Configuration.SCREENLAYOUT_SIZE_XLARGE.
     */
    private boolean isXLarge = false;
    /**
     * Background height used by the default and tall layouts when above 100; otherwise 100 is
     * used.
     */
    public int minHeight = 0;

    /**
     * Captured before any layout method changes it, so applyTallLayout's doubling is based on the
     * layout's value and does not compound over repeated calls.
     */
    private int originalTopMargin = 0;
    /**
     * Pixel size from getTextSize, captured once so the 1.5x scaling in applyTallLayout is not
     * applied on top of an earlier scaling.
     */
    private float originalTextSize = 0.0f;

    // Layout variant flags
    public boolean wideMode = false;
    public boolean compactMode = false;

    // Constructor: sets up activity context and computes density
    public SecureInputLayout2(Context context, String packageName) {
        activity = (Activity) context;
        this.packageName = packageName;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        // getMetrics fills the DisplayMetrics object, which supplies densityDpi.
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        densityDpi = displayMetrics.densityDpi;
        isXLarge = (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) == 4;
    }

    // Main init — resolves all views and applies initial background & styles
    public void setupViews() {
        // Must be called after the configuration fields are set and once the Activity's content
        // view holds these ids; every findViewById result is cast and used without null checks.
        NFilterLOG.i(IntentStrings.decode(""), NFilterTO.xorDecode(""));
        // A second call returns immediately, so configuration changes made after the first call
        // are not reapplied here.
        if (keypadLayout != null) return;

        Resources resources = activity.getResources();
        rootLayout = (RelativeLayout) activity.findViewById(
                resources.getIdentifier(IntentStrings.decode(""), NFilterTO.xorDecode(""), packageName));

        // Apply custom background color if specified
        if (backgroundColor != null && !backgroundColor.equals("")) {
            LinearLayout nLinearLayout = (LinearLayout) activity.findViewById(
                    resources.getIdentifier(IntentStrings.decode(""), NFilterTO.xorDecode(""), packageName));
            // That container's top margin is zeroed before rootLayout gets the solid colour.
            LinearLayout.LayoutParams spec = (LinearLayout.LayoutParams) nLinearLayout.getLayoutParams();
            spec.topMargin = 0;
            nLinearLayout.setLayoutParams(spec);
            rootLayout.setBackgroundColor(Color.parseColor(backgroundColor));
        }

        // Apply panel layout for xlarge screens (centered panel with margins)
        if (panelWidth > 0 && isXLarge) {
            // Height -1 is MATCH_PARENT; these FrameLayout params replace rootLayout's own params,
            // with panelWidth in pixels and margins from the panel fields.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(panelWidth, -1);
            lp.gravity = panelGravity;
            lp.leftMargin = panelLeftMargin;
            lp.rightMargin = panelRightMargin;
            rootLayout.setLayoutParams(lp);
        }

        tagLayout = (LinearLayout) activity.findViewById(
                activity.getResources().getIdentifier(
                        IntentStrings.decode(""), NFilterTO.xorDecode(""), packageName));
        // Read once here; later tag comparisons use this cached value, not the live tag.
        layoutTag = StringUtils.orEmpty((String) tagLayout.getTag());
        NFilterLOG.i(IntentStrings.decode(""),
                new StringBuilder(NFilterTO.xorDecode("")).append(layoutTag).toString());

        // Resolve all UI layout references
        contentLayout = (LinearLayout) activity.findViewById(
                activity.getResources().getIdentifier(
                        IntentStrings.decode(""), NFilterTO.xorDecode(""), packageName));
        keypadLayout = (LinearLayout) activity.findViewById(
                activity.getResources().getIdentifier(
                        IntentStrings.decode(""), NFilterTO.xorDecode(""), packageName));
        buttonsLayout = (LinearLayout) activity.findViewById(
                activity.getResources().getIdentifier(
                        IntentStrings.decode(""), NFilterTO.xorDecode(""), packageName));
        innerLayout = (LinearLayout) activity.findViewById(
                activity.getResources().getIdentifier(
                        IntentStrings.decode(""), NFilterTO.xorDecode(""), packageName));
        editLayout = (LinearLayout) activity.findViewById(
                activity.getResources().getIdentifier(
                        IntentStrings.decode(""), NFilterTO.xorDecode(""), packageName));
        // Cast to LinearLayout.LayoutParams, so editLayout must sit in a LinearLayout.
        originalTopMargin = ((LinearLayout.LayoutParams) editLayout.getLayoutParams()).topMargin;

        titleView = (TextView) activity.findViewById(
                activity.getResources().getIdentifier(
                        IntentStrings.decode(""), NFilterTO.xorDecode(""), packageName));
        originalTextSize = titleView.getTextSize();

        if (titleColor != null && !titleColor.equals("")) {
            titleView.setTextColor(Color.parseColor(titleColor));
        }

        // Example: titleSize 18 with titleSizeUnit 2 (COMPLEX_UNIT_SP) gives an 18sp title; with
        // the default unit 0 it gives 18px.
        if (titleSize != 0) {
            NFilterLOG.i(IntentStrings.decode(""),
                    new StringBuilder(NFilterTO.xorDecode("")).append(titleSize).toString());
            titleView.setTextSize(titleSizeUnit, (float) titleSize);
        }

        // Show message text if provided
        if (message != null && !message.equals("")) {
            messageView = (TextView) activity.findViewById(
                    activity.getResources().getIdentifier(
                            IntentStrings.decode(""), NFilterTO.xorDecode(""), packageName));
            messageView.setText(message);
            messageView.setGravity(Gravity.CENTER);
            messageView.setVisibility(View.VISIBLE);

            if (messageColor != null && !messageColor.equals("")) {
                messageView.setTextColor(Color.parseColor(messageColor));
            }

            if (messageSize != 0) {
                messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) messageSize);
            }
        }

        inputField = (EditText) activity.findViewById(
                activity.getResources().getIdentifier(
                        IntentStrings.decode(""), NFilterTO.xorDecode(""), packageName));

        // Split-field mode: multiple EditText fields in a linear group layout
        NFilterLOG.i(IntentStrings.decode(""),
                new StringBuilder(NFilterTO.xorDecode("")).append(groupName).toString());
        NFilterLOG.i(IntentStrings.decode(""),
                new StringBuilder(NFilterTO.xorDecode("")).append(fieldCount).toString());

        // The try turns any exception from the lookup or the LinearLayout cast into null, which
        // forces single-field mode below.
        LinearLayout fieldGroupLayout = null;
        try {
            fieldGroupLayout = (LinearLayout) activity.findViewById(
                    activity.getResources().getIdentifier(
                            IntentStrings.decode(""), NFilterTO.xorDecode(""), packageName));
        } catch (Exception e) {
            fieldGroupLayout = null;
        }

        // Modes are tried in order: group name, then prefix, then single field; both group modes
        // also need the group layout to exist.
        if (fieldGroupLayout != null && groupName != null && !groupName.equals("")) {
            NFilterLOG.i(IntentStrings.decode(""), NFilterTO.xorDecode(""));
            // The single input field is hidden because its text goes to the group fields instead.
            inputField.setVisibility(View.GONE);
            fieldGroupLayout.setVisibility(View.VISIBLE);
            ((LinearLayout) activity.findViewById(
                    activity.getResources().getIdentifier(
                            groupName, IntentStrings.decode(""), packageName)))
                    .setVisibility(View.VISIBLE);
            // Example: groupName "g" and fieldCount 3 look up three fields named g, separator,
            // then 0, 1 and 2; fieldCount 0 yields an empty array.
            textFields = new EditText[fieldCount];
            for (int i = 0; i < fieldCount; i++) {
                textFields[i] = (EditText) activity.findViewById(
                        activity.getResources().getIdentifier(
                                new StringBuilder(groupName).append(NFilterTO.xorDecode("")).append(i).toString(),
                                IntentStrings.decode(""), packageName));
            }
        } else if (fieldGroupLayout != null && groupPrefix != null && !groupPrefix.equals("")) {
            // Prefix mode: fields named with prefix + field index
            NFilterLOG.i(NFilterTO.xorDecode(""),
                    new StringBuilder(IntentStrings.decode("")).append(groupPrefix).toString());
            inputField.setVisibility(View.GONE);
            fieldGroupLayout.setVisibility(View.VISIBLE);
            ((LinearLayout) activity.findViewById(
                    activity.getResources().getIdentifier(
                            groupPrefix, NFilterTO.xorDecode(""), packageName)))
                    .setVisibility(View.VISIBLE);
            // Example: fieldIndexes {2, 5} with prefixCount 2 look up fields named prefix,
            // separator, then 1 and 4, because the stored numbers are one-based.
            textFields = new EditText[prefixCount];
            for (int i = 0; i < prefixCount; i++) {
                NFilterLOG.i(IntentStrings.decode(""),
                        new StringBuilder(NFilterTO.xorDecode(""))
                                .append(groupPrefix).append(IntentStrings.decode("")).append(fieldIndexes[i] - 1).toString());
                textFields[i] = (EditText) activity.findViewById(
                        activity.getResources().getIdentifier(
                                new StringBuilder(groupPrefix).append(NFilterTO.xorDecode("")).append(fieldIndexes[i] - 1).toString(),
                                IntentStrings.decode(""), packageName));
                // Each prefix-mode field also gets the same background drawable resource.
                textFields[i].setBackgroundResource(
                        activity.getResources().getIdentifier(
                                NFilterTO.xorDecode(""), IntentStrings.decode(""), packageName));
            }
        } else {
            // Standard single-field mode
            NFilterLOG.i(NFilterTO.xorDecode(""), IntentStrings.decode(""));
            // Null when the group layout is missing or its lookup failed.
            if (fieldGroupLayout != null) {
                fieldGroupLayout.setVisibility(View.GONE);
            }
            inputField.setVisibility(View.VISIBLE);

            if (!useCustomInput) {
                // Not focusable and no input type
                NFilterLOG.i(NFilterTO.xorDecode(""),
                        new StringBuilder(IntentStrings.decode("")).append(useCustomInput).toString());
                // Unfocusable with TYPE_NULL, so tapping the field does not raise the system soft
                // keyboard.
                inputField.setFocusable(false);
                inputField.setInputType(InputType.TYPE_NULL);
            } else {
                // Custom input mode — focusable but not clickable
                NFilterLOG.i(NFilterTO.xorDecode(""),
                        new StringBuilder(IntentStrings.decode("")).append(useCustomInput).toString());
                // Focusable for cursor handling but not clickable; the task posted to the front of
                // the handler queue and the touch listener both receive this instance.
                inputField.setFocusable(true);
                inputField.setClickable(false);
                handler.postAtFrontOfQueue(new HideKeyboardTask3(this));
                inputField.setOnTouchListener(new SecureInputTouchListener(this));

                // Install a custom selection action mode callback if the looked-up method exists
                try {
                    // Scans the public methods of a class loaded by name; the last method whose
                    // name matches is kept, and the selection callback is installed only if one is
                    // found.
                    Method[] methods = Class.forName(NFilterTO.xorDecode("")).getMethods();
                    Method targetMethod = null;
                    for (Method method : methods) {
                        if (method.getName().equals(IntentStrings.decode(""))) {
                            NFilterLOG.i(NFilterTO.xorDecode(""), IntentStrings.decode(""));
                            targetMethod = method;
                        }
                    }
                    if (targetMethod != null) {
                        NFilterLOG.i(NFilterTO.xorDecode(""), IntentStrings.decode(""));
                        inputField.setCustomSelectionActionModeCallback(new SelectionCallback(this));
                    } else {
                        Log.w(NFilterTO.xorDecode(""), IntentStrings.decode(""));
                    }
                } catch (ClassNotFoundException e2) {
                    // Class not found — skip
                }
            }

            // Gravity and text size apply only in single-field mode; group and prefix fields keep
            // their layout values.
            if (inputGravity != Gravity.LEFT) {
                inputField.setGravity(inputGravity);
            }
            if (inputTextSize != 0) {
                inputField.setTextSize((float) inputTextSize);
            }
        }

        // Resolved in every mode because most layout methods change its visibility or params.
        backgroundLayout = (LinearLayout) activity.findViewById(
                activity.getResources().getIdentifier(
                        NFilterTO.xorDecode(""), IntentStrings.decode(""), packageName));

        // Apply background drawable resource (API version aware)
        if (backgroundDrawable != null && backgroundDrawable.compareTo("") != 0) {
            // View.setBackground exists from API 16; older versions need setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= 16) {
                backgroundLayout.setBackground(activity.getResources().getDrawable(
                        activity.getResources().getIdentifier(
                                backgroundDrawable, NFilterTO.xorDecode(""), packageName)));
            } else {
                backgroundLayout.setBackgroundDrawable(activity.getResources().getDrawable(
                        activity.getResources().getIdentifier(
                                backgroundDrawable, IntentStrings.decode(""), packageName)));
            }
        }

        // Apply background image spec: image name, margin, color, then optional button images
        String[] imageParts = null;
        if (imageSpec != null && !imageSpec.equals("")) {
            NFilterLOG.i(NFilterTO.xorDecode(""),
                    new StringBuilder(IntentStrings.decode("")).append(imageSpec).toString());

            // Example: a spec with five parts gives image, margin, colour, first-button and
            // second-button names in that order; a spec with one part only sets the image.
            imageParts = imageSpec.split(NFilterTO.xorDecode(""));
            NFilterLOG.i(IntentStrings.decode(""),
                    new StringBuilder(NFilterTO.xorDecode("")).append(imageParts[0]).toString());

            ImageView imageView = (ImageView) activity.findViewById(
                    activity.getResources().getIdentifier(
                            IntentStrings.decode(""), NFilterTO.xorDecode(""), packageName));
            imageView.setVisibility(View.VISIBLE);
            // Clears any background drawable set just above, so only the image is visible.
            backgroundLayout.setBackgroundDrawable(null);
            imageView.setImageResource(
                    activity.getResources().getIdentifier(imageParts[0], IntentStrings.decode(""), packageName));

            if (imageParts.length > 1) {
                NFilterLOG.i(NFilterTO.xorDecode(""),
                        new StringBuilder(IntentStrings.decode("")).append(imageParts[1]).toString());
                NFilterLOG.i(NFilterTO.xorDecode(""),
                        new StringBuilder(IntentStrings.decode("")).append(imageParts.length > 2 ? imageParts[2] : "").toString());

                // Apply image margin spec
                LinearLayout.LayoutParams bgLayoutParams = (LinearLayout.LayoutParams) backgroundLayout.getLayoutParams();
                // A non-numeric margin part is logged and leaves both margins unchanged; the
                // params are reapplied in either case.
                try {
                    int marginVal = Integer.parseInt(imageParts[1]);
                    // The same pixel value goes to top and bottom, e.g. part "12" gives 12px above
                    // and below.
                    bgLayoutParams.topMargin = marginVal;
                    bgLayoutParams.bottomMargin = marginVal;
                } catch (NumberFormatException e3) {
                    Log.e(NFilterTO.xorDecode(""), IntentStrings.decode(""));
                }
                backgroundLayout.setLayoutParams(bgLayoutParams);

                // Apply background color if specified in image spec
                if (imageParts.length > 2 && !imageParts[2].equals("")) {
                    LinearLayout badgeLayout = (LinearLayout) activity.findViewById(
                            activity.getResources().getIdentifier(
                                    NFilterTO.xorDecode(""), IntentStrings.decode(""), packageName));
                    badgeLayout.setVisibility(View.VISIBLE);
                    badgeLayout.setBackgroundColor(Color.parseColor(imageParts[2]));
                }
            }
        } else if (showImage) {
            // Show the image layout, using the bitmap if one is set
            LinearLayout bitmapLayout = (LinearLayout) activity.findViewById(
                    activity.getResources().getIdentifier(
                            NFilterTO.xorDecode(""), IntentStrings.decode(""), packageName));
            if (useBitmap && bitmap != null) {
                ((ImageView) activity.findViewById(
                        activity.getResources().getIdentifier(
                                NFilterTO.xorDecode(""), IntentStrings.decode(""), packageName)))
                        .setImageBitmap(bitmap);
            }
            // The image layout replaces backgroundLayout, which is hidden here.
            bitmapLayout.setVisibility(View.VISIBLE);
            backgroundLayout.setVisibility(View.GONE);
        }

        // Apply footer/hint text if specified
        if (footerText != null && !footerText.equals("")) {
            TextView footerView = (TextView) activity.findViewById(
                    activity.getResources().getIdentifier(
                            NFilterTO.xorDecode(""), IntentStrings.decode(""), packageName));
            footerView.setVisibility(View.VISIBLE);
            footerView.setText(footerText);
            backgroundLayout.setGravity(Gravity.CENTER); // center both axes
        }

        firstButton = (ImageButton) activity.findViewById(
                activity.getResources().getIdentifier(
                        NFilterTO.xorDecode(""), IntentStrings.decode(""), packageName));
        // Accessibility description for the first button.
        firstButton.setContentDescription(NFilterTO.xorDecode(""));

        // Apply button drawables from the image spec
        if (imageParts != null && imageParts.length > 3 && !imageParts[3].equals("")) {
            try {
                firstButton.setImageResource(
                        activity.getResources().getIdentifier(imageParts[3], IntentStrings.decode(""), packageName));
                firstButton.setBackgroundResource(
                        activity.getResources().getIdentifier(
                                new StringBuilder(imageParts[3]).append(NFilterTO.xorDecode("")).toString(),
                                IntentStrings.decode(""), packageName));
            } catch (Exception e4) {}
        }

        secondButton = (ImageButton) activity.findViewById(
                activity.getResources().getIdentifier(
                        NFilterTO.xorDecode(""), IntentStrings.decode(""), packageName));
        secondButton.setContentDescription(NFilterTO.xorDecode(""));

        // Same as for the first button, but using part five.
        if (imageParts != null && imageParts.length > 4 && !imageParts[4].equals("")) {
            try {
                secondButton.setImageResource(
                        activity.getResources().getIdentifier(imageParts[4], IntentStrings.decode(""), packageName));
                secondButton.setBackgroundResource(
                        activity.getResources().getIdentifier(
                                new StringBuilder(imageParts[4]).append(NFilterTO.xorDecode("")).toString(),
                                IntentStrings.decode(""), packageName));
            } catch (Exception e5) {}
        }

        // Configure second input field if present
        if (hasSecondField) {
            secondField = (EditText) activity.findViewById(
                    activity.getResources().getIdentifier(
                            NFilterTO.xorDecode(""), IntentStrings.decode(""), packageName));

            if (inputGravity != Gravity.LEFT) {
                secondField.setGravity(inputGravity);
            }
            if (inputTextSize != 0) {
                secondField.setTextSize((float) inputTextSize);
            }

            secondField.setVisibility(View.VISIBLE);

            if (!useCustomInput) {
                secondField.setFocusable(false);
                secondField.setInputType(InputType.TYPE_NULL);
            } else {
                secondField.setFocusable(true);
                secondField.setClickable(false);
                handler.postAtFrontOfQueue(new HideKeyboardTask3(this));
                secondField.setOnTouchListener(new SecureInputTouchListener(this));

                try {
                    Method[] methods = Class.forName(NFilterTO.xorDecode("")).getMethods();
                    Method targetMethod = null;
                    for (Method method : methods) {
                        if (method.getName().equals(IntentStrings.decode(""))) {
                            NFilterLOG.i(NFilterTO.xorDecode(""), IntentStrings.decode(""));
                            targetMethod = method;
                        }
                    }
                    if (targetMethod != null) {
                        NFilterLOG.i(NFilterTO.xorDecode(""), IntentStrings.decode(""));
                        secondField.setCustomSelectionActionModeCallback(new SelectionCallback(this));
                    } else {
                        Log.w(NFilterTO.xorDecode(""), IntentStrings.decode(""));
                    }
                } catch (ClassNotFoundException e6) {
                    // Class not found — skip
                }
            }

            // The icon is only resolved in dual-field mode; setImageTopMargin calls in the layout
            // methods depend on it being non-null there.
            iconView = (ImageView) activity.findViewById(
                    activity.getResources().getIdentifier(
                            NFilterTO.xorDecode(""), IntentStrings.decode(""), packageName));
            iconView.setVisibility(View.VISIBLE);
        } else {
            // No second field — hide it and the icon
            if (secondField != null) {
                secondField.setVisibility(View.GONE);
            }
            if (iconView != null) {
                iconView.setVisibility(View.GONE);
            }
        }
    }

    // Getters
    public static Activity getActivity(SecureInputLayout2 self) {
        return self.activity;
    }

    public static Handler getHandler(SecureInputLayout2 self) {
        return self.handler;
    }

    public static LinearLayout getContentLayout(SecureInputLayout2 self) {
        return self.contentLayout;
    }

    public static RelativeLayout getRootLayout(SecureInputLayout2 self) {
        return self.rootLayout;
    }

    public static LinearLayout getTagLayout(SecureInputLayout2 self) {
        return self.tagLayout;
    }

    // Hides the keypad panel and lays the inputs and buttons out horizontally
    public void resetLayout() {
        NFilterLOG.i(IntentStrings.decode(""), NFilterTO.xorDecode(""));
        keypadLayout.setVisibility(View.GONE);
        if (messageView != null) {
            messageView.setVisibility(View.GONE);
        }
        buttonsLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonsLayout.setGravity(Gravity.CENTER_VERTICAL);
        innerLayout.setOrientation(LinearLayout.HORIZONTAL);
        innerLayout.setGravity(Gravity.CENTER_VERTICAL);

        if (!lockLayout) {
            // -1 keeps the left and right margins, so only the top margin becomes 15.
            setPanelMargins(15, -1, -1);
            setEditTopMargin(0);

            if (!hasSecondField) {
                LinearLayout.LayoutParams buttonsParams = (LinearLayout.LayoutParams) buttonsLayout.getLayoutParams();
                buttonsParams.topMargin = 15;
                buttonsLayout.setLayoutParams(buttonsParams);

                LinearLayout.LayoutParams editParams = (LinearLayout.LayoutParams) inputField.getLayoutParams();
                editParams.leftMargin = 10;
                editParams.rightMargin = 0;
                editParams.topMargin = 0;
                inputField.setLayoutParams(editParams);

                LinearLayout.LayoutParams editLayoutParams = (LinearLayout.LayoutParams) editLayout.getLayoutParams();
                editLayoutParams.topMargin = 0;
                editLayout.setLayoutParams(editLayoutParams);
            } else {
                // Dual-field: reset both fields
                setEditLayoutParams(inputField, -1, 0, 0, 5);
                setEditLayoutParams(secondField, -1, 0, 5, 0);
                setImageTopMargin(iconView, 0);
            }
            // Both buttons get 5px on each side, and their sizes are re-read from the size specs.
            setButtonMargins(5, 5);
            setSecondButtonLayout(5, 5);
        }
    }

    // Shows keypad panel with given height, adjusting layout sizes accordingly
    public void showWithHeight(int height) {
        NFilterLOG.i(NFilterTO.xorDecode(""),
                new StringBuilder(IntentStrings.decode("")).append(height).toString());
        keypadLayout.setVisibility(View.VISIBLE);
        if (messageView != null) {
            messageView.setVisibility(View.VISIBLE);
        }
        buttonsLayout.setOrientation(LinearLayout.VERTICAL);
        if (!hasSecondField) {
            innerLayout.setOrientation(LinearLayout.VERTICAL);
        } else {
            innerLayout.setOrientation(LinearLayout.HORIZONTAL);
        }

        if (!lockLayout) {
            // Example: height 300 gives a 60px top margin and, below, a 200px field height (300 /
            // 1.5).
            setEditTopMargin(height / 5);
            if (!hasSecondField) {
                setEditLayoutParams(inputField, (int) (((double) height) / 1.5d), 15, 40, 40);
            } else {
                setEditLayoutParams(inputField, (int) (((double) height) / 1.5d), 15, 30, 5);
                setEditLayoutParams(secondField, (int) (((double) height) / 1.5d), 15, 5, 30);
                setImageTopMargin(iconView, 10);
            }
            // Inverted order swaps which side of each button gets the 80px margin.
            if (invertedOrder) {
                setButtonMargins(5, 80);
                setSecondButtonLayout(80, 5);
            } else {
                setButtonMargins(80, 5);
                setSecondButtonLayout(5, 80);
            }
            // Runs after the button helpers, so default sizes filled in here only take effect on
            // the next call that sizes the buttons.
            initSizeSpecs(height);
        }
    }

    // Hides the background layout and applies vertical margins and sizing
    public void applyPanelLayout(int screenWidth) {
        NFilterLOG.i(NFilterTO.xorDecode(""),
                new StringBuilder(IntentStrings.decode("")).append(screenWidth).toString());
        backgroundLayout.setVisibility(View.GONE);
        if (messageView != null) {
            messageView.setGravity(Gravity.NO_GRAVITY);
        }
        buttonsLayout.setOrientation(LinearLayout.VERTICAL);
        if (!hasSecondField) {
            innerLayout.setOrientation(LinearLayout.VERTICAL);
        } else {
            innerLayout.setOrientation(LinearLayout.HORIZONTAL);
        }

        if (!lockLayout) {
            if (invertedOrder) {
                setButtonMargins(5, 40);
                setSecondButtonLayout(40, 5);
            } else {
                setButtonMargins(40, 5);
                setSecondButtonLayout(5, 40);
            }
            // Default button specs derive from screenWidth / 1.5, e.g. 600 gives 400px before
            // conversion to dp.
            initSizeSpecs(screenWidth);

            // Only a matching layout tag gets the input margins and sizes; setEditTopMargin then
            // replaces editLayout's 5px top margin with screenWidth / 5.
            if (layoutTag.equals(NFilterTO.xorDecode(""))) {
                LinearLayout.LayoutParams inputParams = (LinearLayout.LayoutParams) inputField.getLayoutParams();
                inputParams.topMargin = 5;
                inputField.setLayoutParams(inputParams);

                LinearLayout.LayoutParams editParams = (LinearLayout.LayoutParams) editLayout.getLayoutParams();
                editParams.topMargin = 5;
                editLayout.setLayoutParams(editParams);

                setEditTopMargin(screenWidth / 5);
                if (!hasSecondField) {
                    setEditLayoutParams(inputField, (int) (((double) screenWidth) / 1.5d), 15, 40, 40);
                } else {
                    setEditLayoutParams(inputField, (int) (((double) screenWidth) / 1.5d), 15, 30, 5);
                    setEditLayoutParams(secondField, (int) (((double) screenWidth) / 1.5d), 15, 5, 30);
                    setImageTopMargin(iconView, 10);
                }
            }
        }
    }

    // Applies default layout with fixed background height and centered margins
    public void applyDefaultLayout(int screenWidth) {
        NFilterLOG.i(NFilterTO.xorDecode(""),
                new StringBuilder(IntentStrings.decode("")).append(screenWidth).toString());
        if (messageView != null) {
            messageView.setGravity(8);
        }

        if (lockLayout) {
            return;
        }

        // Example: minHeight 80 gives a 100px background, while minHeight 150 gives 150px.
        if (minHeight > 100) {
            setBackgroundHeight(minHeight);
        } else {
            setBackgroundHeight(100);
        }

        buttonsLayout.setOrientation(LinearLayout.VERTICAL);
        if (!hasSecondField) {
            innerLayout.setOrientation(LinearLayout.VERTICAL);
        } else {
            innerLayout.setOrientation(LinearLayout.HORIZONTAL);
        }

        // Every branch uses 0.7 × screenWidth as the field height, e.g. 1000 gives 700px unless
        // editSize or fixedHeight override it.
        if (wideMode) {
            setEditLayoutParams(inputField, (int) (((double) screenWidth) * 0.7d), 0, 40, 500);
        } else if (compactMode) {
            // Compact mode mirrors wide mode, putting the 500px margin on the left instead of the
            // right.
            setEditLayoutParams(inputField, (int) (((double) screenWidth) * 0.7d), 0, 500, 40);
        } else if (!hasSecondField) {
            setEditLayoutParams(inputField, (int) (((double) screenWidth) * 0.7d), 0, 200, 200);
        } else {
            setEditLayoutParams(inputField, (int) (((double) screenWidth) * 0.7d), 0, 200, 10);
            setEditLayoutParams(secondField, (int) (((double) screenWidth) * 0.7d), 0, 10, 200);
            setImageTopMargin(iconView, 0);
        }

        setTitleMargins(25, 25);
        // The early return keeps the non-inverted margins from overwriting the inverted ones.
        if (invertedOrder) {
            setButtonMargins(10, 300);
            setSecondButtonLayout(300, 10);
            return;
        }
        setButtonMargins(300, 10);
        setSecondButtonLayout(10, 300);
    }

    // Applies tall layout — uses larger margins and scales text on non-mdpi screens
    public void applyTallLayout(int screenWidth) {
        NFilterLOG.i(IntentStrings.decode(""),
                new StringBuilder(NFilterTO.xorDecode("")).append(screenWidth).toString());
        if (messageView != null) {
            messageView.setVisibility(View.VISIBLE);
        }

        if (lockLayout) {
            return;
        }

        if (minHeight > 100) {
            setBackgroundHeight(minHeight);
        } else {
            setBackgroundHeight(100);
        }

        // Float multiply then truncate, e.g. screenWidth 1080 gives 756; used only in the
        // dual-field branch.
        int labelSize = (int) (screenWidth * 0.7f);
        buttonsLayout.setOrientation(LinearLayout.VERTICAL);
        if (!hasSecondField) {
            innerLayout.setOrientation(LinearLayout.VERTICAL);
        } else {
            innerLayout.setOrientation(LinearLayout.HORIZONTAL);
        }

        if (wideMode || compactMode) {
            // Side margin for the named layout is 150px at exactly 160 dpi and 300px otherwise.
            int labelMargin = densityDpi == 160 ? 150 : 300;
            setNamedLayoutMargins(IntentStrings.decode(""), labelMargin, 20);
            setEditLayoutParams(inputField, -1, 0, 30, 290);
        } else if (!hasSecondField) {
            // Top margin -1 keeps the current value; the height is half of screenWidth.
            setEditLayoutParams(inputField, (int) (((double) screenWidth) * 0.5d), -1, 100, 100);
        } else {
            setEditLayoutParams(inputField, labelSize, 0, 100, 10);
            setEditLayoutParams(secondField, labelSize, 0, 10, 100);
            setImageTopMargin(iconView, 0);
        }

        setTitleMargins(50, 50);

        // Non-mdpi screens: increase text size and re-measure button dimensions
        if (densityDpi != 160) {
            // Based on the stored original size, so repeated calls stay at 1.5x, e.g. 20px becomes
            // 30px rather than 45px on a second call.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((int) (((double) originalTextSize) * 1.5d)));
            setEditTopMargin(originalTopMargin * 2);

            // A measure spec of 0 is UNSPECIFIED, so the buttons report their natural size.
            firstButton.measure(0, 0);
            secondButton.measure(0, 0);

            if (buttonSize == null || buttonSize.equals("")) {
                // Division binds before concatenation, so the height is halved: a 120x80 button
                // yields 120, separator, 40, which setButtonMargins then reads as dp.
                buttonSize = firstButton.getMeasuredWidth() + NFilterTO.xorDecode("")
                        + firstButton.getMeasuredHeight() / 2;
            }
            if (secondButtonSize == null || secondButtonSize.equals("")) {
                secondButtonSize = secondButton.getMeasuredWidth() + IntentStrings.decode("")
                        + secondButton.getMeasuredHeight() / 2;
            }
        }

        if (invertedOrder) {
            setButtonMargins(10, 100);
            setSecondButtonLayout(100, 10);
        } else {
            setButtonMargins(100, 10);
            setSecondButtonLayout(10, 100);
        }
    }

    // Sets vertical orientation and, for a matching layout tag, a small top margin
    public void collapseLayout() {
        NFilterLOG.i(IntentStrings.decode(""), NFilterTO.xorDecode(""));
        if (messageView != null) {
            messageView.setGravity(8);
        }
        buttonsLayout.setOrientation(LinearLayout.VERTICAL);
        if (!hasSecondField) {
            innerLayout.setOrientation(LinearLayout.VERTICAL);
        } else {
            innerLayout.setOrientation(LinearLayout.HORIZONTAL);
        }

        if (!lockLayout && layoutTag.equals(IntentStrings.decode(""))) {
            LinearLayout.LayoutParams buttonsParams = (LinearLayout.LayoutParams) buttonsLayout.getLayoutParams();
            buttonsParams.topMargin = 2;
            buttonsLayout.setLayoutParams(buttonsParams);
        }
    }

    // Sets background layout height (no-op if using image mode)
    private void setBackgroundHeight(int height) {
        if (showImage) {
            return;
        }
        LinearLayout.LayoutParams sizeParams = (LinearLayout.LayoutParams) backgroundLayout.getLayoutParams();
        sizeParams.height = height;
        backgroundLayout.setLayoutParams(sizeParams);
    }

    // Applies the edit layout variant selected by the given style string
    public void applyEditLayout(String primaryColor, int mode, int density) {
        NFilterLOG.i(NFilterTO.xorDecode(""),
                new StringBuilder(IntentStrings.decode("")).append(mode).toString());
        if (messageView != null) {
            messageView.setGravity(8);
        }

        if (!lockLayout) {
            LinearLayout.LayoutParams wrapParams = new LinearLayout.LayoutParams(-2, -2);

            LinearLayout.LayoutParams inputParams = (LinearLayout.LayoutParams) inputField.getLayoutParams();
            inputParams.topMargin = 10;
            // 20px bottom margin when primaryColor matches a fixed string, 10px otherwise.
            inputParams.bottomMargin = primaryColor.equals(NFilterTO.xorDecode("")) ? 20 : 10;
            inputParams.weight = 1.0f;
            inputField.setLayoutParams(inputParams);

            LinearLayout.LayoutParams editParams = (LinearLayout.LayoutParams) editLayout.getLayoutParams();
            editParams.topMargin = 10;
            // Compared against its own fixed string, so editLayout's 20px margin does not depend
            // on the input's comparison.
            editParams.bottomMargin = !primaryColor.equals(IntentStrings.decode("")) ? 10 : 20;
            editParams.weight = 2.0f;
            editLayout.setLayoutParams(editParams);

            // Measured with unspecified specs so the button specs below can reuse the field's
            // natural height.
            inputField.measure(0, 0);
            if (buttonSize == null || buttonSize.equals("")) {
                buttonSize = NFilterTO.xorDecode("");
                // The full measured height is used at 160 dpi and half of it otherwise, e.g.
                // height 90 appends 45 off mdpi.
                buttonSize = new StringBuilder(buttonSize)
                        .append(densityDpi == 160 ? inputField.getMeasuredHeight() : inputField.getMeasuredHeight() / 2)
                        .toString();
            }
            if (secondButtonSize == null || secondButtonSize.equals("")) {
                secondButtonSize = IntentStrings.decode("");
                secondButtonSize = new StringBuilder(secondButtonSize)
                        .append(densityDpi == 160 ? inputField.getMeasuredHeight() : inputField.getMeasuredHeight() / 2)
                        .toString();
            }
            setButtonMargins(10, 10);
            setSecondButtonLayout(10, 10);
            // Posted to contentLayout's queue, so it runs on the UI thread after this method
            // returns.
            contentLayout.post(new EditLayoutRunnable(this, density));
        }

        // The steps from here on run even when lockLayout is true.
        keypadLayout.setBackgroundResource(
                activity.getResources().getIdentifier(NFilterTO.xorDecode(""), IntentStrings.decode(""), packageName));
        if (backgroundColor != null) {
            rootLayout.setBackgroundColor(0);
        }
        backgroundLayout.setVisibility(View.GONE);
        buttonsLayout.setOrientation(LinearLayout.HORIZONTAL);
        // -1 is Color.WHITE, while the 0 passed above to rootLayout is fully transparent.
        buttonsLayout.setBackgroundColor(-1);
        innerLayout.setOrientation(LinearLayout.HORIZONTAL);
        innerLayout.setBackgroundColor(-1);
    }

    // Sets margins of the buttons layout (pass -1 to skip a parameter)
    private void setPanelMargins(int topMargin, int leftMargin, int rightMargin) {
        LinearLayout.LayoutParams sizeParams = (LinearLayout.LayoutParams) buttonsLayout.getLayoutParams();
        sizeParams.topMargin = topMargin == -1 ? sizeParams.topMargin : topMargin;
        sizeParams.leftMargin = leftMargin == -1 ? sizeParams.leftMargin : leftMargin;
        sizeParams.rightMargin = rightMargin == -1 ? sizeParams.rightMargin : rightMargin;
        buttonsLayout.setLayoutParams(sizeParams);
    }

    // Sets top margin of the edit-layout container
    private void setEditTopMargin(int topMargin) {
        LinearLayout.LayoutParams editLayoutParams = (LinearLayout.LayoutParams) editLayout.getLayoutParams();
        editLayoutParams.topMargin = topMargin == -1 ? editLayoutParams.topMargin : topMargin;
        editLayout.setLayoutParams(editLayoutParams);
    }

    // Parses buttonSize spec (width and height in dp) and applies to first button
    private void setButtonMargins(int leftMargin, int rightMargin) {
        LinearLayout.LayoutParams sizeParams = (LinearLayout.LayoutParams) firstButton.getLayoutParams();
        sizeParams.leftMargin = leftMargin;
        sizeParams.rightMargin = rightMargin;

        if (buttonSize != null) {
            NFilterLOG.i(NFilterTO.xorDecode(""),
                    new StringBuilder(IntentStrings.decode("")).append(buttonSize).toString());
            String[] dimensions = buttonSize.split(NFilterTO.xorDecode(""));
            if (dimensions[0] != null && !dimensions[0].equals("")) {
                // Example: a spec of 48, separator, 48 yields a 48dp square converted to pixels
                // for this display.
                sizeParams.width = (int) NFilterUtils.convertDpToPixel(Integer.parseInt(dimensions[0]), activity.getApplicationContext());
            }
            if (dimensions[1] != null && !dimensions[1].equals("")) {
                sizeParams.height = (int) NFilterUtils.convertDpToPixel(Integer.parseInt(dimensions[1]), activity.getApplicationContext());
            }
        }
        firstButton.setLayoutParams(sizeParams);
    }

    // Sets layout params for an EditText; parses editSize spec (width, height, bottom margin in dp)
    private void setEditLayoutParams(EditText editText, int defaultHeight, int topMargin, int leftMargin, int rightMargin) {
        LinearLayout.LayoutParams sizeParams = (LinearLayout.LayoutParams) editText.getLayoutParams();
        sizeParams.topMargin = topMargin == -1 ? sizeParams.topMargin : topMargin;
        sizeParams.leftMargin = leftMargin == -1 ? sizeParams.leftMargin : leftMargin;
        sizeParams.rightMargin = rightMargin == -1 ? sizeParams.rightMargin : rightMargin;

        if (editSize != null) {
            NFilterLOG.i(NFilterTO.xorDecode(""),
                    new StringBuilder(IntentStrings.decode("")).append(editSize).toString());
            // editSize must split into at least three numeric parts: width, height and bottom
            // margin, all in dp.
            String[] dimensions = editSize.split(NFilterTO.xorDecode(""));
            if (dimensions[0] != null) {
                sizeParams.width = (int) NFilterUtils.convertDpToPixel(Integer.parseInt(dimensions[0]), activity.getApplicationContext());
            }
            if (dimensions[1] != null) {
                sizeParams.height = (int) NFilterUtils.convertDpToPixel(Integer.parseInt(dimensions[1]), activity.getApplicationContext());
            }
            if (dimensions[2] != null) {
                sizeParams.bottomMargin = (int) NFilterUtils.convertDpToPixel(Integer.parseInt(dimensions[2]), activity.getApplicationContext());
            }
        } else if (fixedHeight != 0) {
            sizeParams.height = fixedHeight;
        } else {
            sizeParams.height = defaultHeight == -1 ? sizeParams.height : defaultHeight;
        }
        editText.setLayoutParams(sizeParams);
    }

    // Calculates default button size from screen dimensions when spec is absent
    private void initSizeSpecs(int screenDimension) {
        if (buttonSize == null || buttonSize.equals("")) {
            buttonSize = new StringBuilder(IntentStrings.decode(""))
                    .append((int) NFilterUtils.convertPixelsToDp(
                            (int) (((double) screenDimension) / 1.5d), activity.getApplicationContext()))
                    .toString();
        }
        if (secondButtonSize == null || secondButtonSize.equals("")) {
            secondButtonSize = new StringBuilder(NFilterTO.xorDecode(""))
                    .append((int) NFilterUtils.convertPixelsToDp(
                            (int) (((double) screenDimension) / 1.5d), activity.getApplicationContext()))
                    .toString();
        }
    }

    // Updates left/right margins of a named inner group layout
    private void setNamedLayoutMargins(String layoutName, int leftMargin, int rightMargin) {
        LinearLayout namedLayout = (LinearLayout) activity.findViewById(
                activity.getResources().getIdentifier(
                        layoutName, NFilterTO.xorDecode(""), packageName));
        if (namedLayout != null) {
            LinearLayout.LayoutParams sizeParams = (LinearLayout.LayoutParams) namedLayout.getLayoutParams();
            sizeParams.leftMargin = leftMargin == -1 ? sizeParams.leftMargin : leftMargin;
            sizeParams.rightMargin = rightMargin == -1 ? sizeParams.rightMargin : rightMargin;
            namedLayout.setVisibility(View.VISIBLE);
            return;
        }
        NFilterLOG.i(IntentStrings.decode(""),
                new StringBuilder(NFilterTO.xorDecode("")).append(layoutName).toString());
    }

    // Sets top and bottom margins of the title TextView
    private void setTitleMargins(int topMargin, int bottomMargin) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
        layoutParams.topMargin = topMargin;
        layoutParams.bottomMargin = bottomMargin;
        titleView.setLayoutParams(layoutParams);
    }

    // Parses secondButtonSize spec (width and height in dp) and applies to second button
    private void setSecondButtonLayout(int leftMargin, int rightMargin) {
        // Same as setButtonMargins but for the second button and secondButtonSize.
        LinearLayout.LayoutParams sizeParams = (LinearLayout.LayoutParams) secondButton.getLayoutParams();
        sizeParams.leftMargin = leftMargin;
        sizeParams.rightMargin = rightMargin;

        if (secondButtonSize != null) {
            NFilterLOG.i(IntentStrings.decode(""),
                    new StringBuilder(NFilterTO.xorDecode("")).append(secondButtonSize).toString());
            String[] dimensions = secondButtonSize.split(IntentStrings.decode(""));
            if (dimensions[0] != null && !dimensions[0].equals("")) {
                sizeParams.width = (int) NFilterUtils.convertDpToPixel(Integer.parseInt(dimensions[0]), activity.getApplicationContext());
            }
            if (dimensions[1] != null && !dimensions[1].equals("")) {
                sizeParams.height = (int) NFilterUtils.convertDpToPixel(Integer.parseInt(dimensions[1]), activity.getApplicationContext());
            }
        }
        secondButton.setLayoutParams(sizeParams);
    }

    // Looks up a dimension resource by name and returns its pixel size, or 0 if absent
    private int getDefaultDimension() {
        int defaultDimensionId = activity.getResources().getIdentifier(
                NFilterTO.xorDecode(""), IntentStrings.decode(""), NFilterTO.xorDecode(""));
        return defaultDimensionId > 0
                ? activity.getResources().getDimensionPixelSize(defaultDimensionId)
                : 0;
    }

    // Sets top margin of the image icon view
    private void setImageTopMargin(ImageView imageView, int topMargin) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.topMargin = topMargin == -1 ? layoutParams.topMargin : topMargin;
        imageView.setLayoutParams(layoutParams);
    }
}
