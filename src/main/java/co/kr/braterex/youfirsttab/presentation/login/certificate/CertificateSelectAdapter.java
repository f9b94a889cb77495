/*
 * Binds a caller-owned list of CertificationData to CertificateSelectViewHolder rows and forwards
 * each row tap, with its position, to one optional OnItemClickListener.
 */
package co.kr.braterex.youfirsttab.presentation.login.certificate;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import co.kr.braterex.youfirsttab.presentation.certificationCenter.CertificationData;

import java.util.List;

public class CertificateSelectAdapter extends RecyclerView.Adapter<CertificateSelectViewHolder> {

    /**
     * Held by reference, not copied, so the owner must call a notify method after changing it.
     */
    private List<CertificationData> certifications;

    private OnItemClickListener itemClickListener;

    /**
     * Reads straight from the shared list, so position must be below getItemCount.
     */
    public CertificationData getItem(int position) {
        return certifications.get(position);
    }

    @Override
    public CertificateSelectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return CertificateSelectViewHolder.create(parent);
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public void setItemClickListener(OnItemClickListener l) {
        this.itemClickListener = l;
    }

    public CertificateSelectAdapter(List<CertificationData> certifications) {
        this.certifications = certifications;
    }

    @Override
    public void onBindViewHolder(CertificateSelectViewHolder holder, int position) {
        // The lambda reads itemClickListener at tap time, so a listener set after binding still
        // fires. The position it passes is the one captured at bind time and is refreshed only
        // when the row is bound again.
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, position);
            }
        });

        holder.bind(certifications.get(position));
    }

    @Override
    public int getItemCount() {
        return certifications.size();
    }
}
