/*
 * Formats an address label into at most two lines. Texts longer than 14 characters keep only their
 * first and last six characters around an ellipsis break. Texts of 8 to 14 characters get a single
 * break, placed so that a bracket is not split from its content. Shorter texts are returned as
 * they are. Both ASCII and full-width parentheses, as well as square brackets, count as brackets.
 */
package com.sdk.address.address.confirm.search.page.map

class DefaultTextStrategy : ITextStrategy {
    private val openBrackets = charArrayOf('(', '[', '（')
    private val closeBrackets = charArrayOf(')', ']', '）')

    override fun format(text: String): String {
        return formatText(text)
    }

    /**
     * Does a linear scan of the small bracket arrays.
     */
    private fun containsChar(array: CharArray, c: Char): Boolean {
        for (item in array) {
            if (c == item) {
                return true
            }
        }
        return false
    }

    private fun isOpenBracket(c: Char): Boolean {
        return containsChar(openBrackets, c)
    }

    private fun isCloseBracket(c: Char): Boolean {
        return containsChar(closeBrackets, c)
    }

    /**
     * 在指定位置插入换行
     *
     * @param text 文本
     * @param index 换行位置
     * @return 新的文本
     */
    private fun insertLineBreak(text: String, index: Int): String {
        // The index must lie within 0..length. Every caller passes at most 8, and formatText only
        // calls this when the length is at least 8.
        val head = text.substring(0, index)
        val tail = text.substring(index, text.length)
        return "$head\n$tail"
    }

    /**
     * 文本过滤方法
     *
     * @param text 文字
     * @return 新的文字
     */
    private fun formatText(text: String): String {
        val length = text.length
        var newText = text
        // Example: "abcdefghijklmnopqrst" (20 characters) becomes "abcdef...\n...opqrst".
        if (length > 14) {
            val head = text.substring(0, 6)
            val tail = text.substring(length - 6, length)
            newText = head + "...\n..." + tail
        } else if (length in 8..14) {
            // Lengths 11 to 14 break at index 6, 8 or 7. Example: "ABCDEF(GH)IJ" has '(' at index
            // 6 and becomes "ABCDEF\n(GH)IJ".
            if (length > 10) {
                newText = when {
                    isOpenBracket(text[6]) -> { // 如果第7位是(，则在第6位后换行
                        insertLineBreak(text, 6)
                    }
                    isCloseBracket(text[7]) -> { // 如果第8位是)，则在第8位后换行
                        insertLineBreak(text, 8)
                    }
                    else -> {
                        insertLineBreak(text, 7)
                    }
                }
            } else { // 长度在8到10之间
                // Lengths 8 to 10 use earlier break points, from 6 to 8.
                newText = if (isOpenBracket(text[5])) { // 判断第6位是不是(
                    if (isCloseBracket(text[7])) { // 第8位是)时，只有不是最后一位才换行
                        // At length 8 a break at index 8 would leave an empty second line. So, for
                        // example, "ABCDE(F)" is kept unchanged.
                        if (length != 8) {
                            insertLineBreak(text, 8)
                        } else {
                            text
                        }
                    } else {
                        insertLineBreak(text, 7)
                    }
                } else if (isCloseBracket(text[6])) { // 判断第7位是不是)
                    insertLineBreak(text, 7)
                } else {
                    insertLineBreak(text, 6)
                }
            }
        }
        return newText
    }
}
