package com.branoro.log.sdk.format

import android.text.TextUtils
import com.branoro.log.sdk.util.MLoggerUtil

class NativeLogFormat : AbsLogFormat() {
    override fun format(modelName: String?, tag: String?, msg: String?): String {
        return actualFormat(modelName, tag, msg)
    }

    private fun actualFormat(modelName: String?, tag: String?, msg: String?): String {

        val builder = StringBuilder()
        with(builder.append(head).append(LOG_HEAD).append(tail)) {
            append(head).append(MLoggerUtil.millis2String(System.currentTimeMillis())).append(tail)
            append(head).append(getCurrentProcessName()).append(tail)
            append(head).append(Thread.currentThread().name).append(tail)
            append(head).append(tail)
            append(head).append(modelName ?: "").append(tail)
            append(head).append(tail)
        }

        val stackInfo = getInfoFromStack()
        with(builder) {
            // Any of these entries may be null when the frame has no file name, so each one is
            // replaced with "".
            append(head).append(stackInfo[0] ?: "").append(tail)
                .append(head).append(stackInfo[1] ?: "").append(tail)
                .append(head).append(stackInfo[2] ?: "").append(tail)
            append(head).append(tag ?: "").append(tail)
            append(head).append(msg ?: "").append(tail)
            append(head).append(LOG_TAIL).append(tail)
        }
        return builder.append("\n").toString()
    }

    //跳过日志框架自身的调用帧，取第一个调用方的文件名、方法名和行号
    private fun getInfoFromStack(): Array<String?> {
        // Starts as three empty strings, which are returned unchanged when no frame qualifies.
        val result: Array<String?> = arrayOf("", "", "")
        val stack = Thread.currentThread().stackTrace
        if (stack.size <= 2) {
            return result
        }
        // Starts at index 2 to skip the frames of the stack lookup itself. The formatter's own
        // frames that follow are skipped by the package checks.
        var i = 2
        while (i < stack.size) {
            val className = stack[i].className

            if (TextUtils.isEmpty(className)) {
                i++
                continue
            }

            // contains also catches inner and lambda classes under these names, whereas
            // APP_LOG_NAME must match exactly. The regex matches names made of exactly three
            // single word characters separated by dots, such as a.b.c.
            if (className.contains(BASE_PACKAGE_NAME)
                || className.contains(SDK_FORMAT_PACKAGE)
                || className.contains(INNER_LOGGER_NAME)
                || className.contains(LOGGER_PLUGIN_NAME)
                || className.contains(M_LOGGER_NAME)
                || className.contains(LOGGER_CONFIGURATION_NAME)
                || className == APP_LOG_NAME
                || className.matches("\\w\\.\\w\\.\\w".toRegex())
            ) {
                i++
                continue
            }

            // The first frame that passes the checks supplies the caller info. For example, the
            // method field reads onCreate() and the line field reads 42.
            result[0] = stack[i].fileName
            result[1] = stack[i].methodName + "()"
            result[2] = stack[i].lineNumber.toString()
            break

        }
        return result
    }
}
