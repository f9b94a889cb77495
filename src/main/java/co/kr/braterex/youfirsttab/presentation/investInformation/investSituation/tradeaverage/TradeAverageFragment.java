/*
 * Shows a two-pane table of per-stock trade averages, filtered by market, sector, buy or sell side
 * and a count option, and opens a popup when a row is tapped. Every filter change or refresh sends
 * one request carrying the four filter values. Its rows fill rowData, names and codes, and the
 * codes then go out in a second request whose current prices complete columns 3 to 5.
 * bindAverageResults passes the finished rows to updateAdapters, which fills the fixed left name
 * list and the horizontally scrolling right list. An event-bus subscription made in onCreateView
 * triggers refresh while the fragment is visible, and onDestroyView removes it.
 */
package co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.tradeaverage;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.util2.MainHandler;
import co.kr.braterex.youfirsttab.manager.master.MasterDataType;
import co.kr.braterex.youfirsttab.manager.master.MasterItem;
import co.kr.braterex.youfirsttab.manager.master.MasterDataManager;
import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.module.common.CommonUtils;
import co.kr.braterex.youfirsttab.module.common.ListOneTextAdapter;
import co.kr.braterex.youfirsttab.module.certification.Caption;
import co.kr.braterex.youfirsttab.module.certification.Photo;
import co.kr.braterex.youfirsttab.module.certification.Listing;
import co.kr.braterex.youfirsttab.module.certification.Product;
import co.kr.braterex.youfirsttab.module.certification.StatSheet;
import co.kr.braterex.youfirsttab.module.library.widget.CustomHorizontalScrollView;
import co.kr.braterex.youfirsttab.module.library.widget.OnScrollChangedListener;
import co.kr.braterex.youfirsttab.module.net.ErrorCallback;
import co.kr.braterex.youfirsttab.module.net.EventBus2;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.presentation.investInformation.InvestListSelectedPopup;
import co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.tradeaverage.adapter.ListAverageSixTextAdapter;
import co.kr.braterex.youfirsttab.presentation.investInformation.powerSector.adapter.ListInvestPowerThreeTextItem;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseFragment;
import co.kr.braterex.youfirsttab.presentation.trade.stock.TradeCallPriceCell;
import co.kr.braterex.youfirsttab.protocol.favorite.FavoriteItem;
import co.kr.braterex.youfirsttab.protocol.favorite.FavoriteListTr;
import co.kr.braterex.youfirsttab.protocol.investinfo.TradeAverageItem;
import co.kr.braterex.youfirsttab.protocol.investinfo.TradeAverageTr;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;

import fcl.dialog.AlertDialogTask;
import app.net.FWNetError;
import app.net.ResponseHandler;
import app.core.FormatUtils;
import fcl.ui.util.UiStrings;
import fcl.ui.widget.ComboBox;
import fcl.ui.widget.ComboSelectListener;
import fcl.ui.widget.ExtListView;
import fcl.ui.widget.TableViewHeader;

import java.util.ArrayList;

/** 손익 계산 화면 */
public class TradeAverageFragment extends BaseFragment {

  /**
   * Arrow image that the horizontal scroll listener swaps between its two drawables when the right
   * pane reaches either end.
   */
  @BindView(R.id.scroll_indicator)
  ImageView scrollIndicator;

  private RadioGroup marketRadioGroup;
  private ComboBox codeCombo;
  private Button buyButton;
  private Button sellButton;
  private ComboBox periodCombo;
  /**
   * Bound to the thread that creates the fragment; the trade-average response is delivered through
   * it, while the follow-up price request uses the main handler.
   */
  protected final Handler handler = new Handler();
  protected MasterDataManager masterManager = MasterDataManager.getInstance();

  /**
   * The left and right lists show the same rows by index, so refresh resets their scroll positions
   * together.
   */
  private ExtListView leftList = null; // 종목명
  private ExtListView rightList = null; // 거래 평균
  private TableViewHeader tableHeader = null;
  private ArrayList<Caption> leftItems = null; // 종목 아이템
  private ArrayList<Photo> rightItems = null; // 우측 아이템
  private ListOneTextAdapter leftAdapter = null; // 종목명
  private ListAverageSixTextAdapter rightAdapter = null;
  private CustomHorizontalScrollView scrollView = null;

