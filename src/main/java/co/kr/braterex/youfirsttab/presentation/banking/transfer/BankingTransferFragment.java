package co.kr.braterex.youfirsttab.presentation.banking.transfer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountManager;
import co.kr.braterex.youfirsttab.presentation.banking.common.BankingInputFragment;
import co.kr.braterex.youfirsttab.protocol.api.ListValidator;
import co.kr.braterex.youfirsttab.protocol.api.request2.TransferRequest;

import java.util.ArrayList;

/**
 * 이체: 입금 계좌와 금액을 받아, 인증서 확인 후 선택 계좌에서 이체한다.
 */
public class BankingTransferFragment extends BankingInputFragment {

    private EditText accountEdit;
    private EditText amountEdit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_banking_transfer, container, false);

        accountEdit = (EditText) view.findViewById(R.id.banking_transfer_account);
        amountEdit = (EditText) view.findViewById(R.id.banking_transfer_amount);
        view.findViewById(R.id.banking_transfer_ok).setOnClickListener(
                confirmClick(accountEdit, amountEdit, R.id.banking_transfer_confirm_layout));

        return view;
    }

    /**
     * 이체 요청.
     */
    @Override
    protected void request() {
        new TransferRequest(AccountManager.getInstance().getSelectedAccountNumber(), accountEdit.getText().toString(),
                amountEdit.getText().toString(), new ListValidator() {
            @Override
            public boolean isAllowed(ArrayList<?> items, String payload) {
                if (getActivity() == null) return true;

                showDone(R.string.banking_transfer_done, accountEdit, amountEdit);
                return true;
            }
        }).execute();
    }

    @Override
    public void onFragmentVisible() {
    }

    @Override
    public void onFragmentInvisible() {
    }
}
