/*
 * Factory methods for plain AlertDialog.Builder dialogs, without the dismiss forwarding of
 * BaseDialogBuilder. All buttons of a dialog share the one listener given, which tells them apart
 * by its which argument. None of the factories changes cancelability, so each dialog can be closed
 * with the back key unless the caller turns that off. Each returns the builder for the caller to
 * show.
 */
package wings.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import app.buffer.Formatter;
import co.kr.braterex.youfirsttab.presentation.favorite.stock.model.FavoriteStockGroup;

public class SimpleAlertBuilder extends AlertDialog.Builder {
    public SimpleAlertBuilder(Context context) {
        super(context);
    }

    /**
     * Title, message and a single caller-labelled positive button.
     */
    public static SimpleAlertBuilder newConfirmBuilder(Context context, String title, String message, String positiveButtonText, DialogInterface.OnClickListener listener) {
        SimpleAlertBuilder builder = new SimpleAlertBuilder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveButtonText, listener);
        return builder;
    }

    /**
     * No title, and the one positive button has a fixed label.
     */
    public static SimpleAlertBuilder newMessageBuilder(Context context, String message, DialogInterface.OnClickListener listener) {
        SimpleAlertBuilder builder = new SimpleAlertBuilder(context);
        builder.setMessage(message);
        builder.setPositiveButton(FavoriteStockGroup.xorDecode(""), listener);
        return builder;
    }

    /**
     * Both buttons have fixed labels, so only the title and message vary.
     */
    public static SimpleAlertBuilder newTwoButtonBuilder(Context context, String title, String message, DialogInterface.OnClickListener listener) {
        SimpleAlertBuilder builder = new SimpleAlertBuilder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(FavoriteStockGroup.xorDecode(""), listener);
        builder.setNegativeButton(Formatter.xorDecodeTwo(""), listener);
        return builder;
    }

    /**
     * Sets a positive and a negative button, both labelled by the caller, and no neutral button.
     */
    public static SimpleAlertBuilder newThreeButtonBuilder(Context context, String title, String message, String positiveButtonText, String negativeButtonText, DialogInterface.OnClickListener listener) {
        SimpleAlertBuilder builder = new SimpleAlertBuilder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveButtonText, listener);
        builder.setNegativeButton(negativeButtonText, listener);
        return builder;
    }

    /**
     * Three caller-labelled buttons; a tap on the neutral one reaches the listener with which
     * equal to -3.
     */
    public static SimpleAlertBuilder newNeutralBuilder(Context context, String title, String message, String positiveButtonText, String negativeButtonText, String neutralButtonText, DialogInterface.OnClickListener listener) {
        SimpleAlertBuilder builder = new SimpleAlertBuilder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveButtonText, listener);
        builder.setNegativeButton(negativeButtonText, listener);
        builder.setNeutralButton(neutralButtonText, listener);
        return builder;
    }
}
