/*
 * Finds turning points in a series of close prices, then either redraws the series as straight
 * lines between them or turns them into a span length. Both public methods run the same steps.
 * bootstrapIndices cuts the series into randomly sized segments many times and pools each
 * segment's minimum and maximum positions. pickFrequentIndices keeps the positions chosen most
 * often. filterBreakpoints scores suffixes of those positions with relativeResidual applied to
 * piecewise linear fits from interpolateSegments. trimToStablePrefix then cuts the list using
 * those scores. Because the random source has a fixed seed, the same input gives repeatable
 * breakpoints.
 */
package fcl.garnetec.library

import android.util.Log
import fcl.garnetec.ValueInfo
import garnetec.setting.decodeString
import kotlin.random.Random

/**
 * Holds no mutable state, so one instance can serve repeated calls to resampleCloses and
 * estimatePeriod.
 */
class CyclePeriodFinder() {
    /**
     * Segment lengths to sample from when the series has 50 or more values.
     */
    private val coarseWindowSizes: Array<Int> = arrayOf(5, 7, 9, 11, 13, 16, 17, 23)
    /**
     * Segment lengths to sample from when the series has fewer than 50 values.
     */
    private val fineWindowSizes: Array<Int> = arrayOf(2, 3, 5, 7, 11)
    /**
     * Sets how many random partitions are pooled, and also the highest count bucket in
     * pickFrequentIndices, since each run adds an index at most once.
     */
    private val bootstrapTrials: Int = 100

    /**
     * Computes the coefficient of determination, 1 - SSres/SStot, comparing elements up to the
     * shorter array's length. For example, original [1,2,3] against [2,2,2] gives 1 - 2/2 = 0, and
     * an exact match gives 1.
     */
    private fun relativeResidual(originalValues: Array<Double>, reconstructedValues: Array<Double>): Double {
        val residuals = elementwiseOp(reconstructedValues, originalValues, '-')
        val ones = Array(originalValues.size) { 1.0 }
        val meanOriginal = originalValues.average()
        // Every element becomes the mean, because each ones entry is 1.0.
        val centered = (originalValues.map { value -> ones[originalValues.indexOf(value)] * meanOriginal }).toTypedArray()
        val centeredResiduals = elementwiseOp(originalValues, centered, '-')
        val residualEnergy = dotProduct(residuals, residuals)
        val totalVariation = dotProduct(centeredResiduals, centeredResiduals)
        // A constant series has no variation to explain, so the fit is counted as perfect.
        if (totalVariation == 0.0) return 1.0
        return 1.0 - (residualEnergy / totalVariation)
    }

    /**
     * Counts how often each index was sampled, then groups the indices into buckets keyed by their
     * count.
     */
    private fun pickFrequentIndices(allSamples: Array<Int>, windowSizeCount: Int, originalValues: Array<Double>): Array<Int> {
        val countMap = hashMapOf<Int, Int>()
        for (sample in allSamples) {
            if (countMap.containsKey(sample)) {
                countMap[sample] = countMap[sample]!! + 1
            } else {
                countMap[sample] = 1
            }
        }
        val groupedByFrequency = hashMapOf<Int, ArrayList<Int>>()
        for (count in 0..windowSizeCount) {
            groupedByFrequency[count] = arrayListOf()
        }
        for (sample in countMap.keys) {
            groupedByFrequency[countMap[sample]!!]!!.add(sample)
        }
        val flattened = arrayListOf<Int>()
        // The buckets are joined in the map's key iteration order, and the tail of this list is
        // taken as the most frequent indices.
        for (count in groupedByFrequency.keys) {
            flattened += groupedByFrequency[count]!!
        }
        // keep the most frequently sampled indices, half as many as there are values
        val topCount = (originalValues.size * 0.5).toInt()
        val selected = flattened.slice((flattened.size - topCount) until flattened.size).toTypedArray()
        return selected
    }

