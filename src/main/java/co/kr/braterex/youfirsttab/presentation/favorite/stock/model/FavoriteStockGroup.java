/*
 * Holds one named favorite group as Gson reads it: a version string, a group name and an ordered
 * list of FavoriteStock entries, each defaulting to empty. Callers look up, insert and remove
 * entries by list index, by object identity or by stock code, and compare, set or reset the
 * version string.
 */
package co.kr.braterex.youfirsttab.presentation.favorite.stock.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FavoriteStockGroup {
    @SerializedName("version")
    public String version = "";

    @SerializedName("group_name")
    public String groupName = "";

    @SerializedName("group_list")
    public List<FavoriteStock> groupList = new ArrayList<>();

    public boolean isEmpty() {
        return this.groupList.isEmpty();
    }

    public FavoriteStock getStock(int index) {
        return this.groupList.get(index);
    }

    /**
     * FavoriteStock has no equals, so this and removeStock match only the very instance held in
     * the list.
     */
    public boolean containsStock(FavoriteStock stock) {
        return this.groupList.contains(stock);
    }

    public void clearStocks() {
        this.groupList.clear();
    }

    /**
     * Returns the first entry whose code matches, or -1; each stored stock needs a non-null
     * stockCode or the equals call here throws.
     */
    public int indexOfStockCode(String stockCode) {
        int stockCount = getStockCount();
        for(int i = 0; i < stockCount; ++i) {
            if (this.groupList.get(i).stockCode.equals(stockCode)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Exact string compare, so a null argument counts as different while version is non-null, and
     * after resetVersion any non-empty version differs.
     */
    public boolean isDifferentVersion(String version) {
        return !this.version.equals(version);
    }

    /**
     * index may range from 0 to the current count; later entries shift right by one.
     */
    public void insertStock(int index, FavoriteStock stock) {
        this.groupList.add(index, stock);
    }

    public void removeStock(FavoriteStock stock) {
        this.groupList.remove(stock);
    }

    public void resetVersion() {
        this.version = "";
    }

    /**
     * Removes only the first match, so duplicate codes leave the later entries in place.
     */
    public void removeStockByCode(String stockCode) {
        int stockIndex = indexOfStockCode(stockCode);
        if (stockIndex != -1) {
            this.groupList.remove(stockIndex);
        }
    }

    public int getStockCount() {
        return this.groupList.size();
    }

    public void addStock(FavoriteStock stock) {
        this.groupList.add(stock);
    }

    public boolean containsStockCode(String stockCode) {
        for(FavoriteStock stock : this.groupList) {
            if (stock.stockCode.equals(stockCode)) {
                return true;
            }
        }

        return false;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * The int argument selects List.remove by index, unlike the object removal in removeStock.
     */
    public void removeStockAt(int index) {
        this.groupList.remove(index);
    }

    public static String xorDecode(String data) {
        int dataLen = data.length();
        int i = dataLen - 1, j;
        char[] keys = {65, 20}, output = new char[dataLen];
        // Walks backwards, alternating the two masks per character
        while (i >= 0) {
            output[i] = (char) (keys[0] ^ data.charAt(i));
            if ((j = i - 1) < 0) {
                break;
            }
            i = j - 1;
            output[j] = (char) (keys[1] ^ data.charAt(j));
        }
        return new String(output);
    }

    public static String decodeString(String text) { return xorDecode(text); }
    public static String decode(String text) { return xorDecode(text); }
}
