package co.kr.braterex.youfirsttab.presentation.securityCenter.additionalCert;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.presentation.securityCenter.BaseSecurityCenterFragment;

public class AdditionalCertServiceInfoFragment extends BaseSecurityCenterFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_security_center_additional_cert_service_info, container, false);
    }
}
