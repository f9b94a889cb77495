package app.buffer;

import co.kr.braterex.youfirsttab.module.certification.ScoreBoard;
import co.kr.braterex.youfirsttab.module.library.rootbeer.m.y;

import java.util.Calendar;

/**
 * Date and time helpers.
 */
public final class DateUtil {
	/**
	 * Returns the current year, month, day, hour and minute as a formatted string, using the
	 * provided separator between the date parts.
	 *
	 * @param separator date separator
	 * @return formatted date-time
	 */
	public static String formatDateTime(String separator) {
		Calendar cal = Calendar.getInstance();

		return String.format(y.G(""),
				Integer.valueOf(cal.get(Calendar.YEAR)),
				separator,
				Integer.valueOf(cal.get(Calendar.MONTH) + 1),
				separator,
				Integer.valueOf(cal.get(Calendar.DAY_OF_MONTH)),
				Integer.valueOf(cal.get(Calendar.HOUR_OF_DAY)),
				Integer.valueOf(cal.get(Calendar.MINUTE)));
	}

	/**
	 * Returns the current year, month and day as a formatted string, using the provided separator.
	 *
	 * @param separator date separator
	 * @return formatted date
	 */
	public static String formatDate(String separator) {
		Calendar cal = Calendar.getInstance();

		return String.format(ScoreBoard.decode(""),
				Integer.valueOf(cal.get(Calendar.YEAR)),
				separator,
				Integer.valueOf(cal.get(Calendar.MONTH) + 1),
				separator,
				Integer.valueOf(cal.get(Calendar.DAY_OF_MONTH)));
	}

	/**
	 * Checks whether two timestamps are within the same hour and within the allowed minute gap.
	 * <p>
	 * The inputs are expected in {@code yyyyMMddHHmmss} format.
	 *
	 * @param timeOne first timestamp
	 * @param timeTwo second timestamp
	 * @param minuteGap maximum allowed minute gap
	 * @return {@code true} if the timestamps are within the given gap
	 */
	public static boolean isSameDayWithinMinutes(String timeOne, String timeTwo, int minuteGap) {
		int yearOne = Integer.valueOf(timeOne.substring(0, 4)).intValue();
		int monthOne = Integer.valueOf(timeOne.substring(4, 6)).intValue();
		int dayOne = Integer.valueOf(timeOne.substring(6, 8)).intValue();
		int hourOne = Integer.valueOf(timeOne.substring(8, 10)).intValue();
		int minuteOne = Integer.valueOf(timeOne.substring(10, 12)).intValue();
		int secondOne = Integer.valueOf(timeOne.substring(12, 14)).intValue();

		int yearTwo = Integer.valueOf(timeTwo.substring(0, 4)).intValue();
		int monthTwo = Integer.valueOf(timeTwo.substring(4, 6)).intValue();
		int dayTwo = Integer.valueOf(timeTwo.substring(6, 8)).intValue();
		int hourTwo = Integer.valueOf(timeTwo.substring(8, 10)).intValue();
		int minuteTwo = Integer.valueOf(timeTwo.substring(10, 12)).intValue();
		int secondTwo = Integer.valueOf(timeTwo.substring(12, 14)).intValue();

		if (yearOne != yearTwo) {
			return false;
		}
		if (monthOne != monthTwo) {
			return false;
		}
		if (dayOne != dayTwo) {
			return false;
		}
		if (hourOne != hourTwo) {
			return false;
		}

		int minuteDiff = minuteOne - minuteTwo;
		if (minuteDiff < minuteGap) {
			return true;
		}
		if (minuteDiff == minuteGap && secondOne - secondTwo == 0) {
			return true;
		}

		return false;
	}

	/**
	 * Checks whether two timestamps are within the allowed millisecond gap.
	 *
	 * @param timeOne first timestamp
	 * @param timeTwo second timestamp
	 * @param millisGap maximum allowed gap in milliseconds
	 * @return {@code true} if the timestamps are within the given gap
	 */
	public static boolean isWithinMillis(String timeOne, String timeTwo, long millisGap) {
		Calendar cal = Calendar.getInstance();

		int yearOne = Integer.valueOf(timeOne.substring(0, 4)).intValue();
		int monthOne = Integer.valueOf(timeOne.substring(4, 6)).intValue();
		int dayOne = Integer.valueOf(timeOne.substring(6, 8)).intValue();
		int hourOne = Integer.valueOf(timeOne.substring(8, 10)).intValue();
		int minuteOne = Integer.valueOf(timeOne.substring(10, 12)).intValue();
		int secondOne = Integer.valueOf(timeOne.substring(12, 14)).intValue();

		cal.set(yearOne, monthOne - 1, dayOne, hourOne, minuteOne, secondOne);
		long firstTime = cal.getTimeInMillis();

		int yearTwo = Integer.valueOf(timeTwo.substring(0, 4)).intValue();
		int monthTwo = Integer.valueOf(timeTwo.substring(4, 6)).intValue();
		int dayTwo = Integer.valueOf(timeTwo.substring(6, 8)).intValue();
		int hourTwo = Integer.valueOf(timeTwo.substring(8, 10)).intValue();
		int minuteTwo = Integer.valueOf(timeTwo.substring(10, 12)).intValue();
		int secondTwo = Integer.valueOf(timeTwo.substring(12, 14)).intValue();

		cal.set(yearTwo, monthTwo - 1, dayTwo, hourTwo, minuteTwo, secondTwo);
		long secondTime = cal.getTimeInMillis();
		return (firstTime - secondTime) <= millisGap;
	}

