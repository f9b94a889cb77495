/*
 * Fills a two-sided grid of TextViews held as cells[side][row][column]. The grid comes from
 * ScoreDisplay.getScoreViews, with rows and columns sized by the constructor arguments. Side 1 is
 * written top-down through index by the append methods, and side 0 bottom-up through rowCursor by
 * the prepend methods. Each write colours the score cell by comparing the score with a threshold
 * fetched once from ScoreDisplay.getScore. Running past the last row, or clearing the threshold,
 * makes the next call restart its own cursor and fetch the threshold again. The clear methods
 * empty text and reset colours but leave the cursors and threshold alone.
 */
package co.kr.braterex.youfirsttab.module.certification;

import android.widget.TextView;

import app.core.FormatUtils;
import wings.ui.anim.AnimationUtils;
import wings.ui.widget.common.Strings2;

import java.text.NumberFormat;
import java.text.ParseException;

public class ScoreBoard {

    public final int rowStart = 0;
    public final int rowStep = 1;
    /**
     * Null means not loaded yet. The first append or prepend call that sees null refills it from
     * source.getScore().
     */
    public Double threshold = null;
    public TextView[][][] cells;
    public ScoreDisplay source;
    public int mode;
    public int maxCol;
    public int maxRow;
    public int rowCursor;
    public int index;

    /**
     * maxRow and maxCol are the last valid indices, so rows 5 gives maxRow 4. Side 0 starts at its
     * bottom row, side 1 at row 0.
     */
    public ScoreBoard(ScoreDisplay display, int rows, int cols) {
        this.source = display;
        this.cells = display.getScoreViews();
        this.maxRow = rows - 1;
        this.maxCol = cols - 1;
        this.rowCursor = maxRow;
        this.index = 0;
    }

    /**
     * On side 1, column 0 holds the score and column 1 the value. When first is false, column 2
     * receives the change in value against the row's previous entry.
     */
    public void appendDiffEntry(Integer score, Double value, boolean first) {
        if (this.cells == null) return;
        // The cursor is checked and then used, and it is advanced only at the end. After row
        // maxRow is written, index becomes maxRow + 1, so the next call wraps to row 0 and also
        // reloads threshold.
        if (this.index < 0 || this.index > this.maxRow || this.threshold == null) {
            this.index = 0;
            this.threshold = this.source.getScore();
        }
        // This read happens before column 1 is overwritten further down; reading afterwards would
        // compare the new value with itself and always give 0.
        String prevText = this.cells[1][this.index][1].getText().toString();

        if (!first) {
            NumberFormat nf = NumberFormat.getNumberInstance();
            try {
                // NumberFormat follows the default locale, so "1,200" parses to 1200 where comma
                // is the grouping mark. Empty text throws ParseException, which the empty catch
                // swallows, leaving column 2 unchanged for that row.
                int prevVal = nf.parse(prevText).intValue();
                TextView diffView = this.cells[1][this.index][2];
                int deduction = FormatUtils.parseIntClean(this.cells[1][this.index][0].getText().toString());
                // A difference is shown only when the row already held the same score. For
                // example, score 3 over a previous score 3, with value 1250.0 over previous text
                // "1,200", gives 50. The positive branch wraps 50 in a format pattern, and zero or
                // negative results are shown as plain numbers.
                if (deduction == score.intValue()) {
                    if (value.intValue() - prevVal > 0) {
                        diffView.setText(String.format(AnimationUtils.decodeString(""), FormatUtils.formatInt(value.intValue() - prevVal)));
                    } else {
                        diffView.setText(FormatUtils.formatInt(value.intValue() - prevVal));
                    }
                } else {
                    diffView.setText(Strings2.decode(""));
                }
            } catch (ParseException e) {
            }
        }

        this.cells[1][this.index][1].setText(FormatUtils.formatDouble(value.doubleValue()));
        TextView lossView = this.cells[1][this.index][0];
        lossView.setText(FormatUtils.formatInteger(score));
        // Colour depends only on threshold and score. For threshold 70, score 65 is tinted mid,
        // score 70 dark and score 80 light. Both sides are compared through intValue, so a
        // threshold of 70.9 behaves as 70.
        if (this.threshold.intValue() > score.intValue()) {
            lossView.setTextColor(FormatUtils.tintMid);
        } else if (this.threshold.intValue() == score.intValue()) {
            lossView.setTextColor(FormatUtils.tintDark);
        } else {
            lossView.setTextColor(FormatUtils.tintLight);
        }
        this.index++;
    }

    /**
     * Writes a full side-1 row: weight into column 2, value into column 1 and score into column 0.
     * It moves the same index as appendDiffEntry, so the two methods share row order.
     */
    public void appendEntry(Integer score, Double score2, Double weight2) {
        if (this.cells == null) return;
        if (this.index < 0 || this.index > this.maxRow || this.threshold == null) {
            this.index = 0;
            this.threshold = this.source.getScore();
        }
        this.cells[1][this.index][2].setText(FormatUtils.formatDouble(weight2.doubleValue()));
        this.cells[1][this.index][1].setText(FormatUtils.formatDouble(score2.doubleValue()));
        TextView diffView = this.cells[1][this.index][0];
        diffView.setText(FormatUtils.formatInteger(score));
        // Unlike the other methods, this comparison uses the unboxed double rather than its int
        // part. A threshold of 5.5 with a score of 5 therefore gets tintMid here, where the
        // intValue comparison would give tintDark.
        if (this.threshold > score.intValue()) {
            diffView.setTextColor(FormatUtils.tintMid);
        } else if (this.threshold.intValue() == score.intValue()) {
            diffView.setTextColor(FormatUtils.tintDark);
        } else {
            diffView.setTextColor(FormatUtils.tintLight);
        }
        this.index++;
    }

