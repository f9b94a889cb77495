/*
 * Pairs a tab's button with the page that clicking it activates.
 */
package wings.ui.widget.tab;

import android.widget.ImageButton;

public class TabEntry {
	ImageButton button;
	Strings2 page;
}
