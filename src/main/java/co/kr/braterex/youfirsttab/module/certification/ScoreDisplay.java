package co.kr.braterex.youfirsttab.module.certification;

import android.widget.TextView;

/** The view a ScoreBoard fills: its grid of cells and the score the differences are taken from. */
public interface ScoreDisplay {
    TextView[][][] getScoreViews();

    Double getScore();
}
