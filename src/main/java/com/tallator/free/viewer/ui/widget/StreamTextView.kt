/*
 * A text view that reveals a message progressively. applyMessage stores a new message and calls
 * start. start animates character counts with a ValueAnimator for messages up to maxLength. Longer
 * messages are cut to maxLength and rendered in growing batches from a coroutine. Animation frames
 * update currentText and post coalesced renders to a main-thread handler, and render shows plain
 * text or Markwon markdown before reporting the view height to listeners. When the animation ends,
 * StreamAnimatorListener calls finish and restarts if the full message has not been shown.
 */
package com.tallator.free.viewer.ui.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.util.AttributeSet
import android.util.Log
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.bundleOf
import com.tallator.free.viewer.R
import io.noties.markwon.Markwon
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentLinkedQueue

class StreamTextView(
    context: Context, attrs: AttributeSet?
) : AppCompatTextView(context, attrs, 0) {
    /**
     * Created on first use, so Markwon is only built once a markdown render happens.
     */
    private val markwon by lazy {
        Markwon.create(context)
    }
    /**
     * Runs the batch coroutine on the main thread; it is cancelled on detach, and start refuses to
     * run once detached.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    // 线程安全此处用到，多处线程同时get 和set
    private val lock = Any()
    /**
     * The full target text; frames and batches take prefixes of it, and each read or write goes
     * through lock.
     */
    private var message: String = ""
        get() = synchronized(lock) { field }
        set(value) = synchronized(lock) { field = value }
    /**
     * Set only while a batch coroutine runs; start returns early while it is non-null, and the
     * coroutine clears it in finally.
     */
    private var typingJob: kotlinx.coroutines.Job? = null
    /**
     * Set on detach and never reset, so start does nothing afterwards.
     */
    private var detached = false
    private val handler = Handler(Looper.getMainLooper())
    /**
     * setEnd(true) removes the head listener and calls its end, so each completion notifies and
     * consumes one listener.
     */
    private val callbacks = ConcurrentLinkedQueue<StreamListener>()
    /**
     * At most one render is pending per 16 ms. It shows the latest prefix, so the last frame's
     * full text is rendered.
     */
    private var updatePosted = false
    var currentIndex = 0
        private set
    private var animator: ValueAnimator? = null
    var noMsg = false
    var currentText = ""
        private set
    /**
     * Every assignment, even to the same state, calls onStateChanged on each listener; a throwing
     * listener is logged and the rest still run.
     */
    var currentState = StreamState.IDLE
        private set(value) {
            field = value
            callbacks.forEach {
                try {
                    it.onStateChanged()
                } catch (e: Exception) {
                    Log.e("StreamTextView", "Error in onStateChanged", e)
                }
            }
        }
    var time = 80L
    /**
     * Base per-character milliseconds, scaled down by message length and speedMultiplier in
     * startAnimation.
     */
    private var charDelay: Long = 80L
    private var batchSize: Int = 100
    private var maxLength: Int = 5000
    var markdownEnabled = false
        set(value) {
            // Only a real change re-renders the current text, switching it between plain and
            // markdown form.
            if (field != value) {
                field = value
                // 如果已有文本，重新渲染
                if (currentText.isNotEmpty()) {
                    render(currentText)
                }
            }
        }
    private var lastText = ""

    interface StreamListener {
        fun onStart()
        fun update(num: Int)
        fun onError(error: Exception)
        fun end()
        fun onStateChanged()
    }

    enum class StreamState {
        IDLE, RUNNING, PAUSED, COMPLETED, ERROR
    }

    init {
        // 解析自定义属性
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.StreamTextView)
        try {
            // Defaults are 80 ms per character, 100-character batches, a 5000-character limit and
            // markdown off; recycle runs even if a read throws.
            charDelay = typedArray.getInteger(R.styleable.StreamTextView_stvCharDelay, 80).toLong()
            batchSize = typedArray.getInteger(R.styleable.StreamTextView_stvChunkSize, 100)
            maxLength = typedArray.getInteger(R.styleable.StreamTextView_stvMaxLength, 5000)
            markdownEnabled = typedArray.getBoolean(R.styleable.StreamTextView_stvMarkdown, false)
        } finally {
            typedArray.recycle()
        }
    }

    /**
     * 按需延迟后在主线程渲染文本
     */
    private suspend fun renderWithDelay(text: String, batch: Int) {
        // Pause is 50 ms divided by speedMultiplier, floored at 10 ms: 50 ms at speed 1, 25 ms at
        // speed 2, 10 ms at speed 5.
        var pauseMs = (50 / speedMultiplier).toLong()
        if (pauseMs < 10L) {
            pauseMs = 10L
        }
        // Batch 0 renders without a pause, and a pause of exactly 10 ms is also skipped.
        if (batch > 0) {
            // 避免过于频繁的UI更新
            if (pauseMs > 10L) {
                withContext(Dispatchers.IO) {
                    delay(pauseMs)
                }
            }
        }
        // render touches the view, so it is forced onto the main thread after the delay.
        withContext(Dispatchers.Main) {
            render(text)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // detached is set first so start cannot relaunch; the animator is cancelled last, and its
        // end listener then finds no listeners and start returning early.
        detached = true
        scope.cancel()
        typingJob?.cancel()
        typingJob = null
        // 清除所有回调
        callbacks.clear()
        // 移除所有未处理的消息
        handler.removeCallbacksAndMessages(null)
        // 取消动画
        animator?.cancel()
    }

    override fun onSaveInstanceState(): Parcelable? {
        // Saved under fixed keys that onRestoreInstanceState reads back; no running animator or
        // coroutine is saved, only the text and settings.
        return bundleOf(
            "5wxdbIVT" to super.onSaveInstanceState(),
            "N4fOKfTK" to message,
            "rN4JbVjM" to currentIndex,
            "6w9wM7Gu" to noMsg,
            "QG7v81kW" to time,
            "o6hPhL3q" to currentText,
            "MVKmlhBh" to markdownEnabled,
            "kBRLk8OC" to lastText,
            "oWqzJvKw" to speedMultiplier,
        )
    }

    private fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        // The animated value is a character count, so frame value 7 over "Hello world" sets
        // currentText to "Hello w".
        val num = valueAnimator.animatedValue as Int
        currentText = message.substring(0, num)
        if (!updatePosted) {
            updatePosted = true
            handler.postDelayed({
                // The flag is cleared before rendering, so the next frame can schedule the
                // following render.
                updatePosted = false
                render(currentText)
            }, 16) // ~60fps
        }
    }

    /**
     * 必须主线程调用
     */
    fun applyMessage(message: String?) {
        // A null message is ignored; any other value becomes lastText, but only a non-empty
        // message different from the current one restarts streaming.
        message?.let {
            lastText = message
            if (message.isNotEmpty() && message != this.message) {
                try {
                    typingJob?.cancel() //取消上一个任务
                    this.message = it
                    start()
                } catch (e: Exception) {
                    // Any exception while cancelling, storing or starting is logged and passed to
                    // every listener's onError.
                    Log.e("StreamTextView", "setMessage failed", e)
                    callbacks.forEach { callback ->
                        try {
                            callback.onError(e)
                        } catch (callbackEx: Exception) {
                            Log.e("StreamTextView", "Error in callback", callbackEx)
                        }
                    }
                }
            }
        }
    }

    private fun setEnd(value: Boolean) {
        // setEnd(false) is a no-op, so starting never consumes a listener.
        if (!value) {
            return
        }
        if (callbacks.isEmpty()) {
            return
        }
        //删除队列中头部元素
        callbacks.poll()?.end()
    }

    private fun startAnimation() {
        animator?.cancel()
        // Duration scales with length: up to 10 characters use charDelay each, 11–20 use 80%,
        // 21–30 use 60%, longer use 40%. Then it is divided by speedMultiplier and floored at 100
        // ms. At 80 ms, 50 characters take 50*32 = 1600 ms, or 800 ms at speed 2; 5 characters at
        // speed 5 give 80 ms, raised to 100.
        animator = ValueAnimator.ofInt(0, message.length).apply {
            duration = if (message.length in 0..10) message.length * charDelay
            else if (message.length in 11..20) {
                message.length * (charDelay * 0.8).toLong()
            } else if (message.length in 21..30) {
                message.length * (charDelay * 0.6).toLong()
            } else {
                message.length * (charDelay * 0.4).toLong()
            }
            duration = (duration / speedMultiplier).toLong()
            if (duration < 100L) {
                duration = 100L
            }
            interpolator = LinearInterpolator()
            addUpdateListener { onAnimationUpdate(it) }
            // The listener holds the view weakly, so the animator does not keep it alive.
            addListener(StreamAnimatorListener(this@StreamTextView))
            start()
        }
    }

    fun start() {
        //如果已存在不同的父协程，则无法添加到该父协程
        if (typingJob != null || detached) {
            return
        }
        // Assigning RUNNING notifies every listener before any text is shown.
        currentState = StreamState.RUNNING
        setEnd(false)
        if (message.length > maxLength) {
            // 截断过长的文本
            if (message.length > maxLength) {
                Log.w(
                    "StreamTextView", "Text too long, truncating to $maxLength characters"
                )
                message = message.substring(0, maxLength)
            }
            // With defaults the 5000-character text renders as 50 prefixes of 100, 200, up to
            // 5000, then finish runs.
            typingJob = scope.launch {
                // 分批渲染过长的文本
                val text = message
                // A batchSize of 0 or less becomes 1, so index always advances and the loop ends.
                val step = batchSize.coerceAtLeast(1)
                var index = 0
                var batch = 0
                try {
                    while (index < text.length) {
                        index = minOf(index + step, text.length)
                        renderWithDelay(text.substring(0, index), batch++)
                    }
                    finish()
                } finally {
                    typingJob = null
                }
            }
        } else {
            startAnimation()
        }
    }

    fun render(text: String) {
        // Frames or batches arriving while not attached draw nothing.
        if (!isAttachedToWindow) {
            return
        }
        if (markdownEnabled) {
            markwon.setMarkdown(this@StreamTextView, text)
        } else {
            setText(text)
        }
        // 通知监听器
        callbacks.forEach {
            try {
                // Listeners get the height from the last layout, which may not yet reflect the
                // text just set.
                it.update(this@StreamTextView.height)
            } catch (e: Exception) {
                Log.e("StreamTextView", "Error in callback", e)
            }
        }
    }

    fun peekMessage(): String {
        // Lets StreamAnimatorListener compare the shown prefix with the full message.
        return message
    }

    fun finish() {
        // Called at the end of both the batch loop and the animation; it marks COMPLETED and
        // consumes one end listener.
        currentState = StreamState.COMPLETED
        setEnd(true)
    }

    var speedMultiplier = 1.0f
        set(value) {
            // 限制范围
            val newValue = value.coerceIn(0.1f, 5.0f)
            // The value is clamped first, so 10 becomes 5.0 and 0 becomes 0.1; only a real change
            // acts.
            if (field != newValue) {
                field = newValue
                // 如果正在播放，更新速度
                if (currentState == StreamState.RUNNING && message.isNotEmpty()) {
                    // The running animation is replaced without its end listener, so the message
                    // does not end early or start again.
                    animator?.removeAllListeners()
                    animator?.cancel()
                    // The new animator starts again from character 0 with a duration computed at
                    // the new speed.
                    startAnimation()
                }
            }
        }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is Bundle) {
            // API 33 and later use the typed getParcelable; older versions use the untyped call.
            val superState = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                state.getParcelable("5wxdbIVT", Parcelable::class.java)
            } else {
                @Suppress("DEPRECATION")
                state.getParcelable<Parcelable>("5wxdbIVT")
            }
            super.onRestoreInstanceState(superState)
            message = state.getString("N4fOKfTK", "")
            currentIndex = state.getInt("rN4JbVjM", 0)
            noMsg = state.getBoolean("6w9wM7Gu", false)
            time = state.getLong("QG7v81kW", 80L)
            currentText = state.getString("o6hPhL3q", "")
            // Set after currentText, so its setter can re-render the restored text when the value
            // changes.
            markdownEnabled = state.getBoolean("MVKmlhBh", false)
            lastText = state.getString("kBRLk8OC", "")
            // Goes through the clamping setter like any other assignment.
            speedMultiplier = state.getFloat("oWqzJvKw", 1.0f)
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    fun reset() {
        // With message cleared, the next non-empty applyMessage always counts as new and restarts.
        message = ""
        lastText = ""
        this.setText("")
    }
}


/**
 * On end, it drops update listeners, calls finish, and starts again if currentText is shorter than
 * the full message. That happens when an animator was cancelled or the message changed mid-run.
 */
class StreamAnimatorListener(streamTextView: StreamTextView) : AnimatorListenerAdapter() {
    private val viewRef = WeakReference(streamTextView)
    override fun onAnimationEnd(animation: Animator) {

        if (animation is ValueAnimator) {
            // Without this, a late frame could rewrite currentText after finish.
            animation.removeAllUpdateListeners()
        }
        //如果有下个文本就开始
        val instance = viewRef.get()
        instance?.apply {
            finish()
            // A cancelled animation also reaches onAnimationEnd, so a partial prefix leads here to
            // a fresh start.
            if (currentText != peekMessage()) {
                start()
            }
        }
    }

}
