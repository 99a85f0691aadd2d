/*
 * Filters the string char by char, dropping every char that matches: for 'a', U+2764, U+FE0F, 'b'
 * the result is "ab".
 */
package com.talvano.helper.net.interceptor.utils

/**
 * Drops emoji: every surrogate pair (all characters outside the BMP), the BMP symbol and dingbat
 * blocks (U+2600..U+27BF), the zero-width joiner and the emoji variation selector.
 */
fun String.filterEmoji(): String {
    return filterNot { it.isSurrogate() || it.code in 0x2600..0x27BF || it == '\u200D' || it == '\uFE0F' }
}
