package com.branoro.log.sdk.util

import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Environment
import com.branoro.log.sdk.InnerLogger
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

object MLoggerUtil {

    /**
     * The time layout of log lines and of the upload window (command and report).
     */
    private const val TIME_PATTERN = "yyyy-MM-dd HH:mm:ss.SSS"

    /**
     * The external files dir when storage is usable, else internal files, as LogFileZipper's
     * crash folder.
     */
    private fun getRootDir(): String {
        val external = if (isSDCardEnableByEnvironment()) InnerLogger.appContext.getExternalFilesDir(null) else null
        return (external ?: InnerLogger.appContext.filesDir).absolutePath
    }

    fun getLogFolder(): String = getRootDir() + File.separator + "log"

    fun getCacheLogFolder(): String = InnerLogger.appContext.cacheDir.absolutePath + File.separator + "log"

    fun getZipRootDir(): String = getRootDir() + File.separator + "log_zip"

    fun isSDCardEnableByEnvironment(): Boolean =
        Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()

    /**
     * "" when the package is unknown, so the performance report still gets its key.
     */
    fun getAppVersionName(context: Context): String {
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    fun getCurrentProcessName(): String? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName()
        }
        return try {
            File("/proc/self/cmdline").readText().trim { it <= ' ' }
        } catch (e: IOException) {
            null
        }
    }

    fun millis2String(millis: Long): String = SimpleDateFormat(TIME_PATTERN, Locale.US).format(Date(millis))

    /**
     * The reverse of millis2String; throws ParseException for other text.
     */
    fun string2Millis(time: String): Long = SimpleDateFormat(TIME_PATTERN, Locale.US).parse(time)!!.time

    /**
     * Files go in at the zip root, folders with their content under the folder's name.
     */
    @Throws(IOException::class)
    fun zipFiles(files: List<File>, zipFile: File) {
        ZipOutputStream(FileOutputStream(zipFile)).use { out ->
            for (file in files) {
                zipFile(file, file.name, out)
            }
        }
    }

    private fun zipFile(file: File, name: String, out: ZipOutputStream) {
        if (file.isDirectory) {
            out.putNextEntry(ZipEntry("$name/"))
            out.closeEntry()
            file.listFiles()?.forEach { zipFile(it, name + "/" + it.name, out) }
            return
        }
        out.putNextEntry(ZipEntry(name))
        FileInputStream(file).use { it.copyTo(out) }
        out.closeEntry()
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    fun delete(file: File): Boolean = file.deleteRecursively()

    fun getScreenWidth(): Int = InnerLogger.appContext.resources.displayMetrics.widthPixels

    fun getScreenHeight(): Int = InnerLogger.appContext.resources.displayMetrics.heightPixels
}
