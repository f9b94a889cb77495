/*
 * Captures the full generic type List<FavoriteStockGroup> through Gson's TypeToken, so the element
 * type is available at runtime for deserialization.
 */
package co.kr.braterex.youfirsttab.manager.favorite;

import co.kr.braterex.youfirsttab.presentation.favorite.stock.model.FavoriteStockGroup;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class StockGroupListType extends TypeToken<List<FavoriteStockGroup>>
{
    final FavoriteManager favoriteManager;

    StockGroupListType( FavoriteManager favoriteManager )
    {
        this.favoriteManager = favoriteManager;
    }
}
