/*
 * Works out keypad sizing in pixels from the display size, orientation and density of the Activity
 * or Context it is built with. Each constructor sets screen dimensions and flags, then calls
 * initialize, which reads the orientation and, unless customSize is true, reloads the real display
 * size. logScreenLayout, reached from initialize, also records the size-class name, density and
 * densityDpi. setSegments supplies the row and column counts; updateLayout turns them into
 * unitSize, keypadHeight and halfUnit, and stays a no-op while either count is zero. reload,
 * setTitle and setTitleWithMode repeat that initialize-then-updateLayout sequence.
 */
package com.melvivio.nfilter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;

import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;

public class ScreenLayoutHelper {
    /**
     * Set to 1 by every initialize call; nothing shown here reads it afterwards.
     */
    public int layoutMode;
    /**
     * Raw Configuration orientation value, re-read by each initialize call and compared with
     * portraitOrientation in updateLayout.
     */
    public int orientation;
    /**
     * Fixed at 2 by initialize, which is the value of Configuration.ORIENTATION_LANDSCAPE, so
     * updateLayout takes its computeCellWidth path when the device reports landscape.
     */
    public int portraitOrientation;

    private Activity activity = null;
    private Context context = null;
    private int screenHeight = 0;
    private int screenWidth = 0;
    /**
     * Base size in dp; getScaledSize multiplies it by density.
     */
    private int sizeDp = 50;
    private float density = 1.0f;
    private int densityDpi = 0;
    /**
     * Height of one segment in pixels, set by updateLayout through computeUnitSize; stays 0 until
     * both segments and divisions are nonzero.
     */
    private int unitSize = 0;
    /**
     * Result of computeCellWidth or computeSplitSize, chosen by orientation in updateLayout.
     */
    private int keypadHeight = 0;
    /**
     * unitSize halved with integer division, so 135 gives 67.
     */
    private int halfUnit = 0;

    /**
     * When true, initialize skips loadDisplaySize, so the dimensions set by a constructor or by
     * applyFitMode survive re-initialization.
     */
    private boolean customSize = false;
    /**
     * Filled only for the xlarge, large, normal and small size classes; for any other class it
     * keeps its previous value, initially empty.
     */
    private String screenSizeName = "";
    /**
     * When nonzero, loadDisplaySize uses it for screenHeight instead of the measured value.
     */
    private int fixedWidth = 0;

    /**
     * Margin in dp that computeCellWidth converts to pixels and subtracts from each cell.
     */
    private int marginDp = 10;

    private String title;
    private int segments;
    private int divisions;
    private int offset;

    /**
     * Must run after activity or context is set, because every branch reads one of them: activity
     * is preferred whenever it is non-null. It always refreshes orientation, density and
     * screenSizeName, but refreshes the screen dimensions only when customSize is false.
     */
    private void initialize() {
        NFilterLOG.i(StringDecoder.decode(""), SecureInputLayout.decodeString(""));

        this.portraitOrientation = 2;
        this.layoutMode = 1;

        if (activity != null) {
            this.orientation = activity.getResources().getConfiguration().orientation;
        } else {
            this.orientation = context.getResources().getConfiguration().orientation;
        }
        NFilterLOG.i(StringDecoder.decode(""), SecureInputLayout.decodeString("") + (orientation == Configuration.ORIENTATION_LANDSCAPE ? StringDecoder.decode("") : SecureInputLayout.decodeString("")));

        // With customSize true, the width and height already in the fields are kept as they are.
        if (!customSize) {
            loadDisplaySize();
        }

        logScreenLayout();
    }

    /**
     * Requires context to be an Activity, since the cast throws ClassCastException otherwise; both
     * activity and context then hold the same object.
     */
    public ScreenLayoutHelper(Context context) {
        this.title = StringDecoder.decode("");
        this.segments = 0;
        this.divisions = 0;
        this.offset = 0;
        NFilterLOG.i(SecureInputLayout.decodeString(""), StringDecoder.decode(""));
        activity = (Activity) context;
        this.context = context;
        initialize();
    }

