package co.kr.braterex.youfirsttab.manager.favorite;

import android.content.Context;
import android.content.SharedPreferences;

import co.kr.braterex.youfirsttab.KBApplication;
import co.kr.braterex.youfirsttab.manager.master.DerivativeInfo;
import co.kr.braterex.youfirsttab.manager.master.MasterItem;
import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.presentation.favorite.elw.list.FavoriteELWEditItem;
import co.kr.braterex.youfirsttab.presentation.favorite.elw.model.FavoriteELW;
import co.kr.braterex.youfirsttab.presentation.favorite.elw.model.FavoriteELWGroup;
import co.kr.braterex.youfirsttab.presentation.favorite.stock.list.FavoriteEditItem;
import co.kr.braterex.youfirsttab.presentation.favorite.stock.model.FavoriteStock;
import co.kr.braterex.youfirsttab.presentation.favorite.stock.model.FavoriteStockGroup;
import co.kr.braterex.youfirsttab.protocol.favorite.ElwGroupProtocol;
import co.kr.braterex.youfirsttab.protocol.favorite.FavoriteStockGroupProtocol;
import co.kr.braterex.youfirsttab.protocol.favorite.StockGroupProtocol;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.util2.MainHandler;

import app.net.FWNetError;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 관심종목(주식, ELW) 그룹. 서버에 그룹 단위로 요청/저장하고 응답은 StockGroup*, ELWGroup* Handler가 반영한다.
 * 받은 그룹은 앱 환경설정에 저장된다.
 */
public class FavoriteManager
{
    public enum UpdateType { ADD, REMOVE, MODIFY, RENAME }

    static final int GROUP_COUNT = 10;

    private static FavoriteManager instance;

    final Context context;
    final List<FavoriteStockGroup> stockGroups = new ArrayList<>();
    final List<FavoriteELWGroup> elwGroups = new ArrayList<>();
    int stockGroupCount = GROUP_COUNT;
    int elwGroupCount = GROUP_COUNT;
    public int groupCount = GROUP_COUNT;

    private int selectedStockGroup;
    private int selectedElwGroup;
    private ResultListener loadListener;

    public static synchronized FavoriteManager getInstance()
    {
        if ( instance == null ) instance = new FavoriteManager( KBApplication.getInstance() );
        return instance;
    }

    public FavoriteManager( Context context )
    {
        this.context = context;
        Gson gson = new Gson();
        SharedPreferences prefs = prefs();
        List<FavoriteStockGroup> savedStocks = gson.fromJson( prefs.getString( FavoriteStockGroup.decode( "" ), "" ), new StockGroupListType( this ).getType() );
        List<FavoriteELWGroup> savedElws = gson.fromJson( prefs.getString( FavoriteELW.G( "" ), "" ), new ELWGroupListType( this ).getType() );
        for ( int i = 0; i < GROUP_COUNT; i++ )
        {
            stockGroups.add( savedStocks != null && i < savedStocks.size() ? savedStocks.get( i ) : new FavoriteStockGroup() );
            elwGroups.add( savedElws != null && i < savedElws.size() ? savedElws.get( i ) : new FavoriteELWGroup() );
        }
    }

    private SharedPreferences prefs()
    {
        return context.getSharedPreferences( FavoriteStockGroup.decode( "" ), Context.MODE_PRIVATE );
    }

    /** 한 그룹에 대한 요청: 토큰과 그룹 번호를 쓴다. */
    private static NetRequest groupRequest( String name, String code, String token, int groupIndex )
    {
        NetRequest request = new NetRequest( name, false, code );
        request.writeStringField( token, 12 );
        request.writeIntField( groupIndex, 2 );
        return request;
    }

    /* 응답 Handler가 호출 */

    static void loadStockPage( FavoriteManager manager, String token, int groupIndex )
    {
        NetRequest request = groupRequest( FavoriteStockGroup.decode( "" ), FavoriteStockGroup.decode( "" ), token, groupIndex );
        request.sendRequest( MainHandler.getMainHandler(), new StockGroupPageHandler( manager, groupIndex, token ),
                new StockGroupProtocol( HeaderRegistry.cancelHeader ) );
    }

    void loadElwPage( String token, int groupIndex )
    {
        NetRequest request = groupRequest( FavoriteELW.G( "" ), FavoriteELW.G( "" ), token, groupIndex );
        request.sendRequest( MainHandler.getMainHandler(), new ELWGroupPageHandler( this, groupIndex, token ),
                new ElwGroupProtocol( HeaderRegistry.cancelHeader ) );
    }

