@file:JvmName("DateTimeFormatsKt")

package cz.bellara.jay.utils

/**
 * Zero-pads to at least `digits` characters: format(7, 3) gives "007". Longer values are not cut.
 */
fun format(value: Int, digits: Int) = String.format("%0${digits}d", value)
