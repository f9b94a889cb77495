/*
 * Shows a paged list of notices and opens one in NoticeDetailActivity when tapped. Each time the
 * fragment becomes visible, it clears the list and loads the first page. Each page appends rows to
 * the list view and stores each notice's id, date and seq in parallel lists at the same index as
 * its row. When scrolling stops at the last row and the server reported another page, the next
 * page is requested with the stored key. A tap uses the row position to look up the matching id
 * and seq for the detail screen.
 */
package co.kr.braterex.youfirsttab.presentation.customerCenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import butterknife.ButterKnife;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.util2.FileUtils;
import co.kr.braterex.youfirsttab.module.common.CommonUtils;
import co.kr.braterex.youfirsttab.module.common.ListTwoTextAdapter;
import co.kr.braterex.youfirsttab.module.certification.ValueEntry;
import co.kr.braterex.youfirsttab.module.certification.ItemListener;
import co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.program.adapter.ListInvestProgramTotalTwoTextItem;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseFragment;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.TabObject;
import co.kr.braterex.youfirsttab.protocol.api.notice.NoticeListRequest;
import co.kr.braterex.youfirsttab.protocol.home.NoticeItemResponse;
import co.kr.braterex.youfirsttab.protocol.home.NoticeListResponse;

import fcl.ui.widget.ExtListView;

import java.util.ArrayList;
import java.util.List;

public class NoticeFragment extends BaseFragment {
    ExtListView noticeListView = null;
    /**
     * Rows are added through noticeListView.addItem rather than through this adapter directly.
     */
    ListTwoTextAdapter noticeAdapter = null;

    /**
     * These three lists run parallel to the list rows. Index i in each belongs to row i, so they
     * are only ever appended or cleared together with the rows.
     */
    List<String> noticeIds;
    List<String> noticeDates;
    List<Integer> noticeSeqs;

    /**
     * Taps open the detail screen only while this is false.
     */
    boolean clickDisabled = false;

    /**
     * Kept from the latest onScroll call so that onScrollStateChanged, which gets no positions,
     * can tell whether the end is visible.
     */
    private int firstVisibleItem, visibleItemCount, totalItemCount;
    private boolean hasMore = true;
    /**
     * Paging key sent with each request. It starts at 0 for the first page and is replaced by the
     * key in every response, and a returned 0 means no further page.
     */
    private Integer nextPageKey = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        noticeIds = new ArrayList<>();
        noticeDates = new ArrayList<>();
        noticeSeqs = new ArrayList<>();
        nextPageKey = 0;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notice, container, false);
        ButterKnife.bind(this, view);

        noticeListView = (ExtListView) view.findViewById(R.id.main_list_notice);
        noticeAdapter = new ListTwoTextAdapter(getActivity(), R.layout.list_twotextitem, new ArrayList<ValueEntry>());
        noticeListView.set(noticeAdapter);
        ViewCompat.setNestedScrollingEnabled(noticeListView, true);

        noticeListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // load the next page once scrolling stops at the end of the list
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    // Waiting for the idle state means one load per stop rather than one per
                    // scroll step, and hasMore stops requests after the last page.
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && hasMore) {
                        loadNotices();
                    }
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisible, int visibleCount, int total) {
                firstVisibleItem = firstVisible;
                visibleItemCount = visibleCount;
                totalItemCount = total;
            }
        });

        noticeAdapter.setListener(new ItemListener() {
            @Override
            public void onChanged(Object item, int id) {
                if (clickDisabled == false) {
                    ValueEntry noticeItem = (ValueEntry)item;

                    Intent intent = new Intent(getActivity(), NoticeDetailActivity.class);
                    // The title and text come from the tapped row, and id and seq come from the
                    // parallel lists at the same position.
                    intent.putExtra(ListInvestProgramTotalTwoTextItem.decode(""), noticeItem.getKey());
                    intent.putExtra(TabObject.decodeString(""), noticeItem.getText());
                    intent.putExtra(ListInvestProgramTotalTwoTextItem.decode(""), noticeIds.get(id));
                    intent.putExtra(TabObject.decodeString(""), noticeSeqs.get(id));
                    startActivity(intent);
                }
            }
        });

        return view;
    }

    public void loadNotices() {
        CommonUtils.showProgress();

        // Requests the page for the current nextPageKey. The first lambda handles a result list
        // and the second handles an error.
        new NoticeListRequest(FileUtils.xorDecode(""), nextPageKey, (retList, errMsg) -> {

            // The next key is stored first, and hasMore is derived from it after the rows are
            // added.
            nextPageKey = (Integer) retList.get(NoticeListResponse.Response.NEXT_KEY.ordinal());

            List<List<Object>> responseList = (List<List<Object>>) retList.get(NoticeListResponse.Response.LIST.ordinal());
            for (List<Object> itemList : responseList) {
                String id = (String)itemList.get(NoticeItemResponse.Response.ID.ordinal());
                String date = (String)itemList.get(NoticeItemResponse.Response.DATE.ordinal());
                // Titles are trimmed before display, and each row pairs the title with its date.
                String title = ((String)itemList.get(NoticeItemResponse.Response.TITLE.ordinal())).trim();
                Integer seq = (Integer)itemList.get(NoticeItemResponse.Response.SEQ.ordinal());

                noticeListView.addItem(new ValueEntry(title, date));
                noticeIds.add(id);
                noticeSeqs.add(seq);
                noticeDates.add(date);
            }

            // A returned key of 0 ends paging, and any other key allows another load at the list
            // end.
            if (nextPageKey == 0) {
                hasMore = false;
            }
            else {
                hasMore = true;
            }

            CommonUtils.hideProgress();
            return true;
        }, errMsg -> {
            CommonUtils.hideProgress();
            return false;
        }).execute();
    }

    /**
     * Clears rows and parallel lists together so the indexes stay aligned, and resets the key so
     * the next load fetches the first page.
     */
    private void resetNotices() {
        noticeIds.clear();
        noticeDates.clear();
        noticeSeqs.clear();
        noticeListView.resetItems();
        nextPageKey = 0;
    }

    /**
     * Every return to this fragment rebuilds the list from the first page.
     */
    @Override
    public void onFragmentVisible() {
        resetNotices();
        loadNotices();
    }

    @Override
    public void onFragmentInvisible() {

    }

}
