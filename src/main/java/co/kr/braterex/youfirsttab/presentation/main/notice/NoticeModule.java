/*
 * Shows server notices as dialogs, at most once per process. setNoticeInfo stores a PacketBuffer
 * in a static field, and showNotices then reads a JSON object from it and walks its array. For
 * each entry not yet marked with status 2, it checks the trade-mode match and that the notice
 * version is above the app version. It then shows one of five dialog kinds chosen by the integer
 * type. Confirm handlers store 2 under the notice id in SharedPreferences, and some also open the
 * notice URL through the current activity. Because all of this state is static, setNoticeInfo must
 * run before the first showNotices call for anything to appear.
 */
package co.kr.braterex.youfirsttab.presentation.main.notice;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import co.kr.braterex.youfirsttab.KBApplication;
import co.kr.braterex.youfirsttab.util2.Tracker;
import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.manager.trade.EventKeys;
import co.kr.braterex.youfirsttab.module.certification.FormRecord;
import co.kr.braterex.youfirsttab.module.certification.Photo;
import co.kr.braterex.youfirsttab.module.net.PacketBuffer;
import co.kr.braterex.youfirsttab.module.net.RunnableTask;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.CertificationUserData;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.TabEventObject;

import org.json.JSONArray;
import org.json.JSONObject;

import wings.dialog.MessageDialog;
import wings.codec.PathUtil;

public class NoticeModule {

    /**
     * Dialogs are built on this activity, while URL intents go through KBApplication's current
     * activity instead.
     */
    private AppCompatActivity activity;

    /**
     * Static, so the once-only guard covers every instance for the life of the process.
     */
    public static boolean noticesShown = false;
    public static PacketBuffer noticeInfo = null;

    public void showNotices() {

        if (noticesShown) {
            return;
        }
        // Set before the null check, so a call made while noticeInfo is still null still uses up
        // the only showing.
        noticesShown = true;

        if (noticeInfo == null) {
            return;
        }

        try {
            int length = noticeInfo.getLength();
            int pkg_length = noticeInfo.getPackageLength();
            // Reads the string at offset length minus package length. For example, a length of 120
            // and a package length of 100 give offset 20.
            int start = length - pkg_length;
            JSONObject obj = new JSONObject(noticeInfo.readStringAt(start));
            JSONArray infArray = obj.getJSONArray(PathUtil.unscramble(""));

            int len = infArray.length();

            Context application = KBApplication.getInstance().getApplicationContext();
            SharedPreferences noticeCheck = application.getSharedPreferences(TabEventObject.decode(""), 0);

            // A JSON error or a bad number in any entry jumps to the outer catch and skips every
            // later entry, while dialogs already shown stay up.
            for (int i = 0; i < len; i++) {
                JSONObject elem = infArray.getJSONObject(i);

                // Entries whose stored status is 2 or higher are skipped. A missing value counts
                // as 0, so the notice is shown.
                int status = noticeCheck.getInt(elem.getString(PathUtil.unscramble("")), 0);
                if (status < 2) {
                    String noticeId = elem.getString(TabEventObject.decode("")).trim();
                    String msg = elem.getString(PathUtil.unscramble("")).trim();
                    int type = elem.getInt(TabEventObject.decode(""));
                    String isprod = elem.getString(PathUtil.unscramble("")).trim();
                    String url = elem.getString(TabEventObject.decode("")).trim();

                    // 공지의 기준버전이 클라이언트버전보다 큰 경우에만 공지를 띄운다.
                    int mainStdVer = Integer.parseInt(elem.getString(PathUtil.unscramble("")).trim());

                    // 실/모의 구분
                    if ((isprod.equals(TabEventObject.decode("")) || isprod.equals(LoginManager.getInstance().tradeMode))
                            && mainStdVer > Integer.parseInt(LoginManager.getInstance().appVersion)) {
                        // Reaching here needs isprod to equal either the first compared value or
                        // LoginManager's tradeMode, and the notice version to exceed the app
                        // version as integers. For example, 105 against "104" shows the notice and
                        // 104 against "104" does not. Cases 0 to 4 pick the dialog, and any other
                        // type shows nothing.
                        switch (type) {
                            case 0:
                                // Two-button dialog in which only the positive button stores 2;
                                // the other button stores nothing.
                                MessageDialog.newTwoButtonDialog(activity, PathUtil.unscramble(""), msg,
                                        TabEventObject.decode(""), PathUtil.unscramble(""),
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                                    Context application = KBApplication.getInstance().getApplicationContext();
                                                    SharedPreferences pref = application.getSharedPreferences(RunnableTask.xorDecode(""), 0);
                                                    SharedPreferences.Editor editor = pref.edit();
                                                    // Stores 2 under the notice id. The loop shows an
                                                    // entry only while the status it reads is below 2.
                                                    editor.putInt(noticeId, 2);
                                                    editor.apply();
                                                }
                                            }

                                        }).show();
                                break;

                            case 1: {
                                // One-button dialog that cannot be cancelled. Its positive button
                                // exits the whole app and nothing is stored for this notice.
                                MessageDialog.newPositiveDialog(
                                        activity,
                                        TabEventObject.decode(""),
                                        msg,
                                        PathUtil.unscramble(""),
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                                    KBApplication.getInstance().exitApp();
                                                }
                                            }

                                        })
                                        .setCancelable(false)
                                        .show();
                            }
                            break;

