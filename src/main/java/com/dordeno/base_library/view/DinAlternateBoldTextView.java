package com.dordeno.base_library.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A TextView for figures (prices, distances) in a bold face; the app ships no DIN Alternate font file, so the system's bold face stands in. */
public class DinAlternateBoldTextView extends AppCompatTextView {
    public DinAlternateBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.DEFAULT_BOLD);
    }
}
