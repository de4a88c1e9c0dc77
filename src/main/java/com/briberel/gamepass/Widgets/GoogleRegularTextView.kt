/*
 * Text view that sets the regular font asset from each constructor, matching the font used by the
 * custom button and edit text.
 */
package com.briberel.gamepass.Widgets

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class GoogleRegularTextView :
    AppCompatTextView {

    constructor(context: Context?) : super(context) {
        applyTypeface()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        applyTypeface()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        applyTypeface()
    }

    fun applyTypeface() {
        // Being public, it can be called again to restore this font after another typeface was
        // set.
        this.typeface = Typeface.createFromAsset(this.context.assets, "googlesans_regular.ttf")
    }
}
