/*
 * Builds date and time strings from a fresh Calendar for the current moment, using format patterns
 * from ByteOrderUtil.flipStringBits or RequestWriter.xorDecode. Calendar fields 1, 2, 5, 11, 12
 * and 13 are year, month, day of month, hour of day, minute and second. Month is zero-based in
 * Calendar, so every month value has 1 added. xorString is a separate two-key XOR unmasking
 * helper.
 */
package wings.codec;

import app.net.RequestWriter;

import java.util.Calendar;

public final class DateUtil {
	public static String formatDateTime(String separator) {
		Calendar calendar = Calendar.getInstance();
		// Arguments go to the pattern in order: year, separator, month, separator, day, hour,
		// minute.
		return String.format(ByteOrderUtil.flipStringBits(""), new Object[]{calendar.get(1), separator, calendar.get(2) + 1, separator, calendar.get(5), calendar.get(11), calendar.get(12)});
	}

	public static String formatDate(String separator) {
		Calendar calendar = Calendar.getInstance();
		return String.format(ByteOrderUtil.flipStringBits(""), new Object[]{calendar.get(1), separator, calendar.get(2) + 1, separator, calendar.get(5)});
	}

	public static String formatDateOffset(String separator, int days) {
		Calendar calendar = Calendar.getInstance();
		// Adding to day of month rolls over into months and years; for example, Jan 31 + 1 gives
		// Feb 1, and negative days go backwards.
		calendar.add(5, days);
		// A null separator selects the other pattern, which gets only year, month and day.
		return separator != null ? String.format(ByteOrderUtil.flipStringBits(""), new Object[]{calendar.get(1), separator, calendar.get(2) + 1, separator, calendar.get(5)}) :
			String.format(RequestWriter.xorDecode(""), new Object[]{calendar.get(1), calendar.get(2) + 1, calendar.get(5)});
	}

	public static String formatTimestamp() {
		Calendar calendar = Calendar.getInstance();
		return String.format(RequestWriter.xorDecode(""), new Object[]{calendar.get(1), calendar.get(2) + 1, calendar.get(5), calendar.get(11), calendar.get(12), calendar.get(13)});
	}

	public static int currentDayOfMonth() { return Calendar.getInstance().get(5); }

	public static int currentYear() { return Calendar.getInstance().get(1); }

	// decodes a string masked with two alternating XOR keys, working from the end
	public static String xorString(String text) {
		// Starting at the last character, characters are XORed alternately with 68 and 5 toward
		// the front.
		char[] chars = new char[text.length()];

		int i;
		for(i = chars.length - 1; i >= 0; --i) {
			char c = text.charAt(i);
			chars[i] = (char)(c ^ 68);
			--i;
			if (i < 0) {
				break;
			}

			c = text.charAt(i);
			chars[i] = (char)(c ^ 5);
		}

		return new String(chars);
	}

	public static int currentMonth() { return Calendar.getInstance().get(2) + 1; }
}
