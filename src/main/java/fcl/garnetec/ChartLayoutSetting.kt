/*
 * Option holder for chart layout, mostly boolean flags that default to off, with showToolBoxButton
 * on, fraction-digit counts at zero and a nullable suffix. Through @JvmField, Java code reads and
 * writes each option as a public field with no accessors. It also carries a per-key digit map, an
 * optional callback for overlay digits and a static XOR helper.
 */
package fcl.garnetec

class ChartLayoutSetting {

    @JvmField
    var showAllCandle = false

    @JvmField
    var magneticToolMode = false

    @JvmField
    var hideGridLine = false

    @JvmField
    var showMaxMinValue = false

    @JvmField
    var hideDateLayout = false

    @JvmField
    var hideValueLayout = false

    @JvmField
    var showAlarmButton = false

    @JvmField
    var comparisonChartSingleLine = false

    @JvmField
    var scrollByCandle = false

    @JvmField
    var uncoverValueArea = false

    @JvmField
    var hideSubChartLabel = false

    @JvmField
    var forceMinInfoCount = 0

    @JvmField
    var primaryInvisible = false

    @JvmField
    var volumeNumberFractionDigit = 0

    @JvmField
    var overlayNumberFractionDigit = 0

    @JvmField
    var overlayValueSuffix: String? = null

    @JvmField
    var showOrderButton = false

    @JvmField
    var showToolBoxButton = true

    /**
     * The reference cannot be reassigned, but the map starts empty and stays mutable.
     */
    @JvmField
    val comparisonNumberFractionDigitMap = HashMap<String, Int>()

    @JvmField
    var variableOverlayNumberFractionListener: VariableNumberFractionListener? = null

    companion object {
        // Counting from the end, characters alternate between xor 0x3c and xor 0xc
        @JvmStatic
        fun xorText(text: Any): String {
            // Throws ClassCastException unless given a String; since XOR undoes itself, applying
            // this twice returns the input.
            val source = text as String
            return source.mapIndexed { index, it ->
                val key = if ((source.length - 1 - index) % 2 == 0) 0x3c else 0xc
                val x = it.code xor key
                ((x)).toChar()
            }.joinToString("")
        }
    }

    /**
     * Takes a default digit count and a value and returns a digit count.
     */
    interface VariableNumberFractionListener {
        fun getNumberFractionDigit(defaultNumberFractionDigit: Int, value: Double): Int
    }
}
