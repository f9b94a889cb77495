/*
 * Keeps accounts in two in-memory lists, every account and a filtered subset, with a cursor into
 * each. Each cursor is stored as an int in private SharedPreferences, so it survives restarts. It
 * also holds a separate account number and password, upper-cased and then encrypted with
 * StringCipher. Changing the all-accounts cursor clears that account number and posts an event,
 * while changing the filtered cursor clears the password and posts an event. Replacing a list
 * resets a cursor that has fallen out of range to 0. The shared instance is owned by the
 * application object.
 */
package co.kr.braterex.youfirsttab.manager.AccountInfo;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.core.ToastHelper;
import app.net.Packet;

import co.kr.braterex.youfirsttab.KBApplication;
import co.kr.braterex.youfirsttab.manager.config.PrefsStore;
import co.kr.braterex.youfirsttab.manager.securestore.StringCipher;
import co.kr.braterex.youfirsttab.module.net.EventBus2;
import co.kr.braterex.youfirsttab.protocol.home.HomeTheme;

import java.util.ArrayList;
import java.util.List;

public class AccountManager
{
    private List<AccountDetail> allAccounts;
    private String encryptedAccountNumber;
    private String encryptedPassword;
    /**
     * addAccount fills this with separate copies of accounts whose companyCode is in the
     * PrefsStore list. setFilteredAccounts replaces its contents.
     */
    private List<AccountDetail> filteredAccounts;
    /**
     * Position in filteredAccounts, loaded from preferences in init; only setFilteredAccounts
     * brings it back into range.
     */
    private int filteredIndex;
    public static final int LENGTH_EIGHT = 8;
    public static final int LENGTH_NINE = 9;
    private Context context;
    /**
     * putPreference and getPreferenceInt build the preferences name with the same call instead of
     * reading this field.
     */
    public static final String PREFS_NAME = HomeTheme.decodeString("");
    private LoginIDType loginType;
    private int selectedIndex;

    /**
     * Appends one copy of the decoded unit per character of text, so a 4-char input gives 4 copies
     * and an empty one gives an empty string. The characters of text are never read.
     */
    public static String maskString(String text)
    {
        StringBuilder builder = new StringBuilder();
        int length = text.length();
        for(int i = 0; i < length ; i++)
        {
            builder.append(Packet.decode(""));
        }
        return builder.toString();
    }

    /**
     * Clears the login type and both lists but keeps both cursors and the stored credentials.
     */
    public void reset()
    {
        this.loginType = LoginIDType.NONE;
        this.clearAccounts();
    }

    /**
     * Assumes allAccounts holds selectedIndex; after clearAccounts the list is empty and this
     * throws.
     */
    public String getSelectedAccountNumber()
    {
        return this.allAccounts.get(this.selectedIndex).getAccountNumber();
    }

    /**
     * The lists are created before the cursors are read, and a missing preference yields cursor 0.
     */
    private void init(Context context)
    {
        this.context = context;
        this.filteredAccounts = new ArrayList<AccountDetail>();
        this.allAccounts = new ArrayList<AccountDetail>();
        this.filteredIndex = this.getPreferenceInt(HomeTheme.decodeString(""));
        this.selectedIndex = this.getPreferenceInt(Packet.decode(""));
    }

    /**
     * Upper-cases before encrypting, so getPassword returns the upper-case form. On failure a
     * toast is shown and the previous ciphertext stays.
     */
    public void setEncryptedPassword(String password)
    {
        try
        {
            this.encryptedPassword = StringCipher.getInstance().encrypt(password.toUpperCase());
            return;
        }
        catch(Exception e)
        {
            ToastHelper.getInstance().showToast((CharSequence) HomeTheme.decodeString(""));
        }
    }

    public AccountManager(Context context)
    {
        this.init(context);
    }

    public static AccountManager getInstance()
    {
        return KBApplication.getInstance().getAccountManager();
    }

    public void clearAccounts()
    {
        this.filteredAccounts.clear();
        this.allAccounts.clear();
    }

    public String getFilteredAccountNumber()
    {
        return this.filteredAccounts.get(this.filteredIndex).getAccountNumber();
    }

    public String[] getFilteredNames()
    {
        String[] names = new String[this.filteredAccounts.size()];
        int size = this.filteredAccounts.size();
        for(int i = 0; i < size ; i++)
        {
            names[i] = this.filteredAccounts.get(i).displayNumber;
        }
        return names;
    }

    public String[] getAllNames()
    {
        String[] names = new String[this.allAccounts.size()];

        int size = this.allAccounts.size();

        for(int i = 0; i < size ; i++)
        {
            names[i] = this.allAccounts.get(i).displayNumber;
        }
        return names;
    }

    public LoginIDType getLoginType()
    {
        return this.loginType;
    }

    /**
     * Re-selecting the current index does nothing: nothing is written and no event is posted. A
     * new index is stored without a range check, then refreshAccounts clears the account number
     * and notifies listeners.
     */
    public void setSelectedIndex(int index)
    {
        if(this.getSelectedIndex() == index)
        {
            return;
        }

        this.selectedIndex = index;
        this.putPreference(Packet.decode(""), index);
        this.refreshAccounts();
    }

    public void setEncryptedAccountNumber(String accountNumber)
    {
        try
        {
            this.encryptedAccountNumber = StringCipher.getInstance().encrypt(accountNumber.toUpperCase());
            return;
        }
        catch(Exception e)
        {
            ToastHelper.getInstance().showToast((CharSequence) Packet.decode(""));
        }
    }

    public AccountDetail getSelectedAccount()
    {
        return this.allAccounts.get(this.selectedIndex);
    }

    public int getFilteredIndex()
    {
        return this.filteredIndex;
    }

