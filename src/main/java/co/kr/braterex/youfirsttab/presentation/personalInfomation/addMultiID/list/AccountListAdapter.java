/*
 * Adapts a list of AccountData to checkbox rows. Each bind installs a click listener that writes
 * the checkbox state back into the item, then rebinds that row from the model.
 */
package co.kr.braterex.youfirsttab.presentation.personalInfomation.addMultiID.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class AccountListAdapter extends RecyclerView.Adapter<AccountViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private List<AccountData> accounts;

    public AccountListAdapter(List<AccountData> accountsList) {
        // Keeps the caller's list reference rather than a copy, so the caller and the adapter
        // share the same items and checked flags.
        this.accounts = accountsList;
    }

    @Override
    public AccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return AccountViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(final AccountViewHolder accountViewHolder, final int i) {
        // The listener is set again on every bind because holders are recycled. It captures
        // position i, copies the checkbox state into that item, and notifyItemChanged makes the
        // row redraw from the model.
        accountViewHolder.checkBox.setOnClickListener(view -> {
            // check checkbox, change check boolean value
            accounts.get(i).setChecked(((CheckBox)view).isChecked());
            notifyItemChanged(i);
        });

        accountViewHolder.bind(this.accounts.get(i));
    }
    @Override public int getItemCount() { return accounts.size(); }
}
