/*
 * Lets the user erase parts of a photo and hands the result to OverlayAct. onCreate reads a
 * directory from the "path" extra, decodes profile.jpg there and puts a new MagicEraserView, in
 * auto mode, into the frame container. The two buttons set the eraser's mode flags and swap their
 * highlighted images. The nexttobg menu action saves the eraser host's bitmap as black.png in the
 * private imageDir and passes that directory to OverlayAct as "blackimg".
 */
package com.dev.infotech.face_logo_design;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import tourguide.tourguide.Overlay;
import tourguide.tourguide.Pointer;
import tourguide.tourguide.ToolTip;
import tourguide.tourguide.TourGuide;

public class CropBlackActivity extends AppCompatActivity {

    public int brushSize = 10;
    private ImageView autoButton;
    private ImageView manualButton;
    private ProgressBar progressBar;
    private RelativeLayout canvasContainer;
    private InterstitialAd interstitialAd;
    private MagicEraserView eraserView;
    /**
     * sourceBitmap is the decoded photo; workingBitmap is the mutable copy that applyBitmap gives
     * to the eraser.
     */
    private Bitmap sourceBitmap, workingBitmap;
    private AdView adView;

    /**
     * Writes lossless PNG to imageDir/black.png, overwriting any earlier file, and returns the
     * directory path rather than the file's path. Write errors are only logged, so the path is
     * returned even if nothing was saved.
     */
    private String saveImageToDir(Bitmap bitmapImage) {
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        // private app directory "imageDir"
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File mypath = new File(directory, "black.png");

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return directory.getAbsolutePath();
    }

