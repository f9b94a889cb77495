/*
 * Callback that receives a view's new and old horizontal and vertical scroll offsets.
 */
package co.kr.braterex.youfirsttab.module.library.widget;

public interface OnScrollChangedListener {
    void onScrollChanged(int l, int t, int oldl, int oldt);
}
