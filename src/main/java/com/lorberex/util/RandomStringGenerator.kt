/*
 * Builds a string of length characters, each one a digit or an ASCII letter with even odds; a
 * length of zero or below gives an empty string.
 */
package com.lorberex.util

import java.util.Random

object RandomStringGenerator {
    fun generateRandomString(length: Int): String {
        var randomStrs = ""
        val random = Random()
        for (i in 0 until length) {
            val charOrNum = if (random.nextInt(2) % 2 == 0) "char" else "num"
            if ("char".equals(charOrNum, ignoreCase = true)) {
                // 65 is A and 97 is a; adding 0 to 25 picks one letter in that case.
                val choice = if (random.nextInt(2) % 2 == 0) 65 else 97 // 取得大写字母还是小写字母
                randomStrs += (choice + random.nextInt(26)).toChar()
            } else if ("num".equals(charOrNum, ignoreCase = true)) {
                randomStrs += random.nextInt(10).toString()
            }
        }
        return randomStrs
    }
}
