/*
 * Mutable holder for ratio, offset and scale, plus spacing, margin and padding.
 */
package fcl.garnetec.additional

internal class LayoutSettings {
    var ratio = 0.0
    var offset = 0.0
    var scale = 0.0
    var spacing = 0F
    var margin = 0F
    var padding = 0F
}
