/*
 * Shows the certificates held by CertificationManager and returns the user's choice to the caller
 * through setResult. onCreate wires one list that it shares by reference with
 * CertificateSelectAdapter, and onResume refills that list from the manager each time the screen
 * comes forward. Tapping a valid certificate returns its subject DN under EXTRA_SUBJECT_DN. The
 * two buttons instead return GET_CERTIFICATE or REGISTER_OTHER_CERTIFICATE as an int extra. Every
 * result uses RESULT_OK, so the extras are the only thing that tells the outcomes apart, and
 * tapping an expired certificate shows a dialog and leaves the screen open.
 */
package co.kr.braterex.youfirsttab.presentation.login.certificate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.CertificationData;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.CertificationManager;
import co.kr.braterex.youfirsttab.presentation.common_ui.BaseToolbarActivity;

import fcl.buffer.XKrypto;
import fcl.ui.chart.ChartValueUpdater;

import java.util.ArrayList;
import java.util.List;

public class CertificateSelectActivity extends BaseToolbarActivity {

    /**
     * Values put in the int extra by the get button and the register button respectively.
     */
    public static final int GET_CERTIFICATE = 0;
    public static final int REGISTER_OTHER_CERTIFICATE = 1;
    public static final String EXTRA_SUBJECT_DN = ChartValueUpdater.xorDecode("");

    @BindView(R.id.certificate_empty_layout)
    ViewGroup emptyLayout;
    @BindView(R.id.certificate_recyclerview)
    RecyclerView recyclerView;

    private CertificateSelectAdapter adapter;
    /**
     * This is the same list object the adapter reads, so it must be changed in place and followed
     * by a notify call, never replaced.
     */
    private List<CertificationData> certifications;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.activity_get_certificate_title);

        // 목록 설정
        certifications = new ArrayList<>();
        adapter = new CertificateSelectAdapter(certifications);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // position indexes this list directly, so it is only valid while the list still matches
        // what the adapter last bound.
        adapter.setItemClickListener((v, position) -> {
            CertificationData certificationData = this.certifications.get(position);
            // An expired certificate is never returned. The dialog does nothing beyond closing,
            // and the activity stays open for another pick.
            if (certificationData.certificate.isExpired()) {
                new AlertDialog.Builder(this)
                        .setTitle(R.string.alert_dialog_title)
                        .setMessage(R.string.login_certificate_select_expired)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            }
            else {
                Intent data = new Intent();
                data.putExtra(EXTRA_SUBJECT_DN, certificationData.certificate.getSubjectDn());
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_login_certificate_select;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // When the manager holds nothing, only the empty layout is shown and the list is not
        // reloaded, so it keeps whatever it held before.
        if (CertificationManager.getInstance().isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
        }
        else {
            emptyLayout.setVisibility(View.GONE);
            reloadCertifications();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen without calling setResult, so the caller receives the default
        // canceled result; the event is still passed on to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.certificate_select_get_button)
    public void onClickGetCertificateButton(View v) {
        Intent data = new Intent();
        // Both buttons use the same key from XKrypto.xorDecode, and only the value, 0 or 1,
        // differs.
        data.putExtra(XKrypto.xorDecode(""), GET_CERTIFICATE);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @OnClick(R.id.certificate_select_register_button)
    public void onClickRegisterOtherCertificateButton(View v) {
        Intent data = new Intent();
        data.putExtra(XKrypto.xorDecode(""), REGISTER_OTHER_CERTIFICATE);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * Clears and refills in place so that the adapter, which holds this same list, sees the new
     * contents after notifyDataSetChanged.
     */
    private void reloadCertifications() {
        certifications.clear();
        certifications.addAll(CertificationManager.getInstance().getCertificates());
        adapter.notifyDataSetChanged();
    }
}