    /**
     * Same as the single-argument constructor, except that a nonzero fixedWidth replaces the
     * measured value that loadDisplaySize stores in screenHeight.
     */
    public ScreenLayoutHelper(Context context, int fixedWidth) {
        this.title = StringDecoder.decode("");
        this.segments = 0;
        this.divisions = 0;
        this.offset = 0;
        NFilterLOG.i(SecureInputLayout.decodeString(""), StringDecoder.decode(""));
        activity = (Activity) context;
        this.context = context;
        this.fixedWidth = fixedWidth;
        initialize();
    }
    /**
     * With isSetting true, context must be an Activity and only activity is set; the width comes
     * from the display size scaled by displayRatio and then doubled. With isSetting false,
     * activity stays null and the window's DisplayMetrics supply the size. In both cases
     * initialize overwrites these dimensions with loadDisplaySize unless customSize is true.
     */
    public ScreenLayoutHelper(Context context, boolean customSize, float displayRatio, boolean isSetting) {
        this.title = SecureInputLayout.decodeString("");
        this.segments = 0;
        this.divisions = 0;
        this.offset = 0;

        NFilterLOG.i(StringDecoder.decode(""), SecureInputLayout.decodeString("") + screenWidth + StringDecoder.decode("") + screenHeight + SecureInputLayout.decodeString("") + isSetting);

        if (isSetting) {
            activity = (Activity) context;
            this.customSize = customSize;
            int[] displaySize = this.getScaledDisplaySize(displayRatio);
            // Example: a measured index-1 value of 1080 with displayRatio 0.75 gives (int) 810.0 =
            // 810, doubled to 1620.
            screenWidth = displaySize[1] * 2;
            screenHeight = displaySize[0];
        } else {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            screenWidth = displayMetrics.widthPixels;
            screenHeight = displayMetrics.heightPixels;
            this.context = context;
            this.customSize = customSize;
        }
        initialize();
    }

    /**
     * screenWidth and screenHeight given here last only when customSize is true; otherwise
     * initialize replaces them with the measured display size. context must be an Activity for the
     * cast.
     */
    public ScreenLayoutHelper(Context context, boolean customSize, int screenWidth, int screenHeight) {
        this.title = SecureInputLayout.decodeString("");
        this.segments = 0;
        this.divisions = 0;
        this.offset = 0;

        NFilterLOG.i(StringDecoder.decode(""), SecureInputLayout.decodeString(""));
        activity = (Activity) context;
        this.context = context;
        this.customSize = customSize;
        this.screenHeight = screenHeight;
        this.screenWidth = screenWidth;

        initialize();
    }