  /**
   * These four filter values are kept between requests. Each listener overwrites only its own
   * value and resends all four.
   */
  private String marketType; // 시장구분
  private String sectorType; // 업종구분
  private String tradeType;
  private String periodType; // 매수횟수

  private InvestListSelectedPopup selectedPopup;

  /**
   * The event key must equal the decoded constant and the fragment must be visible. The refresh is
   * posted to the main handler because the callback may not run on the UI thread.
   */
  private final ErrorCallback responseCallback = (s, o) -> {
    if (Product.xorText("").equals(s) && isFragmentVisible()) {
      MainHandler.getMainHandler().post(this::refresh);
    }
  };

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_trade_average, container, false);
    ButterKnife.bind(this, v);

    // Subscribes before any view is looked up. The callback only posts refresh, so this order is
    // harmless as long as no event is dispatched synchronously here.
    requestAverageData();

    // 시장 구분
    marketRadioGroup = (RadioGroup) v.findViewById(R.id.type_market_radio_goup);
    marketRadioGroup.setOnCheckedChangeListener(marketListener);

    // 업종 콤보박스
    codeCombo = (ComboBox) v.findViewById(R.id.invest_average_code);
    codeCombo.setComboSelectListener(sectorListener);

    // 거래 구분
    buyButton = (Button) v.findViewById(R.id.btn_average_buy);
    buyButton.setOnClickListener(buttonClickListener);
    sellButton = (Button) v.findViewById(R.id.btn_average_sell);
    sellButton.setOnClickListener(buttonClickListener);
    // Buy starts selected, which matches the initial tradeType and header captions set below.
    buyButton.setSelected(true);

    // 매수횟수 콤보박스
    periodCombo = (ComboBox) v.findViewById(R.id.invest_average_period);
    periodCombo.setComboSelectListener(periodListener);

    // 평균가 타이틀바
    tableHeader = (TableViewHeader) v.findViewById(R.id.investor_average_titles);

    // 초기화면 요청값
    marketType = ResponseHandler.decode("");
    sectorType = Product.xorText("");
    tradeType = ResponseHandler.decode("");
    periodType = Product.xorText("");
    tableHeader.setCellText(0, ResponseHandler.decode(""));
    tableHeader.setCellText(1, Product.xorText(""));

    // 우측(거래평균)
    rightList = (ExtListView) v.findViewById(R.id.average_right_list);
    rightItems = new ArrayList<Photo>();
    ViewCompat.setNestedScrollingEnabled(rightList, true);

    // 좌측(종목명)
    leftList = (ExtListView) v.findViewById(R.id.average_left_list);
    leftItems = new ArrayList<Caption>();
    leftList.setOnItemClickListener(leftItemClickListener);

    scrollView = (CustomHorizontalScrollView) v.findViewById(R.id.average_scroll_view);
    scrollView.setOnScrollChangedListener(new OnScrollChangedListener() {
      @Override
      public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The maximum horizontal scroll is the content width minus the viewport width. For
        // example, content 900 and viewport 600 give 300.
        int width = scrollView.getChildAt(0).getMeasuredWidth() - scrollView.getMeasuredWidth();
        // The image changes only at exactly 0 or exactly the maximum, so positions in between keep
        // whichever image was set last.
        if (scrollView.getScrollX() == 0) {
          scrollIndicator.setImageResource(R.drawable.btn_nextt_scroll_s);
        } else if (scrollView.getScrollX() == width) {
          scrollIndicator.setImageResource(R.drawable.btn_prev_scroll_s);
        }

      }
    });
    // First load. It runs after all views and listeners are set because requestTradeAverage and
    // its callbacks use them.
    refresh();
    return v;
  }

  public void releaseRequest() {
    // Called from onDestroyView so the event-bus callback can no longer post a refresh against a
    // destroyed view.
    EventBus2.getInstance().unsubscribe(responseCallback, ResponseHandler.decode(""));
  }

  /** 화면이 가려질 때 열린 팝업을 닫는다. */
  @Override
  public void onFragmentInvisible() {
    if (selectedPopup != null && selectedPopup.isShowing()) {
      selectedPopup.dismiss();
    }
  }

  @Override
  public void onFragmentVisible() {
  }

  @Override
  public void onDestroyView() {
    releaseRequest();
    super.onDestroyView();
  }

  public void refresh() {
    // Resets both lists and the scroll view before the new rows arrive, so a shorter result never
    // opens at a stale offset.
    CommonUtils.resetScroll(leftList, rightList, scrollView);
    requestTradeAverage(marketType, sectorType, tradeType, periodType);
  }

  public void requestAverageData() {
    EventBus2.getInstance().subscribe(Product.xorText(""),
        responseCallback);
  }

  private void updateAdapters() {
    // Rebuilds both item lists from the first dataCount rows of names and rowData. When dataCount
    // is 0 the lists end up empty and the progress indicator is still hidden.
    leftItems.clear();
    rightItems.clear();
    for (int i = 0; i < dataCount; i++) {
      // The left item receives the trimmed name and the code from column 6. The right item
      // receives the six numeric columns 0 to 5.
      leftItems.add(new Caption(names[i].trim(), rowData[i][6]));
      rightItems.add(new Photo(rowData[i][0], rowData[i][1], rowData[i][2], rowData[i][3],
          rowData[i][4], rowData[i][5]));
    }
    // New adapters are created on every update instead of notifying the old ones.
    leftAdapter = new ListOneTextAdapter(getActivity(), R.layout.list_average_onetextitem,
        leftItems);
    rightAdapter = new ListAverageSixTextAdapter(getActivity(), R.layout.list_average_sixtextitem,
        rightItems);
    leftList.setAdapter(leftAdapter);
    rightList.setAdapter(rightAdapter);
    CommonUtils.hideProgress();
  }

  // 즐겨찾기 종목 콜백
  private void bindAverageResults(Object tr) {
    // Response row i is written into row i of rowData, so the price response must come back in
    // request order and have no more rows than rowData holds.
    int i = 0;
    Float rate;
    int diff;

    for (Object obj : (ArrayList<Object>) tr) {
      ArrayList<Object> rowList = (ArrayList<Object>) obj;

      // diff is the current price minus the average price in column 2, both truncated to int. For
      // example, an average of 10,000 and a current price of 10,500 give diff 500.
      diff = ((Double) rowList.get(FavoriteItem.Response.CURRENT_PRICE.ordinal()))
          .intValue() - (int) FormatUtils.parseDoubleClean(rowData[i][2]);
      // rate is diff as a percentage of the average price. With the numbers above, 500 / 10,000 *
      // 100 = 5.0.
      rate = (float) diff
          / (float) FormatUtils.parseDoubleClean(rowData[i][2]) * 100.0f;
      // Columns 3, 4 and 5 receive the formatted current price, difference and rate.
      rowData[i][3] = FormatUtils.formatInt(
          ((Double) rowList.get(FavoriteItem.Response.CURRENT_PRICE.ordinal()))
              .intValue());
      rowData[i][4] = FormatUtils.formatInteger(diff);
      rowData[i][5] = FormatUtils.formatFloatWithUnit(rate, false);

      i += 1;
    }
    // Called even for an empty list, which is how the error path clears the table and hides the
    // progress indicator.
    updateAdapters();
  }

  private RadioGroup.OnCheckedChangeListener marketListener = new RadioGroup.OnCheckedChangeListener() {
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

      // An id outside these three cases keeps the previous marketType but still sends a request.
      switch (checkedId) {

        case R.id.invest_average_market_all:
          marketType = LoginManager.decryptString("");
          break;
        case R.id.invest_average_market_kosdaq:
          marketType = LoginManager.decryptString("");
          break;
        case R.id.invest_average_market_kospi:
          marketType = UiStrings.decode("");
          break;
      }

      requestTradeAverage(marketType, sectorType, tradeType, periodType);
    }
  };

  /** 업종 구분 리스너 */
  private ComboSelectListener sectorListener = new ComboSelectListener() {
    @Override
    public void onItemText(int index, String label) {

      // Indices 0 to 11 each map to a sector value. Any other index keeps the previous sectorType,
      // and the request is still sent.
      switch (index) {
        case 0:
          sectorType = ListInvestPowerThreeTextItem.decodeText("");
          break;
        case 1:
          sectorType = ResponseHandler.decode("");
          break;
        case 2:
          sectorType = ListInvestPowerThreeTextItem.decodeText("");
          break;
        case 3:
          sectorType = ResponseHandler.decode("");
          break;
        case 4:
          sectorType = ListInvestPowerThreeTextItem.decodeText("");
          break;
        case 5:
          sectorType = ResponseHandler.decode("");
          break;
        case 6:
          sectorType = ListInvestPowerThreeTextItem.decodeText("");
          break;
        case 7:
          sectorType = ResponseHandler.decode("");
          break;
        case 8:
          sectorType = ListInvestPowerThreeTextItem.decodeText("");
          break;
        case 9:
          sectorType = ResponseHandler.decode("");
          break;
        case 10:
          sectorType = ListInvestPowerThreeTextItem.decodeText("");
          break;
        case 11:
          sectorType = ResponseHandler.decode("");
          break;
      }

      requestTradeAverage(marketType, sectorType, tradeType, periodType);
    }
  };

  /** 종목 선택 시 팝업 표시 */
  private AdapterView.OnItemClickListener leftItemClickListener = new AdapterView.OnItemClickListener() {
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // The popup is built from the clicked row's Caption title and subtitle. It is kept in
      // selectedPopup so onFragmentInvisible can dismiss it.
      Caption selectedItem = (Caption) parent.getItemAtPosition(position);

      selectedPopup = new InvestListSelectedPopup(getActivity(),
          selectedItem.title, selectedItem.subtitle);
      selectedPopup.show();
    }
  };

  /** 매수, 매도 */
  private View.OnClickListener buttonClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {

      // The two buttons act as a toggle: each sets tradeType, swaps the captions of the first two
      // header cells and deselects the other button, and the clicked view is then selected.
      if (v == buyButton) {
        tradeType = Listing.xorText("");
        tableHeader.setCellText(0, AlertDialogTask.xorDecode(""));
        tableHeader.setCellText(1, Listing.xorText(""));
        sellButton.setSelected(false);
      } else if (v == sellButton) {
        tradeType = AlertDialogTask.xorDecode("");
        tableHeader.setCellText(0, Listing.xorText(""));
        tableHeader.setCellText(1, AlertDialogTask.xorDecode(""));
        buyButton.setSelected(false);
      }
      v.setSelected(true);
      requestTradeAverage(marketType, sectorType, tradeType, periodType);
    }
  };

  /** 매수횟수 */
  private ComboSelectListener periodListener = new ComboSelectListener() {
    @Override
    public void onItemText(int option, String label) {
      // Options 0 to 5 map to a period value. Any other option keeps the previous periodType.
      switch (option) {
        case 0:
          periodType = StatSheet.xorText("");
          break;
        case 1:
          periodType = TradeCallPriceCell.xorString("");
          break;
        case 2:
          periodType = StatSheet.xorText("");
          break;
        case 3:
          periodType = TradeCallPriceCell.xorString("");
          break;
        case 4:
          periodType = StatSheet.xorText("");
          break;
        case 5:
          periodType = TradeCallPriceCell.xorString("");
          break;
      }
      requestTradeAverage(marketType, sectorType, tradeType, periodType);
    }
  };

  /**
   * Initial capacity of 600 rows. Each successful response replaces these arrays with ones sized
   * exactly to dataCount. Columns 0 to 2 hold quantity, amount and average price, 3 to 5 are
   * filled from the price response, and 6 holds the code.
   */
  private String[][] rowData = new String[600][7]; // 최대 600개
  int dataCount;
  private String[] names = new String[600];
  /**
   * Codes in row order, cleared at the start of each response and sent as the second request.
   */
  private ArrayList<String> codes = new ArrayList<String>();

  // 손익 요청
  private void requestTradeAverage(String marketType, String sectorType, String tradeType,
      String buycount) {

    // The body is fixed-width: market, trade side and count take 1 character each and the sector
    // takes 4, in that order.
    NetRequest request = new NetRequest(Product.xorText(""), false,
        ResponseHandler.decode(""));
    request.writeStringFlush(marketType, 1); // market
    request.writeStringFlush(tradeType, 1); // trade
    request.writeStringFlush(buycount, 1); // count
    request.writeStringFlush(sectorType, 4); // sector
    request.setWaitMessage(true, "");
    request.setShowError(true);

    // Hidden again only in updateAdapters, after the second request has answered or after an error
    // response.
    CommonUtils.showProgress();

    request.sendRequest(handler, new NetRequestTask() {
      @Override
      public void onResponse(NetRequest tr) throws Exception {

        tr.setResponseHandled(true);
        codes.clear();

        if (tr.getError() == FWNetError.SUCCESS) { // 정상
          ArrayList<Object> body = (ArrayList<Object>) tr.getResponseData()
              .get(TradeAverageTr.Response.ITEMS.ordinal());
          // Rows beyond 600 are dropped.
          dataCount = Math.min(body.size(), 600);

          rowData = new String[dataCount][7];
          names = new String[dataCount];

          for (int i = 0; i < dataCount; ++i) {
            ArrayList<Object> record = (ArrayList<Object>) body.get(i);
            String code = (String) record.get(TradeAverageItem.Response.CODE.ordinal());
            // Column 0 is the quantity divided by 100 and column 1 is the amount divided by
            // 1,000,000, both truncated by the int cast. For example, 12,345 becomes 123 and
            // 2,500,000,000 becomes 2,500.
            String fieldWeeklyHigh = FormatUtils.formatInt(
                (int) ((double) (Double) record.get(TradeAverageItem.Response.QUANTITY.ordinal()) / 100));
            String fieldYearlyLow = FormatUtils.formatInt(
                (int) ((double) (Double) record.get(TradeAverageItem.Response.AMOUNT.ordinal()) / 1000000));
            String f7 = FormatUtils.formatInt(
                ((Double) record.get(TradeAverageItem.Response.AVERAGE_PRICE.ordinal())).intValue());

            codes.add(code);

            MasterItem item = masterManager.findItem(code);
            // The master data name is preferred. The trimmed name from the response is used only
            // when the code is not found in master data.
            if (item.isEmpty()) {
              names[i] = ((String) record.get(TradeAverageItem.Response.NAME.ordinal())).trim();
            } else {
              names[i] = item.getName();
            }
            rowData[i][0] = fieldWeeklyHigh;
            rowData[i][1] = fieldYearlyLow;
            rowData[i][2] = f7;
            rowData[i][6] = code;
          }
          // The rows are shown only after this price request answers, through favoriteListener and
          // bindAverageResults.
          requestFavoriteCodes(codes);
        } else { // 에러코드
          // On error the row count is reset, so the empty bind clears the table.
          dataCount = 0;
          ArrayList<Object> ddd = new ArrayList<Object>();
          bindAverageResults(ddd);
        }
      }
    }, new TradeAverageTr(HeaderRegistry.cancelHeader));
  }

  private void requestFavoriteCodes(ArrayList<String> additionalCodes) {
    int codesCount = additionalCodes.size();

    NetRequest request = new NetRequest(ResponseHandler.decode(""),
        false, Product.xorText(""));
    // The entry count goes first as a 3-wide integer, followed by one 10-character entry per code:
    // 1 character for the market and 9 for the code.
    request.writeIntField((int) codesCount, 3);
    for (String eachCode : additionalCodes) {
      MasterItem item = masterManager.findItem(eachCode);

      if (item.getMarketType() == MasterDataType.KOSPI
          || item.getMarketType() == MasterDataType.KOSDAQ) {

        request.writeStringFlush(item.getMarketType().toString(), 1); // market
        request.writeStringFlush(eachCode, 9);
      } else { // a blank entry keeps the declared count and each answer at its code's row
        request.writeFill((byte) ' ', 10);
      }
    }
    request.sendRequest(MainHandler.getMainHandler(), favoriteListener,
        new FavoriteListTr(HeaderRegistry.cancelHeader));
  }

  // 종목 시세 요청 콜백
  private NetRequestTask favoriteListener = new NetRequestTask() {
    @Override
    public void onResponse(NetRequest response) {
      // A null response body leaves the table as it was and skips updateAdapters, so the progress
      // indicator is not hidden on this path.
      ArrayList<ArrayList<Object>> body = (ArrayList<ArrayList<Object>>) response
          .getResponseData();

      if (body != null) {
        ArrayList<Object> values = body.get(FavoriteListTr.Response.ITEMS.ordinal());
        bindAverageResults(values);
      }
    }
  };

}
