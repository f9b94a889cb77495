/*
 * Shows the selected string of an item list in an inflated text view and offers the list in an
 * AlertDialog when clicked. The items array, the selected index (-1 when none) and the dialog
 * builder are kept in step. Each method that replaces the array passes it to the builder again,
 * and insert and remove shift the index so it keeps pointing at the same item. Click and dialog
 * handling are in ComboBoxOpenListener and ComboBoxDialogListener objects built with this box; the
 * two selection listener fields are only stored here.
 */
package fcl.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.module.certification.SessionRecord;

import app.net.RequestWriter;

import java.util.List;

/**
 * combobox class
 */
public class ComboBox extends FrameLayout {

    private Context context = null;
    private TextView textView = null;
    /**
     * -1 means nothing is selected; setIndex sets a valid value and clear resets it to -1.
     */
    private int index = -1;
    ComboSelectListener comboSelectListener = null;
    AlertDialog.Builder dialogBuilder = null;
    String[] items = null;
    View.OnClickListener clickListener = new ComboBoxOpenListener(this);

    public void setTextColor(int textColor) {
        textView.setTextColor(textColor);
    }

    DialogInterface.OnClickListener dialogClickListener = new ComboBoxDialogListener(this);
    ItemClickListener selectedListener = null;

    public int getIndex() {
        return index;
    }

    public ComboBox(Context context) {
        super(context);
        initView(context);
    }

    public ComboBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

        // Only this branch creates dialogBuilder and installs the click listener, and every
        // item-changing method and show call the builder.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.common);

            // Styleable indices 16, 72, 62 and 56 hold the background, text size, item string and
            // initial index; a zero background or size leaves the default.
            int backgroundRes = a.getResourceId(16, 0);
            if (backgroundRes != 0) {
                textView.setBackgroundResource(backgroundRes);
            }
            int textSizeDim = a.getDimensionPixelSize(72, 0);
            if (textSizeDim > 0) {
                setTextSizeBySp(textSizeDim);
            }
            dialogBuilder = new AlertDialog.Builder(this.context);

            // This must run after dialogBuilder exists, because setItem passes the items to it; a
            // missing item string is skipped.
            setItem(a.getString(62), a.getInt(56, 0));

