/*
 * Converts numbers, dates and byte data to and from display strings, and adds a few device, file
 * and view helpers. The parsers drop one decoded character and then call the Java parser. The date
 * helpers read eight-character year-month-day strings, or start from the current time and use
 * Calendar arithmetic. The number formatters round through a decoded String.format template before
 * NumberFormat or DecimalFormat. The digest path opens a stream, looks up an algorithm by a
 * decoded name and hands both to digestStream, and releaseView walks a view tree recursively. Only
 * constants are shared, and no call order is required.
 */
package app.core;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;

import co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.investor.adapter.ListFourteenTextItem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import wings.codec.AccountNumberFormat;

public final class FormatUtils {

	/**
	 * Each tint is a single-color tint list built from an ARGB int; tintGray's 0xcc alpha makes it
	 * partly transparent, unlike the other three.
	 */
	public static final ColorStateList tintLight = ColorStateList.valueOf(0xffdf2020);
	public static final ColorStateList tintDark = ColorStateList.valueOf(0xff222222);
	public static final ColorStateList tintMid = ColorStateList.valueOf(0xff0e6dcd);
	public static final ColorStateList tintGray = ColorStateList.valueOf(0xcccccccc);
	public static final long MISSING_LONG = -2147481280L;

	/**
	 * Prints data[0..length) to standard output as rows of 16 hex bytes, each row followed by its
	 * characters; col is the position in the current row. The static lock keeps concurrent dumps
	 * from interleaving, and length must not exceed data.length.
	 */
	public static synchronized void printHexDump(byte[] data, int length) {
		System.out.print(ListFourteenTextItem.decode(""));
		if (length == 0)
			return;

		System.out.print(String.format(AccountNumberFormat.decode(""), 1));

		String hexTemplate = ListFourteenTextItem.decode("");
		char[] buffer = new char[2];
		int col = 0;
		int idx;

		for (idx = 0; idx < length; idx++) {
			System.out.print(String.format(hexTemplate, data[idx]));
			if (col == 7)
				System.out.print(AccountNumberFormat.decode(""));

			if (col == 15) {
				System.out.print(ListFourteenTextItem.decode(""));
				for (int j = idx - 15; j < idx + 1; j++) {
					byte c = data[j];

					// Bytes are signed, so 0x80 to 0xFF arrive here as negative values and take
					// the c < 32 branch along with control characters.
					if (c > 127) {
						if (data[j + 1] > 127) {
							buffer[0] = (char) c;
							buffer[1] = (char) data[j + 1];
							j += 2;
							System.out.print(new String(buffer));
						}
						else
							System.out.print(AccountNumberFormat.decode(""));
					} else if (c < 32) {
						System.out.print(ListFourteenTextItem.decode(""));
					} else {
						System.out.print((char) data[j]);
					}
				}
				System.out.print(AccountNumberFormat.decode(""));

				System.out.print(String.format(ListFourteenTextItem.decode(""), idx + 2));

				col = 0;
			} else {
				col++;
			}
		}

		// idx now equals length, and col counts the bytes in the unfinished last row; when length
		// is a multiple of 16, col is 0, so a full row of padding still prints and the character
		// loop prints nothing.
		if (col < 16) {
			int remaining = (16 - col);

			// Each missing byte gets three pad prints, plus two while the mid-row separator is
			// still unreached: col 5 gives 3 * 11 + 2 = 35.
			int padCount = 3 * remaining;
			if (col < 8)
				padCount += 2;

			for (int j = 0; j < padCount; j++)
				System.out.print(AccountNumberFormat.decode(""));

			System.out.print(ListFourteenTextItem.decode(""));

			for (int j = idx - col; j < idx; j++) {
				byte uc = data[j];
				System.out.print(uc > 127 || uc == 0 ? AccountNumberFormat.decode("") : Character.valueOf((char) uc));
			}
		}

		System.out.print(ListFourteenTextItem.decode(""));
		System.out.print(AccountNumberFormat.decode(""));
	}

	/**
	 * Empty input returns 0; otherwise every occurrence of one decoded character is dropped and
	 * the rest is parsed, so a non-numeric remainder throws NumberFormatException and null throws
	 * NullPointerException.
	 */
	public static double parseDoubleClean(String value) {
		if (value.length() == 0)
			return 0;

		String cleanValue = "";
		for (int i = 0; i < value.length();) {
			if (!value.subSequence(i, i + 1).equals(AccountNumberFormat.decode("")))
				cleanValue += value.subSequence(i, i + 1);
			i++;
		}

		return Double.parseDouble(cleanValue);
	}

