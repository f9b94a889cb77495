/*
 * Screen for picking ELW items to add either to a favorite group or to the recent-stock list, with
 * the mode and group taken from intent extras. The upper list shows master entries, with proxy
 * groups first and then proxy items. Tapping a group starts a paged server search whose rows fill
 * the lower list, and tapping an item adds it. Tabs and a date radio group set the market and
 * maturity filters, clear the results and query again. The responseCode and cursor from each
 * response are sent back with the next request, and hasNext gates the load triggered by scrolling.
 * Typing in the search box scrolls the master list to its first match.
 */
package co.kr.braterex.youfirsttab.presentation.favorite.elw.add;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.kr.braterex.youfirsttab.KBApplication;
import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.util2.HangulUtils;
import co.kr.braterex.youfirsttab.util2.MainHandler;
import co.kr.braterex.youfirsttab.manager.menu.MenuStrings;
import co.kr.braterex.youfirsttab.manager.master.RecentStockManager;
import co.kr.braterex.youfirsttab.manager.master.MarketEventType;
import co.kr.braterex.youfirsttab.manager.master.MasterDataManager;
import co.kr.braterex.youfirsttab.manager.master.DerivativeInfo;
import co.kr.braterex.youfirsttab.manager.favorite.FavoriteManager;
import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.module.common.RecyclerViewOnItemClickListener;
import co.kr.braterex.youfirsttab.module.certification.SessionRecord;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.presentation.currentPrice.AskPriceItem;
import co.kr.braterex.youfirsttab.presentation.favorite.elw.add.search.SearchELWMasterAdapter;
import co.kr.braterex.youfirsttab.presentation.favorite.elw.add.search.SearchELWSelectItemAdapter;
import co.kr.braterex.youfirsttab.presentation.investInformation.hotItem.adapter.ListInvestHotItemFourTextItem;
import co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.investor.adapter.ListInvestInfoDailyFuturesRightItem;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.BaseActivity;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.TabEventObject;
import co.kr.braterex.youfirsttab.protocol.master.ElwSearchItemProtocol;
import co.kr.braterex.youfirsttab.protocol.master.ElwSearchProtocol;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;

import com.google.android.material.tabs.TabLayout;

import app.net.RequestWriter;
import app.buffer.ByteBlock;
import app.core.FormatUtils;
import fcl.ui.chart.ChartValueUpdater;
import wings.codec.ByteArray;

import java.util.ArrayList;
import java.util.List;

public class FavoriteELWAddActivity extends BaseActivity {

    public static final String TAG = MenuStrings.decode("");
    /**
     * Read from the intent at creation: MODE_FAVORITE adds a tapped item to favorite group
     * groupIndex and stays open, while MODE_RECENT adds it to the recent list and closes the
     * screen.
     */
    public static final int MODE_FAVORITE = 0;
    public static final int MODE_RECENT = 1;

    /**
     * Index of the ELW favorite group that receives additions; it comes from an intent extra and
     * defaults to 0.
     */
    private int groupIndex = 0;
    private int launchMode = MODE_FAVORITE;

    @BindView(R.id.tablayout)
    TabLayout tabLayout;
    @BindView(R.id.favorite_elw_add_button)
    Button addButton;
    @BindView(R.id.favorite_elw_add_clear_button)
    Button clearButton;
    @BindView(R.id.favorite_elw_add_search_text)
    EditText searchText;
    @BindView(R.id.favorite_elw_add_item_select_recycler)
    RecyclerView selectRecycler;
    @BindView(R.id.favorite_elw_add_item_content_recycler)
    RecyclerView contentRecycler;
    @BindView(R.id.select_item_date_radio_group)
    RadioGroup dateRadioGroup;

    private SearchELWSelectItemAdapter selectItemAdapter;
    private SearchELWMasterAdapter masterAdapter;

    /**
     * Backs masterAdapter and is also scanned by findPosition, so a match index is directly a
     * position in contentRecycler.
     */
    protected List<DerivativeInfo> masterList = new ArrayList<>();
    /**
     * Shared with selectItemAdapter; each new query clears it, and addItems appends the rows of
     * every page received.
     */
    private List<ELWSelectItemList> selectItems = new ArrayList<>();

    private LinearLayoutManager layoutManager;

    private int totalCount;
    private int visibleCount;
    private int firstVisiblePosition;
    /**
     * Paging state copied from the last successful response and sent back in the next request; a
     * responseCode of '0' marks the last page and also makes the next request restart from the
     * first page.
     */
    private String cursor;
    private char responseCode;