                            case 2:
                                MessageDialog.newPositiveDialog(activity, TabEventObject.decode(""), msg,
                                        PathUtil.unscramble(""),
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                                    // 공지 저장하기
                                                    Context application = KBApplication.getInstance().getApplicationContext();
                                                    SharedPreferences pref = application.getSharedPreferences(CertificationUserData.xorDecode(""), 0);
                                                    SharedPreferences.Editor editor = pref.edit();
                                                    // Stores 2 first, then starts an intent with the
                                                    // Photo.xorText action and the notice URL on
                                                    // KBApplication's current activity.
                                                    editor.putInt(noticeId, 2);
                                                    editor.apply();

                                                    KBApplication.getInstance().getCurrentActivity().startActivity(new Intent(Photo.xorText(""), Uri.parse(url)));
                                                }
                                            }

                                        }).show();
                                break;

                            case 4:
                                // Logs the notice and its stored status only in debug mode; the
                                // popup is shown either way.
                                if (LoginManager.getInstance().isDebugMode()) {
                                    int event = noticeCheck.getInt(noticeId, 0);
                                    Tracker.recordScreen(PathUtil.unscramble(""), TabEventObject.decode(""));
                                    Tracker.recordScreen(PathUtil.unscramble(""), TabEventObject.decode("") + noticeId + PathUtil.unscramble("") + msg + TabEventObject.decode("") + url);
                                    Tracker.recordScreen(PathUtil.unscramble(""), TabEventObject.decode("") + event);
                                }

                                // WebNoticePopup receives the id, message and URL, and this class
                                // stores nothing for this type.
                                new WebNoticePopup(activity, noticeId, msg, url).show();
                                break;

                            case 3:
                                // Both buttons store 2, and only the positive one also opens the
                                // URL.
                                MessageDialog.newTwoButtonDialog(activity, TabEventObject.decode(""), msg,
                                        PathUtil.unscramble(""), TabEventObject.decode(""),
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                                    // 공지 저장하기
                                                    Context application = KBApplication.getInstance().getApplicationContext();
                                                    SharedPreferences pref = application.getSharedPreferences(EventKeys.decode(""), 0);
                                                    SharedPreferences.Editor editor = pref.edit();
                                                    editor.putInt(noticeId, 2);
                                                    editor.apply();

                                                    KBApplication.getInstance().getCurrentActivity()
                                                            .startActivity(new Intent(FormRecord.decode(""), Uri.parse(url)));
                                                }
                                                else {
                                                    // 공지 저장하기
                                                    Context application = KBApplication.getInstance().getApplicationContext();
                                                    SharedPreferences pref = application.getSharedPreferences(EventKeys.decode(""), 0);
                                                    SharedPreferences.Editor editor = pref.edit();
                                                    editor.putInt(noticeId, 2);
                                                    editor.apply();
                                                }
                                            }

                                        }).show();
                                break;
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            // Errors are only printed. Notices shown before the failure remain, and noticesShown
            // stays true.
            e.printStackTrace();
        }
    }

    /**
     * Replaces the buffer but does not reset noticesShown, so it only has an effect before the
     * first showNotices call.
     */
    public static void setNoticeInfo(PacketBuffer buffer) {
        noticeInfo = buffer;
    }

    public NoticeModule(AppCompatActivity activity) {
        this.activity = activity;
    }
}
