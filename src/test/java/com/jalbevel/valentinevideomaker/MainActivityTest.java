/*
 * Starts MainActivity under Robolectric and checks what each control does by clicking, idling the
 * main looper and reading the started intent, toast or dialog. Premium status comes from the
 * isPremium flag in the ImageProjector preferences, and storage access from a granted permission;
 * both are set before start. The files the activity lists or empties sit in the Photo Video Maker
 * folder of external storage. checkActivities(true) makes any later start of an intent that no
 * activity resolves throw, which is how the no-store toast is reached.
 */
package com.jalbevel.valentinevideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The store page that rating opens, keyed by this app's package.
     */
    static final String STORE = "market://details?id=com.jalbevel.valentinevideomaker";

    static MainActivity start() {
        return Robolectric.setupActivity(MainActivity.class);
    }

    static void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Clicks may post work, so idling runs it before the assertions look.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void freeUserSeesBannersAndIsAskedForStorage() {
        MainActivity activity = start();
        assertFalse(MainActivity.isPremium);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.topBanner_new).getVisibility());
        // With no grant, the first start requests write storage.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void premiumUserWithStorageHasBannersHiddenAndIsNotAsked() {
        RuntimeEnvironment.getApplication().getSharedPreferences("ImageProjector", 0).edit()
                .putBoolean("isPremium", true).commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = start();
        assertTrue(MainActivity.isPremium);
        assertEquals(View.GONE, activity.findViewById(R.id.topBanner_new).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.bottomBanner_new).getVisibility());
        // Null means no permission was requested at all.
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void createNewEmptiesImagesAndOpensTheGallery() throws Exception {
        // Images gets one file so that Create new has something to empty.
        File images = new File(Environment.getExternalStorageDirectory(), "Photo Video Maker/Images");
        images.mkdirs();
        new File(images, "1.jpg").createNewFile();
        MainActivity activity = start();
        click(activity, R.id.createnew_btn);
        // Create new deletes the file already there. An empty array, rather than null, also shows
        // that the folder itself is kept.
        assertEquals(0, images.list().length);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomGalleryActivity.class.getName(), intent.getComponent().getClassName());
        // The action extra tells the gallery to pick images.
        assertEquals("images", intent.getStringExtra("action"));
    }

    @Test
    public void mySlideshowListsVideosNewestFirstAndPlaysTheTapped() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Photo Video Maker");
        folder.mkdirs();
        File old = new File(folder, "old.mp4");
        File recent = new File(folder, "recent.mp4");
        old.createNewFile();
        recent.createNewFile();
        new File(folder, "notes.txt").createNewFile();
        // Times are in milliseconds; recent is the later of the two.
        old.setLastModified(1000000L);
        recent.setLastModified(2000000L);
        MainActivity activity = start();
        click(activity, R.id.myslideshow_btn);
        MyLapse lapse = Robolectric.buildActivity(MyLapse.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ListView list = (ListView) lapse.findViewById(R.id.list);
        // notes.txt is left out, so only the .mp4 files are listed.
        assertEquals(2, list.getCount());
        // Videos are listed newest first, by last-modified time.
        assertEquals("recent.mp4", list.getItemAtPosition(0));
        list.performItemClick(null, 1, 1);
        Intent play = shadowOf(lapse).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(Uri.fromFile(old), play.getData());
        assertEquals("video/*", play.getType());
    }

    @Test
    public void rateOpensTheStoreOrToastsWithoutOne() {
        MainActivity activity = start();
        click(activity, R.id.rate);
        assertEquals(Uri.parse(STORE), shadowOf(activity).getNextStartedActivity().getData());
        // From here on no activity resolves the store intent, so the second tap ends in the toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(activity, R.id.rate);
        assertEquals("Sorry, Google Play is required to rate this app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOffersAChooserWithTextAndSubject() {
        MainActivity activity = start();
        click(activity, R.id.share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text ends with this package's store id, and the app name is the subject.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.jalbevel.valentinevideomaker"));
        assertEquals("Valentine Video Maker", share.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void backAsksForARatingWhoseYesOpensTheStoreAndNoCloses() {
        MainActivity activity = start();
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Uri.parse(STORE), shadowOf(activity).getNextStartedActivity().getData());
        // Yes opens the store and leaves the activity open.
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No finishes the activity.
        assertTrue(activity.isFinishing());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.onBackPressed();
        // Without a store, yes shows the same toast as Rate.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Sorry, Google Play is required to rate this app", ShadowToast.getTextOfLatestToast());
    }
}
