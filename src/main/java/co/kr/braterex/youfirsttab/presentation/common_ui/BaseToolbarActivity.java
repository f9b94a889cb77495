/*
 * Finds a toolbar with id toolbar after the base onCreate has run, and installs it as the support
 * action bar with an up arrow and a back icon.
 */
package co.kr.braterex.youfirsttab.presentation.common_ui;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.BaseActivity;

public abstract class BaseToolbarActivity extends BaseActivity {

    public Toolbar mToolbar ;

    /**
     * 상속받은 액티비티에서 onCreate 처리를 넣는다..
     *
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);

        // When the layout has no such view, both steps are skipped and the default action bar
        // setup stays as it is.
        if(mToolbar!=null) {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        if(mToolbar!=null) {
            mToolbar.setNavigationIcon(R.drawable.btn_back);
        }


    }


}
