/*
 * Handles the server response for one ELW favorite group while all groups load in a chain. A
 * successful response rebuilds the group at groupIndex in favoriteManager.elwGroups and then
 * requests groupIndex + 1 through loadElwPage; at the last index, notifyChanged fires once
 * instead. NO_DATA and NOT_FOUND advance the chain without touching the group. FAILURE hands off
 * to FavoriteManager.handleError and ends the chain.
 */
package co.kr.braterex.youfirsttab.manager.favorite;

import android.text.TextUtils;

import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.presentation.favorite.elw.model.FavoriteELW;
import co.kr.braterex.youfirsttab.presentation.favorite.elw.model.FavoriteELWGroup;
import co.kr.braterex.youfirsttab.protocol.favorite.ElwGroupProtocol;
import co.kr.braterex.youfirsttab.protocol.favorite.ElwItemProtocol;

import app.net.FWNetError;
import app.net.ResponseHandler;
import wings.ui.util.InquiryTitleResolver;

import java.util.List;

class ELWGroupPageHandler extends NetRequestTask
{
    final FavoriteManager favoriteManager;

    /**
     * Passed unchanged into each follow-up request; it is not the name resolved from the response.
     */
    final String groupName;
    final int groupIndex;

    ELWGroupPageHandler(FavoriteManager favoriteManager, final int groupIndex, final String groupName )
    {
        this.favoriteManager = favoriteManager;
        this.groupIndex = groupIndex;
        this.groupName = groupName;
    }

    @Override
    public void onResponse( final NetRequest netRequest )throws Exception
    {
        FWNetError errorCode = netRequest.getError();

        switch ( errorCode )
        {
            case SUCCESS:
                List result = netRequest.getResponseData();

                String gropName = ( ( String )result.get( ElwGroupProtocol.Response.GROUP_NAME.ordinal() ) ).trim();

                // A blank server name becomes a decoded prefix plus the one-based index; for
                // example, groupIndex 2 gives the prefix followed by 3.
                if ( TextUtils.isEmpty( gropName ) )
                {
                    StringBuilder builder = new StringBuilder();
                    builder.insert( 0, ResponseHandler.decode( "" ) ).append( groupIndex + 1 );
                    gropName = builder.toString();
                }

                FavoriteELWGroup elwItemList = ( FavoriteELWGroup )favoriteManager.elwGroups.get( groupIndex );

                // Clearing first means the group holds only this response's entries, not entries
                // from a previous load.
                elwItemList.clear();

                elwItemList.groupName = gropName;

                List<List> items = ( List<List> )result.get( ElwGroupProtocol.Response.ITEMS.ordinal() );
                for ( List item : items )
                {
                    ( ( String )item.get( ElwItemProtocol.Response.MARKET_TYPE.ordinal() ) ).trim();
                    final String ec_pneumdiv = ( ( String )item.get( ElwItemProtocol.Response.STOCK_CODE.ordinal() ) ).trim();

                    FavoriteELW elwItem = new FavoriteELW();
                    // The market type comes from a fixed resolved constant, not from the response
                    // row, so every entry in the group gets the same value.
                    elwItem.marketType = InquiryTitleResolver.resolve( "" );
                    elwItem.stockCode = ec_pneumdiv;

                    elwItemList.add( elwItem );
                }

                // With elwGroupCount 3, the handlers for indexes 0 and 1 request the next page,
                // and the handler for index 2 notifies listeners.
                if ( ( groupIndex + 1 ) < favoriteManager.elwGroupCount )
                {
                    favoriteManager.loadElwPage( groupName, groupIndex + 1 );
                }
                else
                {
                    favoriteManager.notifyChanged();
                }
                break;

            case NO_DATA:
            case NOT_FOUND:
                // A group with no data keeps whatever entries it held before, and the chain
                // continues.
                if ( ( groupIndex + 1 ) < favoriteManager.elwGroupCount )
                {
                    favoriteManager.loadElwPage( groupName, groupIndex + 1 );
                }
                else
                {
                    favoriteManager.notifyChanged();
                }
                break;


            // Error handling stops the chain, so notifyChanged is not called; error codes not
            // listed in the switch fall through with no action.
            case FAILURE:
                FavoriteManager.handleError( favoriteManager, netRequest.getError(), netRequest.getAccountName() );
                break;
        }
    }


}
