/*
 * Holds one plotted value and its screen x and y.
 */
package fcl.garnetec.additional

internal class ChartPoint {
    var value: Double = 0.0
    var x = 0F
    var y = 0F
}
