/*
 * Shows the certificates held by CertificationManager in a list and turns a tap into the chosen
 * record for the next step of whichever certification activity hosts this fragment. A tap stores
 * the record on the host through setNavigator and then moves the host's pager one page forward. In
 * CertDeleteActivity the page is left where it is, and in RenewalActivity a record can first be
 * refused with an alert. The list is filled when the view is built and can be rebuilt later
 * through reload.
 */
package co.kr.braterex.youfirsttab.presentation.certificationCenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.module.common.ListCertCenterAdapter;
import co.kr.braterex.youfirsttab.module.certification.CertificationRecord;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.delete.CertDeleteActivity;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.renewal.RenewalActivity;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.eventbus.AbsEvent;

import fcl.ui.widget.ExtListView;

import java.util.ArrayList;
import java.util.List;

import wings.codec.BitmapFileUtil;

public class CertificationListFragment extends BaseCertificationFragment {
	ExtListView listView;
	int selectedPosition;
	ListCertCenterAdapter adapter = null;

@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {

		View root = inflater.inflate(R.layout.fragment_certification_center_cert_list, null);

		// The adapter starts with an empty list; rows are added only by loadItems below.
		adapter = new ListCertCenterAdapter(getActivity(), R.layout.list_certcenteritem, new ArrayList<CertificationRecord>());

		listView =(ExtListView) root.findViewById(R.id.certification_listview);

		listView.set(adapter);

		adapter.setOnItemClickListener((view, position) -> {//원클릭메소드
			selectedPosition = position;
			CertificationRecord r = (CertificationRecord) listView.getItemAt(position);
			// Renewal only accepts certificates that are usable and not expired
			if (getActivity().getClass().equals(RenewalActivity.class)) {
				// Each refusal shows an alert and returns, so the record is neither stored on the
				// host nor navigated to.
				if (r.getNumber().contains(AbsEvent.decryptString(""))) {
					showAlert(BitmapFileUtil.unscramble(""), AbsEvent.decryptString(""), dismissListener);
					return;
				}
				else if (r.source.certificate.isExpired()) {
					showAlert(BitmapFileUtil.unscramble(""), AbsEvent.decryptString(""), dismissListener);
					return;
				}
				else if(r.source.certificate.isExpiredTime() == 1){
					showAlert(BitmapFileUtil.unscramble(""), AbsEvent.decryptString(""), dismissListener);
					return;
				}
			}

			// The host is cast to BaseCertificationActivity, so this fragment only works inside
			// one; the record stored here is what the next page reads back through getNavigator.
			BaseCertificationActivity activity = (BaseCertificationActivity)getActivity();
			activity.setNavigator(r);
			if (!CertDeleteActivity.class.equals(activity.getClass())) {
				activity.setCurrentPage(activity.currentPage + 1);
			}
		});

		loadItems(listView);
		return root;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	private void loadItems(ExtListView listView) {
		// Clearing first means each call, including reload, shows exactly the manager's current
		// list with one row per certificate and no rows left over from an earlier load.
		listView.resetItems();
		List<CertificationData> items = CertificationManager.getInstance().getCertificates();
		for(CertificationData certData : items) {
			listView.addItem(new CertificationRecord(certData));
		}
	}

	public void reload() {
		loadItems(listView);
	}

}
