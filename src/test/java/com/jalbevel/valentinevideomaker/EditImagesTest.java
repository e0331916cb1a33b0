/*
 * Drives the image editor under Robolectric the way a user reaches it. open builds the effect
 * screen, taps a grid cell and starts the intent it sent; addSticker and drag feed clicks and
 * touches. The tests cover the canvas size for a turned photo, the sample-size rule, a sticker's
 * text, colour and save back into the effect screen's list, and the sticker's move, resize, flip,
 * hide and remove.
 */
package com.jalbevel.valentinevideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.flask.colorpicker.ColorPickerView;
import com.welratra.stickerview.StickerTextView;

import org.askerov.dynamicgrid.DynamicGridView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class EditImagesTest {

    /**
     * Kept so a test can pause and resume the effect screen after the editor saves.
     */
    ActivityController<EffectActivity> effect;

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the editor as a tap on the effect grid opens it. */
    EditImages open(int position, String... paths) {
        effect = Robolectric.buildActivity(EffectActivity.class,
                new Intent().putExtra("path", String.join(",", paths))).setup();
        DynamicGridView grid = (DynamicGridView) effect.get().findViewById(R.id.dynamic_grid);
        idle();
        grid.performItemClick(grid.getChildAt(position), position, position);
        return Robolectric.buildActivity(EditImages.class, shadowOf(effect.get()).getNextStartedActivity()).setup().get();
    }

    /** Text, the typed text, then Done. */
    static StickerTextView addSticker(EditImages edit, String text) {
        edit.findViewById(R.id.entertext).performClick();
        ((EditText) edit.findViewById(R.id.ettext)).setText(text);
        edit.findViewById(R.id.btndone).performClick();
        idle();
        // getChildAt gives null when the text added no sticker, which the empty-text check relies
        // on.
        return (StickerTextView) ((ViewGroup) edit.findViewById(R.id.canvas)).getChildAt(0);
    }

    static void touch(View view, int action, float x, float y) {
        // Both times and the meta state are 0; only the action and the position matter to the
        // handlers.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    static void drag(View view, float dx, float dy) {
        // Starts at the view's centre so the press lands on the view itself, then moves by dx, dy
        // and lifts there.
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(view, MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    @Test
    public void aQuarterTurnedImageGetsItsFittedSidesSwapped() throws Exception {
        String path = TestMedia.image("turned.jpg", 400, 300);
        ExifInterface exif = new ExifInterface(path);
        // Orientation 6 is the standard EXIF value for a quarter turn clockwise.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();
        ViewGroup.LayoutParams canvas = open(0, path).findViewById(R.id.canvas).getLayoutParams();
        // 400x300 fitted to the 320-wide screen is 320x240.
        assertEquals(240, canvas.width);
        assertEquals(320, canvas.height);
    }

    @Test
    public void sampleSizeHalvesWhileBothSidesStayAboveTheRequest() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = 4000;
        options.outHeight = 3000;
        // 4000x3000 against a 1080x810 request expects 2, halving once; 400x300, already below the
        // request, expects 1, full size.
        assertEquals(2, new EditImages().calculateInSampleSize(options, 1080, 810));
        options.outWidth = 400;
        options.outHeight = 300;
        assertEquals(1, new EditImages().calculateInSampleSize(options, 1080, 810));
    }

    @Test
    public void textStickerIsColouredAndSavedIntoTheImagesSlot() throws Exception {
        String first = TestMedia.image("a.jpg", 40, 30);
        EditImages edit = open(1, first, TestMedia.image("b.jpg", 30, 40));
        assertEquals(null, addSticker(edit, ""));

        StickerTextView sticker = addSticker(edit, "Love");
        TextView text = (TextView) sticker.getChildAt(0);
        assertEquals("Love", text.getText().toString());
        // After one sticker the text entry button is hidden.
        assertEquals(View.GONE, edit.findViewById(R.id.entertext).getVisibility());

        // The same button steps through hide controls, pick colour and save; its label names the
        // next step.
        Button step = (Button) edit.findViewById(R.id.btnemoticon);
        step.performClick();
        // Child 1 is the remove icon, hidden with the other controls.
        assertEquals(View.GONE, sticker.getChildAt(1).getVisibility());
        assertEquals("Change Color", step.getText().toString());
        step.performClick();
        ColorPickerView picker = (ColorPickerView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        // The picker's fifth swatch, taken from its second child; its background colour is what
        // the text should get.
        View swatch = ((ViewGroup) picker.getChildAt(1)).getChildAt(4);
        swatch.performClick();
        assertEquals(((ColorDrawable) swatch.getBackground()).getColor(), text.getCurrentTextColor());
        assertEquals("Save", step.getText().toString());

        step.performClick();
        // The edit replaces slot 1, the image that was tapped, and leaves slot 0 alone.
        String saved = EffectActivity.imageUrls[1];
        assertTrue(saved.startsWith(new File(Environment.getExternalStorageDirectory(), "temp").getPath()));
        assertTrue(new File(saved).length() > 0);
        assertEquals(first, EffectActivity.imageUrls[0]);
        assertTrue(edit.isFinishing());
        // The grid shows the saved file only after the effect screen resumes.
        effect.pause().resume();
        idle();
        assertEquals(saved, ((DynamicGridView) effect.get().findViewById(R.id.dynamic_grid)).getItemAtPosition(1));
    }

    @Test
    public void stickerMovesResizesFlipsHidesShowsAndGoes() throws Exception {
        EditImages edit = open(0, TestMedia.image("a.jpg", 40, 30));
        StickerTextView sticker = addSticker(edit, "Love");
        TextView text = (TextView) sticker.getChildAt(0);
        float x = sticker.getX();
        drag(sticker, 50, 30);
        // The sticker moves by the full 50 px, so the slop does not reduce the move.
        assertEquals(x + 50, sticker.getX(), 0.01);

        float size = text.getTextSize();
        // Child 3 is the zoominout icon; a 40, 40 drag adds 40 px to the text size.
        drag(sticker.getChildAt(3), 40, 40);
        assertTrue(text.getTextSize() > size);

        sticker.getChildAt(2).performClick();
        assertEquals(-1f, text.getScaleX(), 0);

        edit.findViewById(R.id.btnemoticon).performClick();
        assertEquals(View.GONE, sticker.getChildAt(3).getVisibility());
        // A drag of 0, 0 is a tap, which brings the controls back.
        drag(sticker, 0, 0);
        assertEquals(View.VISIBLE, sticker.getChildAt(3).getVisibility());

        sticker.getChildAt(1).performClick();
        assertEquals(0, ((ViewGroup) edit.findViewById(R.id.canvas)).getChildCount());
    }
}
