/*
 * Captures the full generic type List<FavoriteELWGroup> through Gson's TypeToken, so the element
 * type is available at runtime for deserialization.
 */
package co.kr.braterex.youfirsttab.manager.favorite;

import co.kr.braterex.youfirsttab.presentation.favorite.elw.model.FavoriteELWGroup;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class ELWGroupListType extends TypeToken<List<FavoriteELWGroup>>
{
    final FavoriteManager favoriteManager;

    ELWGroupListType( FavoriteManager favoriteManager )
    {
        this.favoriteManager = favoriteManager;
    }
}