	public static float parseFloatClean(String value) {
		if (value.length() == 0)
			return 0;

		String cleanValue = "";
		for (int i = 0; i < value.length();) {
			if (!value.subSequence(i, i + 1).equals(ListFourteenTextItem.decode("")))
				cleanValue += value.subSequence(i, i + 1);
			i++;
		}

		return Float.parseFloat(cleanValue);
	}

	public static String formatFloat(float value) {
		return NumberFormat.getNumberInstance().format(Float.parseFloat(String.format(AccountNumberFormat.decode(""), value)));
	}

	public static String trimString(String value) {
		return value.trim();
	}

	public static String stripSpaces(String value) {
		if (value.length() == 0)
			return "";

		String cleanValue = "";
		for (int i = 0; i < value.length();) {
			if (!value.subSequence(i, i + 1).equals(ListFourteenTextItem.decode("")))
				cleanValue += value.subSequence(i, i + 1);
			i++;
		}

		return cleanValue;
	}

	/**
	 * Reverses the byte order of the IEEE 754 bits, turning 0x0102030405060708 into
	 * 0x0807060504030201; masking each byte with 0xff keeps the sign extension of >> out of the
	 * other bytes.
	 */
	public static double reverseDoubleBytes(double source) {
		long bits = Double.doubleToLongBits(source);
		long result = 0;
		result |= (bits >> 56 & 0xff) << 0;
		result |= (bits >> 0 & 0xff) << 56;
		result |= 0;
		result |= (bits >> 8 & 0xff) << 48;
		result |= (bits >> 16 & 0xff) << 40;
		result |= (bits >> 24 & 0xff) << 32;
		result |= (bits >> 32 & 0xff) << 24;
		result |= (bits >> 40 & 0xff) << 16;
		result |= (bits >> 48 & 0xff) << 8;
		return Double.longBitsToDouble(result);
	}

	/**
	 * Rounds through a decoded template, picks one of two DecimalFormat patterns by whether the
	 * unrounded value reaches 1000, and appends a decoded suffix when withUnit is set.
	 */
	public static String formatFloatWithUnit(float value, boolean withUnit) {
		float number = Float.parseFloat(String.format(ListFourteenTextItem.decode(""), value));
		DecimalFormat df;

		if (value >= 1000.0)
			df = new DecimalFormat(AccountNumberFormat.decode(""));
		else
			df = new DecimalFormat(ListFourteenTextItem.decode(""));
		String retVal = df.format(number);
		if (withUnit)
			retVal += AccountNumberFormat.decode("");
		return retVal;
	}

	public static String formatDoubleWithUnit(double value, boolean withUnit) {
		// The rounded text is parsed as a float and then widened, so only about seven significant
		// digits reach the formatter.
		double number = Float.parseFloat(String.format(ListFourteenTextItem.decode(""), value));
		DecimalFormat df;

		if (value >= 1000.0)
			df = new DecimalFormat(AccountNumberFormat.decode(""));
		else
			df = new DecimalFormat(ListFourteenTextItem.decode(""));
		String retVal = df.format(number);
		if (withUnit)
			retVal += AccountNumberFormat.decode("");
		return retVal;
	}

