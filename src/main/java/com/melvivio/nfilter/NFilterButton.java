/*
 * An ImageButton that decides, each time an accessibility event is initialized, what a screen
 * reader should announce for it. The spoken text is built from the view's tag, split into fields
 * whose numbers index fixed two-dimensional string tables. It is used only when
 * HeadSetIntentReceiver reports a plugged headset or speaker output has been allowed; otherwise
 * the button announces a caller-set fallback description. isTalkbackEnabled scans enabled
 * spoken-feedback services so that, on API 26 and above, a click made through the screen reader is
 * replayed to the stored touch listener as a synthetic touch-up. Callers configure behaviour
 * through the setters before accessibility events arrive, and the lookup tables are filled when
 * the button is constructed.
 */
package com.melvivio.nfilter;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageButton;

import com.melvivio.nfilter.command.view.NFilterTO;
import com.melvivio.nfilter.util.HeadSetIntentReceiver;
import com.melvivio.nfilter.util.NFilterLOG;

import java.util.List;

public class NFilterButton extends ImageButton {

	private static final String DEFAULT_LABEL = NFilterTO.decode("");
	private static final String DEFAULT_NAME = StringDecoder.decode("");
	private static final String DEFAULT_HINT = NFilterTO.decode("");

	private final int firstViewId = 1001;
	private final int secondViewId = 2001;
	private final int thirdViewId = 2002;
	private final int fourthViewId = 3001;


	/**
	 * Kept for the headset lookup and the accessibility system-service lookup, both of which need
	 * a Context rather than the view.
	 */
	private Context context;
	/**
	 * When true, tag-based announcements are made even with no headset plugged, so the label can
	 * be read aloud through the speaker.
	 */
	private boolean useTalkbackViaSpeaker = false;
	/**
	 * Marks a blank key whose text comes from updateContentDescription. Without a tag that always
	 * happens; with a tag it happens only when a headset is plugged or speaker output is allowed,
	 * and otherwise the plain fallback is used.
	 */
	private boolean isSerialBlankButton = false;
	/**
	 * Fallback text announced when the tag must not be read. It may be null:
	 * setContentDescription(null) then clears the description, while updateContentDescription
	 * substitutes a decoded default.
	 */
	private String noHeadsetDescription = null;
	/**
	 * Copy of the listener passed to setOnTouchListener. View gives no getter for its listener, so
	 * this field is what lets onInitializeAccessibilityEvent replay a screen-reader click.
	 */
	private View.OnTouchListener touchListener = null;
	/**
	 * When true, a separator and a suffix from decodeSuffix are appended to the label. This
	 * happens only in the language branch that uses decodeFirstPart, and only if that text passes
	 * matchesPattern.
	 */
	private boolean useTalkbackWithKorean = false;

	public String getNoHeadsetDescription() {
		return noHeadsetDescription;
	}

	public NFilterButton(Context context) {
		super(context);
		this.context = context;
	}

	public NFilterButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public NFilterButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * Recomputes the content description on every accessibility event, before super copies it into
	 * the event. Reaching the tag branch needs a tag plus either a plugged headset or
	 * useTalkbackViaSpeaker; a tagged normal button with no headset and speaker off announces
	 * noHeadsetDescription instead.
	 */
	@Override
	public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
		boolean isTalkbackEnabled = isTalkbackEnabled();
		NFilterLOG.i(StringDecoder.decode(""), NFilterTO.decode("") + isTalkbackEnabled);

		// On API 26 and above, a click reported by the accessibility service is passed on to the touch listener
		if (Build.VERSION.SDK_INT > 25 && isTalkbackEnabled && this.touchListener != null
				&& event.getEventType() == AccessibilityEvent.TYPE_VIEW_CLICKED) {
			// MotionEvent.obtain takes downTime, eventTime, action, x, y and metaState. Both times
			// are the accessibility event's time, the position is (0,0) and no meta keys are set,
			// so listeners must not rely on where the touch happened.
			MotionEvent touchEvent = MotionEvent.obtain(event.getEventTime(), event.getEventTime(), MotionEvent.ACTION_UP, 0, 0, 0);
			this.touchListener.onTouch(this, touchEvent);
		}

