/*
 * Shows the certificate chosen on the list page and sends a renewal request for it. Each time the
 * page is marked visible, the fields are cleared and refilled from the hosting activity's
 * getNavigator record, whose source becomes the request data. The password comes from a secure
 * keypad opened on tap and is decrypted in onActivityResult. requestRenewal passes that password
 * and data to CertificationManager with resultHandler, which closes the progress dialog and
 * reports the outcome.
 */
package co.kr.braterex.youfirsttab.presentation.certificationCenter.renewal.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.manager.master.MasterStrings;
import co.kr.braterex.youfirsttab.manager.SecureInputFilter;
import co.kr.braterex.youfirsttab.module.certification.CertificationRecord;
import co.kr.braterex.youfirsttab.module.certificate.CertificateStrings;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.BaseCertificationActivity;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.BaseCertificationFragment;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.CertResult;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.CertificationData;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.CertificationManager;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.renewal.RenewalActivity;
import co.kr.braterex.youfirsttab.presentation.favorite.elw.list.FavoriteELWEditItem;
import co.kr.braterex.youfirsttab.presentation.investInformation.powerSector.adapter.ListInvestPowerThreeTextItem;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.BaseActivity;

import com.melvivio.nfilter.util.NFilterUtils;

import wings.codec.ByteChunk;
import wings.net.http.RunnableWithObject;

public class RenewalFragment extends BaseCertificationFragment {
	
	private static final int DEFAULT_INDEX = 0;
	
	private SecureInputFilter nFilterManager;
	
	private TextView nameText;
	private TextView categoryText;
	private TextView issuerText;
	private TextView dateText;
	private TextView passwordText;
	
	private Button renewButton;
	private Button cancelButton;
	
	private LinearLayout passwordLayout;
	
	protected CertificationRecord certificationInfo;
	private CertificationData certificationData;
	
	/**
	 * Bound to the looper of the thread that constructs the fragment. what == 1 means success with
	 * a CertResult in obj; its resultData is shown, and confirming returns to page 0. Any other
	 * what shows a fixed message and uses dismissListener.
	 */
	private Handler resultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs first so every outcome closes the progress dialog that requestRenewal opened.
			dismissProgress();
			
			if(1 == msg.what) {
				CertResult certResult = (CertResult) msg.obj;
				showAlert(ListInvestPowerThreeTextItem.decodeText(""), certResult.resultData,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								((RenewalActivity) getActivity()).setCurrentPage(DEFAULT_INDEX);
							}
						});
			}
			else {
				showAlert(FavoriteELWEditItem.decodeString(""), ListInvestPowerThreeTextItem.decodeText(""), dismissListener);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		nFilterManager = new SecureInputFilter(getActivity());
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled here; all other result codes go to the superclass. The extra
		// is Base64 cipher text that NFilterUtils decrypts to bytes, and new String decodes them
		// with the platform default charset.
		if (resultCode == BaseActivity.RESULT_OK) {
			String cipher = data.getStringExtra(ByteChunk.unscramble(""));
			byte[] password = NFilterUtils.getInstance().nSaferDecryptWithBase64(cipher);
			String decodePassword = new String(password);
			// Only request code 0 fills the password field; for other codes the decrypted value is
			// dropped.
			if (requestCode == 0)
				passwordText.setText(decodePassword);
		}
		else
			super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_certification_center_renewal, null);
		
		nameText = (TextView) rootView.findViewById(R.id.certification_name);
		categoryText = (TextView) rootView.findViewById(R.id.certification_category);
		issuerText = (TextView) rootView.findViewById(R.id.certification_issuer);
		dateText = (TextView) rootView.findViewById(R.id.certification_date);
		
		passwordLayout = (LinearLayout) rootView.findViewById(R.id.cert_password_layout);
		
		passwordText = (TextView) rootView.findViewById(R.id.certification_password_textview);
		// A tap outlines the password row and opens the secure keypad; the entered value reaches
		// passwordText only through onActivityResult.
		passwordText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BaseActivity baseActivity = (BaseActivity) getActivity();
				highlightPassword(passwordText);
				nFilterManager.onNFilter(v, 6868156910171058480L, "", 30, RunnableWithObject.decode(""),
										 MasterStrings.decode(""), 0, true, false, 0);
			}
		});

		renewButton = (Button) rootView.findViewById(R.id.renewal_certification_button);
		renewButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestRenewal();
			}
		});
		
		cancelButton = (Button) rootView.findViewById(R.id.renewal_certification_cancel_button);
		// Goes back to the list without clearing; the fields are reset the next time this page
		// becomes visible.
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((RenewalActivity) getActivity()).setCurrentPage(DEFAULT_INDEX);
			}
		});
		
		return rootView;
	}
	
	@Override
	public void onPrepared() {
		// Clears everything from the previous certificate before the next one is bound; the keypad
		// highlight on passwordLayout is not reset here.
		passwordText.setText("");
		nameText.setText("");
		categoryText.setText("");
		issuerText.setText("");
		dateText.setText("");
		
		certificationInfo = null;
		certificationData = null;
	}
	
	private void bindCertification(CertificationRecord certificationInfo) {
		nameText.setText(certificationInfo.getName());
		// The category label shows the record's number, and the date label shows its expiry.
		categoryText.setText(certificationInfo.getNumber());
		issuerText.setText(certificationInfo.getIssuer());
		dateText.setText(certificationInfo.getExpiry());
	}
	
	private void highlightPassword(View v) {
		// Only the password view's id changes the background; any other view is ignored.
		if (v.getId() == R.id.certification_password_textview) {
			passwordLayout.setBackgroundResource(R.drawable.rectangle_ffcc00_2border_outline);
		}
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// On each switch to visible, in order: clear, fetch the selected record, keep its source
		// for the request, then bind. Nothing happens when the page is hidden.
		if(isVisibleToUser) {
			onPrepared();
			certificationInfo = ((BaseCertificationActivity) getActivity()).getNavigator();
			certificationData = certificationInfo.source;
			bindCertification(certificationInfo);
		}
	}
	
	private void requestRenewal() {
		// The progress message goes up before the asynchronous call; the password is whatever text
		// the field holds at the moment of the tap.
		showProgressMessage(CertificateStrings.decode(""));
		CertificationManager.getInstance().renewCertificate(getActivity(), resultHandler, certificationData, passwordText.getText().toString());
	}
	
}
