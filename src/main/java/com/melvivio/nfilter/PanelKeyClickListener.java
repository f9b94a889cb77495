/*
 * Binds two int arrays to a KeypadPanel and, on click, forwards the clicked view and both arrays
 * to KeypadPanel.onKeyClick. The arrays are held by reference.
 */
package com.melvivio.nfilter;

import android.view.View;

public class PanelKeyClickListener implements View.OnClickListener {
    public final KeypadPanel panel;
    public final int[] ids;
    public final int[] positions;

    @Override
    public void onClick(View view)
    {
      KeypadPanel.onKeyClick(this.panel, view, this.ids, this.positions);
    }

    public PanelKeyClickListener(KeypadPanel paramPanel, int[] ids, int[] positions)
    {
      this.panel = paramPanel;
      this.ids = ids;
      this.positions = positions;
    }
  }
