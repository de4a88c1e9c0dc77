/*
 * Edit text that uses the regular font asset for its text. Its String setHint wraps the hint in a
 * span that forces the same font. The nested span class swaps the paint's typeface while measuring
 * and drawing, and fakes any bold or italic the font lacks.
 */
package com.briberel.gamepass.Widgets

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.TypefaceSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

class GoogleEditText :
    AppCompatEditText {

    constructor(context: Context?) : super(context) {
        setCustomTypeface()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        setCustomTypeface()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        setCustomTypeface()
    }

    private fun setCustomTypeface() {
        typeface = Typeface.createFromAsset(context.assets, "googlesans_regular.ttf")
    }

    fun setHint(text: String) {
        // Captures the typeface current at this call, so the hint keeps it even if the view's
        // typeface changes later.
        val customTypefaceSpan = CustomTypefaceSpan(this, typeface)


        val s = SpannableString(text)
        s.setSpan(customTypefaceSpan, 0, s.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        // Delegates to TextView.setHint(CharSequence) with the styled hint
        setHint(s)
    }


    class CustomTypefaceSpan : TypefaceSpan {
        private val mNewType: Typeface
        private val outer: GoogleEditText

        /**
         * The family name handed to TypefaceSpan is not used, because both update methods apply
         * mNewType directly.
         */
        constructor(text: GoogleEditText, type: Typeface) : super("") {
            outer = text
            mNewType = type
        }

        constructor(text: GoogleEditText, family: String, type: Typeface) : super(family) {
            outer = text
            mNewType = type
        }

        override fun updateDrawState(ds: TextPaint) {
            applyCustomTypeFace(ds, mNewType)
        }

        override fun updateMeasureState(paint: TextPaint) {
            applyCustomTypeFace(paint, mNewType)
        }

        private fun applyCustomTypeFace(paint: Paint, tf: Typeface) {
            val oldStyle = paint.typeface?.style ?: 0
            // Emulate styles the new typeface lacks
            val fake = oldStyle and tf.style.inv()
            if (fake and Typeface.BOLD != 0) {
                paint.isFakeBoldText = true
            }
            if (fake and Typeface.ITALIC != 0) {
                paint.textSkewX = -0.25f
            }
            paint.typeface = tf
        }
    }
}
