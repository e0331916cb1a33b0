/*
 * Small working replacement for the colour picker library, which no registry here serves: rows of
 * colour swatches, the hues around the colour circle at a few lightness levels and a grey row.
 * A tap marks a swatch and reports its colour at once.
 */
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

public class ColorPickerView extends LinearLayout {

    public enum WHEEL_TYPE {
        FLOWER
    }

    // saturation and value of each row of hues, from dark to light
    private static final float[][] LEVELS = {{1f, 0.5f}, {1f, 1f}, {0.4f, 1f}};

    private final OnColorSelectedListener listener;
    private int selectedColor;
    private View marked;

    /**
     * Here density sets the number of swatches in each of the four rows, three of hues and one of
     * greys; in the library it sets how many rings of colour dots fill the wheel.
     */
    public ColorPickerView(Context context, int density, int initialColor, OnColorSelectedListener listener) {
        super(context);
        this.listener = listener;
        this.selectedColor = initialColor;
        setOrientation(VERTICAL);
        int size = (int) (32 * context.getResources().getDisplayMetrics().density);
        for (int row = 0; row <= LEVELS.length; row++) {
            LinearLayout line = new LinearLayout(context);
            for (int i = 0; i < density; i++) {
                float[] hsv = row < LEVELS.length
                        ? new float[]{360f * i / density, LEVELS[row][0], LEVELS[row][1]}
                        : new float[]{0f, 0f, i / (density - 1f)};
                line.addView(swatch(context, Color.HSVToColor(hsv)), new LayoutParams(0, size, 1f));
            }
            addView(line);
        }
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    private View swatch(Context context, final int color) {
        final View swatch = new View(context);
        swatch.setBackgroundColor(color);
        if (color == selectedColor) {
            mark(swatch);
        }
        swatch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedColor = color;
                mark(swatch);
                if (listener != null) {
                    listener.onColorSelected(color);
                }
            }
        });
        return swatch;
    }

    // The marked swatch is drawn smaller, so the row's background shows round it.
    private void mark(View swatch) {
        if (marked != null) {
            marked.setScaleX(1f);
            marked.setScaleY(1f);
        }
        swatch.setScaleX(0.6f);
        swatch.setScaleY(0.6f);
        marked = swatch;
    }
}
