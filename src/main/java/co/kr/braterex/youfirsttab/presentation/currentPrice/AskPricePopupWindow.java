/*
 * Builds a full-screen popup with a trading menu whose sell, buy, modify and cancel buttons all
 * report to one click listener. After showing, alignToAnchor() moves the menu to the anchor's
 * vertical position in the window and sizes the price label to match the anchor. A touch that
 * reaches the popup's root view dismisses it.
 */
package co.kr.braterex.youfirsttab.presentation.currentPrice;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.CertResult;

public class AskPricePopupWindow extends PopupWindow {
    private View popupView;
    private Context context;

    public AskPricePopupWindow(Context context, View.OnClickListener listener) {
        super(context);
        this.context = context;

        // The system service is looked up by name and cast to LayoutInflater, so a service of
        // another type would make this cast throw.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(CertResult.decodeString(""));
        popupView = inflater.inflate(R.layout.popup_window_askprice_trading, null);
        // The root view's touch listener dismisses the popup and returns false, leaving the event
        // unconsumed.
        popupView.setOnTouchListener(touchListener);
        setContentView(popupView);

        setAnimationStyle(0);
        // Filling the whole window lets the menu be placed with absolute top margins taken from
        // window coordinates. The null background leaves the area around the menu transparent.
        setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setTouchable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(null);

        // All four buttons share one listener, so the caller tells them apart by the clicked
        // view's id.
        Button button = (Button) popupView.findViewById(R.id.askprice_trading_popup_sell_button);
        button.setOnClickListener(listener);

        button = (Button) popupView.findViewById(R.id.askprice_trading_popup_buy_button);
        button.setOnClickListener(listener);

        button = (Button) popupView.findViewById(R.id.askprice_trading_popup_modify_button);
        button.setOnClickListener(listener);

        button = (Button) popupView.findViewById(R.id.askprice_trading_popup_cancel_button);
        button.setOnClickListener(listener);
    }

    /**
     * Must be called after construction and reads the anchor's current position, so the anchor
     * should already be laid out; an unmeasured anchor gives zero width and height.
     */
    public void alignToAnchor(View anchor) {
        int[] location = new int[2];
        anchor.getLocationInWindow(location);

        RelativeLayout menuLayout = (RelativeLayout) popupView.findViewById(R.id.askprice_trading_popup_layout);
        RelativeLayout.LayoutParams menuParams = (RelativeLayout.LayoutParams) menuLayout.getLayoutParams();
        // On API 23 and above the margin is reduced by 24dp. At density 3.0 that is 72 px, so an
        // anchor at y=500 puts the menu at 428.
        int marginTop = Build.VERSION.SDK_INT >= 23 ? getDensityOffset(getContentView().getResources()) : 0;
        menuParams.topMargin = location[1] - marginTop;
        menuLayout.setLayoutParams(menuParams);

        TextView priceTextView = (TextView) popupView.findViewById(R.id.askprice_trading_popup_price_textview);

        RelativeLayout.LayoutParams priceTextViewParams = (RelativeLayout.LayoutParams) priceTextView.getLayoutParams();

        // The price label copies the anchor's size so it covers the same area as the tapped row.
        priceTextViewParams.width = anchor.getWidth();
        priceTextViewParams.height = anchor.getHeight();
        priceTextView.setLayoutParams(priceTextViewParams);
    }

    // 24dp converted to pixels
    private static int getDensityOffset(Resources res) {
        // The cast truncates, so density 2.625 gives 63 rather than 63.0 rounded up.
        return (int)(24.0f * res.getDisplayMetrics().density);
    }

    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            dismiss();
            return false;
        }
    };
}
