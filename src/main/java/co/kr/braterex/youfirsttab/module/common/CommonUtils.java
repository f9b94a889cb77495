package co.kr.braterex.youfirsttab.module.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import co.kr.braterex.youfirsttab.KBApplication;

/**
 * 화면 공용 도움 함수: 진행 표시, 알림창, 좌우 두 목록을 한 스크롤뷰에 펼치기.
 */
public class CommonUtils {

    public static void showProgress() {
        KBApplication app = KBApplication.getInstance();
        if (app.getCurrentActivity() != null) {
            app.getProgressDialog().show(app.getCurrentActivity(), null);
        }
    }

    public static void hideProgress() {
        KBApplication.getInstance().getProgressDialog().dismiss();
    }

    public static void showLoading() { showProgress(); }
    public static void hideLoading() { hideProgress(); }

    public static void showAlert(Context context, String message, DialogInterface.OnClickListener okListener) {
        showAlert(context, message, okListener, null);
    }

    public static void showAlert(Context context, String message, DialogInterface.OnClickListener okListener,
                                 DialogInterface.OnClickListener cancelListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, okListener);
        if (cancelListener != null) {
            builder.setNegativeButton(android.R.string.cancel, cancelListener);
        }
        builder.show();
    }

    // 기기 기본 날짜 선택창이 깨지는 Android 7.0 에서만 Holo 테마를 쓴다
    public static boolean useHoloTheme() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.N;
    }

    public static boolean isHoloThemeNeeded() { return useHoloTheme(); }

    /**
     * 좌우 목록의 높이를 내용 전체 높이로 맞추고(같은 행 수이므로 큰 쪽에 맞춤) 스크롤을 맨 위로 돌린다.
     */
    public static void adjustListHeights(ListView left, ListView right, View scrollView) {
        int height = Math.max(contentHeight(left), contentHeight(right));
        setHeight(left, height);
        setHeight(right, height);
        if (scrollView != null) scrollView.scrollTo(0, 0);
    }

    public static void syncListViews(ListView left, ListView right, View scrollView) { adjustListHeights(left, right, scrollView); }
    public static void syncScrollPositions(ListView left, ListView right, View scrollView) { adjustListHeights(left, right, scrollView); }
    public static void syncScrollViews(ListView left, ListView right, View scrollView) { adjustListHeights(left, right, scrollView); }
    public static void refreshScroll(ListView left, ListView right, View scrollView) { adjustListHeights(left, right, scrollView); }
    public static void resetLists(ListView left, ListView right, View scrollView) { adjustListHeights(left, right, scrollView); }
    public static void resetScrollPositions(ListView left, ListView right, View scrollView) { adjustListHeights(left, right, scrollView); }
    public static void resetScroll(ListView left, ListView right, View scrollView) { adjustListHeights(left, right, scrollView); }
    public static void adjustListLayout(ListView left, ListView right, View scrollView) { adjustListHeights(left, right, scrollView); }

    private static int contentHeight(ListView list) {
        if (list == null) return 0;
        ListAdapter adapter = list.getAdapter();
        if (adapter == null) return 0;
        int width = View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.AT_MOST);
        int total = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            row.measure(width, View.MeasureSpec.UNSPECIFIED);
            total += row.getMeasuredHeight();
        }
        return total + list.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
    }

    private static void setHeight(ListView list, int height) {
        if (list == null) return;
        ViewGroup.LayoutParams params = list.getLayoutParams();
        if (params == null) return;
        params.height = height;
        list.setLayoutParams(params);
    }
}
