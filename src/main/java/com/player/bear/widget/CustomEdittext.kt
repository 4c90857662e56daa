/*
 * Adds two optional callbacks to an edit text: a tap on the end drawable and the back key. When a
 * callback is not set, the event goes through the normal edit-text handling.
 */
package com.player.bear.widget

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText

/**
 * An edit text that reports taps on its end drawable and the back key, which it receives before
 * the keyboard does.
 */
class CustomEdittext @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    private var drawableClickListener: (() -> Unit)? = null
    private var backPressedListener: (() -> Unit)? = null

    fun setDrawableClickListener(listener: () -> Unit) {
        drawableClickListener = listener
    }

    fun setOnBackPressedListener(listener: () -> Unit) {
        backPressedListener = listener
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val listener = drawableClickListener
        // Index 2 is the end slot of the relative drawables and the right slot of the absolute
        // ones. The relative one is tried first, so both drawableEnd and drawableRight are
        // supported.
        val drawable = compoundDrawablesRelative[2] ?: compoundDrawables[2]
        // Only ACTION_UP is tested, so the down and move events of the same tap still go to the
        // normal handling.
        if (listener != null && drawable != null && event.action == MotionEvent.ACTION_UP) {
            val size = drawable.bounds.width() + compoundDrawablePadding
            // The hit area is the drawable width plus its padding, measured in from the end edge
            // inside the view's padding. In RTL the end is the left side. For example, width 600,
            // paddingRight 16, drawable 48 and padding 8 give a hit for x ≥ 528.
            val hit = if (layoutDirection == LAYOUT_DIRECTION_RTL) event.x <= paddingLeft + size
            else event.x >= width - paddingRight - size
            if (hit) {
                listener()
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        val listener = backPressedListener
        // With a listener set, both the down and up events of back are consumed, so the keyboard
        // never sees the key and the listener runs once, on the up event.
        if (listener != null && keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.action == KeyEvent.ACTION_UP) listener()
            return true
        }
        return super.onKeyPreIme(keyCode, event)
    }
}
