/*
 * Shows a non-cancelable progress dialog built from a layout and a text view whose resource ids
 * loadResourceIds looks up by name. loadResourceIds must run before show, because the ids are
 * static and stay 0 until then. show returns a handle whose text setText can change and which
 * dismiss closes.
 */
package wings.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import co.kr.braterex.youfirsttab.module.certification.Photo;
import co.kr.braterex.youfirsttab.presentation.currentPrice.AskPriceItem;

import wings.util.Resource;

public class LoadingDialog {
    private static int layoutId;
    private static int textViewId;
    private Dialog dialog;
    private TextView messageView;

    public static LoadingDialog show(Context context, String message) {
        LayoutInflater inflater = LayoutInflater.from(context);
        System.out.println(AskPriceItem.decrypt(""));
        LoadingDialog d = new LoadingDialog();
        d.dialog = new Dialog(context);
        d.dialog.setContentView(inflater.inflate(layoutId, null));
        d.messageView = (TextView) d.dialog.findViewById(textViewId);
        // A null message hides the text view entirely; a later setText changes the text but leaves
        // it hidden.
        if (message != null) {
            d.messageView.setText(message);
            d.messageView.setSelected(true);
            d.messageView.setVisibility(View.VISIBLE);
        } else {
            d.messageView.setVisibility(View.GONE);
        }
        d.dialog.setCancelable(false);
        // Clearing the dim flag and using a transparent window background leave only the inflated
        // layout visible over the screen underneath.
        d.dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        d.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        d.dialog.show();
        return d;
    }

    public static void loadResourceIds(Context context) {
        String packageName = context.getPackageName();
        layoutId = Resource.getResourceId(packageName, AskPriceItem.decrypt(""), Photo.xorText(""));
        textViewId = Resource.getResourceId(packageName, AskPriceItem.decrypt(""), Photo.xorText(""));
    }

    public static void dismiss(LoadingDialog d) {
        // A null handle is ignored, so callers can pass one that was never shown.
        if (d != null) {
            d.dialog.dismiss();
            System.out.println(Photo.xorText(""));
        }
    }

    public void setText(String text) {
        this.messageView.setText(text);
    }
}