    /**
     * Unlike AccountDetail.getAccountNumber, a decrypt failure returns an empty string without a
     * toast.
     */
    public String getAccountNumber()
    {
        try
        {
            return StringCipher.getInstance().decrypt(this.encryptedAccountNumber);
        }
        catch(Exception e)
        {
            return "";
        }
    }

    public void setLoginType(LoginIDType loginType)
    {
        this.loginType = loginType;
    }

    public String getPassword()
    {
        try
        {
            return StringCipher.getInstance().decrypt(this.encryptedPassword);
        }
        catch(Exception e)
        {
            return "";
        }
    }

    public AccountDetail getFilteredAccount()
    {
        return this.filteredAccounts.get(this.filteredIndex);
    }

    /**
     * Follows the same no-op rule as setSelectedIndex, but a change clears the password instead of
     * the account number.
     */
    public void setFilteredIndex(int index)
    {
        if(this.getFilteredIndex() == index)
        {
            return;
        }

        this.filteredIndex = index;
        this.putPreference(HomeTheme.decodeString(""), index);
        this.resetPassword();
    }

    public int getSelectedIndex()
    {
        return this.selectedIndex;
    }

    /**
     * Formats displayNumber by case. An empty pin, or a pin equal to accountNumber, splits
     * accountNumber at 0-3, 3-6, 6-9 and 9-11, so "12345678901" becomes "123", "456", "789" and
     * "01". Otherwise pin is split at 0-3, 3-5 and 5-11. The split string needs at least 11 chars.
     * The filtered list gets a new object with re-encrypted fields, so the two lists never share
     * an entry.
     */
    @Deprecated
    public void addAccount(String pin, String accountNumber, String companyCode, String accountType, String institutionCode) {
        AccountDetail account = new AccountDetail();
        account.setPin(pin);
        account.setAccountNumber(accountNumber);

        account.companyCode = companyCode;
        account.accountType = accountType;
        account.institutionCode = institutionCode;

        if(TextUtils.isEmpty(pin)) {
                account.displayNumber = String.format(Packet.decode(""), accountNumber.substring(0, 3), accountNumber.substring(3, 6), accountNumber.substring(6, 9), accountNumber.substring(9, 11), accountType);
        }
        else if(pin.equals(accountNumber)) {
            account.displayNumber = String.format(Packet.decode(""), accountNumber.substring(0, 3), accountNumber.substring(3, 6), accountNumber.substring(6, 9), accountNumber.substring(9, 11), accountType);
        }
        else {
            account.displayNumber = String.format(HomeTheme.decodeString(""), pin.substring(0, 3), pin.substring(3, 5), pin.substring(5, 11), accountType);
        }

        this.allAccounts.add(account);
        if(PrefsStore.getInstance().getStringList().contains(companyCode)) {
            AccountDetail copy = new AccountDetail();
            copy.setPin(pin);
            copy.setAccountNumber(accountNumber);

            copy.companyCode = companyCode;
            copy.accountType = accountType;
            copy.institutionCode = institutionCode;
            copy.displayNumber = account.displayNumber;
            this.filteredAccounts.add(copy);
        }
    }

    /**
     * Overwrites the account number with an encrypted empty string, then posts an event with a
     * null payload.
     */
    public void refreshAccounts()
    {
        this.setEncryptedAccountNumber("");
        EventBus2.getInstance().post(Packet.decode(""), (Object) null);
    }

    /**
     * Mode 0 is MODE_PRIVATE, and apply() writes asynchronously. Each caller sets the in-memory
     * cursor before calling this.
     */
    private void putPreference(String key, int value)
    {
        Context context = this.context;
        String prefsName = HomeTheme.decodeString("");
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Copies the given elements into the existing list. A cursor at or past the new size is reset
     * to 0 and stored, so cursor 3 with two accounts becomes 0, and an empty list also gives 0. No
     * event is posted.
     */
    public void setAllAccounts(List<AccountDetail> accounts)
    {
        this.allAccounts.clear();
        this.allAccounts.addAll(accounts);
        if(this.selectedIndex >= this.allAccounts.size())
        {
            this.selectedIndex = 0;
            this.putPreference(Packet.decode(""), this.selectedIndex);
        }
    }

    public void setFilteredAccounts(List<AccountDetail> accounts)
    {
        this.filteredAccounts.clear();
        this.filteredAccounts.addAll(accounts);
        if(this.filteredIndex >= this.filteredAccounts.size())
        {
            this.filteredIndex = 0;
            this.putPreference(HomeTheme.decodeString(""), this.filteredIndex);
        }
    }

    /**
     * Clears the password, then the account number, posting one event after each.
     */
    public void reload()
    {
        this.resetPassword();
        this.refreshAccounts();
    }

    public boolean isFilteredEmpty()
    {
        return this.filteredAccounts.isEmpty();
    }

    public boolean isAllEmpty()
    {
        return this.allAccounts.isEmpty();
    }

    /** Account numbers of the short form are eight digits long. */
    public boolean isShortFormat(String number)
    {
        return number.length() == LENGTH_EIGHT;
    }

    /**
     * Returns 0 for a missing key and also when getInt throws, as it does for a key stored with
     * another type.
     */
    private int getPreferenceInt(String key)
    {
        Context context = this.context;
        String prefsName = HomeTheme.decodeString("");
        SharedPreferences preferences = context.getSharedPreferences(prefsName, 0);

        try {
            return preferences.getInt(key, 0);
        }
        catch(Exception e)
        {
            return 0;
        }
    }

    /**
     * Clears the password by encrypting an empty string, then posts an event with a null payload.
     */
    public void resetPassword()
    {
        this.setEncryptedPassword("");
        EventBus2.getInstance().post(Packet.decode(""), (Object) null);
    }
}
