/*
 * Handles the response when a single ELW favorite group is reloaded, without chaining to other
 * groups. SUCCESS replaces the name and entries of the group at groupIndex and calls
 * notifyChanged. NO_DATA and NOT_FOUND empty the group and also notify. FAILURE goes to
 * FavoriteManager.handleError without a notification, and codes not listed in the switch do
 * nothing.
 */
package co.kr.braterex.youfirsttab.manager.favorite;

import android.text.TextUtils;

import co.kr.braterex.youfirsttab.module.certification.Product;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.presentation.currentPrice.AskPriceItem;
import co.kr.braterex.youfirsttab.presentation.favorite.elw.model.FavoriteELW;
import co.kr.braterex.youfirsttab.presentation.favorite.elw.model.FavoriteELWGroup;
import co.kr.braterex.youfirsttab.protocol.favorite.ElwGroupProtocol;
import co.kr.braterex.youfirsttab.protocol.favorite.ElwItemProtocol;

import app.net.FWNetError;

import java.util.List;

class ELWGroupResponseHandler extends NetRequestTask
{
    final FavoriteManager favoriteManager;


    final int groupIndex;
    /**
     * 생성자
     *
     * @param groupIndex     로딩 Group Index
     */
    ELWGroupResponseHandler(FavoriteManager favoriteManager, final int groupIndex )
    {
        this.favoriteManager = favoriteManager;
        this.groupIndex = groupIndex;


    }

    @Override
    public void onResponse( final NetRequest netRequest )throws Exception
    {
        FWNetError errorCode = netRequest.getError();

        switch ( errorCode )
        {
            case SUCCESS:

                List result = netRequest.getResponseData();

                String groupName = ( ( String )result.get( ElwGroupProtocol.Response.GROUP_NAME.ordinal() ) ).trim();

                // A blank name becomes a decoded prefix followed by the one-based index; for
                // example, index 0 gives the prefix plus 1.
                if ( TextUtils.isEmpty( groupName ) )
                {
                    StringBuilder builder = new StringBuilder();
                    builder.insert( 0, Product.decode( "" ) ).append( groupIndex + 1 );
                    groupName = builder.toString();
                }

                // The cast assumes that elwGroups holds FavoriteELWGroup objects and that
                // groupIndex is within its size.
                FavoriteELWGroup elwGroup = ( FavoriteELWGroup )favoriteManager.elwGroups.get( groupIndex );
                elwGroup.clear();
                elwGroup.groupName = groupName;

                List<List> items = ( List<List> )result.get( ElwGroupProtocol.Response.ITEMS.ordinal() );
                for ( List item : items )
                {
                    ( ( String )item.get( ElwItemProtocol.Response.MARKET_TYPE.ordinal() ) ).trim();
                    String ec_pneumdiv = ( ( String )item.get( ElwItemProtocol.Response.STOCK_CODE.ordinal() ) ).trim();


                    FavoriteELW elwItem = new FavoriteELW();
                    // Every entry gets the same decoded market type instead of the value in the
                    // row.
                    elwItem.marketType = AskPriceItem.decrypt( "" );
                    elwItem.stockCode = ec_pneumdiv;

                    elwGroup.add( elwItem );
                }

                // Listeners are told only after all items are added, so they never see a
                // half-built group.
                favoriteManager.notifyChanged();
                break;

            case NO_DATA:
            case NOT_FOUND:
                // Unlike the chained page handler, an empty result here removes stale entries
                // before notifying.
                FavoriteELWGroup elwItemList = favoriteManager.getElwGroup( groupIndex );
                if ( elwItemList.isEmpty() == false ) elwItemList.clear();
                favoriteManager.notifyChanged();
                break;


            case FAILURE:
                FavoriteManager.handleError( favoriteManager, netRequest.getError(), netRequest.getAccountName() );
                break;
        }
    }

}
