/*
 * Collects log files whose last-modified time falls in a requested window and packs them into one
 * zip archive. zipLog gathers the direct entries of the configured logDir, a crash folder under
 * the app's files root and each extraLogDir. It filters them by lastModified and writes them to a
 * timestamped zip under MLoggerUtil.getZipRootDir(). It reads InnerLogger's configuration and
 * appContext, so both must be available when it runs.
 */
package com.branoro.log.sdk.file

import com.branoro.log.sdk.InnerLogger
import com.branoro.log.sdk.util.MLoggerUtil
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class LogFileZipper {

    private val tag = "LogFileZipper"

    /**
     * Returns null when logDir is missing or no file matches. An IOException from the zipping step
     * reaches the caller.
     */
    @Throws(IOException::class)
    fun zipLog(start: Long, end: Long): File? {
        val logDir = InnerLogger.configuration.logDir
        // If logDir is missing, nothing is zipped, even when the crash or extra directories hold
        // files.
        if (File(logDir).exists().not()) {
            return null
        }
        val crashDir = getRootDir() + File.separator + "crash"

        // The upper bound is extended by 3,600,000 ms. For example, an end of 10:00:00 accepts
        // files last modified up to 11:00:00 inclusive.
        val realEndTime: Long = end + 60 * 60 * 1000
        //寻找logDir、crashDir和外部日志路径下所有最后修改时间在start和realEndTime之间的文件
        val targetFiles = ArrayList<File>().apply {
            addAll(findLogFilesByDir(logDir, start, realEndTime))
            addAll(findLogFilesByDir(crashDir, start, realEndTime))
            for (dir in InnerLogger.configuration.extraLogDir) {
                addAll(findLogFilesByDir(dir, start, realEndTime))
            }
        }
        if (targetFiles.isEmpty()) return null

        //压缩文件
        val zipDir = File(MLoggerUtil.getZipRootDir())
        if (!zipDir.exists()) zipDir.mkdirs()
        val zipFile = File(MLoggerUtil.getZipRootDir(), getLogZipFileName())
        MLoggerUtil.zipFiles(targetFiles, zipFile)
        return zipFile
    }

    /**
     * Uses the app-specific external files directory when MLoggerUtil reports external storage
     * usable and that directory is non-null. Otherwise it falls back to the internal filesDir.
     */
    private fun getRootDir(): String {
        return if (MLoggerUtil.isSDCardEnableByEnvironment() && (InnerLogger.appContext
                .getExternalFilesDir(null) != null)
        ) {
            InnerLogger.appContext.getExternalFilesDir(null)!!.absolutePath
        } else {
            InnerLogger.appContext.filesDir.absolutePath
        }
    }

    /**
     * Looks only at direct children and does not recurse. A subdirectory is itself kept if its own
     * lastModified fits. When listFiles() returns null, the result is an empty list. Both ends of
     * the range are inclusive.
     */
    private fun findLogFilesByDir(targetDir: String, startTime: Long, endTime: Long): List<File> {
        val dir = File(targetDir)
        val targetList = ArrayList<File>()
        if (!dir.exists()) return targetList
        dir.listFiles()?.forEach {
            val lastModified = it.lastModified()
            if (lastModified in startTime..endTime) {
                InnerLogger.d(tag, "findLogFilesByDir, file=${it.absolutePath}")
                targetList.add(it)
            }
        }
        return targetList
    }

    /**
     * Produces log_<yyyy_MM_dd_HH_mm_ss>.zip in GMT+08:00, whatever the device's time zone. Two
     * calls within the same second get the same name.
     */
    private fun getLogZipFileName(): String {

        val sdf = SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.US)
        sdf.timeZone = TimeZone.getTimeZone("GMT+08:00")
        val fileName = "log_${sdf.format(System.currentTimeMillis())}"
        InnerLogger.i(tag, "zip name is =$fileName")
        return "$fileName.zip"
    }
}
