/*
 * Holds one account's record, with the PIN and account number kept only as StringCipher
 * ciphertext. Setters encrypt, and getters decrypt on every call. If the cipher fails, a setter
 * shows a toast and keeps the old ciphertext, while a getter shows a toast and returns an empty
 * string. translate resolves some codes through a PrefsStore nested map keyed by institutionCode,
 * and unscramble is a standalone XOR transform.
 */
package co.kr.braterex.youfirsttab.manager.AccountInfo;

import app.core.ToastHelper;

import co.kr.braterex.youfirsttab.manager.config.PrefsStore;
import co.kr.braterex.youfirsttab.manager.securestore.StringCipher;
import co.kr.braterex.youfirsttab.presentation.currentPrice.AskPriceFluctuation;
import co.kr.braterex.youfirsttab.presentation.investInformation.consensus.finance.adapter.ListInvestFinanceFiveTextItem;

import java.util.Map;

public class AccountDetail
{
    private String encryptedPin;
    private String encryptedAccountNumber;
    public String displayNumber;
    public String companyCode;
    public String accountType;
    public String institutionCode;

    public AccountDetail()
    {
        super();
    }

    /**
     * Only a code equal to one of the decoded constants is looked up, first by institutionCode and
     * then by code, so the outer map needs an entry for institutionCode. Any other code is
     * returned unchanged.
     */
    public String translate(String code)
    {
        if((code.equals(AskPriceFluctuation.decrypt(""))) || (code.equals(ListInvestFinanceFiveTextItem.decodeXor(""))) ||
                (code.equals(AskPriceFluctuation.decrypt("")))) {
            return PrefsStore.getInstance().getNestedMap().get(this.institutionCode).get(code);
        }
        return code;
    }

    public void setAccountNumber(String accountNumber) {
        try {
            this.encryptedAccountNumber = StringCipher.getInstance().encrypt(accountNumber);
        }
        catch (Exception e) {
            ToastHelper.getInstance().showToast((CharSequence) AskPriceFluctuation.decrypt(""));
        }
    }

    /**
     * A decrypt exception falls through the empty catch to the toast, so an empty result may mean
     * either an empty number or a failure.
     */
    public String getAccountNumber() {
        try {
            return StringCipher.getInstance().decrypt(this.encryptedAccountNumber);
        }
        catch (Exception e) {
        }

        ToastHelper.getInstance().showToast((CharSequence) ListInvestFinanceFiveTextItem.decodeXor(""));
        return "";
    }

    public void setPin(String pin) {
        try {
            this.encryptedPin = StringCipher.getInstance().encrypt(pin);
        }
        catch (Exception e) {
            ToastHelper.getInstance().showToast((CharSequence) AskPriceFluctuation.decrypt(""));
        }
    }

    /**
     * Reads the decrypted PIN, so an empty PIN makes charAt(0) throw; that includes the empty
     * string getPin returns on failure. Char codes 48, 49, 55 and 57 are '0', '1', '7' and '9'.
     */
    public boolean hasValidPrefix() {
        char first = this.getPin().charAt(0);
        return first == 48 || (first == 49 || (first == 55)) || (first == 57);
    }

    public String getPin() {
        try {
            return StringCipher.getInstance().decrypt(this.encryptedPin);
        }
        catch (Exception e) {
        }

        ToastHelper.getInstance().showToast((CharSequence) ListInvestFinanceFiveTextItem.decodeXor(""));
        return "";
    }

    /**
     * Keys go by distance from the end: the last char uses 0x4b, the one before it 0x77, and so
     * on. For a three-char input, indexes 2 and 0 use 0x4b and index 1 uses 0x77. XOR with the
     * same key layout restores the input.
     */
    public static String unscramble(String encoded) {
        int length = encoded.length();
        char[] chars = new char[length];
        int i = length - 1;
        // Walks from the end, alternating between two XOR keys
        while (i >= 0) {
            char c = encoded.charAt(i);
            int next = i - 1;
            chars[i] = (char) (c ^ 0x4b);
            if (next < 0) {
                break;
            }
            i = next - 1;
            chars[next] = (char) (encoded.charAt(next) ^ 0x77);
        }
        return new String(chars);
    }

    public static String decode(String text) { return unscramble(text); }
}