    /**
     * Cuts values into consecutive segments whose lengths are drawn from windows, cutting the
     * final segment short so it ends at the last value. For example, 12 values with draws 5, 5, 5
     * give lengths 5, 5, 2.
     */
    private fun sampleSegmentExtrema(values: Array<Double>, windows: Array<Int>, random: Random): Array<Int> {
        var cursor = 0
        val segmentLengths = arrayListOf<Int>()
        while (cursor < values.size) {
            val candidateLength = windows.random(random)
            val segmentLength = if (cursor + candidateLength > values.size) values.size - cursor else candidateLength
            segmentLengths.add(segmentLength)
            cursor += segmentLength
        }
        val anchors = arrayListOf<Int>()
        var offset = 0
        for (segmentLength in segmentLengths) {
            val segment = values.sliceArray(offset until offset + segmentLength)
            // On ties, indexOf returns the first matching position in the segment.
            val maxIndex = segment.indexOf(segment.maxOrNull()) + offset
            val minIndex = segment.indexOf(segment.minOrNull()) + offset
            // In a one-element segment the minimum and maximum are the same position, so only the
            // maximum is recorded.
            if (segmentLength != 1) anchors.add(minIndex)
            if (!anchors.contains(maxIndex)) anchors.add(maxIndex)
            offset += segmentLength
        }
        // Index 0 is added when missing. The last index is added only when 0 was already present.
        if (!anchors.contains(0)) anchors.add(0)
        else if (!anchors.contains(values.size - 1)) anchors.add(values.size - 1)
        anchors.sort()
        return anchors.toTypedArray()
    }

    /**
     * For each position after the first, compares the fit score of the suffix that starts one
     * breakpoint earlier with that of the suffix starting here. When the extra earlier breakpoint
     * raises the score by more than the threshold, that breakpoint is marked.
     */
    private fun filterBreakpoints(values: Array<Double>, sortedBreaks: Array<Int>): Pair<Array<Double>, Array<Int>> {
        val removable = arrayListOf<Int>()
        val lossDeltas = arrayListOf<Double>()
        for (index in sortedBreaks.indices) {
            if (index == 0) continue
            if (sortedBreaks[index] == 0) break
            val withCurrent = sortedBreaks.sliceArray(index until sortedBreaks.size).sortedArray()
            val baseLoss = relativeResidual(values, interpolateSegments(values, withCurrent))
            val reducedBreaks = sortedBreaks.sliceArray(index - 1 until sortedBreaks.size).sortedArray()
            val withoutCurrent = relativeResidual(values, interpolateSegments(values, reducedBreaks))
            val loss = withoutCurrent - baseLoss
            lossDeltas.add(loss)
            // the breakpoint that widened the slice is moved to the end
            if (isAboveThreshold(loss)) removable.add(sortedBreaks[index - 1])
        }
        val removableIndices = arrayListOf<Int>()
        for (candidate in removable) removableIndices.add(sortedBreaks.indexOf(candidate))
        var keptBreaks = arrayListOf<Int>()
        for ((index, breakpoint) in sortedBreaks.withIndex())
            if (!removableIndices.contains(index)) keptBreaks.add(breakpoint)
        keptBreaks.addAll(removable)
        val loss = arrayListOf<Double>()
        // Scores every suffix of the reordered list, skipping entries equal to the first one and
        // stopping at a 0. These scores go to trimToStablePrefix together with the list.
        for (index in keptBreaks.indices) {
            if (keptBreaks[index] == keptBreaks[0]) continue
            if (keptBreaks[index] == 0) break
            val points = keptBreaks.toTypedArray().sliceArray(index until keptBreaks.size)
            val current = relativeResidual(values, interpolateSegments(values, points.sortedArray()))
            loss.add(current)
        }
        return Pair(loss.toTypedArray(), keptBreaks.toTypedArray())
    }

