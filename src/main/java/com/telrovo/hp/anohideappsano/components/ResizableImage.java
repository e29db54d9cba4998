/*
 * Two constructor steps read one boolean from the ResizableView attributes, and onMeasure uses it
 * to pick which offered size becomes both sides of a square image view.
 */
package com.telrovo.hp.anohideappsano.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.telrovo.hp.anohideappsano.R;

import kotlin.jvm.internal.Intrinsics;

public final class ResizableImage extends AppCompatImageView {
    public boolean useWidth = true;

    /**
     * This two-argument constructor is the one layout inflation calls, so the XML attributes reach
     * it here.
     */
    public ResizableImage(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ResizableView);
        Intrinsics.checkNotNullExpressionValue(a, "context.obtainStyledAttr\u2026.styleable.ResizableView)");
        // Index 0 is the first attribute of the ResizableView styleable; without it the default
        // true makes the width drive the size.
        useWidth = a.getBoolean(0, true);
        // The TypedArray is given back here and must not be read after this call.
        a.recycle();
    }

    // Keeps the view square, sized from either the width or the height spec.
    @Override
    public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Only the size part of the chosen spec is used. With useWidth false and a height spec of
        // 120 px, the view measures 120 × 120.
        final int size = useWidth ? View.MeasureSpec.getSize(widthMeasureSpec) : View.MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(size, size);
    }
}
