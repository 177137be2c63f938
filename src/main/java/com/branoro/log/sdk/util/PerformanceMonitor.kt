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
 * thread).
 */
class PerformanceMonitor private constructor() {

    interface PerformanceCallback {
        fun onFpsCallback(fps: Int)
        fun onCpuCallback(cpuUsage: Float)
        fun onMemCallback(memUsage: Float)
    }

    companion object {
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
    private var fpsStarted = false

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

    fun startFpsSample() {
        if (fpsStarted) return
        fpsStarted = true
        Handler(Looper.getMainLooper()).post {
            var frames = 0
            var start = 0L
            Choreographer.getInstance().postFrameCallback(object : Choreographer.FrameCallback {
                override fun doFrame(frameTimeNanos: Long) {
                    if (start == 0L) start = frameTimeNanos
                    frames++
                    if (frameTimeNanos - start >= 1_000_000_000L) {
                        callback?.onFpsCallback(frames)
                        frames = 0
                        start = frameTimeNanos
                    }
                    Choreographer.getInstance().postFrameCallback(this)
                }
            })
        }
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
