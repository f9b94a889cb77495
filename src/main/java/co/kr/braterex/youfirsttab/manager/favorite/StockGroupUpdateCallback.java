/*
 * Handles the server reply to a change in a stock favorite group. On SUCCESS it stores the version
 * returned by the server in the changed group, persists the manager with save, chooses a
 * completion message by update type and reports success to the ResultListener. NO_DATA, NOT_FOUND
 * and FAILURE go to FavoriteManager.notifyFailure with the same listener, and other codes produce
 * no callback.
 */
package co.kr.braterex.youfirsttab.manager.favorite;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.presentation.favorite.stock.model.FavoriteStockGroup;
import co.kr.braterex.youfirsttab.protocol.favorite.FavoriteStockGroupProtocol;

import app.net.FWNetError;

import java.util.List;

class StockGroupUpdateCallback extends NetRequestTask
{
    final FavoriteManager favoriteManager;
    final ResultListener responseCallback;
    final FavoriteStockGroup changedGroup;
    final FavoriteManager.UpdateType updateType;

    StockGroupUpdateCallback( FavoriteManager favoriteManager, ResultListener responseCallback, FavoriteStockGroup changedGroup, FavoriteManager.UpdateType updateType )
    {
        this.favoriteManager = favoriteManager;
        this.responseCallback = responseCallback;
        this.changedGroup = changedGroup;
        this.updateType = updateType;
    }


    @Override
    public void onResponse( final NetRequest netRequest )throws Exception
    {
        FWNetError errorCode = netRequest.getError();
        switch ( errorCode )
        {
            case SUCCESS:

                List result = netRequest.getResponseData( );
                String version;
                String message =  null;

                // The version is stored untrimmed and saved before the listener runs, so a
                // listener that reads persisted state sees the new version.
                version = ( String )result.get( FavoriteStockGroupProtocol.Response.VERSION.ordinal() );

                changedGroup.version = version;
                favoriteManager.save();


                // An update type not matched here leaves the message null, while the result is
                // still reported as success.
                switch ( updateType )
                {
                    case ADD:
                        message = favoriteManager.context.getString( R.string.favorite_item_add_complete );
                        break;
                    case REMOVE:
                        message = favoriteManager.context.getString( R.string.favorite_item_remove_complete );
                        break;
                    case MODIFY:
                        message = favoriteManager.context.getString( R.string.favorite_item_modify_complete );
                        break;
                    case RENAME:
                        message = favoriteManager.context.getString( R.string.favorite_group_rename_complete );
                        break;
                }

                // The listener is called directly within onResponse, not posted to the main
                // handler as FavoriteUpdateCallback does.
                responseCallback.onResult( true, message );
                break;
            case NO_DATA:
            case NOT_FOUND:
            case FAILURE:
                FavoriteManager.notifyFailure(favoriteManager, errorCode, netRequest.getAccountName(), responseCallback );
                break;
        }
    }

}
