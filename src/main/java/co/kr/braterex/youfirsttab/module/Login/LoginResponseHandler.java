/*
 * Handles the account-list response in the login flow. Notices and unexpected errors clear the
 * session, hide progress and show an alert naming the account. A server error is first offered to
 * the request's own handler and otherwise parsed with the cancel header layout. Rows that pass a
 * column-14 check become AccountDetail objects with a formatted display label. They are stored in
 * AccountManager both as a full list and as a list limited to company codes saved in PrefsStore. A
 * page code that is empty or matches a decoded constant then continues the login and customer-info
 * requests; any other code sends a further AccountListRequest.
 */
package co.kr.braterex.youfirsttab.module.Login;

import android.app.AlertDialog;
import android.text.TextUtils;

import co.kr.braterex.youfirsttab.KBApplication;
import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountDetail;
import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountManager;
import co.kr.braterex.youfirsttab.manager.config.PrefsStore;
import co.kr.braterex.youfirsttab.manager.device.DeviceInfo;
import co.kr.braterex.youfirsttab.manager.securestore.AuthTokenStore;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.protocol.login.AccountListRequest;
import co.kr.braterex.youfirsttab.protocol.login.LoginRequest2;
import co.kr.braterex.youfirsttab.util.MaskingFormatter;
import co.kr.braterex.youfirsttab.util2.FileUtils;
import app.net.FWNetError;
import app.net.NetConstants;
import wings.net.socket.SocketReader;

import java.util.ArrayList;
import java.util.List;

class LoginResponseHandler extends NetRequestTask {
    final LoginManager login;