    private String queryKey = MenuStrings.decode("");

    /**
     * Group code of the last tapped group entry. It stays empty until a group is tapped and is
     * reused by tab, date and scroll-triggered requests.
     */
    private String selectedCode = "";
    private String marketType = ListInvestInfoDailyFuturesRightItem.decodeText("");
    private String dateType = MenuStrings.decode("");
    /**
     * Cleared just before a scroll-triggered request so that further scroll events send no
     * duplicate while it is pending; the response sets it again from responseCode.
     */
    private boolean hasNext = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        // Hidden until text is typed; the text watcher toggles it afterwards.
        clearButton.setVisibility(View.INVISIBLE);
        if (getIntent() != null) {
            // Missing extras fall back to MODE_FAVORITE and group 0.
            launchMode = getIntent().getIntExtra(MenuStrings.decode(""), MODE_FAVORITE);
            groupIndex = getIntent().getIntExtra(ListInvestInfoDailyFuturesRightItem.decodeText(""), 0);
        } else {
            launchMode = MODE_FAVORITE;
            groupIndex = 0;
        }

        // Each proxy group becomes a DerivativeInfo with its three trailing fields empty, and the
        // list is rebuilt from scratch.
        masterList.clear();
        try {
            for (MarketEventType proxyGroup : MasterDataManager.getInstance().getProxyGroups()) {
                DerivativeInfo derivativeInfo = new DerivativeInfo(proxyGroup.getCode(),
                        proxyGroup.getName(), "", "", "");
                masterList.add(derivativeInfo);
            }
        } catch (Exception ex) {
            finish();
        }
        // Items are appended after the groups, so all group entries come first in the list.
        masterList.addAll(MasterDataManager.getInstance().getProxyItems());
        masterAdapter = new SearchELWMasterAdapter(this, masterList);

