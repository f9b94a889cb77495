package co.kr.braterex.youfirsttab.presentation.securityCenter.assignDevice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountManager;
import co.kr.braterex.youfirsttab.manager.device.DeviceInfo;
import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.presentation.securityCenter.BaseCertifiedServiceFragment;
import co.kr.braterex.youfirsttab.presentation.securityCenter.SecurityServiceRegisteredInfo;

/**
 * 지정단말 서비스 가입: 계좌 비밀번호와 추가 인증을 거쳐 이 단말을 지정단말로 등록한다.
 */
public class AssignDeviceServiceSubscriptionFragment extends BaseCertifiedServiceFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return bindService(inflater.inflate(R.layout.fragment_security_center_assign_device_service_subscription, container, false));
    }

    @Override
    public void onCertificationRetry() {
        NetRequest request = new NetRequest(SecurityServiceRegisteredInfo.decode(""), true, SecurityServiceRegisteredInfo.decode(""), true, getEncryptedPassword());
        request.writeStringField(LoginManager.getInstance().getUserId(), 13);
        request.writeStringField(AccountManager.getInstance().getSelectedAccountNumber(), 11);
        request.writeStringField(DeviceInfo.getInstance().getMacAddress2(), 20);
        request.writeStringField(Integer.toString(certificationCenter.getSelectedMethod()), 2);
        request.writeStringField(certificationCenter.getCertificationData(), 20);
        sendCertified(request);
    }
}
