package com.branoro.base.log.adapter

import com.branoro.base.log.strategy.DefaultLogFormat
import com.branoro.base.log.strategy.ILogFormat

/**
 * An output of LogHelper: its strategy makes the text, print writes it.
 */
abstract class LogAdapter {

    var logFormat: ILogFormat = DefaultLogFormat()
        private set

    fun setLogStrategy(format: ILogFormat) {
        logFormat = format
    }

    abstract fun print(level: Int, tag: String, text: String)
}
