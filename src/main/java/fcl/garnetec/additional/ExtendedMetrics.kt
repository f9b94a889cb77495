/*
 * Mutable holder for statistics, extremes, pixel dimensions and radius.
 */
package fcl.garnetec.additional

internal class ExtendedMetrics {
    var minValue = 0.0
    var maxValue = 0.0
    var totalHigh = 0.0
    var totalLow = 0.0
    var average = 0.0
    var baseline = 0.0
    var median = 0.0
    var variance = 0.0
    var pixelWidth = 0f
    var pixelHeight = 0f
    var radius = 0f
}
