/*
 * Shows the stock master list so the user can pick favorites. On creation it copies every master
 * item into a search source and a visible list, and hands the visible list to SearchMasterAdapter
 * by reference, so filterStocks rebuilds it in place and then notifies the adapter. Tapping an
 * index entry scrolls to the first visible stock whose name that entry matches. A row tap reaches
 * the adapter's listener: in list mode 0 it adds or removes the stock in the favorite group for
 * the host activity's request type, and in mode 1 it records the stock as recent and closes the
 * activity.
 */
package co.kr.braterex.youfirsttab.presentation.favorite.stock.add;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.util2.HangulUtils;
import co.kr.braterex.youfirsttab.manager.favorite.FavoriteManager;
import co.kr.braterex.youfirsttab.manager.master.MasterDataType;
import co.kr.braterex.youfirsttab.manager.master.RecentStockManager;
import co.kr.braterex.youfirsttab.manager.master.MasterItem;
import co.kr.braterex.youfirsttab.manager.master.MasterDataManager;
import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.module.certification.Event;
import co.kr.braterex.youfirsttab.presentation.favorite.stock.add.search.SearchIndexAdapter;
import co.kr.braterex.youfirsttab.presentation.favorite.stock.add.search.SearchIndexItem;
import co.kr.braterex.youfirsttab.presentation.favorite.stock.add.search.SearchMasterAdapter;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseFragment;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.AssistantCode;

import java.util.ArrayList;
import java.util.List;

public class FavoriteStockAddStockFragment  extends BaseFragment {

    public FavoriteStockAddStockFragment() {
    }

    @BindView (R.id.favorite_stock_add_item_index_list)
    ListView indexList;

    @BindView(R.id.favorite_stock_add_item_content_recycler)
    RecyclerView contentList;

    private SearchIndexAdapter indexAdapter;
    private SearchMasterAdapter masterAdapter;

    /**
     * Search source for filterStocks; filled once in onCreateView and never changed by filtering.
     */
    protected List<MasterItem> allStocks = new ArrayList<>();
    /**
     * The list the adapter displays. The adapter keeps this same instance, so it must be cleared
     * and refilled in place, never reassigned, for changes to show after notifyDataSetChanged.
     */
    protected List<MasterItem> visibleStocks = new ArrayList<>();

    /**
     * Request type read from the host activity. It is given to the adapter to choose which
     * favorite group decides each row's check state, and to FavoriteManager on add and remove.
     */
    private int activityMode;

    private int listMode = 0;
    // 0 favorite add / remove
    // 1 select one stock and close

    @OnItemClick(R.id.favorite_stock_add_item_index_list)
    public void scrollToMatch(int position) {
        // Runs when an entry in the index ListView is tapped. The entry's label builds the mask
        // and its comparator tests each name, so the first match in the current visible order
        // wins; after a search it scrolls within the filtered results.
        SearchIndexItem item = indexAdapter.getItem(position);

        // 자모우선매치
        boolean[] mask = HangulUtils.buildInitialMask(item.toString());

        // Nothing is scrolled until master data has loaded.
        if(!MasterDataManager.getInstance().isLoaded()) return;
        for(int i = 0; i < visibleStocks.size(); i++) {
            MasterItem stock = visibleStocks.get(i);

            // Only items typed H or D are index targets; other types are passed over even when
            // their names match.
            if(stock.getType()!= MasterDataType.H && stock.getType() != MasterDataType.D) continue;

            String decomposed = HangulUtils.decomposeWithMask(stock.getName(), mask);

            // Both upper and lower case of the decomposed name are tried. The first hit is placed
            // at the top of the view with offset 0, and the scan stops there.
            if(item.getComparator().matches(decomposed.toUpperCase()) ||
                    item.getComparator().matches(decomposed.toLowerCase())) {
                ((LinearLayoutManager) contentList.getLayoutManager())
                        .scrollToPositionWithOffset(i, 0);
                return;
            }
        }
    }

