/*
 * Builds a table header of centered text cells from layout attributes: titles, a width per column,
 * optional weights and a border flag. A width is either a dimension resource found by name or a
 * number in dp converted to pixels. A title containing the ItemHolder.decode marker becomes a
 * two-row column: its first part on top and the rest side by side below. Cells are kept in
 * creation order so setCellText can change their text later.
 */
package fcl.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.module.certification.ItemHolder;
import wings.cache.DownloadInfo;

import java.util.ArrayList;

/**
 * 테이블 뷰 헤더 기능을 구현한다.
 *
 */
public class TableViewHeader extends LinearLayout {
	private	int	textColor;
	private	float textSize = 13.0f;
	private	float columnWidths[];
	private	float columnWeights[];
	private	String	titles[];
	private boolean showBorder;
	
	private	ArrayList<TextView> cells = new ArrayList<TextView>();
	
	public TableViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.common);
		// Defaults to 13 dp in pixels, for example 26 at density 2, and is later applied as a
		// pixel size.
		textSize = a.getDimensionPixelSize(R.styleable.common_textSize, Math.round(13 * getResources().getDisplayMetrics().density));
		textColor = a.getColor(R.styleable.common_textColor, getResources().getColor(R.color.white_solid_table_text));

		a = getContext().obtainStyledAttributes(attrs, R.styleable.TableViewHeader);
		// Titles, widths and weights are parallel arrays indexed by column, so the width and
		// weight lists need at least as many entries as titles.
		titles = a.getString(R.styleable.TableViewHeader_titles).split(ItemHolder.decode(""));
		
		String cwt[] = a.getString(R.styleable.TableViewHeader_columnWidthTypes).split(DownloadInfo.decode(""));
		columnWidths = new float[cwt.length];
		for (int i=0; i<cwt.length; ++i) {
			int id = 0;
			// Each entry is first tried as part of a resource name; a nonzero id means the width
			// is read from that dimension resource.
			if ((id = getResources().getIdentifier(ItemHolder.decode("") + cwt[i] + DownloadInfo.decode(""), ItemHolder.decode(""), context.getPackageName())) != 0) {
				columnWidths[i] = getResources().getDimension(id);
			} else {
				// Otherwise the entry is read as a number in dp: 80 at density 1.5 gives 120
				// pixels.
				columnWidths[i] = Math.round(Float.parseFloat(cwt[i]) * getResources().getDisplayMetrics().density);
			}
		}
		// Without weights every column gets -1, which addCell and addColumn treat as a fixed width
		// with no layout weight.
		if (a.getString(R.styleable.TableViewHeader_columnWeights) == null) {
			columnWeights = new float[titles.length];
			for (int i=0; i<titles.length; ++i) {
				columnWeights[i] = -1;
			}
		} else {
			String cw[] = a.getString(R.styleable.TableViewHeader_columnWeights).split(DownloadInfo.decode(""));	
			columnWeights = new float[cw.length];
			for (int i=0; i<cw.length; ++i) {
				columnWeights[i] = Float.parseFloat(cw[i]);
			}
		}
		showBorder = a.getBoolean(R.styleable.TableViewHeader_showBorder, false);
		
		rebuild();
	}
	
	private void rebuild() {
		removeAllViews();
		cells.clear();

		setBackgroundColor(getResources().getColor(R.color.white_solid_table_header));
		setOrientation(VERTICAL);
		
		// The top border line is added only when showBorder is false; the bottom line is always
		// added.
		if (!showBorder) {
			addBorderLine(this);
		}
		
		LinearLayout row = new LinearLayout(getContext());
		// Height 0 with weight 1 lets the row take all the height left after the border lines.
		row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		row.setOrientation(HORIZONTAL);
		addView(row);
		
		for (int i=0; i<titles.length; ++i) {
			if (titles[i].contains(ItemHolder.decode(""))) {
				addColumn(titles[i], columnWidths[i], columnWeights[i], row);
				if (i != titles.length - 1)
					addSeparator(row, true);
			} else {
				addCell(titles[i], columnWidths[i], columnWeights[i], row);
				// After a plain cell, the separator is full height only when the next title
				// contains the DownloadInfo.decode marker.
				if ( i != titles.length - 1)
					addSeparator(row, titles[i+1].contains(DownloadInfo.decode("")) );
			}
		}

		addBorderLine(this);
	}
	
	private void addBorderLine(LinearLayout parent) {
		// 0.7 dp rounded to pixels: at density 2, (int)(1.4 + 0.5) = 1.
		int pixel = (int) (0.7 * getContext().getResources().getDisplayMetrics().density + 0.5);
		View line = new View(getContext());
		line.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, Math.round(pixel)));
		line.setBackgroundColor(getResources().getColor(R.color.white_solid_table_border));
		parent.addView(line);
	}
	
	private void addColumn(String title, float width, float weight, LinearLayout row) {
		LinearLayout col = new LinearLayout(getContext());
		col.setOrientation(VERTICAL);
		if (weight != -1) {
			col.setLayoutParams(new LayoutParams((int)width, LayoutParams.MATCH_PARENT, weight));
		} else {
			col.setLayoutParams(new LayoutParams((int)width, LayoutParams.MATCH_PARENT));
		}
		row.addView(col);
		
		LinearLayout row1 = new LinearLayout(getContext());
		row1.setOrientation(HORIZONTAL);
		row1.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		col.addView(row1);
		
		addBorderLine(col);
		
		LinearLayout row2 = new LinearLayout(getContext());
		row2.setOrientation(HORIZONTAL);
		row2.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		col.addView(row2);
		
		// Part 0 goes in the top row; parts 1 onward share the bottom row equally, each with width
		// 0 and weight 1.
		String titles[] = title.split(ItemHolder.decode(""));
		addCell(titles[0], 0, 1, row1);
		for (int i=1; i<titles.length; ++i) {
			addCell(titles[i], 0, 1, row2);
			if (i != titles.length - 1)
				addSeparator(row2, false);
		}
	}
	
	private void addCell(String title, float width, float weight, LinearLayout row) {
		TextView cell = new TextView(getContext());
		cell.setText(title);
		cell.setTextColor(textColor);
		cell.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		cell.setGravity(Gravity.CENTER);
		if (weight != -1) {
			cell.setLayoutParams(new LayoutParams((int)width, LayoutParams.MATCH_PARENT, weight));
		} else {
			cell.setLayoutParams(new LayoutParams((int)width, LayoutParams.MATCH_PARENT));
		}
		row.addView(cell);
		cells.add(cell);
	}
	
	private void addSeparator(LinearLayout row, boolean fullHeight) {
		double density = getContext().getResources().getDisplayMetrics().density;
		int pixel = (int) (0.7 * density + 0.5);
		// Short separators are 11.7 dp tall: at density 2, (int)(23.4 + 0.5) = 23 pixels.
		int pixel1 = (int) (11.7 * density + 0.5);
		View separator = new View(getContext());
		
		LayoutParams llp = new LayoutParams(pixel, LayoutParams.MATCH_PARENT);
		if (!fullHeight) {
			llp = new LayoutParams(pixel, pixel1);
		}
		separator.setLayoutParams(llp);
		
		separator.setBackgroundColor(getResources().getColor(R.color.white_solid_table_separator));
		row.setGravity(Gravity.CENTER);
		
		row.addView(separator);
	}
	
	public void setCellText(int index, String title) {
		// The index counts cells in creation order, so a grouped column's top part comes before
		// its lower parts.
		cells.get(index).setText(title);
	};
}
