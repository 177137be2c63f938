package com.branoro.base.log.adapter

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Appends every line to the day's file, logDir/<prefix>_yyyy-MM-dd.log (yyyy-MM-dd.log without a
 * prefix), on the calling thread so the formatter still sees the caller's stack.
 */
open class DiskLogAdapter(protected val logDir: String, protected val fileNamePrefix: String) : LogAdapter() {

    private val dayFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)

    @Synchronized
    override fun print(level: Int, tag: String, text: String) {
        val file = getLogFile(dayFormat.format(Date()))
        file.parentFile?.mkdirs()
        file.appendText(if (text.endsWith("\n")) text else text + "\n")
    }

    protected open fun getLogFile(day: String): File {
        return File(logDir, getFileName(day, ""))
    }

    protected fun getFileName(day: String, suffix: String): String {
        val name = if (fileNamePrefix.isEmpty()) day else "${fileNamePrefix}_$day"
        return "$name$suffix.log"
    }
}
