/*
 * Turns text changes into two edge events for a listener. isTyping becomes true on the first
 * change after a pause and false once TYPING_PAUSE_MS pass with no further change. Every change
 * cancels the pending stoppedTyping runnable and posts it again, so only the last change of a
 * burst schedules the false report.
 */
package com.syveria.media.views

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.EditText
import androidx.appcompat.widget.AppCompatEditText

/**
 * EditText that reports typing on the first change and not-typing once no change has come for
 * TYPING_PAUSE_MS, so a listener can act once per pause.
 */
class TypingEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    interface OnTypingModified {
        fun onIsTypingModified(editText: EditText?, isTyping: Boolean)
    }

    private var onTypingModified: OnTypingModified? = null
    /**
     * Tracked even with no listener set, so a listener added mid-burst gets no true call, only the
     * false one when the pause ends.
     */
    private var isTyping = false
    private val stoppedTyping = Runnable {
        isTyping = false
        onTypingModified?.onIsTypingModified(this, false)
    }

    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                removeCallbacks(stoppedTyping)
                if (!isTyping) {
                    isTyping = true
                    onTypingModified?.onIsTypingModified(this@TypingEditText, true)
                }
                // Example: edits at 0, 300 and 800ms give true at 0ms and false at 1400ms.
                postDelayed(stoppedTyping, TYPING_PAUSE_MS)
            }
        })
    }

    fun setOnTypingModified(onTypingModified: OnTypingModified?) {
        this.onTypingModified = onTypingModified
    }

    companion object {
        private const val TYPING_PAUSE_MS = 600L
    }
}
