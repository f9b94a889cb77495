/*
 * Shows a static note page from fragment_variability_note inside a scroll view, with nested
 * scrolling enabled so it can work with an enclosing scrolling parent; its visibility callbacks do
 * nothing.
 */
package co.kr.braterex.youfirsttab.presentation.investInformation.variability;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseFragment;

public class VariabilityNoteFragment extends BaseFragment {

    @BindView(R.id.scroll_view) ScrollView scrollView;

    /**
     * Public no-argument constructor, needed because VariabilityFragment creates this class by
     * name through Fragment.instantiate.
     */
    public VariabilityNoteFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_variability_note, container, false);
        ButterKnife.bind(this, view);

        ViewCompat.setNestedScrollingEnabled(this.scrollView, true);

        return view;
    }

    @Override
    public void onFragmentVisible() {

    }

    @Override
    public void onFragmentInvisible() {

    }
}
