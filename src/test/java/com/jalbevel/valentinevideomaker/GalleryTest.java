/*
 * Drives CustomGalleryActivity the way a user reaches it: TestMedia answers the media query with
 * chosen rows, MainActivity's Create new starts the gallery, and the started intent builds it.
 * open waits until the grid has cells, and tap clicks a cell. The tests then read the count label,
 * toasts, dialogs and started intents.
 */
package com.jalbevel.valentinevideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    CustomGalleryActivity gallery;
    GridView grid;
    TextView count;

    @Before
    public void freshProcess() {
        // IMAGE_LIMIT is static, so a value a premium start left (1000) could carry over into the
        // next test; the counts below expect 15.
        MyUtils.IMAGE_LIMIT = 15;
    }

    /** The MediaStore rows of new images, their ids counting up from 1. */
    static Object[][] images(int count) throws Exception {
        Object[][] rows = new Object[count][];
        for (int i = 0; i < count; i++) {
            // Row i pairs the path of a new 4x4 JPEG named i.jpg with its id.
            rows[i] = new Object[]{TestMedia.image(i + ".jpg", 4, 4), i + 1};
        }
        return rows;
    }

    /** Opens the gallery as Create new opens it. */
    void open(Object[]... rows) throws Exception {
        TestMedia.register(new String[]{"_data", "_id"}, rows);
        // Storage is granted before MainActivity starts, since that activity otherwise requests it
        // on start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.createnew_btn).performClick();
        // Built from the intent Create new actually started, so the gallery gets the extras
        // MainActivity put there.
        gallery = Robolectric.buildActivity(CustomGalleryActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        grid = (GridView) gallery.findViewById(R.id.gridGallery);
        count = (TextView) gallery.findViewById(R.id.count_txt);
        // The images are listed through a handler that another thread posts to.
        for (int i = 0; i < 200 && grid.getCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    void tap(int position) {
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    @Test
    public void listsNewestFirstSkipsGoneFilesAndSendsTheChosen() throws Exception {
        open(new Object[]{TestMedia.image("a.jpg", 4, 4), 1},
                new Object[]{"/gone/b.jpg", 2},
                new Object[]{TestMedia.image("c.jpg", 4, 4), 3});
        // The path with no file behind it is not listed.
        assertEquals(2, grid.getCount());
        // TestMedia returns rows in the order given and ignores the sort, so c coming first means
        // the activity itself puts the last row first.
        String a = ((CustomGallery) grid.getItemAtPosition(1)).sdcardPath;
        String c = ((CustomGallery) grid.getItemAtPosition(0)).sdcardPath;
        assertEquals(TestMedia.image("c.jpg", 4, 4), c);
        // The thread that posted the listing has ended.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Each such thread gets up to 2 s to end before isAlive is checked.
            if (thread instanceof CustomGalleryActivity.GalleryLoaderThread) {
                thread.join(2000);
                assertFalse(thread.isAlive());
            }
        }

        gallery.findViewById(R.id.ok_btn).performClick();
        assertEquals("Please select at least one image", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(gallery).getNextStartedActivity());

        // These taps select c and a (2/15), unselect c (1/15), then select c again after a.
        tap(0);
        tap(1);
        assertEquals("2/15", count.getText().toString());
        tap(0);
        assertEquals("1/15", count.getText().toString());
        tap(0);
        gallery.findViewById(R.id.ok_btn).performClick();
        Intent effect = shadowOf(gallery).getNextStartedActivity();
        assertEquals(EffectActivity.class.getName(), effect.getComponent().getClassName());
        // The extra follows grid order, not tap order: c comes before a although a was chosen
        // first, and each path ends in a comma.
        assertEquals(c + "," + a + ",", effect.getStringExtra("path"));
    }

    @Test
    public void atTheLimitATapUnselectsOrOffersThePurchase() throws Exception {
        open(images(16));
        for (int i = 0; i < 15; i++) {
            tap(i);
        }
        assertEquals("15/15", count.getText().toString());
        // A 16th selection is refused: the count stays the same and the purchase dialog opens.
        tap(15);
        assertEquals("15/15", count.getText().toString());
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Purchase Pro Version", dialog.getTitle().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Continue Purchasing from First Screen", ShadowToast.getTextOfLatestToast());
        // At the limit, a tap on a chosen cell still unselects it, taking the count from 15 to 14.
        tap(3);
        assertEquals("14/15", count.getText().toString());
    }

    @Test
    public void premiumUserSeesTheBareCount() throws Exception {
        // Set before open, this drops the /limit part from the label and raises IMAGE_LIMIT to
        // 1000.
        RuntimeEnvironment.getApplication().getSharedPreferences("ImageProjector", 0).edit()
                .putBoolean("isPremium", true).commit();
        open(images(2));
        tap(0);
        assertEquals("1", count.getText().toString());
        assertEquals(1000, MyUtils.IMAGE_LIMIT);
    }

    @Test
    public void logoGoesBack() throws Exception {
        open(images(1));
        gallery.findViewById(R.id.applogo_lay).performClick();
        assertEquals(true, gallery.isFinishing());
    }
}
