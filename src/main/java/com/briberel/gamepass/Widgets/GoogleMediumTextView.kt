/*
 * Text view that applies the medium font asset from each constructor, so instances created in code
 * and inflated from XML look the same.
 */
package com.briberel.gamepass.Widgets

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class GoogleMediumTextView :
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
        // This asset name uses underscores, unlike the googlesans_ prefix of the sibling views.
        this.typeface = Typeface.createFromAsset(this.context.assets, "google_sans_medium.ttf")
    }
}
