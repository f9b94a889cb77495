/*
 * Inflates one account row, mirrors the item's checked flag into the checkbox, and shows the
 * account number split into groups with separators between them.
 */
package co.kr.braterex.youfirsttab.presentation.personalInfomation.addMultiID.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.module.library.widget.holder.BaseViewHolder;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.fingerprint.delete.FingerprintCertViewHolder;

import wings.net.socket.ScanState;

public class AccountViewHolder extends BaseViewHolder<AccountData> {

    CheckBox checkBox;
    TextView accountNumberView;

    @Override
    public void bind(AccountData item) {
        checkBox.setChecked(item.isChecked());

        String accountNumber = item.getAccountNumber();
        StringBuilder builder = new StringBuilder();

        // Eleven characters are split 3-3-3-2. For example, "12345678901" becomes "123", "456",
        // "789" and "01" with separators between the groups.
        if(accountNumber.length() == 0xb){
            builder.append(accountNumber.substring(0x0, 0x3)).append(ScanState.decode(""))
                    .append(accountNumber.substring(0x3, 0x6)).append(FingerprintCertViewHolder.xorString(""))
                    .append(accountNumber.substring(0x6, 0x9)).append(ScanState.decode("")).append(accountNumber.substring(0x9));

        }else if(accountNumber.length() == 0x9){
            // Nine characters are split 3-3-3. For example, "123456789" becomes "123", "456" and
            // "789".
            builder.append(accountNumber.substring(0x0, 0x3)).append(FingerprintCertViewHolder.xorString(""))
                    .append(accountNumber.substring(0x3, 0x6)).append(ScanState.decode("")).append(accountNumber.substring(0x6));
        }

        // For any other length the builder stays empty, so the number view is cleared instead of
        // showing the raw value.
        accountNumberView.setText(builder.toString());
    }

    /**
     * Private, so rows are made only through create. Views are looked up once here rather than on
     * every bind.
     */
    private AccountViewHolder(View itemView) {
        super(itemView);
        checkBox = itemView.findViewById(R.id.connect_id_account_checkBox);
        accountNumberView = itemView.findViewById(R.id.connect_id_account_account_number);
    }

    public static AccountViewHolder create(ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_add_multi_id_connect_account, parent, false);
        return new AccountViewHolder(v);
    }
}