	/**
	 * Reads year, month and day from positions 0-4, 4-6 and 6-8 and steps back daysAgo days,
	 * converting to and from GregorianCalendar's 0-based months; a negative daysAgo steps forward,
	 * and March 1 minus one day gives February 29 in a leap year.
	 */
	public static String shiftDateByDays(String date, int daysAgo) {
		int year = Integer.parseInt(date.substring(0, 4));
		int month = Integer.parseInt(date.substring(4, 6));
		int day = Integer.parseInt(date.substring(6, 8));

		GregorianCalendar k = new GregorianCalendar(year, month - 1, day);
		k.add(Calendar.DAY_OF_MONTH, -daysAgo);

		return String.format(AccountNumberFormat.decode(""), k.get(Calendar.YEAR), k.get(Calendar.MONTH) + 1, k.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * Setting WEEK_OF_YEAR on a fresh calendar keeps today's weekday, so the result is that
	 * weekday weeksAgo weeks back; a week number below 1 rolls into the previous year.
	 */
	public static String weekAgoDate(int weeksAgo) {
		Calendar curr = Calendar.getInstance();
		Calendar c = Calendar.getInstance();
		c.set(Calendar.WEEK_OF_YEAR, curr.get(Calendar.WEEK_OF_YEAR) - weeksAgo);

		return String.format(ListFourteenTextItem.decode(""), c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * Days are subtracted before months, and the order matters: from March 1 of a common year with
	 * daysAgo 1 and monthsAgo 1 this yields January 28, whereas months first would yield January
	 * 31; a month too short for the day is clamped to its last day.
	 */
	public static String formatDateMonthsAgo(int monthsAgo, int daysAgo) {
		Calendar c = Calendar.getInstance();
		
		if (daysAgo == 0)				
			c.add(Calendar.DATE, 0);
		else
			c.add(Calendar.DATE, -daysAgo);
		
		c.add(Calendar.YEAR, 0);
		c.add(Calendar.MONTH, -monthsAgo);

		SimpleDateFormat df = new SimpleDateFormat(AccountNumberFormat.decode(""));
		return df.format(c.getTime());
	}

	public static String pastDateString(int daysAgo) {
		return formatDateMonthsAgo(0, daysAgo);
	}

	public static String formatNumber(String value) {
		return NumberFormat.getNumberInstance().format(Double.valueOf(value));
	}
	
	public static String currentDateKey() {
		DecimalFormat df = new DecimalFormat(AccountNumberFormat.decode(""));
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, 0);
		return Integer.toString(c.get(Calendar.YEAR))
				+ df.format(c.get(Calendar.MONTH) + 1)
				+ df.format(c.get(Calendar.DATE));
	}
	
	/**
	 * Gives the previous month with day 1. In January the year drops by one and the month becomes
	 * 0 + 1 + 11 = 12; in any other month the 0-based Calendar.MONTH already equals the previous
	 * month's 1-based number, which is 4 in May.
	 */
	public static String currentMonthString() {
		Calendar c = Calendar.getInstance();
		if (c.get(Calendar.MONTH) + 1 < 2)
			return String.format(AccountNumberFormat.decode("")
					, c.get(Calendar.YEAR) - 1
					, c.get(Calendar.MONTH) + 1 + 11
					, 1);
		else
			return String.format(ListFourteenTextItem.decode("")
					, c.get(Calendar.YEAR)
					, c.get(Calendar.MONTH)
					, 1);
	}

	public static String lastDayOfMonthShift(String date, int monthsAgo) {
		int year = Integer.parseInt(date.substring(0, 4));
		int month = Integer.parseInt(date.substring(4, 6)) - 1; // Month in the
																// string is
																// 1-12, Calendar
																// uses 0-11
		int day = Integer.parseInt(date.substring(6, 8));

		GregorianCalendar k = new GregorianCalendar();
		// Setting day 1 keeps a large current day from spilling k into the next month before
		// getActualMaximum measures the target month; the lenient calendar carries a negative
		// month into the previous year.
		k.set(year, month - monthsAgo, 1);

		int maxDay = k.getActualMaximum(Calendar.DAY_OF_MONTH);

		Calendar cal = Calendar.getInstance();
		// Clamps the day to the target month, so day 31 shifted back one month from March becomes
		// February 28 or 29.
		cal.set(year, month - monthsAgo, day > maxDay ? maxDay : day, 0, 0, 0);

		return String.format(AccountNumberFormat.decode(""), cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
	}

	public static String formatDateWithSeparators(String date) {
		int yearEnd = 4;
		int monthEnd = 6;
		StringBuilder sb = new StringBuilder();

		sb.append(date.substring(0, yearEnd));

		sb.append(AccountNumberFormat.decode(""));
		sb.append(date.substring(yearEnd, monthEnd));

		sb.append(ListFourteenTextItem.decode(""));
		sb.append(date.substring(monthEnd, monthEnd + 2));

		return sb.toString();
	}

	public static String todayString() {
		Calendar c = Calendar.getInstance();
		return String.format(ListFourteenTextItem.decode(""), c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
	}

	public static String tomorrowString() {
		DecimalFormat df = new DecimalFormat(ListFourteenTextItem.decode(""));
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, 1);
		return Integer.toString(c.get(Calendar.YEAR))
				+ df.format(c.get(Calendar.MONTH) + 1)
				+ df.format(c.get(Calendar.DATE));
	}

	public static String doubleToString(double value) {
		return Double.toString(value);
	}

	public static String formatDouble(double value) {
		return NumberFormat.getNumberInstance().format(value);
	}

	public static String longToString(long value) {
		return Long.toString(value);
	}

	public static String formatLong(long value) {
		return NumberFormat.getNumberInstance().format(value);
	}

	public static String intToString(int value) {
		return Integer.toString(value);
	}

	public static String formatInt(int value) {
		return NumberFormat.getNumberInstance().format(value);
	}

	public static String formatInteger(Integer value) {
		return NumberFormat.getNumberInstance().format(value);
	}

	/**
	 * Inserts separators into a "yyyyMMdd" date string. Assumes the source
	 * string is already in the correct format, and does no validation.
	 * 
	 * @param date
	 *            The date string to format.
	 * @return The formatted date string.
	 */
	public static String formatDateSeparated(String date) {
		return date.substring(0, 4) + AccountNumberFormat.decode("") + date.substring(4, 6) + ListFourteenTextItem.decode("") + date.substring(6, 8);
	}

	/**
	 * Inserts separators into a "yyyyMMdd" date string. Assumes the source
	 * string is already in the correct format, and does no validation.
	 * 
	 * @param date
	 *            The date string to format.
	 * @return The formatted date string.
	 */
	public static String formatDateSeparatedK(String date) {
		return date.substring(0, 4) + AccountNumberFormat.decode("") + date.substring(4, 6) + ListFourteenTextItem.decode("") + date.substring(6, 8);
	}

	/**
	 * Formats a string like "yyyy-MM-dd" into "yyyyMMdd". Assumes the source
	 * string is already in the correct format, and does no validation.
	 * 
	 * @param date
	 *            The date string to format.
	 * @return The formatted date string.
	 */
	public static String formatDateCompactDashes(String date) {
		return date.substring(0, 4) + date.substring(5, 7) + date.substring(8, 10);
	}

	public static String formatDoubleRounded(double value) {
		// Parses the rounded text as a double, unlike the float variants, and again tests the
		// unrounded value against 1000.
		double number = Double.parseDouble(String.format(AccountNumberFormat.decode(""), value));
		if (value >= 1000.0)
			return new DecimalFormat(ListFourteenTextItem.decode("")).format(number);
		else
			return new DecimalFormat(AccountNumberFormat.decode("")).format(number);
	}

	public static String formatFloatCompact(float value, boolean withUnit) {
		float number = Float.parseFloat(String.format(ListFourteenTextItem.decode(""), value));
		DecimalFormat df;

		if (value >= 1000.0)
			df = new DecimalFormat(AccountNumberFormat.decode(""));
		else
			df = new DecimalFormat(ListFourteenTextItem.decode(""));
		String retVal = df.format(number);
		if (withUnit)
			retVal += AccountNumberFormat.decode("");
		return retVal;
	}

	/**
	 * Same removal as parseDoubleClean; a remainder outside the int range, or one that is not a
	 * whole number, throws NumberFormatException.
	 */
	public static int parseIntClean(String value) {
		if (value.length() == 0)
			return 0;

		String cleanValue = "";
		for (int i = 0; i < value.length();) {
			if (!value.subSequence(i, i + 1).equals(ListFourteenTextItem.decode("")))
				cleanValue += value.subSequence(i, i + 1);
			i++;
		}

		return Integer.parseInt(cleanValue);
	}

	public static long parseLongClean(String value) {
		if (value.length() == 0)
			return 0;

		String cleanValue = "";
		for (int i = 0; i < value.length();) {
			if (!value.subSequence(i, i + 1).equals(ListFourteenTextItem.decode("")))
				cleanValue += value.subSequence(i, i + 1);
			i++;
		}

		return Long.parseLong(cleanValue);
	}

	public static double roundTo(double value, int places) {
		// Scales by 10^places, rounds to a long and scales back, so roundTo(3.14159, 2) goes
		// 314.159, 314, 3.14; halves round toward positive infinity, so -0.25 at one place gives
		// -0.2.
		return Math.round(value * Math.pow(10, places)) / Math.pow(10, places);
	}

	/**
	 * Returns the sum of f over indices in [i0, i1), divided by windowSize
	 * 
	 * @param f
	 *            Array of values to average
	 * @param windowSize
	 *            Size of the averaging window
	 * @param i0
	 *            First index to include
	 * @param i1
	 *            Last index to include, plus 1
	 * @return Average of the set
	 */
	public static float averageRange(ArrayList<Float> f, int windowSize, int i0, int i1) {
		// Divides by windowSize, not by i1 - i0: for [1, 2, 3, 4], windowSize 4, i0 1 and i1 3 it
		// returns (2 + 3) / 4 = 1.25. An i1 below i0 runs off the list and throws, and windowSize
		// 0 gives Infinity or NaN.
		float avg = 0;
		while (i0 != i1)
			avg += f.get(i0++);
		return avg /= windowSize;
	}

	public static String fetchUrlText(String subURL, String query, String responseType) {
		String retVal = "";
		String responseCharset = ListFourteenTextItem.decode("");

		try {
			// The address joins subURL, query and responseType with two decoded separators, and
			// each part is inserted as given.
			URL url = new URL(new String(new byte[] {}) + subURL + ListFourteenTextItem.decode("") + query + AccountNumberFormat.decode("") + responseType);
			URLConnection con = url.openConnection();

			con.setConnectTimeout(10000);
			con.setReadTimeout(10000);
			InputStream is = con.getInputStream();
			StringBuilder b = new StringBuilder();
			BufferedReader in = new BufferedReader(new InputStreamReader(is, responseCharset));
			for (String line; (line = in.readLine()) != null;) {
				b.append(line).append(AccountNumberFormat.decode(""));
			}

			is.close();
			retVal = b.toString().trim();
		} catch (Exception e) {
			// Any failure, such as a malformed address, a 10-second timeout or an unknown charset,
			// is printed and returns the empty string, which callers cannot tell apart from an
			// empty body.
			e.printStackTrace();
		}

		return retVal;
	}

	/**
	 * Feeds the stream to digest in 8 KB chunks and returns the result as hex; the stream is
	 * always closed, a read failure surfaces as RuntimeException and a close failure as
	 * IOException.
	 */
	private static String digestStream(MessageDigest digest, InputStream inputStream) throws IOException {
		byte[] bytes = new byte[8192];
		int byteCount;
		try {
			try {
				while ((byteCount = inputStream.read(bytes)) > 0) {
					digest.update(bytes, 0, byteCount);
				}
				byte[] digestBytes = digest.digest();
				BigInteger bi = new BigInteger(1, digestBytes);
				// Signum 1 treats the digest bytes as unsigned; toString(16) drops leading zero
				// digits, and any padding spaces from the template become '0'.
				return String.format(AccountNumberFormat.decode(""), bi.toString(16)).replace(' ', '0');
			} catch (IOException e) {
				throw new RuntimeException(AccountNumberFormat.decode(""));
			}
		} finally {
			try {
				inputStream.close();
			} catch (IOException e) {
				throw new IOException(ListFourteenTextItem.decode(""));
			}
		}
	}

	private static InputStream openFileStream(File file) {
		InputStream is = null;
		try {
			is = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return is;
	}

	private static ZipFile openZipFile(File file) {
		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(file);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return zipFile;
	}

	/**
	 * Returns null when the archive is null or has no entry under the fixed, decoded name.
	 */
	private static ZipEntry getEntryNamed(ZipFile zf) {
		if (zf == null)
			return null;
		return zf.getEntry(ListFourteenTextItem.decode(""));
	}

	private static MessageDigest getDigest(String hashType) {
		try {
			return MessageDigest.getInstance(hashType);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return null;
	}

	public static String getPhoneNumber(Context context) {
		// getLine1Number needs a phone permission and throws SecurityException without it; a null
		// or empty number becomes an empty string.
		TelephonyManager tMgr = (TelephonyManager) context.getSystemService(ListFourteenTextItem.decode(""));
		String number = tMgr.getLine1Number();
		if (TextUtils.isEmpty(number)) {
			return "";
		}

		return number;
	}

	/**
	 * Returns true if the specified yyyyMMdd date is less than
	 * daysToLookBack days after the start of the current day.
	 * 
	 * @param date
	 *            Date to compare
	 * @param daysToLookBack
	 *            Number of days
	 * @return True if within the range, false otherwise
	 */
	public static boolean isWithinDays(String date, int daysToLookBack) {
		// If called with an invalid date, return false
		if (date.length() != 8)
			return false;

		Calendar now = Calendar.getInstance();
		Calendar nowStartOfDay = Calendar.getInstance();
		Calendar toCheck = Calendar.getInstance();

		// Both dates are set with a 1-based month, so they stay comparable
		nowStartOfDay.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DATE), 0, 0, 0);
		toCheck.set(Integer.parseInt(date.substring(0, 4)), Integer.parseInt(date.substring(4, 6)), Integer.parseInt(date.substring(6, 8)), 0, 0, 0);
		// A date before today gives a negative difference, and so true for any daysToLookBack of
		// zero or more; each calendar keeps the milliseconds from its own creation, so the
		// difference can be off by up to a second.
		long diffMillis = (toCheck.getTimeInMillis() - nowStartOfDay.getTimeInMillis());
		long diffSeconds = diffMillis / 1000;

		// The int product fits only while daysToLookBack stays below about 24855.
		if (diffSeconds < daysToLookBack * 24 * 60 * 60) {
			return true;
		}

		return false;
	}

	public static String fileCrcHex(File file) {
		// Returns the stored CRC-32 of one fixed entry in hex; a file that is not a zip, or one
		// that lacks the entry, throws NullPointerException, and an unknown CRC of -1 prints as
		// ffffffffffffffff.
		return Long.toHexString(getEntryNamed(openZipFile(file)).getCrc());
	}

	public static String computeFileDigest(File file) {
		String digest = null;
		// If the decoded algorithm is unavailable or the file cannot be opened, digestStream
		// receives null and throws NullPointerException; a close failure makes this return null
		// instead.
		MessageDigest hashType = getDigest(AccountNumberFormat.decode(""));
		InputStream inputStream = openFileStream(file);
		try {
			digest = digestStream(hashType, inputStream);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return digest;
	}

	/**
	 * Reverses byte order, so 0x12345678 becomes 0x78563412; each byte is cast to a signed byte,
	 * and the masks strip the sign extension, so 0x80 lands in the second slot as 0x800000 rather
	 * than 0xff800000.
	 */
	public static int reverseIntBytes(int num) {
		int ret = 0;
		ret |= ((byte) ((num >> 0) & 0xff)) << 24 & ~0x00ffffff;
		ret |= ((byte) ((num >> 8) & 0xff)) << 16 & 0xff0000;
		ret |= ((byte) ((num >> 16) & 0xff)) << 8 & 0xff00;
		ret |= (byte) ((num >> 24) & 0xff) & 0xff;
		return ret;
	}

	/**
	 * Tears down backgrounds, children, image drawables and web views depth first; setBackground
	 * exists only from API 16, hence setBackgroundDrawable on older versions.
	 */
	public static void releaseView(View v) {
		if (v == null)
			return;
		if (Build.VERSION.SDK_INT >= 16)
			v.setBackground(null);
		else
			v.setBackgroundDrawable(null);

		if (v instanceof ViewGroup) {
			// Children are released before the group is emptied; AdapterView is skipped because
			// its removeAllViews throws UnsupportedOperationException.
			for (int i = 0, n = ((ViewGroup) v).getChildCount(); i < n; i++)
				releaseView(((ViewGroup) v).getChildAt(i));
			if (!(v instanceof AdapterView))
				((ViewGroup) v).removeAllViews();
		}

		if (v instanceof ImageView) {
			Drawable d = ((ImageView) v).getDrawable();
			if (d != null)
				d.setCallback(null);
			((ImageView) v).setImageDrawable(null);
		}
		
		if (v instanceof WebView){
			// A WebView is a ViewGroup, so its children were already handled above; it is removed
			// from its parent before destroy().
			ViewGroup parent = (ViewGroup) v.getParent();
			if (parent != null) {
				parent.removeView(v);
			}
			
			WebView webView = (WebView) v;
 		    webView.destroyDrawingCache();
 		    webView.removeAllViews();
 		    webView.destroy();
		}
		
	}
}
