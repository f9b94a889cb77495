/*
 * Inflates and fills one row of the certificate list. create inflates list_certcenteritem without
 * attaching it, because RecyclerView attaches rows itself, and keeps the parent's context for
 * string lookups. bind writes the name, policy, issuer and expiry date. It then chooses gray text
 * and a hidden arrow for an expired certificate, or the primary color and a visible arrow
 * otherwise.
 */
package co.kr.braterex.youfirsttab.presentation.login.certificate;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.module.library.widget.holder.BaseViewHolder;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.CertificationData;
import co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.program.adapter.ListInvestinfoBalanceEightTextItem;
import co.kr.braterex.youfirsttab.presentation.investInformation.powerSector.adapter.ListInvestPowerThreeTextItem;

public class CertificateSelectViewHolder extends BaseViewHolder<CertificationData> {

    @BindView(R.id.certification_name)
    TextView nameView;
    @BindView(R.id.certification_category)
    TextView categoryView;
    @BindView(R.id.certification_issuer)
    TextView issuerView;
    @BindView(R.id.certification_date)
    TextView dateView;
    @BindView(R.id.right_arrow)
    ImageView arrowView;

    /**
     * Needed only to look up the expired label string in bind.
     */
    private Context context;

    /**
     * Chains to the view constructor first, so ButterKnife binds the views before the context is
     * stored.
     */
    private CertificateSelectViewHolder(Context context, View v) {
        this(v);
        this.context = context;

    }

    private CertificateSelectViewHolder(View v) {
        super(v);

        ButterKnife.bind(this, v);
    }

    public static CertificateSelectViewHolder create(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_certcenteritem, parent, false);
        return new CertificateSelectViewHolder(parent.getContext(), v);
    }

    @Override
    public void bind(CertificationData data) {
        // Both colors are parsed again on every bind, from strings given by the two decode calls.
        int grayColor = Color.parseColor(ListInvestinfoBalanceEightTextItem.decode(""));
        int primaryColor = Color.parseColor(ListInvestPowerThreeTextItem.decodeText(""));

        nameView.setText(data.subjectName);
        categoryView.setText(data.policy);
        issuerView.setText(data.issuerCn);

        // Each branch sets the arrow visibility and all four text colors, because a recycled
        // holder keeps whatever the previous row set.
        if (data.certificate.isExpired()) {
            String expiredLabel = context.getString(R.string.certificate_expired);
            // The label is appended directly after the date with no separator.
            dateView.setText(data.notAfterDate + expiredLabel);
            arrowView.setVisibility(View.GONE);

            nameView.setTextColor(grayColor);
            categoryView.setTextColor(grayColor);
            issuerView.setTextColor(grayColor);
            dateView.setTextColor(grayColor);
        }
        else {
            dateView.setText(data.notAfterDate);
            arrowView.setVisibility(View.VISIBLE);

            nameView.setTextColor(primaryColor);
            categoryView.setTextColor(primaryColor);
            issuerView.setTextColor(primaryColor);
            dateView.setTextColor(primaryColor);
        }
    }
}