    static void finishLoad( FavoriteManager manager, String token )
    {
        manager.save();
        manager.notifyChanged();
    }

    static void handleError( FavoriteManager manager, FWNetError error, String message )
    {
        ResultListener listener = manager.loadListener;
        manager.loadListener = null;
        if ( listener != null ) listener.onResult( false, message );
    }

    static void notifyFailure( FavoriteManager manager, FWNetError error, String message, ResultListener listener )
    {
        if ( listener != null ) listener.onResult( false, message );
    }

    void notifyChanged()
    {
        save();
        ResultListener listener = loadListener;
        loadListener = null;
        if ( listener != null ) listener.onResult( true, null );
    }

    void save()
    {
        Gson gson = new Gson();
        prefs().edit()
                .putString( FavoriteStockGroup.decode( "" ), gson.toJson( stockGroups, new StockGroupListType( this ).getType() ) )
                .putString( FavoriteELW.G( "" ), gson.toJson( elwGroups, new ELWGroupListType( this ).getType() ) )
                .apply();
    }

    /** 주식, ELW 관심그룹 전체를 다시 받는다. */
    void refresh()
    {
        String token = LoginManager.getInstance().getStoredToken();
        loadStockPage( this, token, 0 );
        loadElwPage( token, 0 );
    }

    /* 주식 */

    FavoriteStockGroup getStockGroup( int index )
    {
        return stockGroups.get( index );
    }

    public FavoriteStockGroup getGroup( int index )
    {
        return getStockGroup( index );
    }

    public FavoriteStockGroup getFavoriteGroup( int index )
    {
        return getStockGroup( index );
    }

    public List<String> getGroupNames()
    {
        List<String> names = new ArrayList<>();
        for ( FavoriteStockGroup group : stockGroups ) names.add( group.groupName );
        return names;
    }

    /** 주식 한 그룹을 다시 받는다. 응답은 StockGroupResponseHandler가 반영하고, 끝나면 listener에 알린다. */
    public NetRequest loadStockGroup( String token, int groupIndex, ResultListener listener )
    {
        loadListener = listener;
        NetRequest request = groupRequest( FavoriteStockGroup.decode( "" ), FavoriteStockGroup.decode( "" ), token, groupIndex );
        request.sendRequest( MainHandler.getMainHandler(), new StockGroupResponseHandler( this, groupIndex, token ),
                new StockGroupProtocol( HeaderRegistry.cancelHeader ) );
        return request;
    }

    public int getSelectedGroupIndex()
    {
        return selectedStockGroup;
    }

    public void setSelectedGroup( int index )
    {
        selectedStockGroup = index;
    }

    public void addFavorite( String token, int groupIndex, MasterItem item, ResultListener listener )
    {
        FavoriteStockGroup group = getStockGroup( groupIndex );
        if ( group.containsStockCode( item.getCode() ) == false )
        {
            FavoriteStock stock = new FavoriteStock( item.getMarketType().toString(), item.getCode(), "", "", "", "" );
            group.insertStock( 0, stock );
        }
        sendStockGroup( token, groupIndex, UpdateType.ADD, listener );
    }

    public void removeFavorite( String token, int groupIndex, MasterItem item, ResultListener listener )
    {
        getStockGroup( groupIndex ).removeStockByCode( item.getCode() );
        sendStockGroup( token, groupIndex, UpdateType.REMOVE, listener );
    }

    public void deleteStocks( String token, int groupIndex, List<FavoriteEditItem> items, ResultListener listener )
    {
        FavoriteStockGroup group = getStockGroup( groupIndex );
        for ( FavoriteEditItem item : items ) group.removeStockByCode( item.masterItem.getCode() );
        sendStockGroup( token, groupIndex, UpdateType.REMOVE, listener );
    }

    public void moveStock( String token, int groupIndex, int from, int to, ResultListener listener )
    {
        FavoriteStockGroup group = getStockGroup( groupIndex );
        FavoriteStock stock = group.getStock( from );
        group.removeStockAt( from );
        group.insertStock( to, stock );
        sendStockGroup( token, groupIndex, UpdateType.MODIFY, listener );
    }

    public void updateGroupName( String token, int groupIndex, String name, ResultListener listener )
    {
        getStockGroup( groupIndex ).groupName = name;
        sendStockGroup( token, groupIndex, UpdateType.RENAME, listener );
    }

