package co.kr.braterex.youfirsttab.presentation.banking.delay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.presentation.banking.common.BankingInputFragment;
import co.kr.braterex.youfirsttab.presentation.banking.common.OrganInfo;
import co.kr.braterex.youfirsttab.protocol.api.ListValidator;
import co.kr.braterex.youfirsttab.protocol.api.account.AccountRecord;
import co.kr.braterex.youfirsttab.protocol.api.account.MultiItemInquiryRequest;

import fcl.ui.widget.ComboBox;

import java.util.ArrayList;
import java.util.List;

/**
 * 이체지연 입금계좌 등록: 은행, 계좌번호, 예금주를 받아, 인증서 확인 후 등록한다.
 */
public class BankingTransferDelayRegisterAccountFragment extends BankingInputFragment {

    private ComboBox bankCombo;
    private EditText accountEdit;
    private EditText nameEdit;

    private List<OrganInfo> organList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_banking_transfer_delay_register_account, container, false);

        bankCombo = (ComboBox) view.findViewById(R.id.banking_transfer_delay_register_account_bank);
        accountEdit = (EditText) view.findViewById(R.id.banking_transfer_delay_register_account_number);
        nameEdit = (EditText) view.findViewById(R.id.banking_transfer_delay_register_account_name);
        view.findViewById(R.id.banking_transfer_delay_register_account_register).setOnClickListener(
                confirmClick(accountEdit, nameEdit, R.id.banking_transfer_delay_register_account_confirm_layout));

        organList = OrganInfo.loadOrganList();
        String[] names = new String[organList.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = organList.get(i).name;
        }
        bankCombo.setItem(names, 0);

        return view;
    }

    /**
     * 입금계좌 등록 요청: 선택한 은행의 계좌 하나.
     */
    @Override
    protected void request() {
        OrganInfo organ = organList.get(bankCombo.getIndex());

        MultiItemInquiryRequest request = new MultiItemInquiryRequest(new ListValidator() {
            @Override
            public boolean isAllowed(ArrayList<?> items, String payload) {
                if (getActivity() == null) return true;

                showDone(R.string.banking_transfer_delay_registered, accountEdit, nameEdit);
                return true;
            }
        });
        request.accountName = "";
        request.code = "";
        request.prefix = "";
        request.items = new ArrayList<>();
        request.items.add(new AccountRecord(organ.code, nameEdit.getText().toString(), accountEdit.getText().toString(), ""));
        request.itemCount = request.items.size();
        request.execute();
    }

    @Override
    public void onFragmentVisible() {
    }

    @Override
    public void onFragmentInvisible() {
    }
}
