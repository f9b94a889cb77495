/*
 * Holds one advanced-order condition as twelve string fields that describe its identity, dates,
 * pricing, quantity, side, timing and memo. The constructor sets all of them at once, and plain
 * getters and setters then read or replace them one at a time. No field is parsed or checked, so
 * any value, including null, is stored as given. A static helper transforms strings by XOR with
 * two alternating characters; it is called from the balance screen.
 */
package co.kr.braterex.youfirsttab.presentation.trade.stock.advancedOrder.inquiry;

public class ListAdvanceOrderConditionInfoElevenTextItem {

    /**
     * Fields have package access, so classes in this package can read or write them directly
     * without the setters.
     */
    String conditionCode;
    String conditionName;
    String startDate;
    String endDate;
    String price;
    String quantity;
    String side;
    String limitPrice;
    String stopPrice;
    String expiry;
    String validity;
    String memo;

    /**
     * Assigns each argument to the field of the same meaning in order; because all twelve share
     * the String type, a swapped argument would not be caught by the compiler.
     */
    public ListAdvanceOrderConditionInfoElevenTextItem(String strConditionCode, String strConditionName, String strStartDate,
            String strEndDate, String strPrice, String strQuantity, String strSide, String strLimitPrice,
            String strStopPrice, String strExpiry, String strValidity, String strMemo) {
        this.conditionCode = strConditionCode;
        this.conditionName = strConditionName;
        this.startDate = strStartDate;
        this.endDate = strEndDate;
        this.price = strPrice;
        this.quantity = strQuantity;
        this.side = strSide;
        this.limitPrice = strLimitPrice;
        this.stopPrice = strStopPrice;
        this.expiry = strExpiry;
        this.validity = strValidity;
        this.memo = strMemo;
    }

    public String getConditionCode() {
        return conditionCode;
    }

    public void setConditionCode(String strConditionCode) {
        this.conditionCode = strConditionCode;
    }

    public String getConditionName() {
        return conditionName;
    }

    public void setConditionName(String strConditionName) {
        this.conditionName = strConditionName;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String strStartDate) {
        this.startDate = strStartDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String strEndDate) {
        this.endDate = strEndDate;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String strPrice) {
        this.price = strPrice;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String strQuantity) {
        this.quantity = strQuantity;
    }

    public String getSide() {
        return side;
    }

    public void setSide(String strSide) {
        this.side = strSide;
    }

    public String getLimitPrice() {
        return limitPrice;
    }

    public void setLimitPrice(String strLimitPrice) {
        this.limitPrice = strLimitPrice;
    }

    public String getStopPrice() {
        return stopPrice;
    }

    public void setStopPrice(String strStopPrice) {
        this.stopPrice = strStopPrice;
    }

    public String getExpiry() {
        return expiry;
    }

    public void setExpiry(String strExpiry) {
        this.expiry = strExpiry;
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String strValidity) {
        this.validity = strValidity;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String strMemo) {
        this.memo = strMemo;
    }

    // XORs the characters from the end, alternating between two keys
    public static String decodeString(String input) {
        // The loop works on a copy of the characters, so the input string itself is not changed.
        char chars[] = input.toCharArray();
        // The index moves backward two places per pass, so the last character is XORed with '>',
        // the one before it with 'p', and so on; a five-character input gets '>' at indexes 4, 2
        // and 0 and 'p' at 3 and 1.
        for (int i = chars.length - 1; i >= 0; ) {
            chars[i] ^= '>';
            // The loop stops early when the input length is odd, after index 0 has taken the '>'
            // key.
            if (--i < 0) break;
            chars[i] ^= 'p';
            i--;
        }
        // XOR with the same key undoes itself, so applying this method twice returns the original
        // characters.
        return new String(chars);
    }
}
