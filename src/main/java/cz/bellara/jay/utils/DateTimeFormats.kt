package cz.bellara.jay.utils

import android.content.Context

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

import org.joda.time.format.PeriodFormatter
import org.joda.time.format.PeriodFormatterBuilder

class DateTimeFormats(context: Context) {

    val dateFormat: DateFormat = android.text.format.DateFormat.getDateFormat(context)
    val timeFormat: DateFormat = android.text.format.DateFormat.getTimeFormat(context)

    /**
     * "hh" is a 12-hour clock with no AM/PM marker, so 13:05:09 prints as 01:05:09.
     */
    val timeWithSecondsFormat: SimpleDateFormat = SimpleDateFormat("hh:mm:ss", Locale.ENGLISH)

    /**
     * The suffix applies to minutes only. Each ":" is printed only when the fields on both sides
     * of it are printed.
     */
    val periodFormatter: PeriodFormatter = PeriodFormatterBuilder()
            .appendHours()
            .appendSeparator(":")
            .appendMinutes()
            .appendSuffix("minuta", "minuty")
            .appendSeparator(":")
            .appendSeconds()
            .toFormatter()
}
