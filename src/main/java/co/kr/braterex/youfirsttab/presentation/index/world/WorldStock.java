/*
 * Compound row view that inflates its own layout into this FrameLayout. It exposes setters for the
 * flag image, title, price, change value, up/down mark, rate and their colours. Both constructors
 * inflate the layout first, so every child view field is set before any XML attribute or setter is
 * applied.
 */
package co.kr.braterex.youfirsttab.presentation.index.world;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.module.certification.FormRecord;
import co.kr.braterex.youfirsttab.presentation.trade.conclusionList.OrderConclusionItem;

/**
 * 세계지수 국가별 플래그 레이아웃
 ***/

public class WorldStock extends FrameLayout {
    /**
     * Each child field stays null until initView finds it in the inflated layout.
     */
    private ImageView flagImage = null;
    private TextView  titleView = null;
    private ImageView updownMarkImage = null;
    private TextView  rightTextView = null;
    private TextView  leftTextView = null;
    private TextView  rateView = null;

    public WorldStock(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Used when the view is inflated from XML. It fills title, texts and image from the common
     * styleable set when attributes are given.
     */
    public WorldStock(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        if (attrs != null) {
            TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.common);
            titleView.setText(attr.getString(74));
            leftTextView.setText(attr.getString(34)); // Left Text
            // The right text is a string from FormRecord.decode followed by the attribute value.
            // If the attribute is missing, string concatenation appends "null".
            rightTextView.setText(FormRecord.decode("") + attr.getString(53)); // Right Text
            // -1 is the fallback when the attribute is absent, and the image is set only when a
            // real resource id comes back.
            int imageResId = attr.getResourceId(16, -1);
            if (imageResId != -1) {
                flagImage.setImageResource(imageResId);
            }

            // The TypedArray is recycled after the last read and must not be used afterwards.
            attr.recycle();
        }
    }

    private void initView(Context context) {
        // The system service key comes from OrderConclusionItem, and the result is cast to
        // LayoutInflater.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(OrderConclusionItem.decodeString(""));
        // Inflating with a null root means layout parameters declared on the layout's root are not
        // applied. addView then gives the child FrameLayout's default parameters, which match the
        // parent in both directions.
        View v = inflater.inflate(R.layout.worldstock, null);
        flagImage = v.findViewById(R.id.world_stock_image);
        titleView = v.findViewById(R.id.world_stock_title);
        updownMarkImage = v.findViewById(R.id.world_stock_updown_mark);
        rightTextView = v.findViewById(R.id.world_stock_updownprice);
        leftTextView = v.findViewById(R.id.world_stock_price);
        rateView = v.findViewById(R.id.world_stock_rate);
        addView(v);
    }


    public void setRightText(String text) {
        if (leftTextView != null) {
            // replaceAll treats its first argument as a regular expression. Every match is
            // removed, then surrounding whitespace is trimmed.
            rightTextView.setText(text.replaceAll(FormRecord.decode(""), "").trim());
        }
    }

    public String getTitleText() {
        return titleView.getText().toString();
    }

    public void setUpdownMark(int resId) {
        updownMarkImage.setImageResource(resId);
    }

    public void setRateText(String text) {
        rateView.setText(text);
    }


    public String getLeftText() {
        return leftTextView.getText().toString();
    }

    public void setLeftText(String text) {
        if (leftTextView != null) {
            leftTextView.setText(text);
        }
    }

    public void setPriceTextColor(ColorStateList color) {
        leftTextView.setTextColor(color);
    }

    public void setRightTextColor(ColorStateList color) {
        rightTextView.setTextColor(color);
    }

    public void setRateBackground(int res) {
        rateView.setBackgroundResource(res);
    }

    /**
     * Sets the same view's colour as setPriceTextColor; both change leftTextView.
     */
    public void setLeftTextColor(ColorStateList colorResId) {
        leftTextView.setTextColor(colorResId);
    }

    public String getRightText() {
        return rightTextView.getText().toString();
    }
}
