package co.kr.braterex.youfirsttab.manager.favorite;

public class FavoriteManager {
}
