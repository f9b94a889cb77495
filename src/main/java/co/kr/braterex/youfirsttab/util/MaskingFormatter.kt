/*
 * Masks personal values for display by overwriting chosen positions with asterisks, keeping the
 * string length. Each public entry point picks a MaskingType. The one-argument masking path
 * replaces a single range taken from secrecyRange. The separator path splits on "-", leaves the
 * first segment intact, and masks each later segment at its range shifted to that segment's offset
 * in the whole text. Identity numbers skip both paths and use a fixed layout, and input that is
 * empty or all spaces comes back unchanged.
 */
package co.kr.braterex.youfirsttab.util

class MaskingFormatter {

    companion object {
        fun toUserName(text: String): String {
            return masking(text, MaskingType.UserName)
        }

        fun toUserID(text: String): String {
            return masking(text, MaskingType.UserID)
        }

        fun toPhoneNumber(text: String): String {
            return masking(text, MaskingType.PhoneNumber, "-")
        }

        fun toAccountNumber(text: String): String {
            return masking(text, MaskingType.AccountNumber, "-")
        }

        fun toIdentityNumber(text: String): String {
            var result = text
            if(text.notEmptyString() != ""){
                // Needs at least seven characters; keeps the first six, a dash and the seventh,
                // then appends six asterisks whatever followed, e.g. "1234567890123" ->
                // "123456-7******".
                result = text.substring(IntRange(0, 5))+"-"+text.substring(IntRange(6, 6))+"******"
            }
            return result
        }

        private fun masking(text: String, type: MaskingType): String {
            var result = text
            if(text.notEmptyString() != "") {
                secrecyRange(text, type).let {
                    // The replacement has as many asterisks as the range covers, so the length is
                    // kept; an empty range inserts nothing and leaves the text as is.
                    result = result.replaceRange(it, secrecyString(it.count())).toString()
                }
            }
            return result
        }

        private fun masking(text: String, type: MaskingType, separated: String): String {
            var result = text
            if(text.notEmptyString() != "") {
                var idx = 0
                text.split(separated).let {
                    // No separator in the text: only long enough strings are masked, at fixed
                    // positions, and shorter ones are returned unchanged.
                    if (it.size == 1) {
                        if (text.length >= 12 && type == MaskingType.PhoneNumber) {
                            // E.g. "010123456789" -> "010123**67**".
                            return text.replaceRange(IntRange(6, 7), "**").replaceRange(IntRange(10, 11), "**")
                        } else if (text.length >= 9 && type == MaskingType.AccountNumber) {
                            // E.g. "123456789" -> "1234**7**".
                            return text.replaceRange(IntRange(4, 5), "**").replaceRange(IntRange(7, 8), "**")
                        } else {
                            return result
                        }
                    }
                    // idx becomes the start of the second segment in the whole text, so the first
                    // segment is never masked.
                    idx = it.first().length + separated.length
                    for (i in 1 until it.size) {
                        // Inside this block text is the current segment, not the whole input.
                        it[i].let { text->
                            secrecyRange(text, type).let { range ->
                                val secrecyText = secrecyString(range.count())
                                // Shifts the segment-local range into whole-text positions, e.g.
                                // phone "010-1234-5678": idx 4 turns 2..3 into 6..7, then idx 9
                                // turns it into 11..12, giving "010-12**-56**".
                                val cIdx = IntRange(range.first + idx, range.last + idx)
                                result = result.replaceRange(cIdx, secrecyText).toString()
                                idx += text.length + separated.length
                            }
                        }
                    }
                }
            }
            return result
        }

        /**
         * Returns segment-local indices to mask; IntRange.EMPTY means keep every character.
         */
        private fun secrecyRange(text: String, type: MaskingType): IntRange {
            when (type) {
                MaskingType.UserID -> {
                    // IDs keep their first three characters: "abcdef" -> "abc***".
                    return if (text.length <= 3) {
                        IntRange.EMPTY
                    } else {
                        IntRange(3, text.length - 1)
                    }
                }
                MaskingType.UserName -> {
                    // Two characters keep only the first: "AB" -> "A*"; one character is left
                    // unmasked.
                    return if (text.length == 2) {
                        IntRange(1, 1)
                    } else if (text.length > 1) {
                        // A non-Korean first character keeps two leading characters when longer
                        // than three, and a non-Korean second-to-last character keeps two trailing
                        // ones when longer than four: "John Smith" masks 2..7 -> "Jo******th",
                        // while "가나다" -> "가*다".
                        val rStartIdx = if (!text.substring(0, 1).isKR() && text.length > 3) 2 else 1
                        val rLastIdx = if (!text.substring(text.length - 2, text.length - 1).isKR() && text.length > 4) {
                            text.length - 3
                        } else {
                            text.length - 2
                        }
                        IntRange(rStartIdx, rLastIdx)
                    } else {
                        IntRange.EMPTY
                    }
                }
                MaskingType.PhoneNumber -> {
                    return if (text.length <= 2) {
                        IntRange.EMPTY
                    } else {
                        // A leading or trailing space moves the kept edge by one, so "1234" ->
                        // "12**" and " 1234" -> " 12**".
                        val rStartIdx = if (text.first() == " ".first()) 3 else 2
                        val rLastIdx = if (text.last() == " ".last()) text.length - 2 else text.length - 1
                        IntRange(rStartIdx, rLastIdx)
                    }
                }

                MaskingType.AccountNumber -> {
                    // The length is counted without spaces, but the indices still refer to the raw
                    // segment.
                    val length = text.notEmptyString().length
                    return if (length <= 2) {
                        IntRange.EMPTY
                    } else {
                        // Three-character segments keep one character ("123" -> "1**"), longer
                        // ones keep two ("123456" -> "12****"), each moved one place right after a
                        // leading space.
                        val rStartIdx = if (text.first() == " ".first()) {
                            if (length == 3) {
                                2
                            } else {
                                3
                            }
                        } else {
                            if (length == 3) {
                                1
                            } else {
                                2
                            }
                        }
                        val rLastIdx = if (text.last() == " ".last()) text.length - 2 else text.length - 1
                        IntRange(rStartIdx, rLastIdx)
                    }
                }
                else -> {
                    return IntRange.EMPTY
                }
            }
        }

        /**
         * Builds count asterisks; zero or a negative count gives an empty string.
         */
        private fun secrecyString(count: Int): String {
            var result = ""
            for (i in 0 until count) {
                result = "$result*"
            }
            return result
        }
    }
}
