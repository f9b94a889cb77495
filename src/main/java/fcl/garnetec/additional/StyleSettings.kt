/*
 * Mutable holder for text size, limits, line width and alpha.
 */
package fcl.garnetec.additional

internal class StyleSettings {
    var textSize = 0f
    var threshold = 0.0
    var minLimit = 0.0
    var maxLimit = 0.0
    var lineWidth = 0f
    var alpha = 0f
}
