package co.kr.braterex.youfirsttab.presentation.favorite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import co.kr.braterex.youfirsttab.R;

import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

/** 관심종목 편집 목록 Adapter: 종목명, 코드와 선택 여부를 보인다. 주식과 ELW 는 항목 타입만 다르다. */
public class FavoriteEditListAdapter<T> extends ArrayAdapter<T> {
    private final int layoutId;
    private final Function<T, String> nameOf;
    private final Function<T, String> codeOf;
    private final Predicate<T> isSelected;

    public FavoriteEditListAdapter(Context context, int layoutId, List<T> items, Function<T, String> nameOf,
                                   Function<T, String> codeOf, Predicate<T> isSelected) {
        super(context, layoutId, items);
        this.layoutId = layoutId;
        this.nameOf = nameOf;
        this.codeOf = codeOf;
        this.isSelected = isSelected;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
        T item = getItem(position);
        ((TextView) view.findViewById(R.id.favorite_edit_item_name)).setText(nameOf.apply(item));
        ((TextView) view.findViewById(R.id.favorite_edit_item_code)).setText(codeOf.apply(item));
        ((CheckBox) view.findViewById(R.id.favorite_edit_item_checkbox)).setChecked(isSelected.test(item));
        return view;
    }
}
