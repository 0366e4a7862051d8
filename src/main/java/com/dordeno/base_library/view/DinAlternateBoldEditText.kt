/*
 * Sets the system bold typeface once in init; every other attribute comes from editTextStyle or
 * the XML.
 */
package com.dordeno.base_library.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/** An input for figures (amounts) in a bold face. */
class DinAlternateBoldEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {
    init {
        // Runs after the superclass has read the attributes, so a typeface or textStyle given in
        // XML is overridden.
        typeface = Typeface.DEFAULT_BOLD
    }
}
