/*
 * Mutable holder for a float minimum and maximum, both starting at zero.
 */
package fcl.garnetec.overlay

internal class FloatRange {
    var minimum: Float = 0.toFloat()
    var maximum: Float = 0.toFloat()
}
