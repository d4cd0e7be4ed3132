/*
 * Builds a RecordImageButton from an attribute set with a 20px corner radius, a red stroke colour
 * and a 3px stroke width. It then checks that the button's GradientDrawable background carries
 * those values, reading the stroke width and colour through Robolectric's shadow, since
 * GradientDrawable has no public getters for them.
 */
package com.fenleza.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import com.fenleza.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowGradientDrawable;

/**
 * The record button reads its styleable attributes by index, so the corner radius, stroke colour
 * and stroke width given in XML must reach its record shape as such.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecordImageButtonTest {

    @Test
    public void attributesShapeTheRecordBackground() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.recordCornerRadius, "20px")
                .addAttribute(R.attr.recordStrokeColor, "#ff0000")
                .addAttribute(R.attr.recordStrokeWidth, "3px")
                .build();

        RecordImageButton button = new RecordImageButton(RuntimeEnvironment.getApplication(), attrs);

        GradientDrawable background = (GradientDrawable) button.getBackground();
        // The corner radius is a float in pixels, so "20px" must come back as exactly 20 with zero
        // tolerance.
        assertEquals(20f, background.getCornerRadius(), 0f);
        ShadowGradientDrawable shadow = shadowOf(background);
        assertEquals(3, shadow.getStrokeWidth());
        assertEquals(Color.RED, shadow.getStrokeColor());
    }
}
