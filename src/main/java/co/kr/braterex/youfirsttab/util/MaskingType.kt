/*
 * Selects which position rule MaskingFormatter applies to a value.
 */
package co.kr.braterex.youfirsttab.util

enum class MaskingType{
    UserID,
    UserName,
    PhoneNumber,
    AccountNumber
}
