/*
 * Runs the slideshow on the main thread. onCreate reads the paths, the per-image effects and the
 * defaults, starts the song, then posts nextImage, which shows one image and reposts itself every
 * timevalue seconds. showImage picks each image's effect and animates it in. onDestroy must remove
 * the pending post and release the player, or the loop would outlive the screen.
 */
package com.jalbevel.valentinevideomaker;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Random;

/**
 * Plays the slideshow: the images of "url" in order, each for the chosen seconds and brought in
 * with its transition, over the chosen song.
 */
public class PreviewScreen extends BaseActivity {

    /** The transition dialog's effects, "random" left out. */
    static final String[] EFFECTS = {"none", "fadein", "zoom", "slideup", "slidedown", "slideright", "slideleft"};

    ImageView imageView;
    String[] urls;
    /**
     * Effects keyed by image position; an entry overrides animationstr for that image alone.
     */
    HashMap<Integer, String> anim;
    String animationstr;
    int timevalue;
    int index = 0;
    MediaPlayer player;
    Handler handler = new Handler();
    Random random = new Random();

    Runnable nextImage = new Runnable() {
        @Override
        public void run() {
            showImage(index);
            // With three images the positions run 0, 1, 2, 0, so the show loops until the screen
            // closes.
            index = (index + 1) % urls.length;
            // The long factor keeps the product in long arithmetic; 2 seconds gives a 2000 ms
            // delay.
            handler.postDelayed(this, timevalue * 1000L);
        }
    };

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preview);
        imageView = (ImageView) findViewById(R.id.preview_image);
        urls = getIntent().getStringArrayExtra("url");
        anim = (HashMap<Integer, String>) getIntent().getSerializableExtra("anim");
        animationstr = getIntent().getStringExtra("animationstr");
        if (animationstr == null) {
            // The intent's value wins; otherwise the saved choice is used, else no effect.
            animationstr = getSharedPreferences("animpref", MODE_PRIVATE).getString("animationval", "none");
        }
        timevalue = getSharedPreferences("timeinteval", MODE_PRIVATE).getInt("timevalue", 1);
        String audiopath = getIntent().getStringExtra("audiopath");
        if (audiopath != null) {
            player = new MediaPlayer();
            try {
                player.setDataSource(audiopath);
                player.prepare();
                player.setLooping(true);
                player.start();
            } catch (IOException e) {
                e.printStackTrace();
                // A failed source is released and dropped, so the show runs silently and onDestroy
                // skips the player.
                player.release();
                player = null;
            }
        }
        // Posted rather than called, so the first image appears when the message queue runs it
        // after onCreate returns.
        handler.post(nextImage);
    }

    private void showImage(int position) {
        imageView.setImageBitmap(imageLoader.loadImageSync("file://" + urls[position]));
        String effect = anim != null && anim.containsKey(position) ? anim.get(position) : animationstr;
        if (effect.equals("random")) {
            // Each of the seven names is equally likely, "none" included, so a random show
            // sometimes brings an image in plainly.
            effect = EFFECTS[random.nextInt(EFFECTS.length)];
        }
        Animation animation;
        switch (effect) {
            case "fadein":
                animation = new AlphaAnimation(0f, 1f);
                break;
            case "zoom":
                animation = new ScaleAnimation(0.5f, 1f, 0.5f, 1f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                break;
            case "slideup":
                // Starts one parent height below and rises into place; slidedown starts one height
                // above, slideright one width to the left, slideleft one width to the right.
                animation = slide(0f, 1f);
                break;
            case "slidedown":
                animation = slide(0f, -1f);
                break;
            case "slideright":
                animation = slide(-1f, 0f);
                break;
            case "slideleft":
                animation = slide(1f, 0f);
                break;
            default:
                // "none" and any unknown name land here and drop the previous image's animation
                // instead of animating.
                imageView.clearAnimation();
                return;
        }
        animation.setDuration(500);
        imageView.startAnimation(animation);
    }

    /** Comes in from the given fraction of the screen's width and height. */
    private Animation slide(float fromX, float fromY) {
        return new TranslateAnimation(Animation.RELATIVE_TO_PARENT, fromX, Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, fromY, Animation.RELATIVE_TO_PARENT, 0f);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(nextImage);
        if (player != null) {
            player.stop();
            player.release();
        }
    }
}
