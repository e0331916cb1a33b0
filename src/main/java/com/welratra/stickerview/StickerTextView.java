/*
 * Builds a movable text sticker out of one frame: a bordered text child plus three fixed-size
 * icons placed at its corners by gravity. The frame's own touch handling drags the whole sticker
 * by raw screen deltas and turns a still tap into a click. The zoominout icon consumes its own
 * touches to change the text size. setControlsVisibility shows or hides the icons and border
 * together.
 */
package com.welratra.stickerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A text laid over an image. Dragging it moves it; while its controls show, the remove icon
 * deletes it, the flip icon mirrors it and dragging the zoominout icon resizes it. Its children,
 * in order: the text, then the remove, flip and zoominout icons.
 */
public class StickerTextView extends FrameLayout {

    private final TextView textView;
    private final ImageView removeIcon;
    private final ImageView flipIcon;
    private final ImageView zoomIcon;
    private final GradientDrawable border = new GradientDrawable();
    /**
     * 24 dp in pixels, e.g. 48 px at density 2; the icons' side, and half of it is the text's
     * padding and margin.
     */
    private final int iconSize;
    private final int touchSlop;
    /**
     * Gesture state shared by the drag and the zoom handlers; each handler resets its own values
     * on ACTION_DOWN, so one gesture never reads the other's.
     */
    private float downX, downY, startX, startY, startSize;
    private boolean moved;

    public StickerTextView(Context context) {
        super(context);
        iconSize = (int) (24 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // A 2 px white stroke, kept in a field so setControlsVisibility can put it back.
        border.setStroke(2, Color.WHITE);
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        textView.setPadding(iconSize / 2, iconSize / 2, iconSize / 2, iconSize / 2);
        textView.setBackground(border);
        // The icons sit on the border's corners, half outside it.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(iconSize / 2, iconSize / 2, iconSize / 2, iconSize / 2);
        addView(textView, params);
        removeIcon = addIcon(R.drawable.remove, Gravity.TOP | Gravity.LEFT);
        flipIcon = addIcon(R.drawable.flip, Gravity.TOP | Gravity.RIGHT);
        zoomIcon = addIcon(R.drawable.zoominout, Gravity.BOTTOM | Gravity.RIGHT);
        // The sticker removes itself from whatever group holds it, so it must be attached when
        // tapped.
        removeIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(StickerTextView.this);
            }
        });
        flipIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Negating mirrors the text only, not the icons; a second tap restores it.
                textView.setScaleX(-textView.getScaleX());
            }
        });
        zoomIcon.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    downX = event.getRawX();
                    downY = event.getRawY();
                    startSize = textView.getTextSize();
                } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    // Dragging away from the text grows it, towards it shrinks it, down to half an icon.
                    float delta = (event.getRawX() - downX + event.getRawY() - downY) / 2;
                    // Dragging 40 px right and 40 px down gives a delta of 40, so the text grows
                    // by 40 px; the floor is 12 px at density 1.
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.max(iconSize / 2f, startSize + delta));
                }
                // Consuming every event keeps the rest of the gesture on the icon, so the sticker
                // itself never moves during a resize.
                return true;
            }
        });
    }

    private ImageView addIcon(int resId, int gravity) {
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(resId);
        addView(icon, new LayoutParams(iconSize, iconSize, gravity));
        return icon;
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setColor(int color) {
        textView.setTextColor(color);
    }

    public void setControlsVisibility(boolean visible) {
        int visibility = visible ? VISIBLE : GONE;
        removeIcon.setVisibility(visibility);
        flipIcon.setVisibility(visibility);
        zoomIcon.setVisibility(visibility);
        textView.setBackground(visible ? border : null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startX = getX();
                startY = getY();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates are used because the view moves under the finger; local
                // ones would shift with each setX.
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                // Once past the slop the flag stays set, and the position follows the full delta,
                // not the delta minus the slop.
                moved = moved || Math.hypot(dx, dy) > touchSlop;
                if (moved) {
                    setX(startX + dx);
                    setY(startY + dy);
                }
                break;
            case MotionEvent.ACTION_UP:
                // A tap with no drag is a click.
                if (!moved) {
                    performClick();
                }
                break;
            default:
        }
        // Returning true claims the gesture from its down event, so the moves and the up arrive
        // here.
        return true;
    }
}
