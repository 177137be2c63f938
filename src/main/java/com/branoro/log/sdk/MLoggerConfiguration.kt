/*
 * Holds the logger's settings: debug and enable flags, level, log and cache directories, size and
 * age limits, extra directories and a file-name prefix. A configuration is built through the
 * nested Builder, whose chained setters collect values and whose build() creates the object.
 * LogFileZipper later reads logDir and extraLogDir from the configuration held by InnerLogger.
 */
package com.branoro.log.sdk

import android.util.Log

/**
 * The private constructor means instances come only from Builder.build(). The properties stay var,
 * so a built configuration can still be changed afterwards.
 */
class MLoggerConfiguration private constructor(
    var debug: Boolean,//是否debug模式
    var enable: Boolean,//是否启用日志
    var logLevel: Int,//打印或记录日志的等级
    var logDir: String,//日志路径
    var cacheLogDir: String,//缓存日志路径
    var logAliveTime: Long,//日志文件滞留的最大时间
    var logFileSize: Long,//日志文件的最大大小
    var extraLogDir: List<String>,//外部日志路径，压缩日志时一并收集
    var fileNamePrefix: String
) {

    /**
     * Each setter returns this same Builder so calls can chain. Any setting that is never set
     * keeps the default given below.
     */
    class Builder {
        private var debug = true
        private var enable = true
        private var logLevel = Log.DEBUG
        private var logDir = ""
        private var cacheLogDir = ""
        /**
         * When setMaxAliveTime or setMaxFileSize is never called, the value stays -1. Neither
         * setter checks the range of its argument.
         */
        private var aliveTime = -1L
        private var fileSize = -1L
        private val extraLogDir = ArrayList<String>()
        private var fileNamePrefix = ""

        fun setDebug(debug: Boolean): Builder {
            this.debug = debug
            return this
        }

        fun setEnable(enable: Boolean): Builder {
            this.enable = enable
            return this
        }

        fun setLogLevel(level: Int): Builder {
            this.logLevel = level
            return this
        }

        fun setLogDir(dir: String): Builder {
            this.logDir = dir
            return this
        }

        fun setCacheLogDir(dir: String): Builder {
            this.cacheLogDir = dir
            return this
        }

        fun setMaxAliveTime(aliveTime: Long): Builder {
            this.aliveTime = aliveTime
            return this
        }

        fun setMaxFileSize(size: Long): Builder {
            this.fileSize = size
            return this
        }

        /**
         * This adds a directory rather than replacing the list, and duplicates are kept.
         * LogFileZipper.zipLog scans every entry, so a directory added twice is scanned twice.
         */
        fun addExtraLogDir(dir: String): Builder {
            this.extraLogDir.add(dir)
            return this
        }

        fun setFileNamePrefix(prefix: String): Builder {
            this.fileNamePrefix = prefix
            return this
        }


        /**
         * No validation is done; the builder's values go into the constructor in its parameter
         * order.
         */
        fun build() =
            MLoggerConfiguration(
                debug,
                enable,
                logLevel,
                logDir,
                cacheLogDir,
                aliveTime,
                fileSize,
                extraLogDir,
                fileNamePrefix
            )
    }
}
