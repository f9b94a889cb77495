package co.kr.braterex.youfirsttab.presentation.banking.common;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseFragment;

/**
 * 입력을 받아 인증서 확인 후 요청하는 은행 업무 화면.
 */
public abstract class BankingInputFragment extends BaseFragment {

    private BaseFragment confirmFragment;

    /**
     * 누르면 두 입력을 확인하고 인증서 확인 화면을 containerId에 표시한다.
     */
    protected View.OnClickListener confirmClick(final EditText first, final EditText second, final int containerId) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkInput(first, second)) {
                    showConfirm(containerId);
                }
            }
        };
    }

    /**
     * 계좌가 준비되고 두 입력이 모두 있는지 확인, 아니면 안내한다.
     */
    private boolean checkInput(EditText first, EditText second) {
        if (!BankingAccountInfoFragment.isAccountReady()) {
            new AlertDialog.Builder(getActivity()).setTitle(R.string.alert_dialog_title)
                    .setMessage(R.string.banking_no_account).setPositiveButton(android.R.string.ok, null).show();
            return false;
        }

        if (first.length() == 0 || second.length() == 0) {
            Toast.makeText(getActivity(), R.string.banking_transfer_input, Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * 인증서 확인 화면을 containerId에 표시, 확인되면 request()를 부른다.
     */
    protected void showConfirm(int containerId) {
        BankingCertificationFragment certificationFragment = new BankingCertificationFragment();
        certificationFragment.resultListener = new BankingCertificationFragment.OnResultListener() {
            @Override
            public void onConfirmed() {
                hideConfirm();
                request();
            }

            @Override
            public void onCancelled() {
                hideConfirm();
            }
        };
        showConfirm(containerId, certificationFragment);
    }

    /**
     * 확인 화면을 containerId에 표시한다.
     */
    protected void showConfirm(int containerId, BaseFragment confirm) {
        confirmFragment = confirm;
        getChildFragmentManager().beginTransaction().replace(containerId, confirm).commit();
    }

    protected void hideConfirm() {
        getChildFragmentManager().beginTransaction().remove(confirmFragment).commit();
    }

    /**
     * 확인된 입력으로 요청.
     */
    protected abstract void request();

    /**
     * 요청이 끝나면: 입력을 비우고 결과를 알린다.
     */
    protected void showDone(int messageId, EditText first, EditText second) {
        first.setText("");
        second.setText("");
        new AlertDialog.Builder(getActivity()).setTitle(R.string.alert_dialog_title)
                .setMessage(messageId).setPositiveButton(android.R.string.ok, null).show();
    }
}
