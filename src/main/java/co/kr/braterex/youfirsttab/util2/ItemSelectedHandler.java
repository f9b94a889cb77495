package co.kr.braterex.youfirsttab.util2;

import android.widget.AdapterView;

/** A spinner's selection handler taking onItemSelected's arguments (a page's handler method); no selection does nothing. */
public interface ItemSelectedHandler extends AdapterView.OnItemSelectedListener {
    @Override
    default void onNothingSelected(AdapterView<?> parent) {
    }
}