    /**
     * Reads closes from startIndex to endIndex inclusive. Series of 10 or fewer values, or series
     * that yield fewer than two breakpoints, come back unchanged.
     */
    fun resampleCloses(data: List<ValueInfo>, startIndex: Int, endIndex: Int): ArrayList<Double> {
        if (data.isEmpty()) return arrayListOf()
        val lengthTotal = (endIndex - startIndex) + 1
        if (lengthTotal <= 0) return arrayListOf()
        val originalValues = arrayListOf<Double>()
        for (i in startIndex..endIndex)
            originalValues.add(data[i].close)
        val originalArray = originalValues.toTypedArray()
        if (originalValues.size <= 10) return originalValues
        val bootstrapBreaks = bootstrapIndices(originalArray, if (lengthTotal < 50) fineWindowSizes else coarseWindowSizes, bootstrapTrials)
        val (lossV1, breakV1) = filterBreakpoints(originalArray, bootstrapBreaks)
        val filteredBreaks = trimToStablePrefix(lossV1, breakV1)
        if (filteredBreaks.size < 2) return originalValues
        var keyBreaks = filteredBreaks
        // Adding the final index makes the last segment reach the end of the range.
        if (!keyBreaks.contains(originalValues.size - 1)) keyBreaks += originalValues.size - 1
        val outputValues = arrayListOf<Double>()
        var keyIndex = 1
        var leftBreak = keyBreaks[keyIndex - 1]
        var rightBreak = keyBreaks[keyIndex]
        var leftValue = originalValues[leftBreak]
        var rightValue = originalValues[rightBreak]
        var index = 0
        // linear interpolation between consecutive breakpoints
        while (index < lengthTotal) {
            // Positions before the first breakpoint fall to the else branch with a negative
            // offset, so they extend the first segment's line backwards.
            when (index) {
                leftBreak -> outputValues.add(leftValue)
                rightBreak -> {
                    keyIndex += 1
                    outputValues.add(rightValue)
                    if (keyIndex >= keyBreaks.size) break
                    leftBreak = rightBreak
                    rightBreak = keyBreaks[keyIndex]
                    leftValue = originalValues[leftBreak]
                    rightValue = originalValues[rightBreak]
                }
                else -> {
                    // For example, breakpoints 0 and 4 with values 10 and 18 give, at index 2, 10
                    // + 8*2/4 = 14.
                    val projected = leftValue + ((rightValue - leftValue) * (index - leftBreak) / (rightBreak - leftBreak))
                    outputValues.add(projected)
                }
            }
            index += 1
        }
        // Logs the requested length and the produced length at info level.
        Log.i(decodeString("").toString(), "" + lengthTotal + "" + outputValues.size)
        return outputValues
    }

    /**
     * Strict comparison: a gain of exactly 0.002 does not count.
     */
    private fun isAboveThreshold(value: Double): Boolean {
        val threshold = 2.0 / 1000.0
        var diff = false
        if (value > threshold) diff = true
        return diff
    }

    /**
     * Output length is the shorter input's length. An operator other than + - * / gives an empty
     * result.
     */
    private fun elementwiseOp(arr1: Array<Double>, arr2: Array<Double>, op: Char): Array<Double> {
        val result = arrayListOf<Double>()
        val maxSize = minOf(arr1.size, arr2.size)
        for (i in 0 until maxSize) {
            if (op == '+')
                result.add(arr1[i] + arr2[i])
            else if (op == '-')
                result.add(arr1[i] - arr2[i])
            else if (op == '*')
                result.add(arr1[i] * arr2[i])
            else if (op == '/')
                result.add(arr1[i] / arr2[i])
        }
        return result.toTypedArray()
    }

    /**
     * The fixed seed makes every call replay the same sequence of segment lengths.
     */
    private fun bootstrapIndices(values: Array<Double>, windowSizes: Array<Int>, runs: Int): Array<Int> {
        val chosenIndices = arrayListOf<Int>()
        val basicRandom = Random(1)
        for (i in 0 until runs) {
            val indexSelection = sampleSegmentExtrema(values, windowSizes, basicRandom)
            chosenIndices.addAll(indexSelection)
        }
        chosenIndices.sort()
        return pickFrequentIndices(chosenIndices.toTypedArray(), runs, values)
    }

    /**
     * Sums over the shorter length, and returns 0.0 when either array is empty.
     */
    private fun dotProduct(vector1: Array<Double>, vector2: Array<Double>): Double {
        val max = minOf(vector1.size, vector2.size)
        var productSum = 0.0
        for (i in 0 until max) {
            productSum += vector1[i] * vector2[i]
        }
        return productSum
    }

    /**
     * Draws a line between each pair of consecutive breakpoints, covering the left end but not the
     * right, and then adds the series' final value. For example, values [2,4,6,8,10] with breaks
     * [0,2,4] give [2,4,6,8,10].
     */
    private fun interpolateSegments(values: Array<Double>, sortedBreaks: Array<Int>): Array<Double> {
        val output = arrayListOf<Double>()
        for ((pos, breakIndex) in sortedBreaks.withIndex()) {
            if (pos == sortedBreaks.size - 1) break
            val nextPos = sortedBreaks[pos + 1]
            val startValue = values[breakIndex]
            val endValue = values[nextPos]
            val slope = (endValue - startValue) / (nextPos - breakIndex)
            for (i in breakIndex until nextPos)
                output.add((slope * (i - breakIndex)) + startValue)
        }
        output.add(values.last())
        return output.toTypedArray()
    }

