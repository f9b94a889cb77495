/*
 * Shows sixteen world index rows, each a WorldStock view, and fills them from three network
 * requests. onCreateView starts the requests, then collects the row views into flagViews in a
 * fixed order, and each position in that list is the view index that updateFlagStock takes. Each
 * request task builds a NetRequest and sends it through the shared handler with a HomeProtocol.
 * Its callback finds each expected code in the returned item list and hands the matching row to
 * updateFlagStock, which sets price, change, colours, up/down mark and rate. onError re-runs all
 * three requests while the screen is visible, and onDestroyView unsubscribes and removes any
 * queued request tasks.
 */
package co.kr.braterex.youfirsttab.presentation.index.world;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.core.FormatUtils;
import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.manager.common.RequestKeys;
import co.kr.braterex.youfirsttab.manager.master.MasterCodes;
import co.kr.braterex.youfirsttab.module.net.ErrorCallback;
import co.kr.braterex.youfirsttab.module.net.EventBus2;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.module.net.RunnableTask;
import co.kr.braterex.youfirsttab.presentation.favorite.stock.list.FavoriteStockListItem;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseFragment;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.MenuEventObject;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.TabObject;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.AssistantCode;
import co.kr.braterex.youfirsttab.presentation.securityCenter.SecurityServiceRegisteredInfo;
import co.kr.braterex.youfirsttab.presentation.trade.stock.TradeCallPriceCell;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.protocol.home.HomeItemProtocol;
import co.kr.braterex.youfirsttab.protocol.home.HomeProtocol;
import co.kr.braterex.youfirsttab.protocol.home.HomeTheme;
import co.kr.braterex.youfirsttab.util2.MainHandler;

import java.util.ArrayList;

import wings.adapter.ListRowProvider;
import wings.net.socket.NetConstants;
import wings.net.socket.SocketKeyProvider;
import wings.sise.RealTimeSiseItem;

/**
 * 세계지수 프래그먼트
 */
public class WorldIndexFragment extends BaseFragment implements ErrorCallback {

    @BindView(R.id.scroll_view)
    ScrollView scrollView;

    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * creates the fragment. It is passed to every sendRequest call, and unregisterRequests removes
     * the three request tasks from it.
     */
    private final Handler handler = new Handler();


    // Toolbar
    private Toolbar toolbar;

    // Instance members
    ArrayList  flagViews             = new ArrayList(); // updateFlagStock의 인덱스는 여기에 추가된 순서를 따름

    /**
     * Flag and quote fields come in pairs, one pair per row. All are reassigned in onCreateView
     * each time the view is created, so their values belong to the current view only.
     */
    WorldStock koreaFlag             = null;
    HomeTheme  koreaQuote            = null;

    WorldStock russiaFlag            = null;
    HomeTheme  russiaQuote           = null;

    WorldStock chinaFlag             = null;
    HomeTheme  chinaQuote            = null;

    WorldStock hongKongFlag          = null;
    HomeTheme  hongKongQuote         = null;

    WorldStock japanFlag             = null;
    HomeTheme  japanQuote            = null;

    WorldStock taiwanFlag            = null;
    HomeTheme  taiwanQuote           = null;

    WorldStock australiaFlag    = null;
    HomeTheme  australiaQuote   = null;

    WorldStock britainFlag      = null;
    HomeTheme  britainQuote     = null;

    WorldStock germanyFlag      = null;
    HomeTheme  germanyQuote     = null;

    WorldStock italyFlag        = null;
    HomeTheme  italyQuote       = null;


    WorldStock indiaFlag           = null;
    HomeTheme  indiaQuote          = null;

    WorldStock canadaFlag          = null;
    HomeTheme  canadaQuote         = null;

    WorldStock usDollarFlag         = null;
    HomeTheme  usDollarQuote    = null;

    WorldStock usAsdacFlag             = null;
    HomeTheme  usAsdacQuote            = null;

    WorldStock mexicoFlag          = null;
    HomeTheme  mexicoQuote         = null;