    // Loads profile.jpg from the given directory and sets the eraser to auto mode.
    private void loadProfileImage(String path) {

        // Only the directory is passed in; the file name is fixed. If the file is missing, the
        // error is logged and no eraser view is built.
        File f = new File(path, "profile.jpg");
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(f);
            sourceBitmap = BitmapFactory.decodeStream(fis);
            fis.close();
            // setupEraserView reads sourceBitmap, so decoding must come first. A null decode
            // result means no new view is built.
            setupEraserView();
            if (null != eraserView) {
                // Starts in auto mode by setting both setAuto and the autoMode field and switching
                // the other modes off, as the auto button does.
                eraserView.setAuto(true);
                eraserView.autoMode = true;
                eraserView.setManual(false);
                Log.d("isauto", "autoeraseclick");
                eraserView.setExtract(false);
                eraserView.setZoomEnable(false);
                eraserView.setRepair(false);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void showInterstitial() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    void setupEraserView() {
        if (null != eraserView &&
                (null != eraserView.paths || null != eraserView.activeRegions ||
                        null != eraserView.discardedPaths || null != eraserView.pixelHistory
                        || null != eraserView.redoStack)) {
            // The old eraser view's path and history lists are emptied before it is replaced.
            eraserView.paths.clear();
            eraserView.activeRegions.clear();
            eraserView.discardedPaths.clear();
            eraserView.pixelHistory.clear();
            eraserView.redoStack.clear();

        }
        if (null != sourceBitmap) {
            // The host gets a blank ARGB_8888 bitmap the size of the source, plus the source's
            // horizontal centre and a y value 50 px below its vertical centre. A 400x600 source
            // gives (200, 350).
            BitmapEditor alphaEditableHost = new BitmapEditor(Bitmap.createBitmap(sourceBitmap.getWidth(),
                    sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888), sourceBitmap.getWidth() / 2f, sourceBitmap.getHeight() / 2f + 50, this);

            eraserView = new MagicEraserView(this, canvasContainer.getWidth(), canvasContainer.getHeight(), alphaEditableHost, sourceBitmap);
            eraserView.setSeekWidth(10);
            eraserView.offsetY = 100;
            // Removing all children leaves only the new eraser view. It is added with the
            // container's own layout params plus a centre-in-parent rule.
            canvasContainer.removeAllViews();
            RelativeLayout.LayoutParams eraserParams = (RelativeLayout.LayoutParams) canvasContainer.getLayoutParams();
            eraserParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            canvasContainer.addView(eraserView, eraserParams);
        }
    }

    public void applyBitmap(final Bitmap bitmap, final Bitmap bitmap2) {
        // One mutable ARGB_8888 copy becomes both the eraser's source and its mask, so the two
        // share pixels.
        workingBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        eraserView.sourceBitmap = workingBitmap;
        eraserView.maskBitmap = workingBitmap;
        progressBar.setVisibility(View.GONE);
        eraserView.clearLayer();
        eraserView.invalidate();
    }

    /**
     * Uses GONE rather than INVISIBLE, so the hidden bar takes no layout space.
     */
    public void setProgressVisible(boolean visible) {
        if (visible) {
            progressBar.setVisibility(View.VISIBLE);
            Log.d("visibilty", "true");
        } else {
            progressBar.setVisibility(View.GONE);
            Log.d("visibilty", "false");
        }
    }

    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstial));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        // The listener's override has an empty body, so that callback does nothing.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_black);
        setRequestedOrientation
                (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // showInterstitial uses the object created here, so this must run before the menu action
        // can.
        loadInterstitialAd();
        progressBar = findViewById(R.id.progressBar);
        canvasContainer = findViewById(R.id.RL_EraserFrame);
        String path = getIntent().getStringExtra("path");
        // canvasContainer must already be found, since setupEraserView adds the eraser view to it.
        loadProfileImage(path);

        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        /*erase button click*/
        autoButton = findViewById(R.id.btn_auto);
        manualButton = findViewById(R.id.btn_manual);
        // The object built here is used by the auto button's click handler.
        final TourGuide tourGuide = TourGuide.init(this).with(TourGuide.Technique.Click)
                .setPointer(new Pointer())
                .setToolTip(new ToolTip().setTitle("Remove White content!").setDescription("Click on Button and remove White unnecessary Content..."))
                .setOverlay(new Overlay())
                .playOn(autoButton);
        // Auto is the initial mode, so its button starts highlighted; each click handler swaps the
        // two images.
        autoButton.setImageResource(R.drawable.tab_auto_a);
        manualButton.setImageResource(R.drawable.tab_manual);
        autoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tourGuide.cleanUp();
                // Before an eraser view exists, a click makes only the tourGuide call, and the
                // flags and images stay unchanged.
                if (null != eraserView) {
                    eraserView.setAuto(true);
                    eraserView.autoMode = true;
                    eraserView.setManual(false);
                    eraserView.setExtract(false);
                    eraserView.setZoomEnable(false);
                    eraserView.setRepair(false);
                    autoButton.setImageResource(R.drawable.tab_auto_a);
                    manualButton.setImageResource(R.drawable.tab_manual);
                }
            }
        });
        manualButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != eraserView) {
                    // Only zoom is turned on; extract, manual and repair are turned off.
                    eraserView.setZoomEnable(true);
                    eraserView.setExtract(false);
                    eraserView.setManual(false);
                    eraserView.setRepair(false);
                    autoButton.setImageResource(R.drawable.tab_auto);
                    manualButton.setImageResource(R.drawable.tab_manual_a);
                }
            }
        });


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_gallery, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        switch (id) {

            case R.id.nexttobg: {
                // With no profile image loaded there is no eraser view and nothing to save.
                if (null == eraserView) {
                    break;
                }
                // The saved image is the eraser host's edited bitmap, not sourceBitmap.
                Bitmap extractedBitmap=eraserView.host.getBitmap();
                Intent i = new Intent(getApplicationContext(), OverlayAct.class);
                i.putExtra("blackimg", saveImageToDir(extractedBitmap));
                startActivity(i);
                // Runs after the next activity has been started.
                showInterstitial();
                break;
            }

        }
        // The superclass is called for every item, including nexttobg after it has been handled.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
}
