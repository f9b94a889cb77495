package co.kr.braterex.youfirsttab.presentation.banking.delay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountDetail;
import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountManager;
import co.kr.braterex.youfirsttab.presentation.banking.common.BankingAccountInfoFragment;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseFragment;
import co.kr.braterex.youfirsttab.protocol.api.ListValidator;
import co.kr.braterex.youfirsttab.protocol.api.account.AccountBalanceRequest;
import co.kr.braterex.youfirsttab.protocol.banking.detail.BankingDetailRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 이체지연 내역 조회: 선택 계좌의 내역을 한 줄씩 보여준다.
 */
public class BankingTransferDelayInquiryFragment extends BaseFragment {

    private ListView listView;
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_banking_transfer_delay_inquiry, container, false);

        listView = (ListView) view.findViewById(R.id.banking_transfer_delay_inquiry_list);
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);

        return view;
    }

    /**
     * 내역 조회.
     */
    private void requestList() {
        adapter.clear();

        // 계좌번호가 없는 경우라면, 조회하지 않는다.
        if (!BankingAccountInfoFragment.isAccountReady()) {
            return;
        }

        AccountDetail account = AccountManager.getInstance().getSelectedAccount();
        String password = AccountManager.getInstance().getAccountNumber();
        String accountNo = AccountManager.getInstance().getSelectedAccountNumber();

        new AccountBalanceRequest(accountNo, password, account.companyCode, new ListValidator() {
            @Override
            public boolean isAllowed(ArrayList<?> items, String payload) {
                if (getActivity() == null) return true;

                for (Object row : (List<?>) items.get(BankingDetailRequest.CODE_TWO)) {
                    StringBuilder text = new StringBuilder();
                    for (Object field : (List<?>) row) {
                        String value = String.valueOf(field).trim();
                        if (value.length() > 0) {
                            text.append(text.length() > 0 ? " " : "").append(value);
                        }
                    }
                    adapter.add(text.toString());
                }
                return true;
            }
        }, null).execute();
    }

    @Override
    public void onFragmentVisible() {
        requestList();
    }

    @Override
    public void onFragmentInvisible() {
    }
}
