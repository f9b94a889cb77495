/*
 * On a dialog button click, signs the chosen certification data and then requests verification
 * with the token held by the owning CertVerifyHandler, passing false.
 */
package co.kr.braterex.youfirsttab.protocol.checker;

import android.content.DialogInterface;

import co.kr.braterex.youfirsttab.presentation.certificationCenter.CertificationData;

class CertificationDialogClickListener implements DialogInterface.OnClickListener {
    final CertificationData data;
    final CertVerifyHandler owner;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Signing runs before verification is requested.
        this.owner.owner.signWithCertificate(this.data);
        this.owner.owner.requestVerification(this.owner.token, false);
    }

    CertificationDialogClickListener(CertVerifyHandler owner, CertificationData data) {
        this.owner = owner;
        this.data = data;
    }
}
