/*
 * Builds the fixed index shown beside the stock list: one entry for digits, one for Latin letters,
 * and a run of Hangul initial-consonant entries. Each entry pairs a label with a comparator that
 * tests a stock name's first character. The fragment uses an entry's comparator to find where to
 * scroll, while assignPositions can instead precompute the first matching row of a
 * SearchMasterAdapter for every entry. getView draws each label on an alternating background
 * color.
 */
package co.kr.braterex.youfirsttab.presentation.favorite.stock.add.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.util2.HangulUtils;

import app.buffer.CommonUtils2;

import wings.net.socket.SocketKeyProvider;

public class SearchIndexAdapter extends ArrayAdapter<SearchIndexItem> {

    /**
     * Cached in each row's tag so that recycled rows skip findViewById.
     */
    private static class ViewHolder {
        TextView label;
    }

    /**
     * Shared by all rows; reassigned on every getView call before it is used.
     */
    ViewHolder holder;

    public SearchIndexAdapter(Context context) {
        super(context, 0);
        // No initial list is passed to super; the entries are added here.
        buildIndexItems();
    }

    /**
     * MasterAdapter에서 앞에서 부터 개별항목을 비교하여 찾아지는 위치를 기록하고, 그 위치를
     * SearchIndexAdapter의 SearchIndexItem 에 저장
     *
     * @param masterAdapter
     */
    public void assignPositions(SearchMasterAdapter masterAdapter) {
        // 저장할 위치 배열
        int[] positions = new int[getCount()];

        // 먼저 리스트를 -1로 초기화한다.
        for (int i = 0; i < positions.length; i++)
            positions[i] = -1;

        // 항목 개수를 얻는다.
        int itemCount = masterAdapter.getItemCount();

        // Each master row is credited to the first index entry whose comparator matches its name,
        // and the inner loop breaks at that entry, so later entries are not tested for that row.
        // Rows are scanned in ascending order, so each entry keeps its lowest matching row.
        for (int i = 0; i < itemCount; i++) {
            // 항목이 있을 때
            if (masterAdapter.getItem(i) != null) {
                String itemString = masterAdapter.getItem(i).getName();

                for (int indexPosition = 0; indexPosition < getCount(); indexPosition++)
                    if (getItem(indexPosition).getComparator().matches(itemString)) {
                        if (positions[indexPosition] == -1 || positions[indexPosition] > i) {
                            positions[indexPosition] = i;
                            break;
                        } else break;
                    }
            }
        }
        // Back-fill pass: an entry with no match takes the next entry's position, and the last
        // entry falls back to the final row. Example with three entries, itemCount 10 and
        // positions [-1, 3, -1]: index 2 becomes 9, index 1 stays 3, index 0 copies 3, giving [3,
        // 3, 9]. With no rows at all, every entry ends at -1.
        for (int i = positions.length - 1; i >= 0; i--) {
            if (positions[i] == -1) {
                if(i == positions.length - 1) positions[i] = itemCount-1;
                else positions[i] = positions[i+1];
            }
        }
        // Stored on the index items, where callers read them through getPosition.
        for (int i = 0; i < positions.length; i++)
            getItem(i).setPosition(positions[i]);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater)
                    getContext().getSystemService(CommonUtils2.xorDecode(""));
            convertView = inflater
                    .inflate(R.layout.list_item_favorite_add_item_index, parent, false);
            holder = new ViewHolder();
            holder.label = convertView.findViewById(R.id.list_item_favorite_add_index_text);
            convertView.setTag(holder);
        } else holder = (ViewHolder) convertView.getTag();
        holder.label.setText(getItem(position).toString());
        // Even and odd rows get different background colors.
        if (position % 2 == 0)
            convertView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.favorite_add_index_even_normal));
        else
            convertView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.favorite_add_index_odd_normal));
        return convertView;
    }

    private void buildIndexItems() {
        // Digit entry: matches a name whose first character lies between '0' and '9'. An empty
        // name throws StringIndexOutOfBoundsException, which is caught as
        // IndexOutOfBoundsException and counts as no match.
        add(new SearchIndexItem(CommonUtils2.xorDecode(""), new SearchIndexItem.IncludeComparator('0', '9') {
            @Override
            protected boolean matchesChar(char min, char max, String itemString) {
                try {
                    char compareValue = itemString.charAt(0);
                    return compareValue >= min && compareValue <= max;
                } catch (IndexOutOfBoundsException e) { }
                return false;
            }
        }));

        // Letter entry: the first character is upper-cased before the range test, so names
        // starting with a lower-case letter also fall in 'A'..'Z'.
        add(new SearchIndexItem(SocketKeyProvider.provideKey(""), new SearchIndexItem.IncludeComparator('A','Z') {
            @Override
            protected boolean matchesChar(char min, char max, String itemString) {
                try {
                    char compareValue = itemString.toUpperCase().charAt(0);
                    return compareValue >= min && compareValue <= max;
                } catch (IndexOutOfBoundsException e) { }
                return false;
            }
        }));

        char[] charsHead = {};
        char[] charsTail = {};

        // Each Hangul entry takes its label from charsTail and its comparator bounds from
        // charsHead.
        for (int i = 0; i < 14; i++) {
            char tail = 0;
            // For the five consonants that have a doubled form, tail holds that form so the entry
            // matches both; for example, the 'ㄱ' entry also accepts 'ㄲ'. Other consonants keep
            // tail at 0.
            switch(charsHead[i]) {
                case 'ㄱ': tail = 'ㄲ';         break;
                case 'ㄷ': tail = 'ㄸ';         break;
                case 'ㅂ': tail = 'ㅃ';         break;
                case 'ㅅ': tail = 'ㅆ';         break;
                case 'ㅈ': tail = 'ㅉ';         break;
            }
            // Copied into finals so the anonymous comparator can capture them.
            final char charHead = charsHead[i], charTail = tail;
            SearchIndexItem.IncludeComparator comparator = new SearchIndexItem.IncludeComparator(charHead, charTail) {
                @Override
                protected boolean matchesChar(char min, char max, String itemString) {
                    char compareValue;
                    try {
                        compareValue= HangulUtils.decomposeToInitials(itemString).charAt(0);
                    } catch (IndexOutOfBoundsException e) {
                        return false;
                    }
                    // A max of 0 means there is no doubled form, so only an exact match with min
                    // counts. This is an equality test, not a range like the digit and letter
                    // entries use.
                    return compareValue == min || (max == 0 ? false : compareValue == max);
                }
            };
            add(new SearchIndexItem(charsTail[i] + "", comparator));
        }
    }

}
