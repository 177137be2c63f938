/*
 * InnerLogger is one process-wide logger: init builds the LogHelper adapter chain once, and every
 * logging call after that goes first to a LoggerPlugin hook and then to LogHelper. init must run
 * before anything reads configuration or appContext. It chooses adapters by the debug flag and ABI
 * support, sets the level and enable switch, starts performance sampling, and registers activity
 * callbacks that log page and foreground/background changes. Performance samples collect in one
 * shared JSONObject and are logged only when it holds all six keys. The upload methods hand their
 * arguments to a new controller on each call.
 */
package com.branoro.log.sdk

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.Log
import com.branoro.base.log.LogHelper
import com.branoro.base.log.adapter.AndroidLogAdapter
import com.branoro.base.log.adapter.DiskLogAdapter
import com.branoro.base.log.adapter.XlogAdapter
import com.branoro.base.log.strategy.DefaultLogFormat
import com.branoro.base.log.utils.SystemInfoUtil
import com.branoro.log.sdk.format.LogFormatDelegate
import com.branoro.log.sdk.format.PluginLogFormat
import com.branoro.log.sdk.upload.ILogUploader
import com.branoro.log.sdk.upload.IStateCallback
import com.branoro.log.sdk.upload.LogCheckAndUploadController
import com.branoro.log.sdk.upload.LogUploadController
import com.branoro.log.sdk.util.CrashUtil
import com.branoro.log.sdk.util.MLoggerUtil
import com.branoro.log.sdk.util.PerformanceMonitor
import com.branoro.log.sdk.view.LogFloatView
import org.json.JSONArray
import org.json.JSONObject

/**
 * A Kotlin object has a single instance, so isInit, the adapter chain and performanceData are
 * shared by every caller in the process.
 */
internal object InnerLogger {
    //初始化标识
    private var isInit = false
    /**
     * Both lateinit fields are first set in init; reading them earlier throws
     * UninitializedPropertyAccessException. init edits logDir and cacheLogDir on this same object,
     * so the caller's configuration object sees those defaults too.
     */
    lateinit var configuration: MLoggerConfiguration
    lateinit var appContext: Context

    /**
     * Built on the first pluginLog call. The default lazy mode is synchronized, so concurrent
     * first calls still create only one PluginLogFormat.
     */
    val pluginLogFormat: PluginLogFormat by lazy {
        PluginLogFormat()
    }