    /**
     * 시세대장 종목을 검색하여, 검색된 리스트만을 visible 하게 처리한다.
     * @param searchKey 검색어
     */
    public void filterStocks(String searchKey) {
        // 빈 문자열 허용
        if(searchKey.trim().isEmpty()) {
            // A blank or whitespace-only key restores the full list straight from
            // MasterDataManager rather than from allStocks, and skips the type filter, so items
            // that are not H or D reappear.
            visibleStocks.clear();
            visibleStocks.addAll(MasterDataManager.getInstance().getAllItems());
            masterAdapter.notifyDataSetChanged();
            return;
        }

        // searchKey must be non-null. Results come in two tiers: jamo-priority matches are
        // appended as found, and partial matches are held in matchedItems and appended after. For
        // example, if stocks X, Y, Z hit tiers 2, 1, 2, the order becomes Y, X, Z.
        visibleStocks.clear();
        // 종목명, 초성, 종목코드로 부분 일치하는 종목
        List<MasterItem> matchedItems = new ArrayList<>();

        // 자모우선매치
        boolean[] mask = HangulUtils.buildInitialMask(searchKey);

        // 종목 검색
        if(!MasterDataManager.getInstance().isLoaded()) return;

        for(int i = 0; i < allStocks.size(); i++) {
            MasterItem stock = allStocks.get(i);

            if(stock.getType()!= MasterDataType.H && stock.getType() != MasterDataType.D) continue;

            // The jamo check compares against searchKey as typed and only case-folds the name. The
            // name and initials checks upper-case both sides. The code check upper-cases only the
            // key, so the key "a1" matches a code containing "A1".
            String decomposed = HangulUtils.decomposeWithMask(stock.getName(), mask);
            String initials = HangulUtils.decomposeToInitials(stock.getName());

            // 자모우선매치 결과를 리스트에 추가
            if(decomposed.toLowerCase().indexOf(searchKey) >= 0
                    || decomposed.toUpperCase().indexOf(searchKey) >= 0) {
                // A stock joins at most one tier, because the partial checks sit in the else
                // branch.
                visibleStocks.add(stock);
            }
            // 종목명에 포함되는 종목 추가
            else if(stock.getName().toUpperCase().contains(searchKey.toUpperCase())
                    // 초성으로 일치하는 종목명 추가
                    || initials.toUpperCase().contains(searchKey.toUpperCase())
                    // 종목코드
                    || stock.getCode().contains(searchKey.toUpperCase())) matchedItems.add(stock);
        }

        // 부분 일치하는 항목들을 마지막에 추가
        visibleStocks.addAll(matchedItems);

        masterAdapter.notifyDataSetChanged();
    }

    // fragment process-----------------------------------------------------------------------------
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's XML layout params are not applied. ButterKnife
        // then binds indexList and contentList from this view.
        View view = inflater.inflate( R.layout.fragment_favorite_stock_add_item, null);
        ButterKnife.bind(this, view);

        // Requires the host to be FavoriteStockAddActivity; the cast fails otherwise.
        activityMode = ((FavoriteStockAddActivity)getActivity()).getRequestType();

        // Both lists are cleared first so that a recreated view does not duplicate items.
        visibleStocks.clear();
        allStocks.clear();
        visibleStocks.addAll(MasterDataManager.getInstance().getAllItems());
        allStocks.addAll(MasterDataManager.getInstance().getAllItems());

        // listMode stays 0 when there are no arguments or the key is absent.
        if (getArguments() != null) listMode = getArguments().getInt(Event.xorText(""), 0);

        indexAdapter = new SearchIndexAdapter(getContext());
        // The listener receives the checkbox already toggled by the row. Any listMode other than 0
        // or 1 leaves only that toggle.
        masterAdapter = new SearchMasterAdapter(getContext(), visibleStocks, activityMode, listMode, (checkBox, item, isChecked) -> {

                    if (listMode == 0) {
                        // 즐겨찾기 화면일 때는 체크가 바뀔 때 마다 수정
                        if (isChecked)
                            FavoriteManager.getInstance().addFavorite(LoginManager.getInstance().getStoredToken(),
                                    activityMode, item, (result1, message) -> {
                                        // On a failed add, the returned message is shown and the
                                        // box is unchecked again, so the box follows the real
                                        // favorite state. A failed remove only shows the message
                                        // and leaves the box unchecked.
                                        Toast.makeText(getContext(), (result1 ? Event.xorText("") : message), Toast.LENGTH_SHORT).show();
                                        if (!result1) checkBox.setChecked(false);
                                    });
                        else
                            FavoriteManager.getInstance().removeFavorite(LoginManager.getInstance().getStoredToken(),
                                    activityMode, item, (result1, message) ->
                                            Toast.makeText(getContext(), (result1 ? AssistantCode.decodeString("") : message), Toast.LENGTH_SHORT).show());


                } else if (listMode == 1) {
                    // 선택 모드일 때는 하나만 선택하고 화면을 닫는다.
                    RecentStockManager.getInstance().addRecent(item);
                    // The host activity is closed right after the stock is stored as recent.
                    getActivity().finish();
                }
            }
        );

        indexList.setAdapter(indexAdapter);

        // scrollToMatch casts the layout manager to LinearLayoutManager, so it must stay one.
        contentList.setLayoutManager(new LinearLayoutManager(getContext()));
        contentList.setAdapter(masterAdapter);

        return view;
    }

    /**
     * No work is done on visibility changes.
     */
    @Override
    public void onFragmentVisible() {

    }

    @Override
    public void onFragmentInvisible() {

    }
}