    /**
     * This mirrors appendEntry on side 0 with columns reversed: weight in column 0, value in
     * column 1 and score in column 2. rowCursor moves upward from maxRow.
     */
    public void prependEntry(Integer score, Double score2, Double weight2) {
        if (this.cells == null) return;
        if (this.rowCursor < 0 || this.rowCursor > this.maxRow || this.threshold == null) {
            this.rowCursor = this.maxRow;
            this.threshold = this.source.getScore();
        }
        this.cells[0][this.rowCursor][0].setText(FormatUtils.formatDouble(weight2.doubleValue()));
        this.cells[0][this.rowCursor][1].setText(FormatUtils.formatDouble(score2.doubleValue()));
        TextView diffView = this.cells[0][this.rowCursor][2];
        diffView.setText(FormatUtils.formatInteger(score));
        if (this.threshold.intValue() > score.intValue()) {
            diffView.setTextColor(FormatUtils.tintMid);
        } else if (this.threshold.intValue() == score.intValue()) {
            diffView.setTextColor(FormatUtils.tintDark);
        } else {
            diffView.setTextColor(FormatUtils.tintLight);
        }
        // After row 0 is written, rowCursor becomes -1, so the next prepend call restarts at
        // maxRow and reloads threshold.
        this.rowCursor--;
    }

    /**
     * This is the side-0 counterpart of appendDiffEntry. It reads the previous score from column 2
     * and writes the difference into column 0.
     */
    public void prependDiffEntry(Integer score, Double score3, boolean first) throws ParseException {
        if (this.cells == null) return;
        if (this.rowCursor < 0 || this.rowCursor > this.maxRow || this.threshold == null) {
            this.rowCursor = this.maxRow;
            this.threshold = this.source.getScore();
        }
        String prevText = this.cells[0][this.rowCursor][1].getText().toString();

        if (!first) {
            NumberFormat nf = NumberFormat.getNumberInstance();
            int prevVal = 0;
            // Empty previous text counts as 0 here, so the difference equals the whole new value.
            // Non-empty text that fails to parse throws ParseException out of the method before
            // any cell is changed.
            if (prevText.length() > 0) {
                prevVal = nf.parse(prevText).intValue();
            }
            TextView diffView = this.cells[0][this.rowCursor][0];
            int deduction = FormatUtils.parseIntClean(this.cells[0][this.rowCursor][2].getText().toString());
            if (deduction == score.intValue()) {
                if (score3.intValue() - prevVal > 0) {
                    diffView.setText(String.format(AnimationUtils.decodeString(""), FormatUtils.formatInt(score3.intValue() - prevVal)));
                } else {
                    diffView.setText(FormatUtils.formatInt(score3.intValue() - prevVal));
                }
            } else {
                diffView.setText(Strings2.decode(""));
            }
        }

        this.cells[0][this.rowCursor][1].setText(FormatUtils.formatDouble(score3.doubleValue()));
        TextView lossView = this.cells[0][this.rowCursor][2];
        lossView.setText(FormatUtils.formatInteger(score));
        if (this.threshold.intValue() > score.intValue()) {
            lossView.setTextColor(FormatUtils.tintMid);
        } else if (this.threshold.intValue() == score.intValue()) {
            lossView.setTextColor(FormatUtils.tintDark);
        } else {
            lossView.setTextColor(FormatUtils.tintLight);
        }
        this.rowCursor--;
    }

    /**
     * Expects cells to have at least two sides, each with maxRow + 1 rows of maxCol + 1 views; a
     * smaller array throws ArrayIndexOutOfBoundsException.
     */
    public void clearCells() {
        for (int r = 0; r < 2; r++) {
            for (int i = 0; i < this.maxRow + 1; i++) {
                for (int j = 0; j < this.maxCol + 1; j++) {
                    TextView cell = this.cells[r][i][j];
                    cell.setTextColor(FormatUtils.tintDark);
                    cell.setText("");
                }
            }
        }
    }

    /**
     * Empties only the weight or difference columns: column 0 on side 0 and column 2 on side 1.
     * Values and score cells stay as they are.
     */
    public void clearEdges() {
        for (int i = 0; i < this.maxRow + 1; i++) {
            TextView cell = this.cells[0][i][0];
            cell.setTextColor(FormatUtils.tintDark);
            cell.setText("");
        }
        for (int i = 0; i < this.maxRow + 1; i++) {
            TextView cell = this.cells[1][i][2];
            cell.setTextColor(FormatUtils.tintDark);
            cell.setText("");
        }
    }

    /**
     * Only the next append or prepend call reloads threshold and resets its own cursor. Once
     * threshold is loaded again, the other side's cursor carries on from where it was.
     */
    public void resetThreshold() {
        this.threshold = null;
    }

    public void setMode(int m) {
        this.mode = m;
    }

    // XORs the characters pairwise from the end with two alternating keys
    public static String decode(String s) {
        int length = s.length();
        char[] chars = new char[length];

        int index;
        // Key 107 goes to the last character and every second one before it, key 42 to the others.
        // An empty input skips the loop and returns an empty string.
        for(index = length - 1; index >= 0; ) {
            char current = s.charAt(index);
            int next = index - 1;
            chars[index] = (char)(current ^ 107);
            if (next < 0) {
                return new String(chars);
            }

            index = next - 1;
            chars[next] = (char)(s.charAt(next) ^ 42);
        }

        return new String(chars);
    }
}
