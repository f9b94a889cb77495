/*
 * Static entry points that start a GET through HttpClient, each wrapping the caller's view or
 * callback in a request subclass whose onFinished delivers the result after success. Also
 * URL-encodes text and turns embedded strings back into plain text.
 */
package wings.net.http;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;
import co.kr.braterex.youfirsttab.module.net.RunnableTask;

import java.net.URLEncoder;

public class HttpLoader {

	public static void loadString(ResultCallback<String> finalProcessor,
			String url) {
		HttpClient.getRequest(url,
				new StringResultTarget(finalProcessor));
	}

	public static void loadImage(ImageView view, String url) {
		HttpClient.getRequest(url,
				new ImageViewTarget(view));
	}

	/**
	 * Form-encodes the whole string, so separators are escaped too: "a b/c" becomes "a+b%2Fc".
	 * Returns null when the charset name is rejected.
	 */
	public static String encodeUrl(String url) {
		
		try {
			return URLEncoder.encode(url, RunnableTask.xorDecode(""));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

	public static void loadText(TextView view, String url) {
		HttpClient.getRequest(url,
				new TextViewTarget(view));
	}

	public static void loadBitmap(ResultCallback<Bitmap> finalProcessor,
			String url) {
		HttpClient.getRequest(url, new BitmapCallbackRequest(
				finalProcessor));
	}
	// Undoes the alternating two-key XOR used on embedded strings
	public static String decodeString(String value) {
		char[] chars = new char[value.length()];
		// Works backward from the last character, so that character always takes 0x31. For length
		// 3 the keys from the end are 0x31, 0x2E, 0x31.
		for(int i = value.length() - 1; i >= 0; ) {
			chars[i] = (char) (value.charAt(i--) ^ 0x31);
			if(i < 0) break;
			chars[i] = (char) (value.charAt(i--) ^ 0x2E);
		}
		return new String(chars);
	}
}
