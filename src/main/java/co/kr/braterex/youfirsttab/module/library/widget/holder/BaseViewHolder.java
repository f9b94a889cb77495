/*
 * RecyclerView holder base through which adapters bind one typed item to a view; each subclass
 * supplies bind.
 */
package co.kr.braterex.youfirsttab.module.library.widget.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(T item);
}
