/*
 * Button that loads the regular font asset in each of its three constructors, covering creation
 * from code and from layout XML.
 */
package com.briberel.gamepass.Widgets

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

class GoogleButton :
    AppCompatButton {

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
        // Reads the font file from the app's assets each time a button is built.
        this.typeface = Typeface.createFromAsset(context.assets, "googlesans_regular.ttf")
    }
}
