/*
 * Internal mutable holder of chart drawing values: counts, sizes, scales, bitmaps, text formats
 * and two coordinate lists. It has no behaviour of its own, so any code sharing one instance reads
 * and writes the same state. A new instance starts with zero numbers, empty strings, null bitmaps
 * and empty lists.
 */
package fcl.garnetec

import android.graphics.Bitmap

/**@hide @suppress */
internal class ChartDrawState {
    var gridColumns: Int = 0
    var tickCount: Int = 0
    var rowHeight: Float = 0f
    var colorIndex: Int = 0
    var axisPadding: Float = 0f
    var textSize: Float = 0f
    var scrollOffset: Float = 0f
    var padding: Float = 0f
    var cornerRadius: Float = 0f
    var barWidth: Float = 0f

    var zoomLevel: Float = 0f
    var maxScale: Float = 0f
    var minScale: Float = 0f
    var pageSize: Int = 0
    /**
     * These two are the only non-zero defaults; every other numeric field starts at zero.
     */
    var defaultWidth: Float = 300f
    var defaultHeight: Float = 240f

    var colorTheme: Int = 0
    var flagStyle: Int = 0
    var decimalDigits: Int = 0
    var displayCount: Int = 0

    var chartWidth: Float = 0f
    var chartHeight: Float = 0f
    var unitHeight: Float = 0f
    var priceTop: Float = 0f
    var bottomMargin: Float = 0f
    var topMargin: Float = 0f

    var barSpacing: Float = 0f
    var marginLeft: Float = 0f
    var dividerWidth: Float = 0f
    var lineWidth: Float = 0f
    var tickSpacing: Float = 0f

    var fontSize: Float = 0f

    // Bitmap
    var volumeBitmap: Bitmap? = null
    var highlightBitmap: Bitmap? = null
    var logoBitmap: Bitmap? = null
    var markerBitmap: Bitmap? = null

    // String
    var dateFormat: String = ""
    var valueFormat: String = ""
    var titleText: String = ""
    var subtitle: String = ""
    var tagText: String = ""
    var prefixText: String = ""
    var unitText: String = ""
    var symbolText: String = ""
    var headerText: String = ""
    var labelFormat: String = ""
    var unitSuffix: String = ""
    var captionText: String = ""
    var hintText: String = ""
    var emptyText: String = ""
    var footerText: String = ""

    var labelHeight: Float = 0f

    /**
     * Both lists start empty and mutable; nothing here keeps their sizes equal.
     */
    var xValues: ArrayList<Float> = ArrayList()
    var yValues: ArrayList<Float> = ArrayList()
}
