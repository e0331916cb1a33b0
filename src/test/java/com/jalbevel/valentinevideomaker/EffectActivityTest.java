/*
 * Tests the effect screen and the screens it starts under Robolectric. start launches it with
 * three temporary images, choose answers a button's list dialog, preview starts the slideshow from
 * the preview button's intent, and touch presses a grid at a cell's centre. The tests cover
 * reordering in edit mode, emptying the temp folder on up, the saved transition and duration, the
 * song picked in the song list reaching the preview, and the preview's images, effects and player.
 */
package com.jalbevel.valentinevideomaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.ListView;

import org.askerov.dynamicgrid.DynamicGridView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class EffectActivityTest {

    /**
     * Only a name: the player shadow is told about it, and no file behind it is read.
     */
    static final String SONG = "/music/love.mp3";

    String[] paths;

    /** Starts the effect screen as the gallery's OK starts it. */
    ActivityController<EffectActivity> start() throws Exception {
        paths = new String[]{TestMedia.image("a.jpg", 40, 30), TestMedia.image("b.jpg", 30, 40), TestMedia.image("c.jpg", 20, 20)};
        // The trailing comma is part of the input; the tests still expect exactly three images.
        Intent intent = new Intent().putExtra("path", paths[0] + "," + paths[1] + "," + paths[2] + ",");
        return Robolectric.buildActivity(EffectActivity.class, intent).setup();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks a row of the dialog that the button opens, then its positive button. */
    static AlertDialog choose(Activity activity, int button, int row) {
        activity.findViewById(button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // clickOnItem marks the row; the positive button then applies it, and idle runs what the
        // apply posted.
        shadowOf(dialog).clickOnItem(row);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return dialog;
    }

    /** Starts the preview as the preview button asks for it. */
    static ActivityController<PreviewScreen> preview(EffectActivity activity) {
        activity.findViewById(R.id.previewbtn).performClick();
        // No frames are drawn, so each image's animation stays set for the test to see.
        ShadowChoreographer.setPaused(true);
        return Robolectric.buildActivity(PreviewScreen.class, shadowOf(activity).getNextStartedActivity()).setup();
    }

    static void touch(View view, int action, View at) {
        // The cell's centre in grid coordinates, since the cell's left and top are relative to the
        // grid.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
                at.getLeft() + at.getWidth() / 2f, at.getTop() + at.getHeight() / 2f, 0));
    }

    @Test
    public void dragInEditModeThenSettingsSavesTheOrder() throws Exception {
        EffectActivity activity = start().get();
        DynamicGridView grid = (DynamicGridView) activity.findViewById(R.id.dynamic_grid);
        idle();
        // Idle has laid the grid out, so its cells match the paths in order.
        assertEquals(paths[1], grid.getItemAtPosition(1));
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        assertEquals("Please long press on image to arrange image order ", ShadowToast.getTextOfLatestToast());

        // The long press starts edit mode on cell 0; the move and the up drop it on cell 2's spot,
        // shifting b and c forward.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        touch(grid, MotionEvent.ACTION_MOVE, grid.getChildAt(2));
        touch(grid, MotionEvent.ACTION_UP, grid.getChildAt(2));
        assertEquals(paths[0], grid.getItemAtPosition(2));
        // The grid reorders at once, but imageUrls keeps the old order until settings ends edit
        // mode.
        assertEquals(paths[0], EffectActivity.imageUrls[0]);
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        assertFalse(grid.isEditMode());
        assertArrayEquals(new String[]{paths[1], paths[2], paths[0]}, EffectActivity.imageUrls);
    }

    @Test
    public void upEmptiesTheTempFolder() throws Exception {
        File temp = new File(Environment.getExternalStorageDirectory(), "temp");
        temp.mkdirs();
        // A file inside makes the check cover deleting a folder that is not empty.
        new File(temp, "1.jpg").createNewFile();
        EffectActivity activity = start().get();
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertFalse(temp.exists());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void transitionIsSavedAndPreselected() throws Exception {
        EffectActivity activity = start().get();
        // Row 2 of the transition list is zoom, saved both by name and by row.
        choose(activity, R.id.transition_btn, 2);
        assertEquals("zoom", activity.getSharedPreferences("animpref", 0).getString("animationval", null));
        assertEquals(2, activity.getSharedPreferences("transitionpref", 0).getInt("position", 0));
        activity.findViewById(R.id.transition_btn).performClick();
        // Reopening the dialog checks the saved row.
        assertEquals(2, ShadowAlertDialog.getLatestAlertDialog().getListView().getCheckedItemPosition());
        // Apply in a new screen, with no row tapped, keeps the preselected row.
        EffectActivity again = start().get();
        again.findViewById(R.id.transition_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("zoom", again.getSharedPreferences("animpref", 0).getString("animationval", null));
    }

    @Test
    public void durationIsSaved() throws Exception {
        EffectActivity activity = start().get();
        // Row 2 of the duration list saves 3 seconds; row 1, used in the preview test, gives the 2
        // seconds that test waits for.
        choose(activity, R.id.duration_btn, 2);
        assertEquals(3, activity.getSharedPreferences("timeinteval", 0).getInt("timevalue", 0));
        assertEquals(2, activity.getSharedPreferences("durationpref", 0).getInt("position", 0));
        EffectActivity again = start().get();
        again.findViewById(R.id.duration_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(3, again.getSharedPreferences("timeinteval", 0).getInt("timevalue", 0));
    }

    @Test
    public void theTappedSongReachesThePreview() throws Exception {
        // Two song rows in the title and _data columns the song list reads; Love comes second, at
        // row 1.
        TestMedia.register(new String[]{"title", "_data"},
                new Object[]{"Amore", "/music/amore.mp3"}, new Object[]{"Love", SONG});
        EffectActivity activity = start().get();
        activity.findViewById(R.id.music_btn).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        SongList songs = Robolectric.buildActivity(SongList.class, pick).setup().get();
        ListView list = (ListView) songs.findViewById(R.id.list);
        assertEquals("Love", list.getItemAtPosition(1));
        // The song list's listener reads only the position, so no row view is needed.
        list.performItemClick(null, 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(songs).getResultCode());
        // Feeds the song list's result back as if the effect screen had got it from the system.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(songs).getResultIntent());
        activity.findViewById(R.id.previewbtn).performClick();
        assertEquals(SONG, shadowOf(activity).getNextStartedActivity().getStringExtra("audiopath"));
    }

    @Test
    public void previewShowsEachImageInTurnWithItsEffectOverTheSong() throws Exception {
        EffectActivity activity = start().get();
        choose(activity, R.id.transition_btn, 2);
        // Zoom for every image and 2 seconds per image.
        choose(activity, R.id.duration_btn, 1);
        activity.findViewById(R.id.music_btn).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().putExtra("path", SONG));
        // Registered so the player shadow knows the song: 60000 ms long with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SONG), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ActivityController<PreviewScreen> controller = preview(activity);
        PreviewScreen preview = controller.get();
        ImageView image = (ImageView) preview.findViewById(R.id.preview_image);
        idle();
        // The first image, a.jpg, is 40 wide.
        assertEquals(40, image.getDrawable().getIntrinsicWidth());
        assertTrue(image.getAnimation() instanceof ScaleAnimation);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(preview.player).getState());
        // Clearing shows that the next image sets its own animation again.
        image.clearAnimation();
        // Two seconds on, the second image, b.jpg at 30 wide, has replaced the first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(image.getAnimation() instanceof ScaleAnimation);
        assertEquals(30, image.getDrawable().getIntrinsicWidth());

        controller.pause().stop().destroy();
        // onDestroy stopped and released the player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(preview.player).getState());
    }

    @Test
    public void previewWithTransitionNoneBringsImagesInPlainly() throws Exception {
        EffectActivity activity = start().get();
        choose(activity, R.id.transition_btn, 0);
        PreviewScreen preview = preview(activity).get();
        idle();
        // Row 0 is none, so the image gets no animation; with no song picked there is no player.
        assertEquals(null, preview.findViewById(R.id.preview_image).getAnimation());
        assertEquals(null, preview.player);
    }
}