		// Headset not plugged and talkback not used via speaker, or no tag set
		if (!HeadSetIntentReceiver.getInstance(this.context).isPlugged() && !useTalkbackViaSpeaker || getTag() == null) {

			// Serial Blank Button
			if (getTag() == null && isSerialBlankButton) {
				updateContentDescription();
			}
			// Normal Blank Button
			else {
				this.setContentDescription(noHeadsetDescription);
			}
		}
		// Headset plugged or talkback used via speaker
		else {

			// If Serial Button
			if (isSerialBlankButton) {
				updateContentDescription();
			}
			// If Not Serial Button
			else {

				String axTag = getTag().toString();

				// Tag fields: [0] is a row and [1] a column into a table, [2] is compared with a
				// constant that replaces the lookup, and [3] selects which table is read. Tags
				// need at least two fields, since the short case below reads tag[1].
				String[] tag = axTag.split(StringDecoder.decode(""));

				// Longer tags go through the decoders, which read tag[3], so these tags need four
				// fields.
				if (tag.length > 2) {

					// Check Current System Language
					String language = getSystemLanguage();
					// The system language code selects between first-part decoding, with its
					// optional prefix and suffix, and plain third-part decoding.
					if (language.equals(NFilterTO.decode(""))) {
						// The bytes come from String.getBytes() and are turned back with the
						// default charset, so the text equals the table entry. A tag[3] that
						// matches none of the decoder's constants leaves the bytes null.
						String axString = new String(decodeFirstPart(tag));
						if (matchesPattern(axString)) {
							// For two of the tag[3] table selectors, a fixed decoded prefix goes
							// in front of the looked-up text.
							if (tag[3].equals(StringDecoder.decode("")) || tag[3].equals(NFilterTO.decode(""))) {
								axString = StringDecoder.decode("") + axString;
							}

							if (useTalkbackWithKorean) {
								String secondPart = new String(decodeSuffix(tag));
								axString = axString + NFilterTO.decode("") + secondPart;
							}
						}
						// Set even when the text fails matchesPattern; the prefix and suffix are
						// then skipped and the raw first-part text is announced.
						this.setContentDescription(axString);
					} else {
						String thirdPart = new String(decodeThirdPart(tag));
						this.setContentDescription(thirdPart);
					}
				} else {
					// A tag with only two fields is announced as its second field verbatim,
					// without any table lookup.
					this.setContentDescription(tag[1]);
				}
			}
		}
		// Must come after the description is set, because super copies the view's current content
		// description into the event.
		super.onInitializeAccessibilityEvent(event);
	}

	/**
	 * Below API 26, super is skipped, so the event is not filled with the default view text. Each
	 * click then sends a hover-enter event, which is initialized again through
	 * onInitializeAccessibilityEvent and so carries a freshly computed description.
	 */
	@Override
	public void onPopulateAccessibilityEvent(AccessibilityEvent event) {
		if (Build.VERSION.SDK_INT > 25) {
			super.onPopulateAccessibilityEvent(event);
		}
		if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_CLICKED) {
			sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
		}
	}

	@Override
	public boolean onHoverEvent(MotionEvent event) {
		// Moves accessibility focus to this button when a hover starts
		if ((event.getAction() == 9) && (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)) {
			performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
		}
		return super.onHoverEvent(event);
	}

	@Override
	public void setOnTouchListener(OnTouchListener onTouchListener) {
		// Stored before delegating so the click replay in onInitializeAccessibilityEvent reaches
		// the same listener the view uses; passing null clears both.
		this.touchListener = onTouchListener;
		super.setOnTouchListener(onTouchListener);
	}

	public void setUseTalkbackWithKorean(boolean value) {
		useTalkbackWithKorean = value;
	}

	public void setUseTalkbackViaSpeaker(boolean value) {
		useTalkbackViaSpeaker = value;
	}

	@Override
	public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
		super.onInitializeAccessibilityNodeInfo(info);
	}

	public void setIsSerialBlankButton(boolean value) {
		isSerialBlankButton = value;
	}

	public void setNoHeadsetDescription(String value) {
		noHeadsetDescription = value;
	}

	// Checks whether a matching spoken-feedback accessibility service is enabled
	public boolean isTalkbackEnabled() {
		// Two decoded constants: a full package name that must match exactly and a prefix for
		// related packages.
		final String exactServicePackage = NFilterTO.decode("");
		final String servicePackagePrefix = StringDecoder.decode("");

		AccessibilityManager accessibilityManager = (AccessibilityManager) this.context
				.getSystemService(NFilterTO.decode(""));
		// Only services that give spoken feedback are listed; if none are enabled the loop does
		// not run and the method returns false.
		List<AccessibilityServiceInfo> info = accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_SPOKEN);

		boolean isSans = false;

		// The loop stops at the first service that sets isSans, so later services are not logged.
		for (int i = 0; !isSans && i < info.size(); i++) {
			AccessibilityServiceInfo serviceInfo = info.get(i);
			NFilterLOG.i(StringDecoder.decode(""), NFilterTO.decode("") + serviceInfo.getResolveInfo().serviceInfo.packageName);
			String packageName = serviceInfo.getResolveInfo().serviceInfo.packageName;

			// For the exact package, the service's class name must also contain a decoded marker
			// before it counts.
			if (packageName.equals(exactServicePackage)) {
				if (serviceInfo.getResolveInfo().serviceInfo.name.contains(StringDecoder.decode(""))) {
					NFilterLOG.i(NFilterTO.decode(""), StringDecoder.decode(""));
					isSans = true;
				}
			} else if (!packageName.startsWith(servicePackagePrefix)) {
				NFilterLOG.i(NFilterTO.decode(""), StringDecoder.decode("") + packageName);
				isSans = false;
			} else {
				// A package inside the prefix counts if its name contains either of two decoded
				// substrings.
				if (serviceInfo.getResolveInfo().serviceInfo.packageName.contains(NFilterTO.decode("")) || serviceInfo.getResolveInfo().serviceInfo.packageName.contains(StringDecoder.decode(""))) {
					NFilterLOG.i(NFilterTO.decode(""), StringDecoder.decode(""));
					isSans = true;
				}
			}
		}
		return isSans;
	}

	/**
	 * Returns the table entry at [tag[0]][tag[1]] from one of four tables chosen by tag[3], or a
	 * fixed decoded value when tag[2] matches. Returns null if tag[3] matches none of the four
	 * constants.
	 */
	private byte[] decodeFirstPart(String[] tag) {
		byte[] axBytes = null;
		if (tag[2].equals(StringDecoder.decode(""))) {
			axBytes = NFilterTO.decode("").getBytes();
		} else {
			if (tag[3].equals(StringDecoder.decode(""))) {
				// Indexes are parsed with Integer.parseInt, so non-numeric fields throw
				// NumberFormatException. Rows 0 to 3 hold 10, 10, 9 and 7 entries: tag[0]="3",
				// tag[1]="6" reads the last entry of the last row, while "3","7" is out of bounds.
				axBytes = primaryCharTable[Integer.parseInt(tag[0])][Integer.parseInt(tag[1])].getBytes();
			}

			else if (tag[3].equals(NFilterTO.decode(""))) {
				axBytes = firstPartCharTable[Integer.parseInt(tag[0])][Integer.parseInt(tag[1])].getBytes();
			}

			else if (tag[3].equals(StringDecoder.decode(""))) {
				axBytes = tertiaryCharTable[Integer.parseInt(tag[0])][Integer.parseInt(tag[1])].getBytes();
			}

			else if (tag[3].equals(NFilterTO.decode(""))) {
				axBytes = firstPartAltCharTable[Integer.parseInt(tag[0])][Integer.parseInt(tag[1])].getBytes();
			}
		}
		return axBytes;
	}

	/**
	 * Same shape as decodeFirstPart, but tag[3] chooses among the primary, secondary, tertiary and
	 * quaternary tables.
	 */
	private byte[] decodeSecondPart(String[] tag) {
		byte[] secondByteArray = null;
		if (tag[2].equals(NFilterTO.decode(""))) {
			secondByteArray = StringDecoder.decode("").getBytes();
		} else {
			if (tag[3].equals(NFilterTO.decode(""))) {
				secondByteArray = primaryCharTable[Integer.parseInt(tag[0])][Integer.parseInt(tag[1])].getBytes();
			}

			else if (tag[3].equals(StringDecoder.decode(""))) {
				secondByteArray = secondaryCharTable[Integer.parseInt(tag[0])][Integer.parseInt(tag[1])].getBytes();
			}

			else if (tag[3].equals(NFilterTO.decode(""))) {
				secondByteArray = tertiaryCharTable[Integer.parseInt(tag[0])][Integer.parseInt(tag[1])].getBytes();
			}

			else if (tag[3].equals(StringDecoder.decode(""))) {
				secondByteArray = quaternaryCharTable[Integer.parseInt(tag[0])][Integer.parseInt(tag[1])].getBytes();
			}
		}
		return secondByteArray;
	}

	private String getSystemLanguage() {
		// Read on every call, so a locale change takes effect with the next accessibility event.
		// Locale.getLanguage gives a lowercase code such as "en".
		return this.getResources().getConfiguration().locale.getLanguage();
	}

	/**
	 * Used in the other-language branch. tag[3] chooses among the primary, thirdPart, tertiary and
	 * thirdPartAlt tables, and a tag[2] match returns a fixed decoded value instead.
	 */
	private byte[] decodeThirdPart(String[] tag) {
		byte[] thirdByteArray = null;

		if (tag[2].equals(NFilterTO.decode(""))) {
			thirdByteArray = StringDecoder.decode("").getBytes();

		} else {
			if (tag[3].equals(NFilterTO.decode(""))) {
				thirdByteArray = primaryCharTable[Integer.parseInt(tag[0])][Integer.parseInt(tag[1])].getBytes();
			}

			else if (tag[3].equals(StringDecoder.decode(""))) {
				thirdByteArray = thirdPartCharTable[Integer.parseInt(tag[0])][Integer.parseInt(tag[1])].getBytes();
			}

			else if (tag[3].equals(NFilterTO.decode(""))) {
				thirdByteArray = tertiaryCharTable[Integer.parseInt(tag[0])][Integer.parseInt(tag[1])].getBytes();
			}

			else if (tag[3].equals(StringDecoder.decode(""))) {
				thirdByteArray = thirdPartAltCharTable[Integer.parseInt(tag[0])][Integer.parseInt(tag[1])].getBytes();
			}

		}
		return thirdByteArray;
	}

	/**
	 * Text for serial blank buttons. In each language branch, the fallback description gets a
	 * decoded suffix, and a null fallback is replaced by a decoded default rather than cleared.
	 */
	private void updateContentDescription() {
		if (getSystemLanguage().equals(StringDecoder.decode(""))) {
			if (noHeadsetDescription != null) {
				setContentDescription(noHeadsetDescription + NFilterTO.decode(""));
			} else {
				setContentDescription(StringDecoder.decode(""));
			}
		} else {
			if (noHeadsetDescription != null) {
				setContentDescription(noHeadsetDescription + NFilterTO.decode(""));
			} else {
				setContentDescription(StringDecoder.decode(""));
			}
		}
	}

	/**
	 * Picks the text appended when useTalkbackWithKorean is set. Two of the three tag[3] constants
	 * lead to suffixAltCharTable, and any other value returns null.
	 */
	private byte[] decodeSuffix(String[] tag) {
		byte[] thirdByteArray = null;

		if (tag[3].equals(StringDecoder.decode(""))) {
			// Row 0 of both suffix tables is all empty strings. A tag with tag[0]="0" therefore
			// adds nothing after the separator that the caller always appends.
			thirdByteArray = suffixCharTable[Integer.parseInt(tag[0])][Integer.parseInt(tag[1])].getBytes();
		} else {
			if (tag[3].equals(NFilterTO.decode(""))) {
				thirdByteArray = suffixAltCharTable[Integer.parseInt(tag[0])][Integer.parseInt(tag[1])].getBytes();
			} else if (tag[3].equals(StringDecoder.decode(""))) {
				thirdByteArray = suffixAltCharTable[Integer.parseInt(tag[0])][Integer.parseInt(tag[1])].getBytes();
			}
		}
		return thirdByteArray;

	}

	public boolean matchesPattern(String axString) {
		boolean matchedPattern = false;
		// String.matches must match the whole string, not a substring, so any extra character
		// fails the test.
		if (axString.matches(NFilterTO.decode(""))) {
			matchedPattern = true;
		}
		return matchedPattern;
	}

	/**
	 * Every table has the same shape, rows of 10, 10, 9 and 7 entries. That is why one tag's row
	 * and column are valid in whichever table tag[3] selects.
	 */
	final private String[][] primaryCharTable = new String[][] {
			{NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode(""),
					StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode("")},
			{NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode(""),
					StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode("")},
			{NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode(""),
					StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode("")},
			{StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode(""),
					NFilterTO.decode(""), StringDecoder.decode("")} };

	/**
	 * Read only by decodeSecondPart.
	 */
	final private String[][] secondaryCharTable = new String[][] {
			{NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode(""),
					StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode("")},
			{NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode(""),
					StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode("")},
			{NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode(""),
					StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode("")},
			{StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode(""),
					NFilterTO.decode(""), StringDecoder.decode("")} };

	/**
	 * Read by all three part decoders for one of their tag[3] values.
	 */
	final private String[][] tertiaryCharTable = new String[][] {
			{NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode(""),
					StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode("")},
			{NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode(""),
					StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode("")},
			{NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode(""),
					StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode("")},
			{StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode(""),
					NFilterTO.decode(""), StringDecoder.decode("")} };

	/**
	 * Read only by decodeSecondPart.
	 */
	final private String[][] quaternaryCharTable = new String[][] {
			{NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode(""),
					StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode("")},
			{NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode(""),
					StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode("")},
			{NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode(""),
					StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode("")},
			{StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode(""),
					NFilterTO.decode(""), StringDecoder.decode("")} };

	/**
	 * Read by decodeFirstPart, whose result is checked with matchesPattern.
	 */
	final private String[][] firstPartCharTable = new String[][] {
			{NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode(""),
					StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode("")},
			{NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode(""),
					StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode("")},
			{NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode(""),
					StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode("")},
			{StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode(""),
					NFilterTO.decode(""), StringDecoder.decode("")} };

	final private String[][] firstPartAltCharTable = new String[][] {
			{NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode(""),
					StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode("")},
			{NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode(""),
					StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode("")},
			{NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode(""),
					StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode("")},
			{StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode(""),
					NFilterTO.decode(""), StringDecoder.decode("")} };

	/**
	 * Read by decodeThirdPart for one tag[3] value.
	 */
	final private String[][] thirdPartCharTable = new String[][] {
			{NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode(""),
					StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode("")},
			{NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode(""),
					StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode("")},
			{NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode(""),
					StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode("")},
			{StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode(""),
					NFilterTO.decode(""), StringDecoder.decode("")} };

	/**
	 * Read by decodeThirdPart for its last tag[3] value.
	 */
	final private String[][] thirdPartAltCharTable = new String[][] {
			{NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode(""),
					StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode("")},
			{NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode(""),
					StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode("")},
			{NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode(""),
					StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode("")},
			{StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode(""),
					NFilterTO.decode(""), StringDecoder.decode("")} };

	/**
	 * Read by decodeSuffix; its empty first row means tag[0]="0" adds no suffix text.
	 */
	final private String[][] suffixCharTable = new String[][] {
			{"", "", "", "", "", "", "", "", "", ""},
			{NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode(""),
					StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode("")},
			{NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode(""),
					StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode("")},
			{StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode(""),
					NFilterTO.decode(""), StringDecoder.decode("")} };

	/**
	 * Read by decodeSuffix for two tag[3] values, with the same empty first row as
	 * suffixCharTable.
	 */
	final private String[][] suffixAltCharTable = new String[][] {
			{"", "", "", "", "", "", "", "", "", ""},
			{NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode(""),
					StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode("")},
			{NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode(""),
					StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode("")},
			{StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode(""), StringDecoder.decode(""),
					NFilterTO.decode(""), StringDecoder.decode("")} };

}
