/*
 * Holds the application Context and manages one directory under the app's internal files folder.
 * init stores the context and creates the directory, and clearCache deletes it; clearCache does
 * nothing until init has run.
 */
package wings.net.http;

import android.content.Context;

import wings.codec.FileUtil;
import wings.ui.inquiry.InquiryTitleResolver;

public class HttpCache {
	private static Context context;
	private static String subdirectory = InquiryTitleResolver.decodeString("");
	public static void handleResponse(String request, HttpRequest<?, ?> output) {
	}

	public static void init(Context appInit) { 
		context = appInit;
		String filesDir = context.getFilesDir().getPath();
		FileUtil.ensureDirectory(filesDir + subdirectory);

	}
	
	public static void clearCache() { 

		if(context == null) return;
		String filesDir = context.getFilesDir().getPath();
		FileUtil.deleteFile(filesDir + subdirectory);
	}

}
