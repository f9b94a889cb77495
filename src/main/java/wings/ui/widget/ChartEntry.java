/*
 * Stores one LineChartView point: its texts with their measured widths, plus the screen position
 * that the chart's layout computes.
 */
package wings.ui.widget;

class ChartEntry {
    final LineChartView owner;
    String fullText;
	String valueText;
    String name;
    float textWidth;
    float nameWidth;
    float value;
    float fullTextWidth;
    float pointX;
    float pointY;
    int index;
    ChartEntry( LineChartView owner ) {
        this.owner = owner;
    }
}
