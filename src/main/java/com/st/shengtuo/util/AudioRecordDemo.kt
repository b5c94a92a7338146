package com.st.shengtuo.util

import android.annotation.SuppressLint
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Handler
import android.os.Looper
import com.st.shengtuo.common.EventBusHelper
import kotlin.math.log10

/**
 * Measures the ambient noise through the microphone and posts it as a DbEvent on the main thread
 * about ten times a second, until setRun(false).
 */
class AudioRecordDemo {

    @Volatile
    private var isRun = false
    @Volatile
    private var worker: Thread? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    @SuppressLint("MissingPermission")
    fun getNoiseLevel() {
        if (isRun) return
        val bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
        if (bufferSize <= 0) return
        val record = AudioRecord(
            MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
            AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize
        )
        if (record.state != AudioRecord.STATE_INITIALIZED) {
            record.release()
            return
        }
        isRun = true
        val thread = Thread {
            val buffer = ShortArray(bufferSize)
            record.startRecording()
            while (isRun && worker === Thread.currentThread()) {
                val read = record.read(buffer, 0, bufferSize)
                if (read > 0) {
                    val db = toDb(buffer, read)
                    mainHandler.post { EventBusHelper.sendDb(db) }
                }
                try {
                    Thread.sleep(100)
                } catch (e: InterruptedException) {
                    break
                }
            }
            record.stop()
            record.release()
        }
        worker = thread
        thread.start()
    }

    /** false stops the measuring loop; true alone does not start it. */
    fun setRun(run: Boolean) {
        isRun = run
    }

    companion object {
        private const val SAMPLE_RATE = 8000

        /** 10·log10 of the mean square of the samples; silence gives 0. */
        fun toDb(buffer: ShortArray, length: Int): Double {
            var sum = 0.0
            for (i in 0 until length) {
                sum += buffer[i].toDouble() * buffer[i]
            }
            val mean = sum / length
            return if (mean > 1) 10 * log10(mean) else 0.0
        }
    }
}
