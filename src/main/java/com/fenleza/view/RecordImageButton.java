/*
 * ImageButton whose background is the record drawable, given rounded corners and a stroke from XML
 * attributes. Both constructors call applyAttributes. It reads the radius, colour and width,
 * styles a mutated copy of the drawable through a StrokeStyle wrapper, and sets it as the
 * background through setBackgroundCompat.
 */
package com.fenleza.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.fenleza.R;

import unnamed.StrokeStyle;

public class RecordImageButton extends ImageButton {
    int cornerRadius;
    int strokeColor;
    int strokeWidth;
    StrokeStyle recordShape;

    public RecordImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public RecordImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs);
    }

    /**
     * Reads the corner radius, stroke colour and stroke width of the RecordImageButton styleable.
     */
    private void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray attributes = context
                .obtainStyledAttributes(attrs, R.styleable.RecordImageButton, 0, 0);
        // Without attributes the radius and stroke width fall back to 0 pixels and the colour to
        // white.
        if (attributes != null) {
            try {
                cornerRadius = attributes.getDimensionPixelSize(R.styleable.RecordImageButton_recordCornerRadius, 0);
                strokeColor = attributes.getColor(R.styleable.RecordImageButton_recordStrokeColor, Color.WHITE);
                strokeWidth = attributes.getDimensionPixelSize(R.styleable.RecordImageButton_recordStrokeWidth, 0);
                // mutate keeps these corner and stroke changes on this button's drawable rather
                // than on state shared with other users of the record drawable. The cast requires
                // that drawable to be a GradientDrawable.
                GradientDrawable base = (GradientDrawable) getResources()
                        .getDrawable(R.drawable.record).mutate();
                recordShape = new StrokeStyle(base);
                recordShape.drawable.setCornerRadius(cornerRadius);
                recordShape.strokeColor = strokeColor;
                recordShape.drawable.setStroke(recordShape.strokeWidth, Color.WHITE);
                recordShape.strokeWidth = strokeWidth;
                recordShape.drawable.setStroke(strokeWidth, recordShape.strokeColor);
                // The final stroke uses the width and colour read from attributes (white when no
                // colour is given).
                setBackgroundCompat(recordShape.drawable);
            } finally {
                // Recycling in finally returns the TypedArray even when the cast or a drawable
                // call throws.
                attributes.recycle();
            }
        }
    }

    /**
     * setBackground exists from Jelly Bean on, and older versions fall back to
     * setBackgroundDrawable for the same effect.
     */
    public void setBackgroundCompat(Drawable drawable) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(drawable);
        } else {
            setBackgroundDrawable(drawable);
        }
    }
}