            this.setOnClickListener(clickListener);
            a.recycle();
        }
    }

    /**
     * where must be from 0 to the current count. E.g. inserting X at 1 into [A,B,C] gives
     * [A,X,B,C], and a selection at 1 (B) moves to 2, so it stays on B; the shown text is not
     * changed.
     */
    public void insertItem(String string, int where) {
        String[] tmparray = null;
        if (items != null && items.length != 0) {
            tmparray = items;
        } else {
            tmparray = new String[0];
        }
        int size = tmparray.length + 1;
        String[] newItems = new String[size];

        // position 전까지 복사
        int i = 0;
        for (i = 0; i < where; i++) {
            newItems[i] = tmparray[i];
        }

        // position 삽입
        newItems[where] = string;

        // position 후 복사
        for (i = where + 1; i < size; i++) {
            newItems[i] = tmparray[i - 1];
        }
        items = newItems;

        dialogBuilder.setItems(items, dialogClickListener);
        if (where <= index) {
            index++;
        }
    }

    /**
     * Removing at or before the selection lowers index by one. With [A,B,C] and C selected at 2,
     * removing A gives index 1, still C. Removing the selected item moves the index to the item
     * before it (or -1 for the first item), and the shown text is left as is.
     */
    public void removeItem(int position) {
        if (items == null || items.length == 0 || position < 0 || position >= items.length) {
            return;
        }

        if (position <= index) {
            index--;
        }

        String[] tmp = new String[items.length - 1];

        for (int i = 0, size = items.length; i < size; i++) {
            if (i < position) {
                tmp[i] = items[i];
            } else if (i > position) {
                tmp[i - 1] = items[i];
            }
        }
        items = tmp;

        dialogBuilder.setItems(items, dialogClickListener);
    }

    private void initView(Context context) {
        this.context = context;

        // The inflater is looked up by a service name returned by SessionRecord.xorText.
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(SessionRecord.xorText(""));
        View view = inflate.inflate(R.layout.combobox, null);

        textView = (TextView) view.findViewById(R.id.combobox_text);

        addView(view);
    }

    /**
     * 해당 index로 이동한다.
     *
     * @param index
     */
    public void setIndex(int index) {
        if (items == null || items.length == 0) {
            return;
        }

        // An out-of-range index falls back to the first item; an empty or unset list leaves the
        // selection and text unchanged.
        if (index < 0 || index >= items.length) {
            index = 0;//we assume to exist any item at the time
        }

        this.index = index;
        setText(items[index]);
    }

    /**
     * Appends by copying into an array one longer; the first item added to a box with no selection
     * becomes the selection.
     */
    public void addItem(String item) {
        String[] tmparray = null;
        if (items != null && items.length != 0) {
            tmparray = items;
        } else {
            tmparray = new String[0];
        }
        int size = tmparray.length + 1;
        items = new String[size];

        for (int i = 0, cnt = size - 1; i < cnt; i++) {
            items[i] = tmparray[i];
        }
        items[size - 1] = item;

        dialogBuilder.setItems(items, dialogClickListener);
        if (index == -1) { // set to first item
            setIndex(0);
        }
    }

    public void setItem(List<String> data, int initialIndex) {
        if (data == null || data.isEmpty()) {
            return;
        }
        setItem(data.toArray(new String[data.size()]), initialIndex);
    }

    /**
     * 아이템 리스트를 설정한다.
     *
     * @param items        설정할 스트링 배열
     * @param initialIndex
     */
    public void setItem(String[] items, int initialIndex) {
        if (items == null) {
            return;
        }
        // The caller's array is stored as is, not copied, and setItemAt writes into it.
        this.items = items;
        dialogBuilder.setItems(items, dialogClickListener);
        setIndex(initialIndex);
    }

    /**
     * 아이템 리스트를 설정한다.
     *
     * @param itemArrString 설정할 스트링 배열과 같은 문자열
     * @param nInitIndex
     */
    public void setItem(String itemArrString, int nInitIndex) {
        if (itemArrString == null) {
            return;
        }

        // String.split treats the separator from RequestWriter.decode as a regular expression.
        items = itemArrString.split(RequestWriter.decode(""));

        dialogBuilder.setItems(items, dialogClickListener);
        setIndex(nInitIndex);
    }

    /**
     * 현재 아이템 리턴
     */
    public String getText() {
        return textView.getText().toString();
    }


    /**
     * 지정 위치의 아이템을 반환한다.
     *
     * @param index
     */
    public String getItemAt(int index) {
        if (items == null || items.length == 0 || index < 0 || index >= items.length) {
            return null;
        }

        return items[index];
    }

    /**
     * 텍스트 크기 설정
     *
     * @param unit Sp or Px
     * @param size size value
     */
    public void setTextSize(int unit, float size) {
        textView.setTextSize(unit, size);
    }

    /**
     * The value is applied in pixels; the constructor passes a pixel dimension from attributes.
     */
    public void setTextSizeBySp(float pxSize) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, pxSize);
    }

    /**
     * 아이템 클리어
     */
    public void clear() {
        // Returns to the state before any items were set: index -1, empty text and no items.
        this.index = -1;
        setText("");
        items = null;
        dialogBuilder.setItems(items, dialogClickListener);
    }

    /**
     * 선택 다이얼로그를 표시한다.
     */
    public void show() {
        dialogBuilder.show();
    }

    /**
     * get the number of items
     */
    public int getItemCount() {
        return items.length;
    }

    public void setText(String text) {
        textView.setText(text);
    }

    /**
     * get the selected item
     */
    public String getIndexString() {
        // Returns the same as getItemAt(index), or null when nothing is selected.
        if (items == null || items.length == 0 || index < 0 || index >= items.length) {
            return null;
        }

        return items[index];
    }

    public AlertDialog.Builder getmSelect() {
        return dialogBuilder;
    }

    /**
     * 콤보박스 선택시 칼백 이벤트 지정
     *
     * @param evt
     */
    public void setComboSelectListener(ComboSelectListener evt) {
        comboSelectListener = evt;
    }

    /**
     * 지정 위치의 아이템을 설정한다.
     *
     * @param nIndex
     * @param string
     */
    public void setItemAt(int nIndex, String string) {
        items[nIndex] = string;
    }

    public void setOnComboBoxSelectedListener(ItemClickListener list) {
        selectedListener = list;
    }

    /**
     * 텍스트 패딩 조정
     *
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public void setTextPadding(int left, int top, int right, int bottom) {
        textView.setPadding(left, top, right, bottom);
    }
}
