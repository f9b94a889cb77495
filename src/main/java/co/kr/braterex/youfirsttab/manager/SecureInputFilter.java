/*
 * Sets up an NFilter once in the constructor: ID card number mode, a public key from ApiCodes,
 * plain data enabled, pad option 1 and no padding. applyFilter then passes a view, text, option
 * and length to onNFilter, with fixed values for the remaining arguments.
 */
package co.kr.braterex.youfirsttab.manager;

import android.content.Context;
import android.view.View;

import co.kr.braterex.youfirsttab.manager.trade.ApiCodes;

import com.melvivio.nfilter.NFilter;

import wings.codec.DateUtil;

public class SecureInputFilter extends NFilter
{
    private void configureFilter()
    {
        setIDCardNum(true);
        setPublicKey(ApiCodes.decode(""));
        setPlainDataEnable(true);
        setPadOption(1);
        setNoPadding(true);
    }

    public SecureInputFilter(Context context)
    {
        super(context);
        configureFilter();
    }

    public void applyFilter(View view, String text, int option, int length)
    {
        this.onNFilter(view, 6868156910171058480L, "", option, text, DateUtil.xorString(""), 0, true, false, length);
    }
}