	/**
	 * Returns the number of days from the start date to the end date.
	 *
	 * @param startYear starting year
	 * @param startMonth starting month
	 * @param startDay starting day
	 * @param endYear ending year
	 * @param endMonth ending month
	 * @param endDay ending day
	 * @return day gap between the two dates
	 */
	public static int daysBetween(int startYear, int startMonth, int startDay, int endYear, int endMonth, int endDay) {
		int startOffset = 0;
		int endOffset = 0;

		Calendar cal = Calendar.getInstance();

		if (startYear > endYear) {
			for (int year = endYear; year < startYear; year++) {
				cal.set(year, 12, 0);
				startOffset += cal.get(Calendar.DAY_OF_YEAR);
			}
		} else if (startYear < endYear) {
			for (int year = startYear; year < endYear; year++) {
				cal.set(year, 12, 0);
				endOffset += cal.get(Calendar.DAY_OF_YEAR);
			}
		}

		cal.set(startYear, startMonth - 1, startDay);
		int startDays = cal.get(Calendar.DAY_OF_YEAR);
		startDays = startOffset + startDays;

		cal.set(endYear, endMonth - 1, endDay);
		int endDays = cal.get(Calendar.DAY_OF_YEAR);
		endDays = endOffset + endDays;

		return (endDays - startDays);
	}

	/**
	 * Returns a date string offset from the current date.
	 *
	 * @param separator optional date separator
	 * @param offsetDays day offset from today
	 * @return formatted date
	 */
	public static String formatDateOffset(String separator, int offsetDays) {
		String date = null;

		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_MONTH, offsetDays);

		if (separator != null) {
			date = String.format(ScoreBoard.decode(""),
					Integer.valueOf(cal.get(Calendar.YEAR)),
					separator,
					Integer.valueOf(cal.get(Calendar.MONTH) + 1),
					separator,
					Integer.valueOf(cal.get(Calendar.DAY_OF_MONTH)));
		} else {
			date = String.format(y.G(""),
					Integer.valueOf(cal.get(Calendar.YEAR)),
					Integer.valueOf(cal.get(Calendar.MONTH) + 1),
					Integer.valueOf(cal.get(Calendar.DAY_OF_MONTH)));
		}

		return date;
	}

	/**
	 * Returns the current year, month, day, hour, minute and second as a formatted string.
	 *
	 * @return current timestamp
	 */
	public static String formatNow() {
		Calendar cal = Calendar.getInstance();

		return String.format(y.G(""),
				Integer.valueOf(cal.get(Calendar.YEAR)),
				Integer.valueOf(cal.get(Calendar.MONTH) + 1),
				Integer.valueOf(cal.get(Calendar.DAY_OF_MONTH)),
				Integer.valueOf(cal.get(Calendar.HOUR_OF_DAY)),
				Integer.valueOf(cal.get(Calendar.MINUTE)),
				Integer.valueOf(cal.get(Calendar.SECOND)));
	}

	/**
	 * Returns the current day of month.
	 *
	 * @return current day
	 */
	public static int currentDay() {
		Calendar cal = Calendar.getInstance();
		return cal.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Returns the current year.
	 *
	 * @return current year
	 */
	public static int currentYear() {
		Calendar cal = Calendar.getInstance();
		return cal.get(Calendar.YEAR);
	}

	/**
	 * Returns the current month in 1-based form.
	 *
	 * @return current month
	 */
	public static int currentMonth() {
		Calendar cal = Calendar.getInstance();
		return cal.get(Calendar.MONTH) + 1;
	}

	/**
	 * Xors the characters of a string with two alternating fixed keys.
	 *
	 * @param encoded encoded string
	 * @return decoded string
	 */
	public static String xorDecode(String encoded) {
		int len = encoded.length();
		char[] data = new char[len];

		len--;
		while (len >= 0) {
			char cchar = encoded.charAt(len);
			data[len--] = (char) (cchar ^ 'q');

			if (len >= 0) {
				cchar = encoded.charAt(len);
				data[len--] = (char) (cchar ^ '\7');
			} else {
				break;
			}
		}

		return new String(data);
	}
}
