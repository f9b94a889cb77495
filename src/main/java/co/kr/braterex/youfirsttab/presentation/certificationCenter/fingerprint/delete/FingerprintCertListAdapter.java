/*
 * Binds the certificate list held by FingerprintManager2 to a ListView, one row per certificate,
 * each with a delete button. A delete is confirmed in an alert and then passed to the manager's
 * removeCertificate, together with the listener given to the constructor. In
 * FingerprintDeleteActivity that listener's onStatusChanged calls notifyDataSetChanged, which
 * fetches the list from the manager again so the rows match the stored certificates.
 */
package co.kr.braterex.youfirsttab.presentation.certificationCenter.fingerprint.delete;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.manager.fingerprint.FingerprintManager2;
import co.kr.braterex.youfirsttab.manager.fingerprint.FingerprintMessageListener;
import co.kr.braterex.youfirsttab.module.common.CommonUtils;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.CertificationData;
import co.kr.braterex.youfirsttab.presentation.favorite.stock.model.FavoriteStockGroup;

import java.util.List;

public class FingerprintCertListAdapter extends BaseAdapter
{
    private LayoutInflater inflater;
    private Context context;

    /**
     * List fetched from the manager; the reference is replaced on every notifyDataSetChanged.
     */
    private List<CertificationData> certs;

    private FingerprintManager2 manager;

    private FingerprintMessageListener listener;

    public FingerprintCertListAdapter(Context context, FingerprintMessageListener listener)
    {
        this.context = context;
        this.listener = listener;

        manager = FingerprintManager2.getInstance();
        certs = manager.getCertificates();

        // The service name comes from FingerprintCertViewHolder.xorString at runtime, and the
        // result is cast straight to LayoutInflater.
        this.inflater = (LayoutInflater)context.getSystemService(FingerprintCertViewHolder.xorString(""));
    }

    @Override
    public void notifyDataSetChanged()
    {
        // The old list is emptied before the reference is replaced with a fresh fetch. The super
        // call then asks the ListView to redraw.
        certs.clear();
        certs = manager.getCertificates();

        super.notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return certs.size();
    }

    @Override
    public long getItemId(int position)
    {
        // Every row reports id 0, so the rows have no distinct ids.
        return 0;
    }

    @Override
    public Object getItem(int position)
    {
        return certs.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = convertView;
        FingerprintCertViewHolder holder;

        final CertificationData cert = certs.get(position);

        // Rows are recycled. On first use a view is inflated and its child views are cached in a
        // holder set as its tag; later calls get the holder back from the tag.
        if(null == convertView)
        {
            view = inflater.inflate(R.layout.list_item_fingerprint_cert, null);

            holder = new FingerprintCertViewHolder();
            holder.nameView = (TextView)view.findViewById(R.id.cert_name);
            holder.categoryView = (TextView)view.findViewById(R.id.cert_category);
            holder.issuerView = (TextView)view.findViewById(R.id.cert_issuer);
            holder.endDateView = (TextView)view.findViewById(R.id.cert_end_date);
            holder.deleteButton = (Button)view.findViewById(R.id.delete_button);
            view.setTag(holder);
        }
        else
        {
            holder = (FingerprintCertViewHolder)view.getTag();
        }

        holder.nameView.setText(cert.subjectName);
        holder.categoryView.setText(cert.policy);
        holder.issuerView.setText(cert.issuerCn);
        holder.endDateView.setText(cert.notAfterDate);

        // Confirm before removing the certificate from fingerprint storage
        holder.deleteButton.setOnClickListener(v -> {
            CommonUtils.showAlert(context, FavoriteStockGroup.xorDecode(""), (dialog, which) -> {
                deleteCert(cert);
            }, null);
        });

        return view;
    }

    private void deleteCert(CertificationData data)
    {
        // Removal is keyed on the certificate's subject DN, and the outcome goes to listener
        // rather than being returned.
        manager.removeCertificate(data.certificate.getSubjectDn(), listener);
    }
}
