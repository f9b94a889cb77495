package garnetec.setting

// Walks the string from the end, XOR-ing characters with alternating keys 0x61 and 0x12
fun decodeString(encoded: Any): String {
    val encodedStr = encoded as String
    val l = encodedStr.length
    val charArray = CharArray(l)
    var i = l - 1
    while (i >= 0) {
        charArray[i] = encodedStr[i].toInt().xor(0x61).toChar()
        if (i - 1 < 0) {
            break
        }
        var k = 0x12
        charArray[i - 1] = encodedStr[i - 1].toInt().xor(k).toChar()
        i -= 2
        if (i < 0) {
            break
        }
    }
    return String(charArray)
}
