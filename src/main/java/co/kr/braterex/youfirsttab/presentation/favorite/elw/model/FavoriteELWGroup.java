package co.kr.braterex.youfirsttab.presentation.favorite.elw.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FavoriteELWGroup {
    @SerializedName("group_name")
    public String groupName = "";
    @SerializedName("group_list")
    public List<FavoriteELW> elwList = new ArrayList<>();

    /**
     * Contains stock code boolean.
     *
     * @param stockCode the stock code
     * @return the boolean
     */
    public boolean containsStockCode(String stockCode) {
        for (FavoriteELW favoriteELW : elwList) {
            if (favoriteELW.stockCode.equals(stockCode)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gets the ELW at the given position.
     *
     * @param position the position
     * @return the favorite elw
     */
    public FavoriteELW get(int position) {
        return elwList.get(position);
    }

    /**
     * Add.
     *
     * @param favoriteELW the favorite elw
     */
    public void add(FavoriteELW favoriteELW) {
        elwList.add(favoriteELW);
    }

    /**
     * Index of stock code int.
     *
     * @param stockCode the stock code
     * @return the int
     */
    public int indexOfStockCode(String stockCode) {
        int count = elwList.size();
        for (int i = 0; i < count; i++) {
            FavoriteELW favoriteELW = elwList.get(i);
            if (favoriteELW.stockCode.equals(stockCode)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Remove.
     *
     * @param favoriteELW the favorite elw
     */
    public void remove(FavoriteELW favoriteELW) {
        elwList.remove(favoriteELW);
    }

    /**
     * Clear.
     */
    public void clear() {
        elwList.clear();
    }

    /**
     * Size int.
     *
     * @return the int
     */
    public int size() {
        return elwList.size();
    }

    /**
     * Insert.
     *
     * @param index       the index
     * @param favoriteELW the favorite elw
     */
    public void insert(int index, FavoriteELW favoriteELW) {
        elwList.add(index, favoriteELW);
    }

    /**
     * Remove stock code.
     *
     * @param stockCode the stock code
     */
    public void removeStockCode(String stockCode) {
        int index = indexOfStockCode(stockCode);
        if (index != -1) {
            elwList.remove(index);
        }
    }

    /**
     * Is empty boolean.
     *
     * @return the boolean
     */
    public boolean isEmpty() {
        return elwList.isEmpty();
    }

    /**
     * Contains boolean.
     *
     * @param elw the elw
     * @return the boolean
     */
    public boolean contains(FavoriteELW elw) {
        return elwList.contains(elw);
    }

    /**
     * Remove at.
     *
     * @param index the index
     */
    public void removeAt(int index) {
        elwList.remove(index);
    }

    public static String xorUnmaskAlt(String value) {
        int n = value.length();
        char[] out = new char[n];
        int i = n - 1;
        while (i >= 0) {
            int a = value.charAt(i);
            out[i--] = (char) (a ^ 0x58);
            if (i < 0) break;
            int b = value.charAt(i);
            out[i--] = (char) (b ^ 0x46);
        }
        return new String(out);
    }
}