    /**
     * Despite logging most of the time, this method also sets screenSizeName, densityDpi and
     * density, so later calls such as getScaledSize depend on it having run through initialize.
     */
    private void logScreenLayout() {
        if (activity != null) {
            // The mask keeps only the size-class bits of screenLayout, so the comparisons are not
            // affected by other flags packed into the same int.
            switch (this.activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
                case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                    NFilterLOG.i(StringDecoder.decode(""), SecureInputLayout.decodeString("") + screenHeight + StringDecoder.decode("") + screenWidth);
                    break;
                case Configuration.SCREENLAYOUT_SIZE_LARGE:
                    NFilterLOG.i(SecureInputLayout.decodeString(""), StringDecoder.decode("") + screenHeight + SecureInputLayout.decodeString("") + screenWidth);
                    break;
                case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                    NFilterLOG.i(StringDecoder.decode(""), SecureInputLayout.decodeString("") + screenHeight + StringDecoder.decode("") + screenWidth);
                    break;
                case Configuration.SCREENLAYOUT_SIZE_SMALL:
                    NFilterLOG.i(SecureInputLayout.decodeString(""), StringDecoder.decode("") + screenHeight + SecureInputLayout.decodeString("") + screenWidth);
                    break;
                case Configuration.SCREENLAYOUT_SIZE_UNDEFINED:
                    NFilterLOG.i(StringDecoder.decode(""), SecureInputLayout.decodeString("") + screenHeight + StringDecoder.decode("") + screenWidth);
                    break;
                default:
                    NFilterLOG.i(SecureInputLayout.decodeString(""), StringDecoder.decode("") + screenHeight + SecureInputLayout.decodeString("") + screenWidth);
                    break;
            }
            if ((this.activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
                    Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                NFilterLOG.i(StringDecoder.decode(""), SecureInputLayout.decodeString("") + screenHeight + StringDecoder.decode("") + screenWidth);
                this.screenSizeName = SecureInputLayout.decodeString("");
            } else if ((this.activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
                    Configuration.SCREENLAYOUT_SIZE_LARGE) {
                NFilterLOG.i(StringDecoder.decode(""), SecureInputLayout.decodeString("") + screenHeight + StringDecoder.decode("") + screenWidth);
                this.screenSizeName = SecureInputLayout.decodeString("");
            } else if ((this.activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
                    Configuration.SCREENLAYOUT_SIZE_NORMAL) {
                NFilterLOG.i(StringDecoder.decode(""), SecureInputLayout.decodeString("") + screenHeight + StringDecoder.decode("") + screenWidth);
                this.screenSizeName = SecureInputLayout.decodeString("");
            } else if ((this.activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
                    Configuration.SCREENLAYOUT_SIZE_SMALL) {
                NFilterLOG.i(StringDecoder.decode(""), SecureInputLayout.decodeString("") + screenHeight + StringDecoder.decode("") + screenWidth);
                this.screenSizeName = SecureInputLayout.decodeString("");
            } else {
                NFilterLOG.i(StringDecoder.decode(""), SecureInputLayout.decodeString("") + screenHeight + StringDecoder.decode("") + screenWidth);
            }
            // With an Activity, metrics come from the window manager's default display; the
            // Context branch below uses the resource DisplayMetrics instead.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            this.activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            this.densityDpi = displayMetrics.densityDpi;
            this.density = displayMetrics.density;
            if (this.densityDpi == DisplayMetrics.DENSITY_HIGH) {
                NFilterLOG.i(SecureInputLayout.decodeString(""), StringDecoder.decode("") + String.valueOf(this.densityDpi) + SecureInputLayout.decodeString("") + String.valueOf(density));
            } else if (this.densityDpi == 160) {
                NFilterLOG.i(StringDecoder.decode(""), SecureInputLayout.decodeString("") + String.valueOf(this.densityDpi) + StringDecoder.decode("") + String.valueOf(density));
            } else if (this.densityDpi == DisplayMetrics.DENSITY_LOW) {
                NFilterLOG.i(SecureInputLayout.decodeString(""), StringDecoder.decode("") + String.valueOf(this.densityDpi) + SecureInputLayout.decodeString("") + String.valueOf(density));
            } else {
                NFilterLOG.i(StringDecoder.decode(""), SecureInputLayout.decodeString("") + String.valueOf(this.densityDpi) + StringDecoder.decode("") + String.valueOf(density));
            }

        } else {
            switch (this.context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
                case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                    NFilterLOG.i(SecureInputLayout.decodeString(""), StringDecoder.decode("") + screenHeight + SecureInputLayout.decodeString("") + screenWidth);
                    break;
                case Configuration.SCREENLAYOUT_SIZE_LARGE:
                    NFilterLOG.i(StringDecoder.decode(""), SecureInputLayout.decodeString("") + screenHeight + StringDecoder.decode("") + screenWidth);
                    break;
                case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                    NFilterLOG.i(SecureInputLayout.decodeString(""), StringDecoder.decode("") + screenHeight + SecureInputLayout.decodeString("") + screenWidth);
                    break;
                case Configuration.SCREENLAYOUT_SIZE_SMALL:
                    NFilterLOG.i(StringDecoder.decode(""), SecureInputLayout.decodeString("") + screenHeight + StringDecoder.decode("") + screenWidth);
                    break;
                case Configuration.SCREENLAYOUT_SIZE_UNDEFINED:
                    NFilterLOG.i(SecureInputLayout.decodeString(""), StringDecoder.decode("") + screenHeight + SecureInputLayout.decodeString("") + screenWidth);
                    break;
                default:
                    NFilterLOG.i(StringDecoder.decode(""), SecureInputLayout.decodeString("") + screenHeight + StringDecoder.decode("") + screenWidth);
                    break;
            }
            if ((this.context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
                    Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                NFilterLOG.i(SecureInputLayout.decodeString(""), StringDecoder.decode("") + screenHeight + SecureInputLayout.decodeString("") + screenWidth);
                this.screenSizeName = StringDecoder.decode("");
            } else if ((this.context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
                    Configuration.SCREENLAYOUT_SIZE_LARGE) {
                NFilterLOG.i(SecureInputLayout.decodeString(""), StringDecoder.decode("") + screenHeight + SecureInputLayout.decodeString("") + screenWidth);
                this.screenSizeName = StringDecoder.decode("");
            } else if ((this.context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
                    Configuration.SCREENLAYOUT_SIZE_NORMAL) {
                NFilterLOG.i(SecureInputLayout.decodeString(""), StringDecoder.decode("") + screenHeight + SecureInputLayout.decodeString("") + screenWidth);
                this.screenSizeName = StringDecoder.decode("");
            } else if ((this.context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
                    Configuration.SCREENLAYOUT_SIZE_SMALL) {
                NFilterLOG.i(SecureInputLayout.decodeString(""), StringDecoder.decode("") + screenHeight + SecureInputLayout.decodeString("") + screenWidth);
                this.screenSizeName = StringDecoder.decode("");
            } else {
                NFilterLOG.i(SecureInputLayout.decodeString(""), StringDecoder.decode("") + screenHeight + SecureInputLayout.decodeString("") + screenWidth);
            }
            DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
            this.densityDpi = displayMetrics.densityDpi;
            this.density = displayMetrics.density;
            if (this.densityDpi == DisplayMetrics.DENSITY_HIGH) {
                NFilterLOG.i(StringDecoder.decode(""), SecureInputLayout.decodeString("") + String.valueOf(this.densityDpi) + StringDecoder.decode("") + String.valueOf(density));
            } else if (this.densityDpi == 160) {
                NFilterLOG.i(SecureInputLayout.decodeString(""), StringDecoder.decode("") + String.valueOf(this.densityDpi) + SecureInputLayout.decodeString("") + String.valueOf(density));
            } else if (this.densityDpi == DisplayMetrics.DENSITY_LOW) {
                NFilterLOG.i(StringDecoder.decode(""), SecureInputLayout.decodeString("") + String.valueOf(this.densityDpi) + StringDecoder.decode("") + String.valueOf(density));
            } else {
                NFilterLOG.i(SecureInputLayout.decodeString(""), StringDecoder.decode("") + String.valueOf(this.densityDpi) + SecureInputLayout.decodeString("") + String.valueOf(density));
            }
        }
    }

    /**
     * Reorders the current width and height so that mode 1 puts the larger value in screenWidth
     * and mode 2 puts the smaller one there; any other mode leaves both unchanged.
     */
    private void applyFitMode(int layoutMode) {
        NFilterLOG.i(StringDecoder.decode(""), SecureInputLayout.decodeString("") + screenWidth + StringDecoder.decode("") + screenHeight);

        int temp1 = this.screenWidth;
        int temp2 = this.screenHeight;

        switch (layoutMode) {
            case 1:
                // Example for mode 1: width 1080 and height 1920 become width 1920; since that
                // equals temp2, height becomes temp1, 1080. Equal values, such as 1000 and 1000,
                // stay as they are.
                this.screenWidth = (temp1 > temp2) ? temp1 : temp2;
                this.screenHeight = (this.screenWidth == temp2) ? temp1 : temp2;
                NFilterLOG.i(SecureInputLayout.decodeString(""), StringDecoder.decode("") + screenWidth + SecureInputLayout.decodeString("") + screenHeight);
                break;
            case 2:
                this.screenWidth = (temp1 > temp2) ? temp2 : temp1;
                this.screenHeight = (this.screenWidth > temp2) ? temp1 : temp2;
                NFilterLOG.i(StringDecoder.decode(""), SecureInputLayout.decodeString("") + screenWidth + StringDecoder.decode("") + screenHeight);
                break;
            default:
                break;
        }
        NFilterLOG.i(SecureInputLayout.decodeString(""), StringDecoder.decode("") + screenWidth + SecureInputLayout.decodeString("") + screenHeight);
    }

    /**
     * Re-reads orientation, density and, unless customSize is true, the display size, then
     * recomputes the sizes from the stored segments and divisions.
     */
    public void reload() {
        NFilterLOG.i(SecureInputLayout.decodeString(""), StringDecoder.decode(""));
        initialize();
        updateLayout();
    }

    /**
     * The reorder from applyFitMode persists only when customSize is true, because the initialize
     * call that follows otherwise reloads the measured size over it.
     */
    public void setTitleWithMode(String title, int layoutMode) {
        NFilterLOG.i(SecureInputLayout.decodeString(""), StringDecoder.decode(""));
        NFilterLOG.i(SecureInputLayout.decodeString(""), StringDecoder.decode(""));
        this.title = title;
        switch (layoutMode) {
            case 1:
                applyFitMode(1);
                break;
            case 2:
                applyFitMode(2);
                break;
            default:
                break;
        }
        initialize();
        updateLayout();
    }

    /**
     * Stores the title, then re-initializes and recomputes exactly as reload does.
     */
    public void setTitle(String title) {
        NFilterLOG.i(SecureInputLayout.decodeString(""), StringDecoder.decode(""));
        NFilterLOG.i(SecureInputLayout.decodeString(""), StringDecoder.decode(""));
        this.title = title;
        initialize();
        updateLayout();
    }

    /**
     * The pair from getRealDisplaySize is used as index 0 for screenHeight and index 1 for
     * screenWidth; getScaledDisplaySize reads the same pair in the same way.
     */
    private void loadDisplaySize() {
        int[] dim;

        if (activity != null) {
            dim = NFilterUtils.getRealDisplaySize(activity);
        } else {
            dim = NFilterUtils.getRealDisplaySize(context);
        }

        screenHeight = (fixedWidth == 0) ? dim[0] : fixedWidth;
        screenWidth = dim[1];
    }

    /**
     * Called only from updateLayout, which has already checked that divisions is nonzero; a zero
     * here would throw ArithmeticException. Example on a non-tablet with a 1080 px width, a 24 px
     * resource dimension and 4 divisions: (1080 - 72) / 4 = 252, then a 30 px margin leaves 222.
     */
    private int computeCellWidth() {
        NFilterLOG.i(SecureInputLayout.decodeString(""), StringDecoder.decode("") + screenHeight + SecureInputLayout.decodeString("") + screenWidth);
        NFilterLOG.i(StringDecoder.decode(""), SecureInputLayout.decodeString("") + divisions + StringDecoder.decode("") + screenWidth);

        int panelWidth = 0;
        if (NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT) == 3) {
            panelWidth = (screenWidth / 2) / divisions;
        } else {
            if (activity == null) {
                if (NFilterUtils.isTablet(context)) {
                    panelWidth = (screenWidth / 2) / divisions;
                } else {
                    // Three copies of the looked-up resource dimension are taken off the width
                    // before dividing; if getResourceDimension finds no resource it returns 0 and
                    // nothing is removed.
                    panelWidth = (screenWidth - getResourceDimension() * 3) / divisions;
                }
            } else {
                if (NFilterUtils.isTablet(activity)) {
                    panelWidth = (screenWidth / 2) / divisions;
                } else {
                    panelWidth = (screenWidth - getResourceDimension() * 3) / divisions;
                }
            }
        }
        NFilterLOG.i(SecureInputLayout.decodeString(""), StringDecoder.decode("") + panelWidth);

        int adjustWidth = 0;
        if (activity != null) {
            // The result is cast to int, so any fractional pixel of the margin is dropped before
            // the subtraction.
            adjustWidth = (int) NFilterUtils.convertDpToPixel(marginDp, activity);
        } else {
            adjustWidth = (int) NFilterUtils.convertDpToPixel(marginDp, context);
        }

        return panelWidth - adjustWidth;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    /**
     * Returns the same value as getScreenWidth, not the orientation field.
     */
    public int getOrientation() {
        return getScreenWidth();
    }

    public int getHalfUnit() {
        return halfUnit;
    }

    /**
     * Stops early when segments or divisions is 0, which avoids division by zero in the helpers
     * and leaves unitSize, keypadHeight and halfUnit at their previous values.
     */
    private void updateLayout() {
        if (segments == 0) {
            return;
        }
        if (divisions == 0) {
            return;
        }

        unitSize = computeUnitSize();

        if (NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT) == 3) {

            NFilterLOG.i(SecureInputLayout.decodeString(""), StringDecoder.decode("") + divisions);

            // The true case uses computeCellWidth and any other orientation value uses
            // computeSplitSize; the else branch below makes the same choice.
            this.keypadHeight = (orientation == portraitOrientation) ?
                    computeCellWidth() : computeSplitSize();
        } else {
            this.keypadHeight = (orientation == portraitOrientation) ?
                    computeCellWidth() : computeSplitSize();
        }

        NFilterLOG.i(SecureInputLayout.decodeString(""), StringDecoder.decode("") + keypadHeight);

        halfUnit = unitSize / 2;
    }

    /**
     * Looks the dimension up by name through Resources.getIdentifier, which returns 0 when no such
     * resource exists; in that case the method returns 0 instead of calling getDimensionPixelSize.
     */
    private int getResourceDimension() {
        int dp = 0;
        if (activity != null) {
            int res = activity.getResources().getIdentifier(SecureInputLayout.decodeString(""),
                    StringDecoder.decode(""), SecureInputLayout.decodeString(""));
            if (res > 0) {
                dp = activity.getResources().getDimensionPixelSize(res);
            }
        } else {
            int res = context.getResources().getIdentifier(StringDecoder.decode(""),
                    SecureInputLayout.decodeString(""), StringDecoder.decode(""));
            if (res > 0) {
                dp = context.getResources().getDimensionPixelSize(res);
            }
        }
        NFilterLOG.i(SecureInputLayout.decodeString(""),
                StringDecoder.decode("") + dp);

        return dp;
    }

    /**
     * Half the width split evenly across divisions, with no margin subtracted. Example: width 2340
     * gives 1170, and with 4 divisions 292, because the integer division drops the .5.
     */
    private int computeSplitSize() {
        int panelWidth = 0;

        if (NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT) == 3) {
            panelWidth = (screenWidth / 2) / divisions;
        } else {
            panelWidth = (screenWidth / 2) / divisions;
        }
        NFilterLOG.i(StringDecoder.decode(""), SecureInputLayout.decodeString("") + panelWidth);

        return panelWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    // Height per segment, after dropping the part that doesn't divide evenly
    private int computeUnitSize() {
        // The result equals screenHeight / segments. Example: height 1920 with 7 segments gives
        // 1920 / 7 * 7 = 1918, a remainder of 2, a dividend of 1918 and 1918 / 7 = 274.
        int remainder = screenHeight - screenHeight / segments * segments;
        int dividend = screenHeight - remainder;
        int divisor = dividend / segments;

        NFilterLOG.i(StringDecoder.decode(""), SecureInputLayout.decodeString("") + screenHeight);
        NFilterLOG.i(StringDecoder.decode(""), SecureInputLayout.decodeString("") + dividend);
        NFilterLOG.i(StringDecoder.decode(""), SecureInputLayout.decodeString("") + remainder);
        NFilterLOG.i(StringDecoder.decode(""), SecureInputLayout.decodeString("") + divisor);

        return divisor;
    }

    /**
     * Only stores the value; no calculation shown here reads it.
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * Uses the density recorded by logScreenLayout, so the result is 50 until initialize has run.
     * Example: density 2.75 gives 137.5, cast down to 137.
     */
    public int getScaledSize() {
        return (int) (sizeDp * density);
    }

    /**
     * Only the index-1 dimension is scaled; index 0 passes through unchanged. The result keeps the
     * height-then-width order that the four-argument constructor reads.
     */
    private int[] getScaledDisplaySize(float displayRatio) {
        int width;
        int height;

        int[] dim;

        if (activity != null) {
            dim = NFilterUtils.getRealDisplaySize(activity);
        } else {
            dim = NFilterUtils.getRealDisplaySize(context);
        }

        width = (int) (dim[1] * displayRatio);
        height = dim[0];

        return new int [] { height, width };
    }

    public int getUnitSize() {
        return unitSize;
    }

    /**
     * Both counts must be nonzero for updateLayout to compute anything; with either one at zero
     * the stored values are kept but the sizes are left as they were.
     */
    public void setSegments(int segments, int divisions) {
        this.segments = segments;
        this.divisions = divisions;

        updateLayout();
    }

    public int getDensityDpi() {
        return densityDpi;
    }

    /**
     * Holds the result of computeCellWidth or computeSplitSize, so it is 0 until setSegments has
     * been called with nonzero counts.
     */
    public int getKeypadHeight() {
        return keypadHeight;
    }

    public String getScreenSizeName() {
        return screenSizeName;
    }
}
