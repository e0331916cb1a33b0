/*
 * Home screen: it reads a premium flag from the "ImageProjector" preferences and sets up the
 * splash ad only when the flag is false, or hides both banners when it is true. It then asks for
 * storage permission and wires buttons that start a new slideshow, open saved slideshows, rate the
 * app in the store and share a store link. A new slideshow first deletes the files in a working
 * image folder and then opens the gallery picker. Back press shows an ad for non-premium users and
 * a rate dialog whose "No" button is the only way out of this screen.
 */
package com.jalbevel.valentinevideomaker;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.banner.Banner;
import com.startapp.android.publish.splash.SplashConfig;

import java.io.File;

public class MainActivity extends AppCompatActivity {

    TextView makevide, myvideo;
    ProgressDialog progressDialog;
    static final int RC_REQUEST = 10001;
    ImageView rate, share;
    LinearLayout btnselect, myslideshow;
    SharedPreferences androidPref;
    private final String ADS_FREE = "ads_free_version";
    InterstitialAd mInterstitialAd;
    ImageView ads_free,pro;
    private StartAppAd startAppAd = new StartAppAd(this);
    /**
     * Set from preferences in each onCreate and read again in onBackPressed to decide whether to
     * show an ad.
     */
    public static boolean isPremium = false;

    /**
     * Stores only true; nothing in this class sets the flag back to false.
     */
    public void savedata(){

        SharedPreferences.Editor editor=androidPref.edit();

        editor.putBoolean("isPremium", true);

        editor.commit();
    }
    /**
     * Defaults to false when the key is absent, so a fresh install starts as non-premium.
     */
    public boolean getdata(){

        boolean res= androidPref.getBoolean("isPremium", false);

        return res;
    }

    public boolean showAd(){

        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The preferences must be loaded before the premium check below, since that check decides
        // whether the ad SDK starts at all.
        androidPref=getSharedPreferences("ImageProjector", Context.MODE_PRIVATE);
        isPremium=getdata();

        if(!isPremium)
        {

            // The SDK is initialised and the splash requested before setContentView, and only for
            // non-premium users.
            StartAppSDK.init(this, "201135441", true);
            StartAppAd.showSplash(this, savedInstanceState,
                    new SplashConfig()
                            .setTheme(SplashConfig.Theme.SKY)
                            .setAppName(getString(R.string.app_name))
                            .setLogo(R.drawable.ic_launcher)

            );
        }

        setContentView(R.layout.main);

        // the banners only exist once the content view is set
        if(isPremium){
            // Both banners are declared in the main layout and are hidden rather than removed, so
            // premium users see no ads there.
            Banner banner = (Banner)findViewById(R.id.topBanner_new);
            Banner banner1 = (Banner)findViewById(R.id.bottomBanner_new);
            banner.hideBanner();
            banner1.hideBanner();
        }

        getSupportActionBar().hide();

        rate = (ImageView) findViewById(R.id.rate);
        share = (ImageView) findViewById(R.id.share);
        // Permission is requested only when it is not yet granted; the user's answer is not
        // handled in this class.
        MarshMallowPermission marshMallowPermission = new MarshMallowPermission(this);
        if (!marshMallowPermission.checkPermissionForExternalStorage()) {
            marshMallowPermission.requestPermissionForExternalStorage();
        }

        makevide = (TextView) findViewById(R.id.makevideo);
        myvideo = (TextView) findViewById(R.id.myideos);
        btnselect = (LinearLayout) findViewById(R.id.createnew_btn);
        myslideshow = (LinearLayout) findViewById(R.id.myslideshow_btn);
        btnselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Clears the working image folder, then opens the gallery to pick new images.
                deleteAllFrame();

            }
        });
        myslideshow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, MyLapse.class));

            }
        });

        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The market scheme opens the store app; without one, startActivity throws
                // ActivityNotFoundException, which is turned into a toast.
                Uri uri = Uri
                        .parse("market://details?id=" + getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) { // Google Play app not
                    // installed
                    Toast.makeText(getApplicationContext(),

                            "Sorry, Google Play is required to rate this app",

                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                // The share text ends with this app's package name, so the link points to its own
                // store page.
                String shareBody = "Make exceptional videos using your valentine photoes\n Download Link:https://play.google.com/store/apps/details?id="
                        + getPackageName();
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
                        "Valentine Video Maker");
                startActivity(Intent.createChooser(sharingIntent,
                        "Share using"));
            }
        });
    }

    /**
     * Style, title and message are applied again on every call; passing true shows the dialog, and
     * false hides it only if it is showing, keeping the object for reuse.
     */
    void setWaitScreen(boolean set) {

        // One dialog is kept, so a later call with false hides the one that is shown.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }

        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        progressDialog.setTitle("Intialising...");

        progressDialog.setMessage("Please wait..");

        progressDialog.setCancelable(true);

        if (set) {
            progressDialog.show();
        } else {
            if (progressDialog.isShowing()) {
                progressDialog.hide();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    void complain(String message) {

        // Adds the "Error: " prefix and shows the message through alert.
        alert("Error: " + message);

    }

    void alert(String message) {

        AlertDialog.Builder bld = new AlertDialog.Builder(this);

        bld.setMessage(message);

        // A null listener means OK only dismisses the dialog.
        bld.setNeutralButton("OK", null);

        bld.create().show();
    }

    protected void iabReadyForWork() {


    }

    @Override
    protected void onResume() {
        super.onResume();
        flagback = false;
    }

    boolean flagback = false;

    @Override
    public void onBackPressed() {

        // The ad is shown before the rate dialog, and the dialog appears whether or not an ad was
        // shown.
        if (!isPremium) {

            startAppAd.showAd();

        }
        // super.onBackPressed is never called, so back alone does not close this screen. "Yes"
        // opens the store and keeps the activity, while "No" finishes it.
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)

                .setTitle("Rate Us")
                .setMessage(
                        "Did you liked the app? Please Provide Feedback. You want to Rate this app?")
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {

                                final Intent i = new Intent(Intent.ACTION_VIEW);
                                // NEW_TASK starts the store page in its own task.
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                i.setData(Uri
                                        .parse("market://details?id="
                                                + getPackageName()));
                                try {
                                    MainActivity.this.startActivity(i);
                                } catch (ActivityNotFoundException e) { // no store app
                                    Toast.makeText(getApplicationContext(),
                                            "Sorry, Google Play is required to rate this app",
                                            Toast.LENGTH_SHORT).show();
                                }

                            }

                        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MainActivity.this.finish();
                    }
                })
                .show();
    }

    /**
     * Deletes only the files directly inside the folder, and the isDirectory check keeps list()
     * from returning null. A subfolder is not emptied, so deleting it fails quietly. The gallery
     * opens with action "images" whether or not the folder existed.
     */
    private void deleteAllFrame() {
        File f1 = new File(Environment.getExternalStorageDirectory().getPath()
                + File.separator + "Photo Video Maker" + File.separator
                + "Images");
        if (f1.isDirectory()) {
            String[] children = f1.list();
            for (int i = 0; i < children.length; i++) {
                File file = new File(f1, children[i]);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
        Intent intent = new Intent(this, CustomGalleryActivity.class);
        intent.putExtra("action", "images");
        startActivity(intent);
    }
}
