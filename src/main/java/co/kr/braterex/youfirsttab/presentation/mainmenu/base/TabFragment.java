package co.kr.braterex.youfirsttab.presentation.mainmenu.base;

import androidx.fragment.app.Fragment;

/**
 * The last tab of the current price tab lists: it opens the tab order setting and is never shown as a page.
 */
public class TabFragment extends Fragment {
}