        contentRecycler.setLayoutManager(new LinearLayoutManager(this));
        contentRecycler.setAdapter(masterAdapter);
        contentRecycler.addOnItemTouchListener(new RecyclerViewOnItemClickListener(
                FavoriteELWAddActivity.this, contentRecycler, new RecyclerViewOnItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The query key passed to requestItems, together with responseCode, decides
                // whether paging restarts at the first page.
                queryKey = RequestWriter.xorDecode("");
                // Old rows are dropped so that the new group's first page is not appended below
                // them.
                selectItems.clear();
                DerivativeInfo findItem = masterAdapter.getItem(position);
                // Entries without a code are groups: load their items instead of adding them
                if (findItem.getCode().isEmpty()) {
                    selectedCode = findItem.getGroupCode();
                    requestItems(selectedCode, marketType, dateType, queryKey);
                    return;
                }
                if (launchMode == MODE_FAVORITE) {
                    // A code already in the group is rejected with a toast. Otherwise addItem
                    // reports through the callback, and the toast shows either fixed success text
                    // or the message it returns.
                    if (!FavoriteManager.getInstance().getElwGroup(groupIndex).containsStockCode(findItem.getCode())) {
                        FavoriteManager.getInstance().addItem(
                                LoginManager.getInstance().getStoredToken(),
                                groupIndex,
                                findItem,
                                (success, message) -> Toast.makeText(FavoriteELWAddActivity.this,
                                        success ? RequestWriter.xorDecode("")
                                                : message, Toast.LENGTH_SHORT).show());
                    } else {
                        Toast.makeText(FavoriteELWAddActivity.this, ByteBlock.xorDecode(""), Toast.LENGTH_SHORT).show();
                    }
                } else if (launchMode == MODE_RECENT) {
                    // Recent mode adds the item and closes the screen at once.
                    RecentStockManager.getInstance().addStock(findItem);
                    finish();
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));

        selectItemAdapter = new SearchELWSelectItemAdapter(this, selectItems);
        layoutManager = new LinearLayoutManager(this);
        selectRecycler.setLayoutManager(layoutManager);
        selectRecycler.setAdapter(selectItemAdapter);
        selectRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Only downward scrolls are checked. For example, 10 visible rows starting at
                // position 40 of 50 gives 50 >= 50 and requests the next page.
                if (dy > 0) {
                    visibleCount = layoutManager.getChildCount();
                    totalCount = layoutManager.getItemCount();
                    firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                    // Load the next page once the end of the list is reached
                    if (hasNext && (visibleCount + firstVisiblePosition) >= totalCount) {
                        hasNext = false;
                        requestItems(selectedCode, marketType, dateType, queryKey);
                    }
                }
            }
        });
        selectRecycler.addOnItemTouchListener(new RecyclerViewOnItemClickListener(
                FavoriteELWAddActivity.this, contentRecycler, new RecyclerViewOnItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ELWSelectItemList findItem = selectItemAdapter.getItem(position);
                // The code is trimmed before the master lookup, so spaces kept in the stored code
                // do not stop it from matching.
                DerivativeInfo stockData = MasterDataManager.getInstance().findProxyItem(findItem.getCode().trim());
                if (launchMode == MODE_FAVORITE) {
                    // Same duplicate check and add path as the master list, but using the master
                    // record found for the tapped row.
                    if (!FavoriteManager.getInstance().getElwGroup(groupIndex).containsStockCode(stockData.getCode())) {
                        FavoriteManager.getInstance().addItem(
                                LoginManager.getInstance().getStoredToken(),
                                groupIndex,
                                stockData,
                                (success, message) -> Toast.makeText(FavoriteELWAddActivity.this,
                                        success ? SessionRecord.xorText("")
                                                : message, Toast.LENGTH_SHORT).show());
                    } else {
                        Toast.makeText(FavoriteELWAddActivity.this, TabEventObject.decode(""), Toast.LENGTH_SHORT).show();
                    }
                } else if (launchMode == MODE_RECENT) {
                    RecentStockManager.getInstance().addStock(stockData);
                    finish();
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));

        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Empty text only hides the button; the master list keeps its scroll position.
                clearButton.setVisibility(editable.length() > 0 ? View.VISIBLE : View.INVISIBLE);
                if (editable.length() > 0) {
                    scrollToItem(searchText.getText().toString());
                }
            }
        });

        // Three tabs, whose positions 0 to 2 are mapped to marketType in the listener below.
        tabLayout.addTab(tabLayout.newTab().setText(MenuStrings.decode("")));
        tabLayout.addTab(tabLayout.newTab().setText(ListInvestInfoDailyFuturesRightItem.decodeText("")));
        tabLayout.addTab(tabLayout.newTab().setText(MenuStrings.decode("")));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Positions 0, 1 and 2 set the market type, and any other position falls back to
                // default. A change then resets the key, clears the rows and queries again for the
                // current selectedCode.
                switch (tab.getPosition()) {
                case 1:
                    marketType = ChartValueUpdater.xorDecode("");
                    break;
                case 2:
                    marketType = ListInvestHotItemFourTextItem.xorDecode("");
                    break;
                case 0:
                    marketType = ListInvestHotItemFourTextItem.xorDecode("");
                    break;
                default:
                    marketType = ChartValueUpdater.xorDecode("");
                    break;
                }
                queryKey = ListInvestHotItemFourTextItem.xorDecode("");
                selectItems.clear();
                requestItems(selectedCode, marketType, dateType, queryKey);
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Date changes follow the same reset-and-query path as tab changes.
        dateRadioGroup.setOnCheckedChangeListener(dateCheckListener);
    }

    private RadioGroup.OnCheckedChangeListener dateCheckListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
            // Maps the checked button id to dateType, and any unknown id takes the default branch.
            // The same clear-and-request sequence as the tabs follows.
            switch (i) {
            case R.id.select_item_date_1:
                dateType = AskPriceItem.decrypt("");
                break;
            case R.id.select_item_date_2:
                dateType = ByteArray.flipStringBitsMask("");
                break;
            case R.id.select_item_date_3:
                dateType = AskPriceItem.decrypt("");
                break;
            case R.id.select_item_date_4:
                dateType = ByteArray.flipStringBitsMask("");
                break;
            case R.id.select_item_date_5:
                dateType = AskPriceItem.decrypt("");
                break;
            default:
                dateType = ByteArray.flipStringBitsMask("");
                break;
            }
            queryKey = AskPriceItem.decrypt("");
            selectItems.clear();
            requestItems(selectedCode, marketType, dateType, queryKey);
        }
    };

    @OnClick(R.id.favorite_elw_add_clear_button)
    public void onClearClick() {

        // The text watcher then hides the clear button, and no scroll happens because the text is
        // empty.
        searchText.setText("");
    }

    @OnClick(R.id.favorite_elw_add_button)
    public void onCloseClick() {

        // Rows are added by tapping them, so this button only closes the screen.
        finish();
    }

    /**
     * Builds and sends one search request and shows the progress dialog. The dialog is dismissed
     * in addItems after a success or in the FAILURE branch of responseListener.
     */
    private void requestItems(String item_master_code, String marketType, String maturityType, String underlyingSortCode) {

        // A new query, or a finished one, starts again from the first page
        if (ListInvestInfoDailyFuturesRightItem.decodeText("").equals(underlyingSortCode)
                || responseCode == '0') {
            responseCode = '0';
            cursor = "";
        }

        // A master code ending in the checked suffix is replaced by a fixed code before it is
        // sent.
        if (item_master_code.endsWith(MenuStrings.decode(""))) {
            item_master_code = ListInvestInfoDailyFuturesRightItem.decodeText("");
        }
        // responseCode and cursor carry the paging state, either reset above or left from the last
        // response, so the server can continue from the previous page.
        NetRequest request = new NetRequest(MenuStrings.decode(""), false, ListInvestInfoDailyFuturesRightItem.decodeText(""), false, null, responseCode, cursor);
        // Each call appends one field with the given length, in this exact order (12, 20, 20, 1,
        // 1, 3 and so on); inserting or resizing a field shifts every field written after it.
        request.writeStringFlush(item_master_code, 12);
        request.writeStringFlush(MenuStrings.decode(""), 20);
        request.writeStringFlush(ListInvestInfoDailyFuturesRightItem.decodeText(""), 20);
        // One-character market filter set by the selected tab, followed by the one-character
        // maturity filter set by the date radio group.
        request.writeStringFlush(marketType, 1);
        request.writeStringFlush(maturityType, 1);
        request.writeStringFlush(MenuStrings.decode(""), 3);
        request.writeStringFlush(ListInvestInfoDailyFuturesRightItem.decodeText(""), 1);
        request.writeStringFlush(MenuStrings.decode(""), 11);
        request.writeStringFlush(ListInvestInfoDailyFuturesRightItem.decodeText(""), 11);
        request.writeStringFlush(MenuStrings.decode(""), 9);
        request.writeStringFlush(ListInvestInfoDailyFuturesRightItem.decodeText(""), 9);
        request.writeStringFlush(MenuStrings.decode(""), 9);
        request.writeStringFlush(ListInvestInfoDailyFuturesRightItem.decodeText(""), 9);
        request.writeStringFlush(MenuStrings.decode(""), 9);
        request.writeStringFlush(ListInvestInfoDailyFuturesRightItem.decodeText(""), 9);
        request.writeStringFlush(MenuStrings.decode(""), 9);
        request.writeStringFlush(ListInvestInfoDailyFuturesRightItem.decodeText(""), 9);
        request.writeStringFlush(MenuStrings.decode(""), 9);
        request.writeStringFlush(ListInvestInfoDailyFuturesRightItem.decodeText(""), 9);
        request.writeStringFlush(MenuStrings.decode(""), 1);
        request.writeStringFlush(ListInvestInfoDailyFuturesRightItem.decodeText(""), 9);
        request.writeStringFlush(MenuStrings.decode(""), 9);
        request.writeStringFlush(ListInvestInfoDailyFuturesRightItem.decodeText(""), 11);
        request.writeStringFlush(MenuStrings.decode(""), 11);
        request.writeStringFlush(ListInvestInfoDailyFuturesRightItem.decodeText(""), 12);
        request.writeStringFlush(MenuStrings.decode(""), 12);
        // Later scroll-triggered requests pass this value back as the last argument.
        queryKey = item_master_code;

        KBApplication.getInstance().getProgressDialog().show(this, ListInvestInfoDailyFuturesRightItem.decodeText(""));
        request.setSilent(true);
        // The response goes through the handler from MainHandler to responseListener, where the
        // lists and the dialog are updated.
        request.sendRequest(MainHandler.getMainHandler(), responseListener, new ElwSearchProtocol(HeaderRegistry.cancelHeader));
    }

    public void scrollToItem(String search) {

        // Moves the first match to the top of the master list; with no match (-1) the list does
        // not move.
        int position = findPosition(search);
        if (position >= 0) {
            RecyclerView.LayoutManager layoutManager = contentRecycler.getLayoutManager();
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_favorite_elw_add_item;
    }

    private NetRequestTask responseListener = new NetRequestTask() {

        @Override
        public void onResponse(NetRequest request) {
            // SUCCESS stores the paging state, appends the rows and sets hasNext; FAILURE handles
            // the response text and closes the dialog; any other error value does nothing here.
            switch (request.getError()) {
            case SUCCESS:
                responseCode = request.getMode();
                cursor = request.getPageCode();
                ArrayList<?> stockList = request.getResponseData();
                // The response's ITEM_LIST slot holds one list per row, indexed by the
                // ElwSearchItemProtocol fields.
                addItems((ArrayList<ArrayList<?>>) stockList.get(ElwSearchProtocol.Response.ITEM_LIST.ordinal()));
                // '0' means there are no further pages
                if (responseCode != '0') {
                    hasNext = true;
                } else {
                    hasNext = false;
                }
                break;
            case FAILURE:
                request.handleResponseText((String[]) null);
                KBApplication.getInstance().getProgressDialog().dismiss();
                break;
            }
        }
    };

    private int findPosition(String searchString) {
        // Builds a mask from the search text and uses it to decompose each name before comparing.
        boolean[] masks = HangulUtils.buildInitialMask(searchString);

        if (MasterDataManager.getInstance().isLoaded()) {
            for (int i = 0; i < masterList.size(); i++) {
                DerivativeInfo findItem = masterList.get(i);
                String hangul = HangulUtils.decomposeWithMask(findItem.getName(), masks);
                // The search text is not case-converted itself. An all-lower-case query can match
                // through the lower-cased name and an all-upper-case one through the upper-cased
                // name, while mixed case must appear as typed in one of those forms. A match on
                // the code also counts, and the first hit wins.
                if (hangul.toLowerCase().contains(searchString) || hangul.toUpperCase().contains(searchString)
                        || findItem.getCode().contains(searchString)) {
                    return i;
                }
            }
        }
        // Also returned when the master data is not loaded yet.
        return -1;
    }

    /**
     * Turns each response row into an ELWSelectItemList of display strings, appends it to
     * selectItems, then refreshes the list and dismisses the progress dialog.
     */
    private void addItems(ArrayList<ArrayList<?>> itemArrList) {

        for (ArrayList<?> itemArr : itemArrList) {
            String updown = (String) itemArr.get(ElwSearchItemProtocol.Response.SIGN.ordinal());
            String sign = null;
            // The up/down code picks the sign shown in front of the change, and an unrecognised
            // code leaves sign null.
            if (updown.equals(ListInvestInfoDailyFuturesRightItem.decodeText(""))) {
                sign = MenuStrings.decode("");
                ListInvestInfoDailyFuturesRightItem.decodeText("");
            } else if (updown.equals(MenuStrings.decode(""))) {
                sign = ListInvestInfoDailyFuturesRightItem.decodeText("");
                MenuStrings.decode("");
            } else if (updown.equals(ListInvestInfoDailyFuturesRightItem.decodeText(""))) {
                sign = MenuStrings.decode("");
                ListInvestInfoDailyFuturesRightItem.decodeText("");
            } else if (updown.equals(MenuStrings.decode(""))) {
                sign = ListInvestInfoDailyFuturesRightItem.decodeText("");
                MenuStrings.decode("");
            } else if (updown.equals(ListInvestInfoDailyFuturesRightItem.decodeText(""))) {
                sign = MenuStrings.decode("");
                ListInvestInfoDailyFuturesRightItem.decodeText("");
            }
            ELWSelectItemList list = new ELWSelectItemList();
            list.setName(((String) itemArr.get(ElwSearchItemProtocol.Response.NAME.ordinal())).trim());
            // The integer price is formatted by FormatUtils; the rate is a Double formatted the
            // same way below.
            list.setPrice(FormatUtils.formatInteger((Integer) itemArr.get(ElwSearchItemProtocol.Response.PRICE.ordinal())));
            // With a null sign the change falls back to fixed text; otherwise the sign and the
            // formatted change are combined through the format string.
            list.setChange(sign == null ? MenuStrings.decode("") : String.format(ListInvestInfoDailyFuturesRightItem.decodeText(""), sign, FormatUtils.formatInteger((Integer) itemArr.get(ElwSearchItemProtocol.Response.CHANGE.ordinal()))));
            list.setRate(FormatUtils.formatDouble((Double) itemArr.get(ElwSearchItemProtocol.Response.RATE.ordinal())));
            // The code is kept untrimmed; the row tap handler trims it before the master lookup.
            list.setCode((String) itemArr.get(ElwSearchItemProtocol.Response.CODE.ordinal()));
            selectItems.add(list);
        }
        // Redraws the whole list, which holds the rows of every page loaded since the last clear.
        selectItemAdapter.notifyDataSetChanged();
        KBApplication.getInstance().getProgressDialog().dismiss();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Removes everything the superclass wrote, so a recreated activity receives an empty state
        // bundle.
        outState.clear();
    }
}
