/*
 * Lists the certificates kept for fingerprint login and lets the user remove them.
 * FingerprintCertListAdapter drives the list and is built with this activity as its
 * FingerprintMessageListener. Through that listener, onMessage shows alerts. onStatusChanged
 * refreshes the adapter, logs out when the removed name equals the current account number, and
 * then switches the empty-state view.
 */
package co.kr.braterex.youfirsttab.presentation.certificationCenter.fingerprint;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.manager.fingerprint.FingerprintMessageListener;
import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.module.common.CommonUtils;
import co.kr.braterex.youfirsttab.module.certification.Listing;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.BaseCertificationActivity;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.fingerprint.delete.FingerprintCertListAdapter;

import fcl.ui.widget.ExtListView;

public class FingerprintDeleteActivity extends BaseCertificationActivity implements FingerprintMessageListener
{
    private FingerprintCertListAdapter adapter;

    private ListView listView;
    private View emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        adapter = new FingerprintCertListAdapter(this, this);

        emptyView = findViewById(R.id.no_fingerprint_layout);

        listView = (ExtListView)findViewById(R.id.fingerprint_listview);
        listView.setAdapter(adapter);

        setTitle(Listing.xorText(""));

        updateEmptyView();
    }

    /**
     * Shows the placeholder layout when the adapter holds zero certificates and hides it
     * otherwise. It must run after any change to the adapter's data.
     */
    private void updateEmptyView()
    {
        if(0 == adapter.getCount())
        {
            emptyView.setVisibility(View.VISIBLE);
        }
        else
        {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutResource()
    {
        return R.layout.act_delete_fingerprint;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch(item.getItemId())
        {
            case android.R.id.home:
                finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onMessage(String msg)
    {
        CommonUtils.showAlert(this, msg, null);
    }

    @Override
    public void onStatusChanged(String certName)
    {
        // The refetch happens first, so that updateEmptyView below reads the new count.
        adapter.notifyDataSetChanged();
        onCertificateRemoved(certName);
        updateEmptyView();
    }

    // Logs out when the removed entry belongs to the current account
    private void onCertificateRemoved(String certName)
    {
        // The current account number is compared with the removed name; a null certName never
        // matches, so no logout happens then.
        String fp = LoginManager.getInstance().getAccountNumber();

        if(fp.equals(certName))
        {
            LoginManager.getInstance().logout(true, true);
        }
    }
}
