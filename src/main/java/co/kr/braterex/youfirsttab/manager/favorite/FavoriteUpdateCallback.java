/*
 * Runs after favorites are added, removed, modified or renamed: it picks a completion message by
 * update type, refreshes the manager, then posts a PostResultRunnable to the main handler so the
 * ResultListener hears of the success there.
 */
package co.kr.braterex.youfirsttab.manager.favorite;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.module.net.ActionCallback;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.util2.MainHandler;

class FavoriteUpdateCallback implements ActionCallback
{
    final FavoriteManager favoriteManager;
    final FavoriteManager.UpdateType updateType;
    final ResultListener responseCallback;

    FavoriteUpdateCallback( FavoriteManager favoriteManager, FavoriteManager.UpdateType updateType, ResultListener responseCallback )
    {
        this.favoriteManager = favoriteManager;
        this.updateType = updateType;
        this.responseCallback = responseCallback;
    }


    @Override
    public void onAction( final NetRequest netRequest )throws Exception
    {

        String message = null;
        switch ( updateType )
        {
            case ADD:
                message = favoriteManager.context.getString( R.string.favorite_item_add_complete );
                break;
            case REMOVE:
                message = favoriteManager.context.getString( R.string.favorite_item_remove_complete );
                break;
            // MODIFY shares the rename-complete message here, while StockGroupUpdateCallback uses
            // a separate modify message.
            case MODIFY:
                message = favoriteManager.context.getString( R.string.favorite_group_rename_complete );
                break;
            case RENAME:
                message = favoriteManager.context.getString( R.string.favorite_group_rename_complete );
                break;
        }

        // refresh is called before the result is posted, so the listener runs only after the
        // refresh call has returned.
        favoriteManager.refresh();
        MainHandler.getMainHandler().post( new PostResultRunnable( this, message ) );

    }
}
