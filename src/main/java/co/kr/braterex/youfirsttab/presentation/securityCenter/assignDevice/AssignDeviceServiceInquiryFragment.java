package co.kr.braterex.youfirsttab.presentation.securityCenter.assignDevice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.presentation.securityCenter.BaseSecurityCenterFragment;
import co.kr.braterex.youfirsttab.presentation.securityCenter.SecurityServiceRegisteredInfo;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.protocol.securitycenter.DesignatedDeviceList;

import java.util.List;

/**
 * 지정단말 서비스 조회: 지정된 단말 목록 (단말명, 단말ID, 등록일)
 */
public class AssignDeviceServiceInquiryFragment extends BaseSecurityCenterFragment {

    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_security_center_assign_device_service_inquiry, container, false);

        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        ListView listView = (ListView) rootView.findViewById(R.id.assign_device_inquiry_listview);
        listView.setEmptyView(rootView.findViewById(R.id.assign_device_inquiry_empty));
        listView.setAdapter(adapter);

        onRefresh();
        return rootView;
    }

    @Override
    public void onRefresh() {
        NetRequest request = new NetRequest(SecurityServiceRegisteredInfo.decode(""), true, SecurityServiceRegisteredInfo.decode(""));
        request.writeStringField(LoginManager.getInstance().getUserId(), 13);
        request(request, new DesignatedDeviceList(HeaderRegistry.pingHeader), data -> {
            adapter.clear();
            for (Object row : (List<?>) data.get(DesignatedDeviceList.Response.DEVICES.ordinal())) {
                List<?> device = (List<?>) row;
                adapter.add(String.join(" ",
                        device.get(DesignatedDeviceList.Device.Response.DEVICE_NAME.ordinal()).toString().trim(),
                        device.get(DesignatedDeviceList.Device.Response.DEVICE_ID.ordinal()).toString().trim(),
                        device.get(DesignatedDeviceList.Device.Response.REGISTER_DATE.ordinal()).toString().trim()));
            }
        });
    }
}