    /** 그룹 전체(이름, 버전, 종목)를 보낸다. 응답의 버전은 StockGroupUpdateCallback이 저장한다. */
    private void sendStockGroup( String token, int groupIndex, UpdateType type, ResultListener listener )
    {
        FavoriteStockGroup group = getStockGroup( groupIndex );
        NetRequest request = groupRequest( FavoriteStockGroup.decode( "" ), FavoriteStockGroup.decode( "" ), token, groupIndex );
        request.writeStringField( group.version, 20 );
        request.writeStringField( group.groupName, 40 );
        request.writeIntField( group.getStockCount(), 4 );
        for ( FavoriteStock stock : group.groupList )
        {
            request.writeStringField( stock.quantity, 20 );
            request.writeStringField( stock.unitPrice, 20 );
            request.writeStringField( stock.memo, 40 );
            request.writeStringField( stock.bookmark, 1 );
            request.writeStringField( stock.marketType, 1 );
            request.writeStringField( stock.stockCode, 12 );
        }
        request.sendRequest( MainHandler.getMainHandler(), new StockGroupUpdateCallback( this, listener, group, type ),
                new FavoriteStockGroupProtocol( HeaderRegistry.cancelHeader ) );
    }

    /* ELW */

    public FavoriteELWGroup getElwGroup( int index )
    {
        return elwGroups.get( index );
    }

    public List<String> getElwGroupNames()
    {
        List<String> names = new ArrayList<>();
        for ( FavoriteELWGroup group : elwGroups ) names.add( group.groupName );
        return names;
    }

    public int getSelectedIndex()
    {
        return selectedElwGroup;
    }

    public void setSelectedIndex( int index )
    {
        selectedElwGroup = index;
    }

    /** ELW 한 그룹을 다시 받는다. 끝나면 listener에 알린다. */
    public void load( String token, int groupIndex, ResultListener listener )
    {
        loadListener = listener;
        NetRequest request = groupRequest( FavoriteELW.G( "" ), FavoriteELW.G( "" ), token, groupIndex );
        request.sendRequest( MainHandler.getMainHandler(), new ELWGroupResponseHandler( this, groupIndex ),
                new ElwGroupProtocol( HeaderRegistry.cancelHeader ) );
    }

    public void addItem( String token, int groupIndex, DerivativeInfo item, ResultListener listener )
    {
        FavoriteELWGroup group = getElwGroup( groupIndex );
        if ( group.containsStockCode( item.getCode() ) == false )
        {
            group.elwList.add( 0, new FavoriteELW( item.getMarketType().toString(), item.getCode() ) );
        }
        sendElwGroup( token, groupIndex, UpdateType.ADD, listener );
    }

    public void deleteItems( String token, int groupIndex, List<FavoriteELWEditItem> items, ResultListener listener )
    {
        FavoriteELWGroup group = getElwGroup( groupIndex );
        for ( FavoriteELWEditItem item : items )
        {
            for ( int i = group.elwList.size() - 1; i >= 0; i-- )
            {
                if ( group.elwList.get( i ).stockCode.equals( item.label ) ) group.elwList.remove( i );
            }
        }
        sendElwGroup( token, groupIndex, UpdateType.REMOVE, listener );
    }

    public void moveFavoriteItem( String token, int groupIndex, int from, int to, ResultListener listener )
    {
        FavoriteELWGroup group = getElwGroup( groupIndex );
        group.elwList.add( to, group.elwList.remove( from ) );
        sendElwGroup( token, groupIndex, UpdateType.MODIFY, listener );
    }

    public void renameGroup( String token, int groupIndex, String name, ResultListener listener )
    {
        getElwGroup( groupIndex ).groupName = name;
        sendElwGroup( token, groupIndex, UpdateType.RENAME, listener );
    }

    /** ELW 그룹 전체를 보낸다. 응답이 오면 FavoriteUpdateCallback이 다시 받아 결과를 알린다. */
    private void sendElwGroup( String token, int groupIndex, UpdateType type, ResultListener listener )
    {
        FavoriteELWGroup group = getElwGroup( groupIndex );
        NetRequest request = groupRequest( FavoriteELW.G( "" ), FavoriteELW.G( "" ), token, groupIndex );
        request.writeStringField( group.groupName, 40 );
        request.writeIntField( group.elwList.size(), 4 );
        for ( FavoriteELW elw : group.elwList )
        {
            request.writeStringField( elw.marketType, 1 );
            request.writeStringField( elw.stockCode, 12 );
        }
        request.sendWithListener( MainHandler.getMainHandler(), new FavoriteUpdateCallback( this, type, listener ) );
    }

    /** 앱이 다시 시작될 때 선택 그룹을 처음으로 돌린다. */
    public void reset()
    {
        selectedStockGroup = 0;
        selectedElwGroup = 0;
        loadListener = null;
    }
}
