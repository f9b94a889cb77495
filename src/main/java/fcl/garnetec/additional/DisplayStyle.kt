/*
 * Mutable holder for size, gap, weight, peak and height values.
 */
package fcl.garnetec.additional

internal class DisplayStyle {
    var size = 0F
    var gap = 0F
    var weight = 0.0
    var peak = 0.0
    var height = 0F
}
