/*
 * Processes the response for one stock favorite group while all groups load in a chain. A
 * successful reply rebuilds that group in favoriteManager.stockGroups, and
 * FavoriteManager.loadStockPage then requests the next index; at the last index,
 * FavoriteManager.finishLoad ends the sequence instead. NO_DATA advances the chain without
 * changing the group. Every other code, including NOT_FOUND, goes to handleError and stops the
 * chain.
 */
package co.kr.braterex.youfirsttab.manager.favorite;

import android.text.TextUtils;

import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.presentation.favorite.stock.model.FavoriteStock;
import co.kr.braterex.youfirsttab.presentation.favorite.stock.model.FavoriteStockGroup;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.TabObject;
import co.kr.braterex.youfirsttab.protocol.favorite.StockGroupProtocol;
import co.kr.braterex.youfirsttab.protocol.favorite.StockItemProtocol;

import app.net.FWNetError;

import java.util.List;

/**
 * 주식 한 그루핑에 대한 response를 처리
 */
class StockGroupPageHandler extends NetRequestTask
{
    final FavoriteManager favoriteManager;

    /**
     * Passed unchanged to the next page request and to finishLoad; it is not the name taken from
     * the response.
     */
    final String groupName;
    final int groupIndex;


    StockGroupPageHandler( FavoriteManager favoriteManager, final int groupIndex, final String groupName )
    {
        this.favoriteManager = favoriteManager;
        this.groupIndex = groupIndex;
        this.groupName = groupName;
    }

    @Override
    public void onResponse( final NetRequest netRequest )
        throws Exception
    {
        FWNetError errorCode = netRequest.getError();

        switch ( errorCode )
        {
            case SUCCESS:
                List result = netRequest.getResponseData();

                String gropName = ( ( String )result.get( StockGroupProtocol.Response.GROUP_NAME.ordinal() ) ).trim();

                // A blank server name becomes a decoded prefix plus the one-based index; for
                // example, groupIndex 4 gives the prefix plus 5.
                if ( TextUtils.isEmpty( gropName ) )
                {
                    StringBuilder builder = new StringBuilder();
                    builder.insert( 0, TabObject.decode( "" ) ).append( groupIndex + 1 );
                    gropName = builder.toString();
                }

                FavoriteStockGroup stockItemList = ( FavoriteStockGroup )favoriteManager.stockGroups.get( groupIndex );
                // Stocks are cleared before rebuilding, so only this reply's rows remain;
                // resetVersion also runs here, which the single-group handler does not do.
                stockItemList.clearStocks();

                stockItemList.resetVersion();

                stockItemList.groupName = gropName;

                List<List> items = ( List<List> )result.get( StockGroupProtocol.Response.ITEMS.ordinal() );
                for ( List item : items )
                {
                    // Each of the six fields is trimmed; a null field makes trim throw, and the
                    // exception leaves onResponse, which declares throws Exception, so the chain
                    // does not continue.
                    String quantity = ( ( String )item.get( StockItemProtocol.Response.QUANTITY.ordinal() ) ).trim();
                    String price = ( ( String )item.get( StockItemProtocol.Response.UNIT_PRICE.ordinal() ) ).trim();
                    String memo = ( ( String )item.get( StockItemProtocol.Response.MEMO.ordinal() ) ).trim();
                    String bookmark = ( ( String )item.get( StockItemProtocol.Response.BOOKMARK.ordinal() ) ).trim();
                    String kfrance = ( ( String )item.get( StockItemProtocol.Response.MARKET_TYPE.ordinal() ) ).trim();
                    String stockCode = ( ( String )item.get( StockItemProtocol.Response.STOCK_CODE.ordinal() ) ).trim();

                    FavoriteStock stockItem = new FavoriteStock();
                    stockItem.marketType = kfrance;
                    stockItem.stockCode = stockCode;
                    stockItem.quantity = quantity;
                    stockItem.unitPrice = price;
                    stockItem.memo = memo;
                    stockItem.bookmark = bookmark;

                    stockItemList.addStock( stockItem );
                }

                // With stockGroupCount 2, the handler for index 0 loads index 1, and the handler
                // for index 1 calls finishLoad.
                if ( ( groupIndex + 1 ) < favoriteManager.stockGroupCount )
                {
                    FavoriteManager.loadStockPage( favoriteManager, groupName, groupIndex + 1 );
                }
                else
                {
                    FavoriteManager.finishLoad(  favoriteManager,  groupName);

                }
                break;

            case NO_DATA:

                // A group with no data keeps its previous stocks and version while the chain moves
                // on.
                if ( ( groupIndex + 1 ) < favoriteManager.stockGroupCount )
                {
                    FavoriteManager.loadStockPage( favoriteManager, groupName, groupIndex + 1 );
                }
                else
                {
                    FavoriteManager.finishLoad(  favoriteManager,  groupName);
                }


                break;

            // NOT_FOUND lands here too, unlike the ELW handlers, which treat it like NO_DATA.
            default:
                FavoriteManager.handleError( favoriteManager, netRequest.getError(), netRequest.getAccountName() );
                break;
        }
    }

}
