@file:JvmName("DateTimeFormatsKt")

package cz.bellara.jay.utils

/**
 * Zero-pads to at least `digits` characters: 7.format(3) gives "007". Longer values are not cut.
 */
fun Int.format(digits: Int) = String.format("%0${digits}d", this)
