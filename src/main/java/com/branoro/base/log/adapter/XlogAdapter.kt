package com.branoro.base.log.adapter

import java.io.File

/**
 * Release-build file output: like DiskLogAdapter, but a day's file that reaches maxFileSize goes on
 * in <name>_1.log, _2.log ..., files older than aliveTime are deleted once a day, and cacheDir takes
 * the files when logDir cannot be created. A value of 0 or less turns the size or age limit off.
 */
class XlogAdapter(
    logDir: String,
    private val cacheDir: String,
    private val aliveTime: Long,
    private val maxFileSize: Long,
    fileNamePrefix: String
) : DiskLogAdapter(logDir, fileNamePrefix) {

    private var cleanedDay = ""

    override fun getLogFile(day: String): File {
        val dir = File(logDir).let { if (it.isDirectory || it.mkdirs()) it else File(cacheDir) }
        if (aliveTime > 0 && cleanedDay != day) {
            cleanedDay = day
            val oldest = System.currentTimeMillis() - aliveTime
            dir.listFiles()?.filter { it.isFile && it.lastModified() < oldest }?.forEach { it.delete() }
        }
        var index = 0
        var file = File(dir, getFileName(day, ""))
        while (maxFileSize > 0 && file.length() >= maxFileSize) {
            file = File(dir, getFileName(day, "_${++index}"))
        }
        return file
    }
}
