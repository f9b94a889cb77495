package fcl.garnetec.overlay

/**
 * Holds high and low prices plus maximum and minimum float scales, all zero at first.
 */
internal class PriceRange {
    var highPrice: Double = 0.toDouble()
    var lowPrice: Double = 0.toDouble()

    var maxScale: Float = 0.toFloat()
    var minScale: Float = 0.toFloat()
}
