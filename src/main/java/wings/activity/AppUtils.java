/*
 * Starts the check of the installed version against a server and holds the version and store
 * helpers it uses. sendVersionReport posts the package name through HttpClient and hands the reply
 * to a VersionCheckTask. That task compares the server's version with getAppVersion and, when the
 * server's is newer, shows a dialog whose buttons lead back to openStorePage. formatVersion
 * reformats a version string from its first three numeric parts.
 */
package wings.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.util.Pair;

import co.kr.braterex.youfirsttab.presentation.favorite.elw.model.FavoriteELW;
import co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.program.adapter.ListInvestinfoBalanceEightTextItem;

import org.json.JSONArray;

import wings.net.http.HttpClient;

public class AppUtils {
    public static final String payloadFormat = ListInvestinfoBalanceEightTextItem.decode("");
    public static final String payloadPrefix = ListInvestinfoBalanceEightTextItem.decode("");
    private static final String reportContentType = FavoriteELW.xorUnmask("");
    public static final String reportUrl = FavoriteELW.xorUnmask("");
    public static final String requestAction = FavoriteELW.xorUnmask("");
    public static final String storeUrlFormat = ListInvestinfoBalanceEightTextItem.decode("");
    public static final String storeUriFormat = ListInvestinfoBalanceEightTextItem.decode("");
    public static final String versionFormat = FavoriteELW.xorUnmask("");
    public static final String versionSeparator = FavoriteELW.xorUnmask("");
    public static final String versionSplitPattern = FavoriteELW.xorUnmask("");
    public static final String jsonKeyPrefix = ListInvestinfoBalanceEightTextItem.decode("");

    /**
     * The application context must be an ApplicationDelegate or the cast throws; a null user
     * session only prints a line, and the report is still sent.
     */
    public static void sendVersionReport(Context context, VersionCheckCallback callback) {
        if (((ApplicationDelegate) context.getApplicationContext()).getUserSession() == null) {
            System.out.println(FavoriteELW.xorUnmask(""));
        }
        // Stays null if building the JSON throws, and the post below runs either way.
        String requestBody = null;
        try {
            JSONArray json = new JSONArray();
            json.put(context.getPackageName());
            json.put(ListInvestinfoBalanceEightTextItem.decode(""));
            requestBody = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The body is a fixed prefix followed by the JSON array text; the reply arrives later in
        // VersionCheckTask.onFinished, which keeps the callback and context for it.
        HttpClient.postBody(FavoriteELW.xorUnmask(""), new StringBuilder().insert(0, ListInvestinfoBalanceEightTextItem.decode("")).append(requestBody).toString().getBytes(), new VersionCheckTask(callback, context));
    }

    public static void openStorePage(Context context) {
        String packageName = context.getPackageName();
        // The package name fills the format, so the store page opened is the one for this
        // installed app.
        String blobUrl = String.format(ListInvestinfoBalanceEightTextItem.decode(""), new Object[]{packageName});
        Intent intent = new Intent(FavoriteELW.xorUnmask(""));
        intent.setData(Uri.parse(blobUrl));
        context.startActivity(intent);
    }

    /**
     * Returns versionName paired with versionCode, or null when the package lookup throws;
     * VersionCheckTask splits the name part for its comparison.
     */
    public static Pair<String, Integer> getAppVersion(Context context) {
        try {
            PackageInfo appInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return Pair.create(appInfo.versionName, Integer.valueOf(appInfo.versionCode));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Needs at least three parts, each a base-ten integer, or it throws. Parsing drops leading
     * zeros, so parts 1, 02 and 3 are formatted as the numbers 1, 2 and 3, and any fourth part is
     * ignored.
     */
    public static String formatVersion(String version) {
        String[] parts = version.split(ListInvestinfoBalanceEightTextItem.decode(""));
        return String.format(FavoriteELW.xorUnmask(""), new Object[]{Integer.valueOf(Integer.parseInt(parts[0])), Integer.valueOf(Integer.parseInt(parts[1])), Integer.valueOf(Integer.parseInt(parts[2]))});
    }
}