    @Override
    public void onResponse(NetRequest netRequest) throws Exception {
        // Set before the switch, so the flag is already set on every path, including each early
        // return.
        netRequest.setResponseHandled(true);
        List list;

        switch (netRequest.getError()) {
            case SUCCESS:
                list = null;
                break;
            case SERVER_ERROR:
                // If the request handles the error itself for the one given code, the flow stops
                // here: the session is cleared, progress is hidden and no accounts are processed.
                if (netRequest.handleErrorResponse(new String[]{FileUtils.xorDecode("")})) {
                    login.clearSession();
                    login.hideProgressDialog();
                    return;
                }
                // The read layout is selected with the same cancel header that readFields uses
                // next.
                netRequest.selectReadLayout(HeaderRegistry.cancelHeader);
                list = netRequest.readFields(new LoginRequest2(HeaderRegistry.cancelHeader));
                break;
            case NOTICE:
                // A notice ends the flow after the alert, without calling the login result
                // callback.
                login.clearSession();
                login.hideProgressDialog();
                new AlertDialog.Builder(KBApplication.getInstance().getCurrentActivity())
                        .setTitle(R.string.alert_dialog_title)
                        .setMessage(SocketReader.decodeString("") + netRequest.getAccountName() + FileUtils.xorDecode(""))
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
                return;
            default:
                login.clearSession();
                login.hideProgressDialog();
                new AlertDialog.Builder(KBApplication.getInstance().getCurrentActivity())
                        .setTitle(R.string.alert_dialog_title)
                        .setMessage(SocketReader.decodeString("") + netRequest.getAccountName() + FileUtils.xorDecode(""))
                        .setPositiveButton(android.R.string.ok, null).show();
                // The error code is forwarded with the raw payload for secure requests, otherwise
                // with the secondary string's bytes in the platform default charset.
                if (netRequest.isSecure()) {
                    NetConstants.send(FWNetError.toCode(netRequest.getError()), netRequest.getPayload());
                    return;
                } else {
                    NetConstants.send(FWNetError.toCode(netRequest.getError()), netRequest.getSecondary().getBytes());
                    return;
                }
        }

        // Previously stored accounts are cleared before both lists are rebuilt and set below.
        AccountManager.getInstance().clearAccounts();
        // Response data, when present, replaces whatever the server-error branch read.
        if (netRequest.getResponseData() != null) {
            list = netRequest.getResponseData();
        }

        // allList receives every accepted row, and filteredList receives only rows whose company
        // code appears in the saved PrefsStore list.
        List<AccountDetail> filteredList = new ArrayList();
        List<AccountDetail> allList = new ArrayList();
        // Each row is a list of column strings, and columns 1 through 14 are read by index, so a
        // row needs at least 15 entries. Column 1 is compared untrimmed; the other columns are
        // trimmed.
        for (List<String> accountRow : (List<List<String>>) list.get(AccountListRequest.Response.ACCOUNT_LIST.ordinal())) {
            String accountDel = (String) accountRow.get(1);
            String accountNo = ((String) accountRow.get(2)).trim();
            String accountNo2 = ((String) accountRow.get(3)).trim();
            String companyCd = ((String) accountRow.get(5)).trim();
            String goodsType = ((String) accountRow.get(9)).trim();
            String orgCd = ((String) accountRow.get(7)).trim();
            String availableTax = ((String) accountRow.get(14)).trim();
            // Only rows whose column 14 equals a decoded constant, ignoring case, produce an
            // account; all other rows are skipped entirely.
            if (SocketReader.decodeString("").equalsIgnoreCase(availableTax)) {
                AccountDetail accountListDTO = new AccountDetail();
                accountListDTO.setPin(accountNo);
                accountListDTO.setAccountNumber(accountNo2);
                accountListDTO.accountType = goodsType;
                accountListDTO.companyCode = companyCd;
                accountListDTO.institutionCode = orgCd;

                // Display label: segmented account number followed by the masked name
                StringBuilder buffer1 = new StringBuilder();
                // When column 1 matches either of two decoded values, the label splits accountNo
                // 3/2/rest, so "12345678" gives "123", "45", "678" with separators. Otherwise
                // accountNo2 is split 3/3/3/rest, so "1234567890" gives "123", "456", "789", "0".
                // These need at least 5 and 9 characters, otherwise substring throws.
                if (FileUtils.xorDecode("").equals(accountDel) || SocketReader.decodeString("").equals(accountDel)) {
                    buffer1.append(accountNo.substring(0, 3)).append(FileUtils.xorDecode("")).append(accountNo.substring(3, 5)).append(SocketReader.decodeString("")).append(accountNo.substring(5)).append(FileUtils.xorDecode("")).append(MaskingFormatter.Companion.toUserName(goodsType));
                } else {
                    buffer1.append(accountNo2.substring(0, 3)).append(SocketReader.decodeString("")).append(accountNo2.substring(3, 6)).append(FileUtils.xorDecode("")).append(accountNo2.substring(6, 9)).append(SocketReader.decodeString("")).append(accountNo2.substring(9)).append(FileUtils.xorDecode("")).append(MaskingFormatter.Companion.toUserName(goodsType));
                }
                accountListDTO.displayNumber = buffer1.toString();
                allList.add(accountListDTO);
                // The first saved code equal to companyCd adds one copy and breaks, so a code
                // repeated in preferences still adds the account once.
                for (String code : PrefsStore.getInstance().getStringList()) {
                    if (code.equals(companyCd)) {
                        // A separate object is built, so entries in the filtered list and the full
                        // list do not share state.
                        AccountDetail dto2 = new AccountDetail();
                        dto2.setPin(accountNo);
                        dto2.setAccountNumber(accountNo2);
                        dto2.companyCode = companyCd;
                        dto2.accountType = goodsType;
                        dto2.institutionCode = orgCd;
                        dto2.displayNumber = buffer1.toString();

                        filteredList.add(dto2);
                        break;
                    }
                }
            }
        }

        AccountManager.getInstance().setFilteredAccounts(filteredList);
        AccountManager.getInstance().setAllAccounts(allList);

        // The trimmed page code selects between finishing the login and requesting more accounts.
        String allowMessage = netRequest.getPageCode().trim();
        if (TextUtils.isEmpty(allowMessage) || SocketReader.decodeString("").equals(allowMessage)) {
            String macAddress = DeviceInfo.getInstance().getMacAddress2();
            // The login is submitted with the stored access token, the manager's device and login
            // ids, the MAC address and the current login state. The customer-info request then
            // uses the token read from the LoginManager singleton.
            login.submitLogin(AuthTokenStore.getInstance().getAccessToken(), login.deviceId, login.loginId, macAddress, false, login.loginState);
            String token = LoginManager.getInstance().getLoginToken();
            login.requestCustomerInfo(token, null, macAddress);
        } else {
            // Any other page code is sent back with the request's mode, and failures go to the
            // manager's error callback.
            AccountListRequest.send(AuthTokenStore.getInstance().getAccessToken(), login.deviceId, netRequest.getMode(), allowMessage, login.errorCallback);
        }
    }

    LoginResponseHandler(LoginManager loginManager) {
        super();
        this.login = loginManager;
    }
}