    /**
     * Counts the leading scores of at least 0.9. For example, [0.95, 0.93, 0.8] gives 2, so the
     * list is kept from position 1. With one or no such score, the whole list is kept only when
     * the first score is above 0.75; otherwise the result is empty.
     */
    private fun trimToStablePrefix(lossValues: Array<Double>, sortedBreaks: Array<Int>): Array<Int> {
        var strongCount = 0
        for (value in lossValues) {
            if (value < 0.9) break
            strongCount += 1
        }
        if (strongCount > 1) {
            val sliced = sortedBreaks.sliceArray(strongCount - 1 until sortedBreaks.size).sortedArray()
            return sliced
        }
        if (lossValues.isEmpty() || !(lossValues[0] > 0.75)) return emptyArray()
        val sliced = sortedBreaks.sliceArray(sortedBreaks.indices).sortedArray()
        return sliced
    }

    /**
     * Returns the series size for 10 or fewer values or when fewer than two breakpoints remain.
     * Otherwise it measures, for each breakpoint, the span from it to the last one inclusive.
     */
    fun estimatePeriod(data: List<ValueInfo>, period: Int): Int {
        if (data.isEmpty()) return 0
        val originalValues = arrayListOf<Double>()
        for (i in data.indices)
            originalValues.add(data[i].close)
        val originalArray = originalValues.toTypedArray()
        if (originalValues.size <= 10) return originalValues.size
        val bootstrapBreaks = bootstrapIndices(
            originalArray,
            if (data.size < 50) fineWindowSizes else coarseWindowSizes,
            bootstrapTrials
        )
        val (lossV1, breakV1) = filterBreakpoints(originalArray, bootstrapBreaks)
        val filteredBreaks = trimToStablePrefix(lossV1, breakV1)
        if (filteredBreaks.size < 2) return originalValues.size
        var keyBreaks = filteredBreaks
        if (!keyBreaks.contains(originalValues.size - 1)) keyBreaks += originalValues.size - 1
        // The period sets the range bounds and picks which qualifying span is used. A period of 0
        // or less takes the last branch.
        val minThreshold = if (period in 1..10) 20 else 10
        val maxThreshold = if (period in 1..10) 100 else if (period in 11..15) 50 else 60
        val maxSpacings = if (period in 1..10) 3 else if (period in 11..15) 2 else 1
        val maxBreak = keyBreaks.last()
        val allSpacings = arrayListOf<Int>()
        for (i in keyBreaks.indices) {
            val spacing = maxBreak - keyBreaks[i] + 1
            // Breakpoints are ascending, so spans shrink, and the loop stops at the first span
            // shorter than the minimum.
            if (spacing < minThreshold) break
            allSpacings.add(spacing)
        }
        // Takes the maxSpacings-th shortest qualifying span. For example, with period 12, breaks
        // [0,20,35,49] give spans 50, 30, 15, and the choice is 30, which is below 50 and so is
        // returned.
        val longestSpacing =
            if (allSpacings.size < maxSpacings) minThreshold
            else allSpacings[allSpacings.size - maxSpacings]
        return if (longestSpacing < maxThreshold) longestSpacing else minThreshold
    }

    companion object {
        // XOR-decodes a string, alternating keys 0x2c and 0x47 from the end
        @JvmStatic
        fun xorDecode(encoded: Any?): String {
            // Input that is not a String fails this cast.
            val text = encoded as String
            val length = text.length
            val chars = CharArray(length)
            // The key depends on distance from the end, not from the start. Because XOR undoes
            // itself, decoding the output again restores the input.
            var i = length - 1
            while (i >= 0) {
                chars[i] = (text[i].code xor 0x2c).toChar()
                val next = i - 1
                if (next < 0) break
                i = next - 1
                chars[next] = (text[next].code xor 0x47).toChar()
            }
            return String(chars)
        }
    }
}
