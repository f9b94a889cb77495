package co.kr.braterex.youfirsttab.presentation.mainmenu.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import co.kr.braterex.youfirsttab.presentation.mainmenu.base.eventbus.TEvent;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.NFilterFromActivityObject;

/**
 * Sets the layout of getLayoutResource() and binds its views. The secure keypad starts its Activity
 * from the Activity: its results go on to the fragments' onActivityResult and out as a TEvent.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public abstract int getLayoutResource();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getLayoutResource());
        ButterKnife.bind(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        dispatchActivityResult(getSupportFragmentManager(), requestCode, resultCode, data);

        if (resultCode == RESULT_OK && data != null) {
            String value = data.getStringExtra(NFilterFromActivityObject.decode(""));
            TEvent.postEventWithData(NFilterFromActivityObject.decodeString(""), new NFilterFromActivityObject(requestCode, value));
        }
    }

    private void dispatchActivityResult(FragmentManager manager, int requestCode, int resultCode, Intent data) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment.isAdded()) {
                fragment.onActivityResult(requestCode, resultCode, data);
                dispatchActivityResult(fragment.getChildFragmentManager(), requestCode, resultCode, data);
            }
        }
    }
}
