package com.melvivio.nfilter;

import android.view.View;

public class FinishClickListener3 implements View.OnClickListener {
    public final NumberKeypadView owner;

    public FinishClickListener3(NumberKeypadView numberKeypadView) {
        this.owner = numberKeypadView;
    }

    @Override
    public void onClick(View view) {
        this.owner.finishInput();
    }
}
