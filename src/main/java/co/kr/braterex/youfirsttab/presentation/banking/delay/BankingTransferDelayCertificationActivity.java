package co.kr.braterex.youfirsttab.presentation.banking.delay;

import android.os.Bundle;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.presentation.banking.common.BankingCertificationFragment;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.BaseActivity;

/**
 * 이체지연서비스 공동인증서 확인: 인증서 비밀번호가 확인되면 RESULT_OK로 닫힌다.
 */
public class BankingTransferDelayCertificationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BankingCertificationFragment certificationFragment = new BankingCertificationFragment();
        certificationFragment.resultListener = new BankingCertificationFragment.OnResultListener() {
            @Override
            public void onConfirmed() {
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onCancelled() {
                finish();
            }
        };
        getSupportFragmentManager().beginTransaction().replace(R.id.banking_transfer_delay_certification_layout, certificationFragment).commit();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_banking_transfer_delay_certification;
    }
}
