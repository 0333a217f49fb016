package com.lorberex.util

/**
 * Checks of typed numbers.
 */
object PhoneValidator {
    /**
     * A mainland mobile number: 11 digits starting with 1 and 3-9.
     */
    private val mobile = Regex("^1[3-9]\\d{9}$")

    fun isValid(phone: String): Boolean = mobile.matches(phone)

    fun isValidPhone(phone: String): Boolean = isValid(phone)

    /**
     * Only digits, at least one.
     */
    fun isNumeric(text: String): Boolean = text.isNotEmpty() && text.all { it in '0'..'9' }
}
