package co.kr.braterex.youfirsttab.presentation.securityCenter.assignException;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountManager;
import co.kr.braterex.youfirsttab.manager.trade.PathConstants;
import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.presentation.securityCenter.BaseCertifiedServiceFragment;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.protocol.misc.MiscRequest;

/**
 * 지정단말 예외 조회: 예외 등록 여부를 보여 주고, 추가 인증을 거쳐 예외를 등록하거나 해지한다.
 */
public class AssignExceptionServiceInquiryFragment extends BaseCertifiedServiceFragment {

    private CheckedTextView exceptionCheck;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_security_center_assign_exception_service_inquiry, container, false);

        exceptionCheck = (CheckedTextView) rootView.findViewById(R.id.assign_exception_register_checkbox);
        exceptionCheck.setOnClickListener(v -> exceptionCheck.toggle());

        requestExceptionState();
        return bindService(rootView);
    }

    /** Whether the exception is registered for the user. */
    private void requestExceptionState() {
        NetRequest request = new NetRequest(PathConstants.decode(""), true, PathConstants.decode(""));
        request.writeStringField(LoginManager.getInstance().getUserId(), 13);
        request(request, new MiscRequest(HeaderRegistry.pingHeader),
                data -> exceptionCheck.setChecked(PathConstants.decode("").equals(data.get(0).toString().trim())));
    }

    @Override
    public void onCertificationRetry() {
        NetRequest request = new NetRequest(PathConstants.decode(""), true, PathConstants.decode(""), true, getEncryptedPassword());
        request.writeStringField(LoginManager.getInstance().getUserId(), 13);
        request.writeStringField(AccountManager.getInstance().getSelectedAccountNumber(), 11);
        request.writeStringField(exceptionCheck.isChecked() ? "1" : "0", 1);
        request.writeStringField(Integer.toString(certificationCenter.getSelectedMethod()), 2);
        request.writeStringField(certificationCenter.getCertificationData(), 20);
        sendCertified(request);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        requestExceptionState();
    }
}
