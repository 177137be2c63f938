/*
 * Hands out a new LogFormatDelegate on every getFormatter call.
 */
package com.branoro.log.sdk.format

import com.branoro.base.log.strategy.ILogFormat

class FormatFactory {

    fun getFormatter(): ILogFormat {
        return LogFormatDelegate()
    }

}