    WorldStock brazilFlag          = null;
    HomeTheme  brazilQuote         = null;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_world_index, container, false);
        ButterKnife.bind(this, view);

        // The callbacks index flagViews, which is only filled further down this method, so they
        // rely on responses being delivered after onCreateView has returned.
        requestWorldIndexData();

        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle( SocketKeyProvider.decodeString(""));


        // Clearing first keeps positions 0 to 15 correct when the view is created again; otherwise
        // the new rows would be appended after the stale ones.
        flagViews.clear();
        // The add order below fixes the view indices: korea 0, russia 1, japan 2, taiwan 3, china
        // 4, hongKong 5, australia 6, britain 7, germany 8, italy 9, india 10, canada 11, usDollar
        // 12, usAsdac 13, mexico 14, brazil 15. The numbers passed to updateFlagStock in the
        // callbacks follow this numbering, so reordering these blocks changes which row each value
        // lands in.
        koreaFlag = view.findViewById( R.id.koreaflag );
        koreaQuote = new HomeTheme();
        flagViews.add( koreaFlag );


        russiaFlag = view.findViewById( R.id.russiaflag );
        russiaQuote = new HomeTheme();
        flagViews.add( russiaFlag );


        japanFlag = view.findViewById( R.id.japanflag );
        japanQuote = new HomeTheme();
        flagViews.add( japanFlag );


        taiwanFlag = view.findViewById( R.id.taiwanflag );
        taiwanQuote = new HomeTheme();
        flagViews.add( taiwanFlag );

        chinaFlag = view.findViewById( R.id.chinaflag );
        chinaQuote = new HomeTheme();
        flagViews.add( chinaFlag );


        hongKongFlag = view.findViewById( R.id.hongkongflag );
        hongKongQuote = new HomeTheme();
        flagViews.add( hongKongFlag );


        australiaFlag = view.findViewById( R.id.australiaflag );
        australiaQuote = new HomeTheme();
        flagViews.add( australiaFlag );


        britainFlag = view.findViewById( R.id.britishflag );
        britainQuote = new HomeTheme();
        flagViews.add( britainFlag );


        germanyFlag = view.findViewById( R.id.germanyflag );
        germanyQuote = new HomeTheme();
        flagViews.add( germanyFlag );


        italyFlag = view.findViewById( R.id.italyflag );
        italyQuote = new HomeTheme();
        flagViews.add( italyFlag );


        indiaFlag = view.findViewById( R.id.indiaflag );
        indiaQuote = new HomeTheme();
        flagViews.add( indiaFlag );


        canadaFlag = view.findViewById( R.id.canadaflag );
        canadaQuote = new HomeTheme();
        flagViews.add( canadaFlag );


        usDollarFlag = view.findViewById( R.id.americadauflag );
        usDollarQuote = new HomeTheme();
        flagViews.add( usDollarFlag );


        usAsdacFlag = view.findViewById( R.id.americanasdacflag );
        usAsdacQuote = new HomeTheme();
        flagViews.add( usAsdacFlag );


        mexicoFlag = view.findViewById( R.id.mexicoflag );
        mexicoQuote = new HomeTheme();
        flagViews.add( mexicoFlag );


        brazilFlag = view.findViewById( R.id.brazilflag );
        brazilQuote = new HomeTheme();
        flagViews.add( brazilFlag );


        // Nested scrolling is enabled on the bound ScrollView so it can cooperate with a
        // nested-scrolling parent.
        ViewCompat.setNestedScrollingEnabled( scrollView , true );
        return view;
    }

    //Request
    private void requestWorldIndexData(){
        // Registers this fragment on EventBus2 under a key. unregisterRequests removes it with the
        // same key, so the two calls must change together.
        EventBus2.getInstance().subscribe( TradeCallPriceCell.xorString(""), this);

        // The three requests fill disjoint rows. The world index callback fills twelve rows, the
        // favorite callback fills rows 1 and 9, and the call price callback fills rows 14 and 11,
        // covering all sixteen positions.
        worldIndexRequest.execute();
        favoriteListRequest.execute();
        callPriceRequest.execute();
    }

    @Override
    public void onError(String key, Object attached) {
        // 키가 일치하고 화면이 보이는 상태일 때만 세 요청을 다시 보냄
        if (SocketKeyProvider.decodeString("").equals(key)
                && isFragmentVisible()) {
            // Posting to the main handler runs the three executes on the main thread, whichever
            // thread reported the error. Only the key is checked; attached is not used.
            MainHandler
                    .getMainHandler()
                    .post( new Runnable() {
                        @Override
                        public void run() {
                            worldIndexRequest.execute();
                            favoriteListRequest.execute();
                            callPriceRequest.execute();
                        }
                    });

        }

    }

    /**
     * Reverses the setup done by requestWorldIndexData. removeCallbacks drops only those request
     * tasks still queued on this fragment's handler; requests already sent are not touched.
     */
    private void unregisterRequests(){

        EventBus2.getInstance().unsubscribe(this,TradeCallPriceCell.xorString(""));

        handler.removeCallbacks( worldIndexRequest);
        handler.removeCallbacks( callPriceRequest);
        handler.removeCallbacks( favoriteListRequest);

    }

    @Override
    public void onDestroyView() {
        // Runs before super so the subscription and queued tasks are gone before the view is torn
        // down.
        unregisterRequests();
        super.onDestroyView();
    }


    //(1)월드 인덱스 요청 시작
    RunnableTask  worldIndexRequest = new RunnableTask() {
        // Builds the world index request and sends it with worldIndexCallback as the receiver of
        // its response.
        @Override
        public void execute() {
            //1. 요청 만들기
             NetRequest  request =   new NetRequest( RequestKeys.decodeXor(""),
             false, MenuEventObject.decodeString(""));

            request.writeStringField( RequestKeys.decodeXor(""), 5 );
            request.writeStringField( MenuEventObject.decodeString(""), 1);

            request.setShowError(true );
            //2. 요청 보내기
            request.sendRequest(handler,
                    worldIndexCallback,
                    new HomeProtocol(HeaderRegistry.cancelHeader));
        }
    };

    // (2)월드 인덱스 응답 받기
    NetRequestTask   worldIndexCallback   = new NetRequestTask() {
        // ITEM_LIST is a list of item lists, and the CODE entry of each item says which row it
        // belongs to.
        @Override
        public void onResponse(NetRequest response) {

            //1.수신 받은 데이터 얻기
            // Protocol 해석
            ArrayList  protocolArray = (ArrayList) response.getResponseData().get( HomeProtocol.Response.ITEM_LIST.ordinal() ); // 프로토콜 데이터 얻기

            // 2. 수신받은 국가 위치 파악
            int[]   responseIdx = new int[ 13 ];
            // A slot takes the position of the last item whose code matches it. A slot that
            // nothing matches stays 0, so the first item is shown for that row. An empty list
            // leaves all slots at 0, and the first get below then throws
            // IndexOutOfBoundsException.
            for( int i=0; i<protocolArray.size(); i++ ){
                String  arrayListData = (String) ((ArrayList)protocolArray.get( i )).get( HomeItemProtocol.Response.CODE.ordinal() );
                // Trimming lets a code padded with spaces still match its key.
                String trimStr = arrayListData.trim();

                // Because this is an else-if chain, each item fills at most one slot: the first
                // branch whose key equals the code.
                if( trimStr.equals( ListRowProvider.decodeString("") ))
                    responseIdx[0] = i;

                else if( trimStr.equals( TabObject.decodeString("") ))
                    responseIdx[1] = i;

                else if( trimStr.equals( ListRowProvider.decodeString("") ))
                    responseIdx[2] = i;

                else if( trimStr.equals( TabObject.decodeString("") ))
                    responseIdx[3] = i;

                else if( trimStr.equals( ListRowProvider.decodeString("") ))
                    responseIdx[4] = i;

                else if( trimStr.equals( TabObject.decodeString("") ))
                    responseIdx[5] = i;

                else if( trimStr.equals( ListRowProvider.decodeString("")))
                    responseIdx[6] = i;

                else if( trimStr.equals( TabObject.decodeString("")))
                    responseIdx[7] = i;

                else if( trimStr.equals( ListRowProvider.decodeString("")))
                    responseIdx[8] = i;

                else if( trimStr.equals(TabObject.decodeString("")))
                    responseIdx[9] = i;

                else if( trimStr.equals( ListRowProvider.decodeString("")))
                    responseIdx[10] = i;

                else if( trimStr.equals( TabObject.decodeString("")))
                    responseIdx[11] = i;

            }

            // 3. 수신한 데이터 할당
            // 3-1.한국
            updateFlagStock(0, (ArrayList)protocolArray.get( responseIdx[0] ) );

            // Slots 0 to 11 go to view indices 0, 6, 15, 4, 8, 7, 5, 10, 2, 3, 12, 13. By
            // flagViews position these are korea, australia, brazil, china, germany, britain,
            // hongKong, india, japan, taiwan, usDollar and usAsdac.
            updateFlagStock(6, (ArrayList)protocolArray.get( responseIdx[1] ) );

            updateFlagStock(15, (ArrayList)protocolArray.get( responseIdx[2] ) );

            updateFlagStock(4, (ArrayList)protocolArray.get( responseIdx[3] ) );

            updateFlagStock(8, (ArrayList)protocolArray.get( responseIdx[4] ) );

            updateFlagStock(7, (ArrayList)protocolArray.get( responseIdx[5] ) );

            updateFlagStock(5, (ArrayList)protocolArray.get( responseIdx[6] ) );

            updateFlagStock(10, (ArrayList)protocolArray.get( responseIdx[7] ) );


            updateFlagStock(2, (ArrayList)protocolArray.get( responseIdx[8] ) );

            updateFlagStock(3, (ArrayList)protocolArray.get( responseIdx[9]) );

            updateFlagStock(12, (ArrayList)protocolArray.get( responseIdx[10]));

            updateFlagStock(13, (ArrayList)protocolArray.get( responseIdx[11]));

        }
    };

    /**
     * Second request. Its response goes to assistantCallback, which fills the two rows this
     * request covers.
     */
    RunnableTask   favoriteListRequest    = new RunnableTask() {

        @Override
        public void execute() {
            // 1. 요청만들기
            NetRequest  request = new NetRequest(NetConstants.decodeString(""),
                    false, FavoriteStockListItem.decodeString(""));

            request.writeStringField(NetConstants.decodeString(""),
                    5);

            request.writeStringField(FavoriteStockListItem.decodeString(""),
                    1);

            request.setShowError(true);

            // 3. 요청 보내기
            request.sendRequest(handler,
                    assistantCallback,
                    new HomeProtocol(HeaderRegistry.cancelHeader)
            );
        }
    };

    /**
     * Uses the same code lookup as worldIndexCallback with two slots. The same rules apply: a code
     * that is missing points at item 0, and the last duplicate wins.
     */
    NetRequestTask   assistantCallback    = new NetRequestTask() {
        @Override
        public void onResponse(NetRequest response) {
            //  (1-1) 수신 받은 데이터 얻기
            final ArrayList   protocolArray = (ArrayList) response.getResponseData().get( HomeProtocol.Response.ITEM_LIST.ordinal() ); // 프로토콜 데이터 얻기

            // (1-2)수신 받은 위치 파악
            int[]   responseIdx = new int[ 2 ];
            for( int i=0; i<protocolArray.size(); i++ ){
                String  arrayListData = (String) ((ArrayList)protocolArray.get( i )).get( HomeItemProtocol.Response.CODE.ordinal() );
                String  trimStr = arrayListData.trim();

                if( trimStr.equals( AssistantCode.decodeString("") ))
                    responseIdx[0] = i;

                else if( trimStr.equals( MasterCodes.decodeString("") ))
                    responseIdx[1] = i;

            }

            // View index 1 is russia and 9 is italy in flagViews order.
            updateFlagStock(1, (ArrayList)protocolArray.get( responseIdx[0] ) );
            updateFlagStock(9, (ArrayList)protocolArray.get( responseIdx[1] ) );

        }
    };

    /**
     * Third request. Its response goes to realTimeCallback.
     */
    RunnableTask  callPriceRequest = new RunnableTask() {
        @Override
        public void execute() {
            // (1-1)  요청 만들기
            NetRequest   request = new NetRequest( TradeCallPriceCell.xorString(""),
             false, SocketKeyProvider.decodeString(""));

            request.writeStringField( TradeCallPriceCell.xorString(""),
                    5);

            request.writeStringField( SocketKeyProvider.decodeString(""),
                    1);

            // Error Call back enable
            request.setShowError(true);

            // 2. 요청 보내기
            request.sendRequest(handler,
                    realTimeCallback,

                    new HomeProtocol(HeaderRegistry.cancelHeader) // 프로토콜 해더 설정
                    );
        }
    };

    // (1-1) 요청 응답 받기
    NetRequestTask  realTimeCallback = new NetRequestTask() {
        @Override
        public void onResponse(NetRequest response) {
            // (1-2) 수신 받은 데이터 얻기
            ArrayList protoArray = (ArrayList) response.getResponseData().get( HomeProtocol.Response.ITEM_LIST.ordinal() );

            // Two slots hold the item positions for the two codes this response carries; an
            // unmatched slot stays 0.
            int responseIdx[] = new int[ 2 ];
            for( int i=0; i<protoArray.size(); i++ ){
                String  arrayListData = (String) ((ArrayList)protoArray.get( i )).get( HomeItemProtocol.Response.CODE.ordinal() );
                String  trimStr = arrayListData.trim();

                if( trimStr.equals( RealTimeSiseItem.decodeString("")))
                    responseIdx[0] = i;

                else if( trimStr.equals( SecurityServiceRegisteredInfo.decodeString("")))
                    responseIdx[1] = i;
            }

            // (1-4) 수신받은 데이터 할당
            updateFlagStock(14,  (ArrayList) protoArray.get( responseIdx[0] ) );
            // View index 14 is mexico and 11 is canada in flagViews order.
            updateFlagStock(11,  (ArrayList) protoArray.get( responseIdx[1] ) );

        }
    };


    /**
     * Left empty: data is loaded from onCreateView and reloaded only through onError.
     */
    @Override
    public void onFragmentVisible() {
    }

    /**
     * Precondition: flagViews is filled and viewIndex is 0 to 15. The PRICE, CHANGE and RATE
     * entries must be Double values, or the cast throws ClassCastException. Each Double is turned
     * into a float by way of its string form; for example 2.5 becomes "2.5" and then 2.5f.
     */
    public  void updateFlagStock( int viewIndex, ArrayList protocolArray ){
        //Flag 가져오기
        WorldStock flag = (WorldStock)flagViews.get(viewIndex);

        // (2) 현재가 업데이트
        float   fPrice = Float.valueOf( String.valueOf((Double)protocolArray.get( HomeItemProtocol.Response.PRICE.ordinal() )));
        // The price is formatted by FormatUtils with false as its second argument, and the result
        // becomes the row's left text.
        String  szPriceText = FormatUtils.formatFloatWithUnit(fPrice, false);

        flag.setLeftText( szPriceText );

        float    fChange = Float.valueOf( String.valueOf((Double)protocolArray.get( HomeItemProtocol.Response.CHANGE.ordinal() )));

        // The sign of the change picks the style. 1.5 takes the increase icon, tintLight and the
        // increase background; 0 takes the same-styled set with tintDark; -0.3 takes the decrease
        // set with tintMid. NaN fails both tests and gets the decrease style.
        if( fChange > 0.f ){
            String  szChangeText = String.format(TradeCallPriceCell.xorString(""), fChange);
            flag.setRightText( szChangeText );

            flag.setUpdownMark( R.drawable.icon_favorite_increase );
            flag.setRightTextColor( FormatUtils.tintLight );
            flag.setPriceTextColor(FormatUtils.tintLight);
            flag.setRateBackground( R.drawable.btn_increase_background );
        }
        else if( fChange == 0.f ){
            // The zero case formats with a different pattern source than the other two branches.
            String  szChangeText = String.format(SocketKeyProvider.decodeString(""), fChange);
            flag.setRightText( szChangeText );

            flag.setUpdownMark( R.drawable.icon_favorite_same );
            flag.setRightTextColor(FormatUtils.tintDark);
            flag.setPriceTextColor( FormatUtils.tintDark);
            flag.setRateBackground( R.drawable.btn_same_background );
        }
        else{
            String   szChangeText = String.format(  TradeCallPriceCell.xorString(""), fChange);
            flag.setRightText( szChangeText );

            flag.setUpdownMark( R.drawable.icon_favorite_decrease );
            flag.setRightTextColor( FormatUtils.tintMid);
            flag.setPriceTextColor( FormatUtils.tintMid);
            flag.setRateBackground( R.drawable.btn_decrease_background );
        }

        float  fRate = Float.valueOf( String.valueOf((Double)protocolArray.get( HomeItemProtocol.Response.RATE.ordinal() )));

        // Only the magnitude is shown, so -1.25 is displayed as 1.25; the direction is carried by
        // the colours and background set above.
        if( fRate < 0.f )  fRate *= -1.f;

        String   szRateText = String.format( SocketKeyProvider.decodeString(""), fRate);
        flag.setRateText( szRateText );

    }

    @Override
    public void onFragmentInvisible() {
    }

}