    /**
     * Uses two counters so that recreating an activity for a configuration change is not taken as
     * leaving the app. Example: one visible activity gives mForegroundCount 1. On rotation, stop
     * with isChangingConfigurations drops mConfigCount to -1, and the recreated activity's start
     * brings it back to 0, so foreground stays 1. Pressing home instead drops foreground to 0 and
     * marks background.
     */
    private val activityLifecycle = object : Application.ActivityLifecycleCallbacks {
        private var mConfigCount: Int = 0
        private var mForegroundCount: Int = 0
        private var mIsBackground: Boolean = false
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

        override fun onActivityStarted(activity: Activity) {
            i("common", "userTrack", activity.javaClass.simpleName + "页面已经进入")
            // A negative mConfigCount means a configuration-change stop is pending, so this start
            // pays that back and the foreground count is left alone.
            if (mConfigCount < 0) {
                ++mConfigCount
            } else {
                ++mForegroundCount
            }
        }

        // Default interface method that the framework calls only on API 29 and above, so older
        // devices never log the "about to enter" line.
        override fun onActivityPreCreated(activity: Activity, savedInstanceState: Bundle?) {
            super.onActivityPreCreated(activity, savedInstanceState)
            i("common", "userTrack", activity.javaClass.simpleName + "页面即将进入")
        }

        // The return to foreground is logged on resume, not on start, and only once per background
        // period because the flag is cleared here.
        override fun onActivityResumed(activity: Activity) {
            if (mIsBackground) {
                mIsBackground = false
                i("common", "userTrack", "进入前台")
            }
        }

        override fun onActivityPaused(activity: Activity) {
            i("common", "userTrack", activity.javaClass.simpleName + "即将离开页面")
        }

        override fun onActivityStopped(activity: Activity) {
            i("common", "userTrack", activity.javaClass.simpleName + "已经离开页面")
            // isChangingConfigurations tells a rotation-style stop apart from a real one; only the
            // real one can move the app to the background.
            if (activity.isChangingConfigurations) {
                --mConfigCount
            } else {
                --mForegroundCount
                // Uses <= rather than == so the background transition still fires if stops ever
                // outnumber starts.
                if (mForegroundCount <= 0) {
                    mIsBackground = true
                    i("common", "userTrack", "切换后台")
                }
            }
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        override fun onActivityDestroyed(activity: Activity) {
            i("common", "userTrack", activity.javaClass.simpleName + "页面销毁")
        }
    }

    /**
     * 初始化
     */
    @Synchronized
    fun init(context: Application, configuration: MLoggerConfiguration) {
        // @Synchronized together with this flag makes every call after the first a no-op, even one
        // with a different configuration. The flag is set before the rest of the setup, so if a
        // later step throws, later calls still return at once.
        if (isInit) return
        isInit = true
        // Keeps the application context, which lives as long as the process, instead of the
        // Application passed in.
        this.appContext = context.applicationContext
        this.configuration = configuration

        // 日志存储路径为空时需要设置默认值
        if (this.configuration.logDir.isEmpty()) {
            this.configuration.logDir = MLoggerUtil.getLogFolder()
        }
        if (this.configuration.cacheLogDir.isEmpty()) {
            this.configuration.cacheLogDir = MLoggerUtil.getCacheLogFolder()
        }
        // 文件名前缀不为空时设置文件名前缀
        var fileNamePrefix = configuration.fileNamePrefix
        // The Xlog and plain-disk adapters get different prefixes. For "app" the result is
        // "xlog_app" here and "log_app" below. An empty prefix stays empty in both cases.
        val xFileNamePrefix = if (fileNamePrefix.isEmpty()) fileNamePrefix else "xlog_$fileNamePrefix"

        fileNamePrefix = if (fileNamePrefix.isNotEmpty()) "log_$fileNamePrefix" else fileNamePrefix

        // Clears the adapters before adding, so the chain holds exactly the adapters picked below.
        LogHelper.getInstance().clear()
        // Debug builds write to both logcat and disk. Release builds write only to disk: the plain
        // disk adapter when only armeabi is supported, otherwise Xlog, which also takes the cache
        // directory, alive time and file size.
        if (configuration.debug) {
            val androidLogAdapter = AndroidLogAdapter()
            androidLogAdapter.setLogStrategy(DefaultLogFormat())
            val diskLogAdapter = DiskLogAdapter(this.configuration.logDir, fileNamePrefix)
            diskLogAdapter.setLogStrategy(LogFormatDelegate())
            LogHelper.getInstance().add(androidLogAdapter)
            LogHelper.getInstance().add(diskLogAdapter)
        } else {
            if (SystemInfoUtil.isOnlySupportArmeabi()) {
                val diskLogAdapter = DiskLogAdapter(this.configuration.logDir, fileNamePrefix)
                diskLogAdapter.setLogStrategy(LogFormatDelegate())
                LogHelper.getInstance().add(diskLogAdapter)
            } else {
                val xlogAdapter = XlogAdapter(
                    this.configuration.logDir,
                    this.configuration.cacheLogDir,
                    this.configuration.logAliveTime,
                    this.configuration.logFileSize,
                    xFileNamePrefix
                )
                xlogAdapter.setLogStrategy(LogFormatDelegate())
                LogHelper.getInstance().add(xlogAdapter)
            }
        }
        // init crash
        CrashUtil.init()
        // Level and enable switch are applied after the adapters are in place, so they govern the
        // chain that was just built.
        LogHelper.getInstance().setLogLevel(configuration.logLevel)
        LogHelper.getInstance().enable(configuration.enable)
        initPerformanceMonitor()
        // Registered after the chain is set up, so page and foreground events are logged through
        // the configured adapters. The "APP启动" line below goes through i(), so the plugin hook
        // sees it as well.
        context.registerActivityLifecycleCallbacks(activityLifecycle)
        i("common", "userTrack", "APP启动")
    }


    /**
     * Shared by the sampler callbacks. It always holds device, systemVersion and APP version, plus
     * up to three samples: fps, cpuInfo and memInfo.
     */
    internal var performanceData: JSONObject = JSONObject()

    /**
     * 初始化性能监控
     */

    private fun initPerformanceMonitor() {
        // These three fixed keys are set once and never removed, which is why a complete record
        // has length 6.
        performanceData.put("device", "android")
        performanceData.put("systemVersion", Build.VERSION.SDK_INT)
        performanceData.put("APP version", MLoggerUtil.getAppVersionName(appContext))
        val instance = PerformanceMonitor.getInstance()
        instance.init(appContext)
        // Every callback stores its value under its own key and then asks for a completeness
        // check. A repeated sample of the same kind overwrites its key and does not add one.
        instance.setCallback(object : PerformanceMonitor.PerformanceCallback {
            override fun onFpsCallback(fps: Int) {
                performanceData.put("fps", fps)
                logPerformanceWhenSampleCompletely()
            }

            override fun onCpuCallback(cpuUsage: Float) {
                performanceData.put("cpuInfo", cpuUsage)
                logPerformanceWhenSampleCompletely()
            }

            override fun onMemCallback(memUsage: Float) {
                performanceData.put("memInfo", memUsage)
                logPerformanceWhenSampleCompletely()
            }
        })
        // CPU and memory sampling each get 1,800,000 (30 × 60 × 1000). FPS sampling takes no
        // argument.
        instance.startCpuSample(30 * 60 * 1000L)
        instance.startMemorySample(30 * 60 * 1000L)
        instance.startFpsSample()
    }

    /**
     *每次采集后去判断性能数据是否采集完全，如果采集完全，上报同时清空
     */
    @Synchronized
    internal fun logPerformanceWhenSampleCompletely() {
        // Logs only when all six keys are present. Afterwards only cpuInfo and memInfo are
        // removed, so the length falls to 4 while the last fps stays. Example: after one report, a
        // new cpu sample gives length 5 and nothing is logged; the next mem sample gives 6 and a
        // report is written. An fps callback alone never triggers a report.
        if (performanceData.length() == 6) {
            val performanceDataStr = performanceData.toString()
            i("common", "systemInfo", performanceDataStr)
            //clear performance data
            performanceData.remove("cpuInfo")
            performanceData.remove("memInfo")
        }
    }

    /**
     * Each overload calls the hook first and then LogHelper with the same data. Without a tag the
     * tag is "MLogger", and without a model name the model name is "". The last five hookLogging
     * slots hold throwable, JSONObject, JSONArray, map and list; each overload fills only its own
     * slot and passes null for the rest.
     */
    fun v(msg: String) {
        LoggerPlugin.hookLogging(Log.VERBOSE, "", "MLogger", msg, null, null, null, null, null)
        LogHelper.getInstance().v("MLogger", msg)
    }

    fun v(tag: String, msg: String) {
        LoggerPlugin.hookLogging(Log.VERBOSE, "", tag, msg, null, null, null, null, null)
        LogHelper.getInstance().v(tag, msg)
    }

    /**
     * Three String arguments resolve to this overload, not to the vararg form, so the first
     * argument is treated as the model name.
     */
    fun v(modelName: String, tag: String, msg: String) {
        LoggerPlugin.hookLogging(Log.VERBOSE, modelName, tag, msg, null, null, null, null, null)
        LogHelper.getInstance().v(modelName, tag, msg)
    }

    fun v(tag: String, throwable: Throwable) {
        LoggerPlugin.hookLogging(Log.VERBOSE, "", tag, null, throwable, null, null, null, null)
        LogHelper.getInstance().v(tag, throwable)
    }

    fun v(modelName: String, tag: String, throwable: Throwable) {
        LoggerPlugin.hookLogging(Log.VERBOSE, modelName, tag, null, throwable, null, null, null, null)
        LogHelper.getInstance().v(modelName, tag, throwable)
    }

    /**
     * Kotlin prefers a non-vararg overload, so v(tag, "text") calls v(tag, msg). This form runs
     * only for other argument types or other counts. The joined text is computed once and passed
     * to both the hook and LogHelper.
     */
    fun v(tag: String, vararg objects: Any) {
        val msgs = getMsgs(*objects)
        LoggerPlugin.hookLogging(Log.VERBOSE, "", tag, msgs.toString(), null, null, null, null, null)
        LogHelper.getInstance().v(tag, msgs.toString())
    }

    /**
     * Has its own name because a vararg overload that also took modelName would compete with the
     * one above for the same calls.
     */
    fun vByModelName(modelName: String, tag: String, vararg objects: Any) {
        val msgs = getMsgs(*objects)
        LoggerPlugin.hookLogging(Log.VERBOSE, modelName, tag, msgs.toString(), null, null, null, null, null)
        LogHelper.getInstance().v(modelName, tag, msgs.toString())
    }

    /**
     * DEBUG versions of the VERBOSE set above, with the same tag default, hook order and overload
     * resolution.
     */
    fun d(msg: String) {
        LoggerPlugin.hookLogging(Log.DEBUG, "", "MLogger", msg, null, null, null, null, null)
        LogHelper.getInstance().d("MLogger", msg)
    }

    fun d(tag: String, msg: String) {
        LoggerPlugin.hookLogging(Log.DEBUG, "", tag, msg, null, null, null, null, null)
        LogHelper.getInstance().d(tag, msg)
    }

    fun d(modelName: String, tag: String, msg: String) {
        LoggerPlugin.hookLogging(Log.DEBUG, modelName, tag, msg, null, null, null, null, null)
        LogHelper.getInstance().d(modelName, tag, msg)
    }

    fun d(tag: String, throwable: Throwable) {
        LoggerPlugin.hookLogging(Log.DEBUG, "", tag, null, throwable, null, null, null, null)
        LogHelper.getInstance().d(tag, throwable)
    }

    fun d(modelName: String, tag: String, throwable: Throwable) {
        LoggerPlugin.hookLogging(Log.DEBUG, modelName, tag, null, throwable, null, null, null, null)
        LogHelper.getInstance().d(modelName, tag, throwable)
    }

    fun d(tag: String, vararg objects: Any) {
        val msgs = getMsgs(*objects)
        LoggerPlugin.hookLogging(Log.DEBUG, "", tag, msgs.toString(), null, null, null, null, null)
        LogHelper.getInstance().d(tag, msgs.toString())
    }

    fun dByModelName(modelName: String, tag: String, vararg objects: Any) {
        val msgs = getMsgs(*objects)
        LoggerPlugin.hookLogging(Log.DEBUG, modelName, tag, msgs.toString(), null, null, null, null, null)
        LogHelper.getInstance().d(modelName, tag, msgs.toString())
    }

    /**
     * INFO set. The lifecycle callbacks and performance reports log through the three-argument
     * form, with model name "common".
     */
    fun i(msg: String) {
        LoggerPlugin.hookLogging(Log.INFO, "", "MLogger", msg, null, null, null, null, null)
        LogHelper.getInstance().i("MLogger", msg)
    }

    fun i(tag: String, msg: String) {
        LoggerPlugin.hookLogging(Log.INFO, "", tag, msg, null, null, null, null, null)
        LogHelper.getInstance().i(tag, msg)
    }

    fun i(modelName: String, tag: String, msg: String) {
        LoggerPlugin.hookLogging(Log.INFO, modelName, tag, msg, null, null, null, null, null)
        LogHelper.getInstance().i(modelName, tag, msg)
    }

    fun i(tag: String, throwable: Throwable) {
        LoggerPlugin.hookLogging(Log.INFO, "", tag, null, throwable, null, null, null, null)
        LogHelper.getInstance().i(tag, throwable)
    }

    fun i(modelName: String, tag: String, throwable: Throwable) {
        LoggerPlugin.hookLogging(Log.INFO, modelName, tag, null, throwable, null, null, null, null)
        LogHelper.getInstance().i(modelName, tag, throwable)
    }

    fun i(tag: String, vararg objects: Any) {
        val msgs = getMsgs(*objects)
        LoggerPlugin.hookLogging(Log.INFO, "", tag, msgs.toString(), null, null, null, null, null)
        LogHelper.getInstance().i(tag, msgs.toString())
    }

    fun iByModelName(modelName: String, tag: String, vararg objects: Any) {
        val msgs = getMsgs(*objects)
        LoggerPlugin.hookLogging(Log.INFO, modelName, tag, msgs.toString(), null, null, null, null, null)
        LogHelper.getInstance().i(modelName, tag, msgs.toString())
    }

    /**
     * WARN set, built the same way as the levels above.
     */
    fun w(msg: String) {
        LoggerPlugin.hookLogging(Log.WARN, "", "MLogger", msg, null, null, null, null, null)
        LogHelper.getInstance().w("MLogger", msg)
    }

    fun w(tag: String, msg: String) {
        LoggerPlugin.hookLogging(Log.WARN, "", tag, msg, null, null, null, null, null)
        LogHelper.getInstance().w(tag, msg)
    }

    fun w(modelName: String, tag: String, msg: String) {
        LoggerPlugin.hookLogging(Log.WARN, modelName, tag, msg, null, null, null, null, null)
        LogHelper.getInstance().w(modelName, tag, msg)
    }

    fun w(tag: String, throwable: Throwable) {
        LoggerPlugin.hookLogging(Log.WARN, "", tag, null, throwable, null, null, null, null)
        LogHelper.getInstance().w(tag, throwable)
    }

    fun w(modelName: String, tag: String, throwable: Throwable) {
        LoggerPlugin.hookLogging(Log.WARN, modelName, tag, null, throwable, null, null, null, null)
        LogHelper.getInstance().w(modelName, tag, throwable)
    }

    fun w(tag: String, vararg objects: Any) {
        val msgs = getMsgs(*objects)
        LoggerPlugin.hookLogging(Log.WARN, "", tag, msgs.toString(), null, null, null, null, null)
        LogHelper.getInstance().w(tag, msgs.toString())
    }

    fun wByModelName(modelName: String, tag: String, vararg objects: Any) {
        val msgs = getMsgs(*objects)
        LoggerPlugin.hookLogging(Log.WARN, modelName, tag, msgs.toString(), null, null, null, null, null)
        LogHelper.getInstance().w(modelName, tag, msgs.toString())
    }

    /**
     * ERROR set. It is the only level that also has a throwable-only overload, which uses the
     * "MLogger" tag.
     */
    fun e(msg: String) {
        LoggerPlugin.hookLogging(Log.ERROR, "", "MLogger", msg, null, null, null, null, null)
        LogHelper.getInstance().e("MLogger", msg)
    }

    fun e(tag: String, msg: String) {
        LoggerPlugin.hookLogging(Log.ERROR, "", tag, msg, null, null, null, null, null)
        LogHelper.getInstance().e(tag, msg)
    }

    fun e(modelName: String, tag: String, msg: String) {
        LoggerPlugin.hookLogging(Log.ERROR, modelName, tag, msg, null, null, null, null, null)
        LogHelper.getInstance().e(modelName, tag, msg)
    }

    fun e(tag: String, throwable: Throwable) {
        LoggerPlugin.hookLogging(Log.ERROR, "", tag, null, throwable, null, null, null, null)
        LogHelper.getInstance().e(tag, throwable)
    }

    /**
     * A lone Throwable matches this overload, not the vararg form, because the non-vararg overload
     * wins.
     */
    fun e(throwable: Throwable) {
        LoggerPlugin.hookLogging(Log.ERROR, "", "MLogger", null, throwable, null, null, null, null)
        LogHelper.getInstance().e("MLogger", throwable)
    }

    fun e(modelName: String, tag: String, throwable: Throwable) {
        LoggerPlugin.hookLogging(Log.ERROR, modelName, tag, null, throwable, null, null, null, null)
        LogHelper.getInstance().e(modelName, tag, throwable)
    }

    fun e(tag: String, vararg objects: Any) {
        val msgs = getMsgs(*objects)
        LoggerPlugin.hookLogging(Log.ERROR, "", tag, msgs.toString(), null, null, null, null, null)
        LogHelper.getInstance().e(tag, msgs.toString())
    }

    fun eByModelName(modelName: String, tag: String, vararg objects: Any) {
        val msgs = getMsgs(*objects)
        LoggerPlugin.hookLogging(Log.ERROR, modelName, tag, msgs.toString(), null, null, null, null, null)
        LogHelper.getInstance().e(modelName, tag, msgs.toString())
    }

    /**
     * ASSERT set, built like the others, using Log.ASSERT for the hook.
     */
    fun a(msg: String) {
        LoggerPlugin.hookLogging(Log.ASSERT, "", "MLogger", msg, null, null, null, null, null)
        LogHelper.getInstance().a("MLogger", msg)
    }

    fun a(tag: String, msg: String) {
        LoggerPlugin.hookLogging(Log.ASSERT, "", tag, msg, null, null, null, null, null)
        LogHelper.getInstance().a(tag, msg)
    }

    fun a(modelName: String, tag: String, msg: String) {
        LoggerPlugin.hookLogging(Log.ASSERT, modelName, tag, msg, null, null, null, null, null)
        LogHelper.getInstance().a(modelName, tag, msg)
    }

    fun a(tag: String, throwable: Throwable) {
        LoggerPlugin.hookLogging(Log.ASSERT, "", tag, null, throwable, null, null, null, null)
        LogHelper.getInstance().a(tag, throwable)
    }

    fun a(modelName: String, tag: String, throwable: Throwable) {
        LoggerPlugin.hookLogging(Log.ASSERT, modelName, tag, null, throwable, null, null, null, null)
        LogHelper.getInstance().a(modelName, tag, throwable)
    }

    fun a(tag: String, vararg objects: Any) {
        val msgs = getMsgs(*objects)
        LoggerPlugin.hookLogging(Log.ASSERT, "", tag, msgs.toString(), null, null, null, null, null)
        LogHelper.getInstance().a(tag, msgs.toString())
    }

    fun aByModelName(modelName: String, tag: String, vararg objects: Any) {
        val msgs = getMsgs(*objects)
        LoggerPlugin.hookLogging(Log.ASSERT, modelName, tag, msgs.toString(), null, null, null, null, null)
        LogHelper.getInstance().a(modelName, tag, msgs.toString())
    }

    /**
     * The hook always gets Log.DEBUG for JSON. Formatting is left to LogHelper.logJson.
     */
    fun logJson(tag: String, jsonObject: JSONObject) {
        LoggerPlugin.hookLogging(Log.DEBUG, "", tag, null, null, jsonObject, null, null, null)
        LogHelper.getInstance().logJson(tag, jsonObject)

    }

    fun logJson(modelName: String, tag: String, jsonObject: JSONObject) {
        LoggerPlugin.hookLogging(Log.DEBUG, modelName, tag, null, null, jsonObject, null, null, null)
        LogHelper.getInstance().logJson(modelName, tag, jsonObject)

    }

    fun logJson(tag: String, jsonArray: JSONArray) {
        LoggerPlugin.hookLogging(Log.DEBUG, "", tag, null, null, null, jsonArray, null, null)
        LogHelper.getInstance().logJson(tag, jsonArray)

    }

    fun logJson(modelName: String, tag: String, jsonArray: JSONArray) {
        LoggerPlugin.hookLogging(Log.DEBUG, modelName, tag, null, null, null, jsonArray, null, null)
        LogHelper.getInstance().logJson(modelName, tag, jsonArray)
    }

    /**
     * The map goes into the hook's map slot, next to last; logList below uses the last slot.
     */
    fun logMap(tag: String, map: Map<*, *>) {
        LoggerPlugin.hookLogging(Log.DEBUG, "", tag, null, null, null, null, map, null)
        LogHelper.getInstance().logMap(tag, map)
    }

    fun logMap(modelName: String, tag: String, map: Map<*, *>) {
        LoggerPlugin.hookLogging(Log.DEBUG, modelName, tag, null, null, null, null, map, null)
        LogHelper.getInstance().logMap(modelName, tag, map)
    }

    fun logList(tag: String, list: List<*>) {
        LoggerPlugin.hookLogging(Log.DEBUG, "", tag, null, null, null, null, null, list)
        LogHelper.getInstance().logList(tag, list)
    }

    fun logList(modelName: String, tag: String, list: List<*>) {
        LoggerPlugin.hookLogging(Log.DEBUG, modelName, tag, null, null, null, null, null, list)
        LogHelper.getInstance().logList(modelName, tag, list)
    }

    /**
     * Plugin messages go through two hooks: first the raw fields, then the formatted text. Only
     * after that is the text written to LogHelper.
     */
    fun pluginLog(
        level: Int,
        pluginName: String?,
        version: String?,
        path: String?,
        deviceId: String?,
        deviceType: String?,
        methodName: String?,
        lineNum: Int?,
        msg: String?
    ) {
        LoggerPlugin.hookPluginLogging(
            level,
            pluginName,
            version,
            path,
            deviceId,
            deviceType,
            methodName,
            lineNum,
            msg
        )
        // First use of pluginLogFormat, so this is where the lazy instance is created.
        val formatMessage = pluginLogFormat.format(level, pluginName, version, path, deviceId, deviceType, methodName, lineNum, msg)
        LoggerPlugin.hookFormattedPluginLogging(level, formatMessage)
        // Calls the three-argument LogHelper form with "plugin" in the model-name position and
        // LOG_MODEL_NAME_PLUGIN in the tag position. A level outside VERBOSE..ASSERT, such as 0,
        // still reaches both hooks and the formatter but writes nothing to LogHelper.
        when (level) {
            Log.VERBOSE -> LogHelper.getInstance().v("plugin", LOG_MODEL_NAME_PLUGIN, formatMessage)
            Log.DEBUG -> LogHelper.getInstance().d("plugin", LOG_MODEL_NAME_PLUGIN, formatMessage)
            Log.INFO -> LogHelper.getInstance().i("plugin", LOG_MODEL_NAME_PLUGIN, formatMessage)
            Log.WARN -> LogHelper.getInstance().w("plugin", LOG_MODEL_NAME_PLUGIN, formatMessage)
            Log.ERROR -> LogHelper.getInstance().e("plugin", LOG_MODEL_NAME_PLUGIN, formatMessage)
            Log.ASSERT -> LogHelper.getInstance().a("plugin", LOG_MODEL_NAME_PLUGIN, formatMessage)
            else -> {

            }
        }
    }

    fun showLogView(curActivity: Activity) {
        // The static isShow flag keeps a second floating view from opening while one is showing.
        // Each accepted call creates a new LogFloatView.
        if (LogFloatView.isShow) {
            return
        }
        LogFloatView().show(curActivity)
    }


    /**
     * Appends each object's toString() followed by one space, so ("a", 1) gives "a 1 " with a
     * trailing space, and no arguments give an empty builder. Elements are typed Any, so none can
     * be null.
     */
    private fun getMsgs(vararg objects: Any): StringBuilder {
        val builder = StringBuilder()
        for (anObject in objects) {
            builder.append(anObject.toString())
            builder.append(" ")
        }
        return builder
    }

    /**
     * Used only by pluginLog, where it goes in the tag position.
     */
    private const val LOG_MODEL_NAME_PLUGIN = "plugin_log"

    /**
     * 检查并上传日志
     * @param appId 应用appId
     * @param appKey 应用appKey
     * @param unionId 用户验证身份相关联unionId
     * @param account 用户验证身份相关联account
     * @param logUploader 上传类
     * @param callback 上传状态回调
     */
    fun startCheckAndUpload(
        appId: String,
        appKey: String,
        unionId: String,
        account: String,
        logUploader: ILogUploader,
        callback: IStateCallback?
    ) {
        // Creates a new controller on every call, so this object keeps no upload state between
        // calls. A null callback is passed through unchanged.
        LogCheckAndUploadController().startCheckAndUpload(
            appId,
            appKey,
            unionId,
            account,
            logUploader,
            callback
        )
    }

    /**
     * 日志定制指定时间段上传
     * @param startTime 指定日志上传开始时间
     * @param endTime 指定日志上传结束时间
     * @param batchNo 日志上传批次号
     * @param uploadType 日志上传类型
     * @param appId 应用appId
     * @param appKey 应用appKey
     * @param unionId 用户验证身份相关联unionId
     * @param account 用户验证身份相关联account
     * @param logUploader 上传类
     * @param callback 上传状态回调
     */
    fun startUpload(
        startTime: Long, endTime: Long, batchNo: Long, uploadType: Int,
        appId: String,
        appKey: String,
        unionId: String,
        account: String, logUploader: ILogUploader, callback: IStateCallback?
    ) {
        // Builds a new controller for each request and passes all ten arguments on in the order
        // received. The time range, batch number and upload type are not checked here.
        LogUploadController().startUpload(
            startTime, endTime, batchNo, uploadType, appId, appKey,
            unionId, account, logUploader, callback
        )
    }



}
