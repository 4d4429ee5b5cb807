/*
 * Date helpers: shifting to UTC wall-clock time, and formatting in the device locale.
 */
package com.syveria.android.sdk.extentions

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The date whose local wall-clock time is this date's time in UTC.
 */
fun Date.toUtcDate(): Date = Date(time - TimeZone.getDefault().getOffset(time))

/**
 * Without this name its JVM signature would clash with the extension above, which also compiles to
 * a static toUtcDate(Date).
 */
@JvmName("toUtcDateOf")
fun toUtcDate(date: Date): Date = date.toUtcDate()

fun Date.toStringFormat(pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(this)
