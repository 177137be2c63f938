package com.branoro.log.sdk.util

import android.app.ActivityManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.os.SystemClock
import android.view.Choreographer
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Samples the app's CPU use (share of all cores since the previous sample, in percent), memory use
 * (the process's PSS against the device's total memory, in percent) and frame rate (frames drawn in
 * each second), and hands each sample to the callback on a background thread (FPS on the main
 * thread), FPS every 30 minutes.
 */
class PerformanceMonitor private constructor() {

    interface PerformanceCallback {
        fun onFpsCallback(fps: Int)
        fun onCpuCallback(cpuUsage: Float)
        fun onMemCallback(memUsage: Float)
    }

    companion object {
        private const val FPS_SAMPLE_INTERVAL = 30 * 60 * 1000L
        private const val MAX_FPS_FRAMES = 240
        private val instance = PerformanceMonitor()

        @JvmStatic
        fun getInstance(): PerformanceMonitor = instance
    }

    private var context: Context? = null
    private var callback: PerformanceCallback? = null
    private val executor = Executors.newSingleThreadScheduledExecutor { r ->
        Thread(r, "PerformanceMonitor").apply { isDaemon = true }
    }
    private var lastCpuTime = -1L
    private var lastWallTime = -1L
    private val mainHandler = Handler(Looper.getMainLooper())

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    fun setCallback(callback: PerformanceCallback) {
        this.callback = callback
    }

    fun startCpuSample(interval: Long) {
        executor.scheduleWithFixedDelay({ sampleCpu() }, 0, interval, TimeUnit.MILLISECONDS)
    }

    fun startMemorySample(interval: Long) {
        executor.scheduleWithFixedDelay({ sampleMemory() }, 0, interval, TimeUnit.MILLISECONDS)
    }

    /**
     * Counts the frames of one second (at most MAX_FPS_FRAMES frames) now and every
     * FPS_SAMPLE_INTERVAL after.
     */
    fun startFpsSample() {
        executor.scheduleWithFixedDelay({ mainHandler.post { sampleFps() } }, 0, FPS_SAMPLE_INTERVAL, TimeUnit.MILLISECONDS)
    }

    private fun sampleFps() {
        var frames = 0
        var start = 0L
        Choreographer.getInstance().postFrameCallback(object : Choreographer.FrameCallback {
            override fun doFrame(frameTimeNanos: Long) {
                if (frames == 0) start = frameTimeNanos
                frames++
                val elapsed = frameTimeNanos - start
                if (elapsed < 1_000_000_000L && frames < MAX_FPS_FRAMES) {
                    Choreographer.getInstance().postFrameCallback(this)
                } else if (elapsed > 0) {
                    callback?.onFpsCallback(((frames - 1) * 1_000_000_000L / elapsed).toInt())
                }
            }
        })
    }

    private fun sampleCpu() {
        // utime + stime of this process, fields 14 and 15 of /proc/self/stat, in clock ticks
        // (100 per second).
        val cpuTime = try {
            val fields = java.io.File("/proc/self/stat").readText().substringAfterLast(')').trim().split(" ")
            (fields[11].toLong() + fields[12].toLong()) * 10
        } catch (e: Exception) {
            Process.getElapsedCpuTime()
        }
        val wallTime = SystemClock.elapsedRealtime()
        if (lastWallTime >= 0 && wallTime > lastWallTime) {
            val cores = Runtime.getRuntime().availableProcessors()
            val usage = (cpuTime - lastCpuTime) * 100f / ((wallTime - lastWallTime) * cores)
            callback?.onCpuCallback(usage)
        }
        lastCpuTime = cpuTime
        lastWallTime = wallTime
    }

    private fun sampleMemory() {
        val am = context?.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return
        val info = ActivityManager.MemoryInfo()
        am.getMemoryInfo(info)
        val pssKb = am.getProcessMemoryInfo(intArrayOf(Process.myPid())).firstOrNull()?.totalPss ?: return
        if (info.totalMem > 0) {
            callback?.onMemCallback(pssKb * 1024f * 100f / info.totalMem)
        }
    }
}
