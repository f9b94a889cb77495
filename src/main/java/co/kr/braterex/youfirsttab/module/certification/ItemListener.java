/*
 * Callback that receives a changed item as Object together with its int position.
 */
package co.kr.braterex.youfirsttab.module.certification;

public interface ItemListener {
    void onChanged(Object item, int position);
}
