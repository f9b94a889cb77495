/*
 * Removes all spaces; tests for any Hangul jamo or syllable.
 */
package co.kr.braterex.youfirsttab.util

fun String.notEmptyString(): String {
    return this.replace(" ", "", false)
}

fun String.isKR():Boolean{
    val komaRegex =".*[ㄱ-ㅎㅏ-ㅣ가-힣]+.*"
    return komaRegex.toRegex().matches(this)
}
