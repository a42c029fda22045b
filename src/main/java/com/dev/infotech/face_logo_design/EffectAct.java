/*
 * Lets the user decorate a photo, loaded from "last.png" in the directory named by the
 * "over_effect" intent extra, with stickers from two drawable sets and with one line of editable
 * text. The text can take a font, colour, alpha, background, bold or italic style, size, padding
 * and shadow, and it can be dragged up and down the canvas. Save captures the canvas layout as a
 * JPEG in external storage, adds it to the media index and opens Complete with its path. onCreate
 * wires all of this: a global layout listener fits the canvas to the photo and measures the
 * keyboard, and the font, colour and style buttons each fill panelContainer with a panel sized to
 * the keyboard's area. A static list of sticker views is switched out of edit mode before each
 * capture, and an interstitial ad loaded at start is shown on leaving and after saving.
 */
package com.dev.infotech.face_logo_design;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.jrummyapps.android.colorpicker.ColorPickerView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import uz.shift.colorpicker.LineColorPicker;
import uz.shift.colorpicker.OnColorChangedListener;

import com.dev.infotech.face_logo_design.sticker.StickerAdapter;
import com.example.abner.stickerdemo.view.StickerView;

/**
 * Every control is created or found in onCreate, and each listener it registers reads and writes
 * the fields below, so those fields act as the shared editing state of the text line.
 */
public class EffectAct extends AppCompatActivity {
    /**
     * Static, so code outside this activity can reach it. onCreate replaces it with a new list,
     * and clearEditing casts every element to StickerView, so only StickerView instances may be
     * added.
     */
    public static ArrayList<View> stickerViews;
    private AdView adView;
    private InterstitialAd interstitialAd;

    /**
     * Enables the drawing cache, renders the view into it, and copies it with Bitmap.createBitmap.
     * The copy is needed because disabling the cache right after releases the cached bitmap. The
     * view must already be laid out with a non-zero size for the cache to hold an image.
     */
    public static Bitmap createBitmapFromView(View view) {
        view.setDrawingCacheEnabled(true);
        Bitmap drawingCache = view.getDrawingCache();
        Bitmap createBitmap = Bitmap.createBitmap(drawingCache);
        view.setDrawingCacheEnabled(false);
        return createBitmap;
    }

    /**
     * Turns edit mode off on every view in the static list. It is called before a capture, so
     * stickers are saved out of edit mode, and whenever the photo is touched. It relies on
     * onCreate having created the list first.
     */
    public static void clearEditing() {
        for (int i = 0; i < stickerViews.size(); i++) {
            ((StickerView) stickerViews.get(i)).setInEdit(false);
        }
    }

    private LinearLayout editToolbar;
    private RelativeLayout canvasLayout;
    private ImageView photoView;
    private LinearLayout optionsContainer;
    private ImageButton stickerButton;
    private ImageButton textButton;
    private ImageButton secondStickerButton;
    private ImageButton saveButton;
    private EditText textInput;
    private EditText ghostText;
    /**
     * The gap between the ghost view's Y and the raw touch Y at ACTION_DOWN. Adding it to later
     * raw Y values keeps the grabbed point under the finger. For example, a view at y=200 touched
     * at raw 500 gives -300, and a move to raw 560 places the view at 260.
     */
    private float dragOffsetY;
    /**
     * The text line's Y after its last drag, 0 until the first drag. When the keyboard closes, the
     * layout listener animates both text views back to this position.
     */
    private float textInputY;
    private LinearLayout panelContainer;
    /**
     * The last keypad height measured above the 100 px threshold. The font, colour and style
     * panels take this height minus the toolbar's, so they fill the keyboard's area only after the
     * keyboard has been shown at least once.
     */
    private int keyboardHeight = 0;
    private ImageButton colorButton;
    private ImageButton styleButton;
    private ImageButton fontButton;
    private ImageButton keyboardButton;
    /**
     * The family chosen in the font list, stored without style. The bold and italic buttons
     * reapply styles on top of it. It stays null until a font row is tapped.
     */
    private Typeface currentTypeface;
    /**
     * Text alpha from 0 to 255. setTextColor(int) replaces the alpha with the colour's own, so
     * every colour pick reapplies this value afterwards.
     */
    private int textAlpha = 255;
    /**
     * Background alpha from 0 to 255, reapplied after each background colour pick for the same
     * reason as the text alpha.
     */
    private int backgroundAlpha = 255;
    /**
     * The radius and offsets of the current shadow preset. They are stored so that a colour change
     * in the line picker keeps the chosen preset.
     */
    private int shadowRadius = 0;
    private int shadowDx = 0;
    private int shadowDy = 0;

    /**
     * Decodes "last.png" from the given directory into the photo view. An IOException is printed
     * and the photo view keeps its layout content.
     */
    private void loadLastImage(String path) {

        try {
            File f = new File(path, "last.png");
            FileInputStream in = new FileInputStream(f);
            Bitmap b = BitmapFactory.decodeStream(in);
            in.close();
            photoView.setImageBitmap(b);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the file names under the given assets directory. An empty listing is logged and
     * returned as is. An IOException leaves the empty initial array, so the caller then builds no
     * font rows.
     */
    private String[] listAssetFonts(String path) {
        String[] fonts = new String[]{};
        try {
            fonts = getAssets().list(path);
            if (fonts.length <= 0) {
                Log.e("fonts is", "/////..." + fonts);
                return fonts;
            }
        } catch (IOException e) {

        }
        return fonts;
    }

    /**
     * Shows the interstitial only if it has finished loading. Otherwise nothing is shown and
     * nothing is retried.
     */
    private void showAdIfLoaded() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }

    }
    /**
     * Creates the interstitial with the ad unit id from string resources and starts one load. The
     * listener does nothing when loading ends, so readiness is only checked later by
     * showAdIfLoaded. The method is called once from onCreate, so an ad that has been shown is not
     * replaced within this activity.
     */
    public void loadAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.ad_unit_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }
        });
    }
    /**
     * The first back press while the text toolbar is visible leaves text mode: it hides the
     * cursor, the toolbar and the panel, and shows the sticker options again. Only a press outside
     * text mode shows the ad and leaves the activity.
     */
    public void onBackPressed() {
        if (editToolbar.getVisibility() == View.VISIBLE) {
            textInput.setCursorVisible(false);
            editToolbar.setVisibility(View.GONE);
            panelContainer.getLayoutParams().height = 0;
            panelContainer.setVisibility(View.GONE);
            optionsContainer.setVisibility(View.VISIBLE);
        } else {
            showAdIfLoaded();
            super.onBackPressed();
        }
    }

    /**
     * Views referenced by listeners, such as panelContainer, editToolbar, textInput and ghostText,
     * are assigned further down. This works because no listener can run before onCreate returns
     * and the first layout pass or touch happens.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_effect);
        // Starts the interstitial load early, so it may be ready by the time the user leaves or
        // saves.
        loadAd();
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // A fresh list per activity instance, so a capture never tries to clear views left over
        // from an earlier instance.
        stickerViews = new ArrayList<>();
        canvasLayout = (RelativeLayout) findViewById(R.id.photo_view_container);
        photoView = (ImageView) findViewById(R.id.photo_view);
        // The extra is a directory path, and loadLastImage appends "last.png" to it.
        loadLastImage(getIntent().getStringExtra("over_effect"));
        stickerButton = (ImageButton) findViewById(R.id.sticker_button);
        secondStickerButton = (ImageButton) findViewById(R.id.second_sticker_button);
        textButton = (ImageButton) findViewById(R.id.text);
        saveButton = (ImageButton) findViewById(R.id.save_button);
        optionsContainer = (LinearLayout) findViewById(R.id.options_container);

        // keyboard listener
        final View contentView = this.getWindow().getDecorView().findViewById(android.R.id.content);
        ViewTreeObserver observer = contentView.getViewTreeObserver();
        // Runs on every global layout. It first fits the canvas to the photo, then compares the
        // visible window frame with the root height to decide whether the keyboard is up.
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // Resizes the canvas to the exact size of the photo, so the saved bitmap covers
                // the image and not the empty space around it. Width and height are 0 before the
                // first layout pass, which is why both are checked. This listener runs on every
                // global layout, so the canvas keeps following the photo's size.
                // Only a new size is applied: setting the params requests another layout, so setting
                // them on every pass would never let layout settle.
                if(photoView.getWidth() != 0 && photoView.getHeight() != 0
                        && (canvasLayout.getLayoutParams().width != photoView.getWidth() || canvasLayout.getLayoutParams().height != photoView.getHeight())) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) canvasLayout.getLayoutParams();
                    params.width = photoView.getWidth();
                    params.height = photoView.getHeight();

                    canvasLayout.setLayoutParams(params);
                }

                // The visible display frame excludes the area covered by the soft keyboard.
                Rect r = new Rect();

                contentView.getWindowVisibleDisplayFrame(r);

                int screenHeight = contentView.getRootView().getHeight();

                // r.bottom is the position above soft keypad or device button.
                // if keypad is shown, the r.bottom is smaller than that before.
                int keypadHeight = screenHeight - r.bottom;

                // A gap above 100 px counts as a keyboard. For example, a root height of 1920 and
                // r.bottom of 1100 give 820, so the keyboard counts as open and keyboardHeight
                // becomes 820.
                if (keypadHeight > 100) {
                    // keyboard is opened
                    ghostText.animate().y(0).setDuration(0).start();
                    textInput.animate().y(0).setDuration(0).start();
                    keyboardHeight = keypadHeight;
                } else {
                    // When the keyboard is closed, both views glide back in 100 ms to the position
                    // set by the last drag.
                    ghostText.animate().y(textInputY).setDuration(100).start();
                    textInput.animate().y(textInputY).setDuration(100).start();
                }

            }
        });


        // Each tap builds a new horizontal RecyclerView for the first sticker set and replaces
        // whatever the options container held, such as an earlier sticker list.
        stickerButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                RecyclerView stickersRecycler = new RecyclerView(getApplicationContext());
                // sticker drawable resource ids
                Integer[] stickers = {R.drawable.sticker_a01, R.drawable.sticker_a11, R.drawable.sticker_a21,
                        R.drawable.sticker_a31, R.drawable.sticker_a40, R.drawable.sticker_a51,
                        R.drawable.sticker_a60, R.drawable.sticker_a61, R.drawable.sticker_a62,
                        R.drawable.sticker_a02, R.drawable.sticker_a03, R.drawable.sticker_a04,
                        R.drawable.sticker_a05, R.drawable.sticker_a06, R.drawable.sticker_a07,
                        R.drawable.sticker_a08, R.drawable.sticker_a09, R.drawable.sticker_a10,
                        R.drawable.sticker_a12, R.drawable.sticker_a13, R.drawable.sticker_a14,
                        R.drawable.sticker_a15, R.drawable.sticker_a16, R.drawable.sticker_a17,
                        R.drawable.sticker_a18, R.drawable.sticker_a19, R.drawable.sticker_a20,
                        R.drawable.sticker_a22, R.drawable.sticker_a23, R.drawable.sticker_a24,
                        R.drawable.sticker_a25, R.drawable.sticker_a26, R.drawable.sticker_a27,
                        R.drawable.sticker_a28, R.drawable.sticker_a29, R.drawable.sticker_a30,
                        R.drawable.sticker_a32, R.drawable.sticker_a33, R.drawable.sticker_a34,
                        R.drawable.sticker_a35, R.drawable.sticker_a36, R.drawable.sticker_a37,
                        R.drawable.sticker_a38, R.drawable.sticker_a39, R.drawable.sticker_a41,
                        R.drawable.sticker_a42, R.drawable.sticker_a43, R.drawable.sticker_a44,
                        R.drawable.sticker_a45, R.drawable.sticker_a46, R.drawable.sticker_a47,
                        R.drawable.sticker_a48, R.drawable.sticker_a49, R.drawable.sticker_a50,
                        R.drawable.sticker_a52, R.drawable.sticker_a53, R.drawable.sticker_a54,
                        R.drawable.sticker_a55, R.drawable.sticker_a56, R.drawable.sticker_a57,
                        R.drawable.sticker_a58, R.drawable.sticker_a59};
                // The same array is passed as both of the adapter's first two array arguments. The
                // canvas, the recycler and the options container are handed over as well.
                StickerAdapter adapter = new StickerAdapter(getApplicationContext(), stickers, stickers, canvasLayout, stickersRecycler, optionsContainer);
                stickersRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
                stickersRecycler.setAdapter(adapter);
                // The container is emptied first, so only one sticker list is shown at a time.
                optionsContainer.removeAllViews();
                optionsContainer.addView(stickersRecycler);
            }
        });
        // Same flow as the first sticker button, but with the second, shorter set of drawables.
        secondStickerButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                RecyclerView stickersRecycler = new RecyclerView(getApplicationContext());
                // sticker drawable resource ids
                Integer[] stickers = {R.drawable.sticker_b01, R.drawable.sticker_b11, R.drawable.sticker_b12,
                        R.drawable.sticker_b13, R.drawable.sticker_b14, R.drawable.sticker_b15,
                        R.drawable.sticker_b16, R.drawable.sticker_b17, R.drawable.sticker_b18,
                        R.drawable.sticker_b02, R.drawable.sticker_b03, R.drawable.sticker_b04,
                        R.drawable.sticker_b05, R.drawable.sticker_b06, R.drawable.sticker_b07,
                        R.drawable.sticker_b08, R.drawable.sticker_b09, R.drawable.sticker_b10};
                StickerAdapter adapter = new StickerAdapter(getApplicationContext(), stickers, stickers, canvasLayout, stickersRecycler, optionsContainer);
                stickersRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
                stickersRecycler.setAdapter(adapter);
                optionsContainer.removeAllViews();
                optionsContainer.addView(stickersRecycler);
            }
        });


        // Captures the canvas on the main thread, writes the JPEG on a worker thread, then posts
        // the scan and the switch to Complete back to the main thread.
        saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Clears sticker edit mode before the capture, so the bitmap shows the stickers
                // out of edit mode.
                clearEditing();

                // The capture reads the view's drawing cache, so it runs here on the main thread.
                // The worker started below only writes the file, and everything that touches the
                // UI afterwards is posted back to the main looper.
                final Bitmap bitmap = EffectAct.createBitmapFromView(canvasLayout);

                // The worker only touches the bitmap it captured and the file system.
                Thread thread = new Thread(new Runnable() {
                    public void run() {

                        // The folder sits at the root of external storage. The result of mkdirs is
                        // not checked, so a folder that cannot be made surfaces as the
                        // FileNotFoundException below.
                        File folder = new File(Environment.getExternalStorageDirectory()
                                + File.separator + "Face Logo Design");
                        if (!folder.exists()) {
                            folder.mkdirs();
                        }

                        // Names take the form Face_Logo_<ddMMyyyy>_<millis>.jpg. The milliseconds
                        // keep names distinct when several images are saved on the same day.
                        String strDate = new SimpleDateFormat("ddMMyyyy").format(new Date());
                        long time = System.currentTimeMillis();
                        String imgName = "Face_Logo_" + strDate + "_" + time;

                        final File file = new File(folder.getPath() + File.separator + imgName + ".jpg");

                        // Try-with-resources closes the stream on success and on failure alike.
                        // JPEG quality 90 drops any transparency in the capture.
                        try (FileOutputStream out = new FileOutputStream(file)) {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                        } catch (FileNotFoundException e) {
                            // A file that cannot be opened is only logged, and the user stays on
                            // this screen.
                            Log.d("File not found: ", "" + e.getMessage());
                            return;
                        } catch (IOException e) {

                            Log.d("Error accessing file: ", "" + e.getMessage());
                            return;
                        }

                        // Scanning the file and starting Complete must happen on the main thread.
                        // The scan makes the new file visible to other apps' media queries. A
                        // file that could not be written returns above, so Complete is not opened.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            public void run() {
                                // Complete receives the absolute path under the "imageurl" extra.
                                MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getAbsolutePath()}, null, null);
                                Intent intent = new Intent(getApplicationContext(), Complete.class);
                                intent.putExtra("imageurl", file.getAbsolutePath());
                                startActivity(intent);
                                // The ad is shown after Complete has been started, so it covers
                                // the new screen.
                                showAdIfLoaded();
                            }
                        });
                    }
                });
                thread.start();
            }
        });

        // Any touch on the photo takes stickers out of edit mode. Returning false leaves the touch
        // unconsumed.
        photoView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {

                EffectAct.clearEditing();
                return false;
            }
        });


        // text setContents
        textInput = new EditText(getApplicationContext());
        // An invisible, non-focusable copy of the text line that serves as its drag handle. Size
        // and padding are applied to both views so their heights match, which the drag clamping
        // relies on.
        ghostText = new EditText(getApplicationContext());
        ghostText.setFocusable(false);
        ghostText.setFocusableInTouchMode(false);
        ghostText.setLongClickable(false);
        // A fully transparent background, so the ghost view lets the text input show through.
        ghostText.setBackgroundColor(Color.parseColor("#00000000"));
        // The background is a ColorDrawable. The background alpha bar casts it to ColorDrawable,
        // which holds while the background is only set through setBackgroundColor, as here and in
        // the background picker.
        textInput.setBackgroundColor(Color.parseColor("#8D000000"));
        textInput.setTextColor(Color.WHITE);
        // Single line, so the text view's height changes only with text size and padding.
        textInput.setSingleLine();
        textInput.setEnabled(true);
        textInput.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        textInput.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        textInput.setHint("Tap To Edit");

        // Enters text mode. The two text views are added centred on the first tap and brought
        // above any later stickers on later taps, then the keyboard opens and the text toolbar
        // replaces the sticker options.
        textButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                // Checking for both children keeps a second tap from adding the same views again,
                // which would throw because they already have a parent.
                if (canvasLayout.indexOfChild(textInput) == -1
                        && canvasLayout.indexOfChild(ghostText) == -1) {
                    // The input is added before the ghost view, so the ghost is drawn on top and
                    // takes the drag touches.
                    canvasLayout.addView(textInput, params);
                    canvasLayout.addView(ghostText, params);
                } else {
                    textInput.bringToFront();
                    ghostText.bringToFront();
                }

                // hide all bottom panel
                panelContainer.getLayoutParams().height = 0;

                // open keyboard to edit text
                textInput.setCursorVisible(true);
                // SHOW_IMPLICIT asks for the keyboard as a result of the user's tap.
                InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.showSoftInput(textInput, InputMethodManager.SHOW_IMPLICIT);
                // The text is moved to the top ahead of the keyboard, using the same position the
                // layout listener sets once the keyboard is measured.
                ghostText.animate().y(0).setDuration(50).start();
                textInput.animate().y(0).setDuration(50).start();

                editToolbar.setVisibility(View.VISIBLE);
                panelContainer.setVisibility(View.VISIBLE);
                optionsContainer.setVisibility(View.GONE);
                // Focus goes to the input so the keyboard types into it.
                textInput.requestFocus();
            }
        });

        // Drags the ghost view and the text input together vertically, keeps both inside the
        // canvas and records the resulting position.
        ghostText.setOnTouchListener(new View.OnTouchListener() {


            @Override
            public boolean onTouch(View view, MotionEvent event) {

                switch (event.getActionMasked()) {

                    case MotionEvent.ACTION_DOWN:
                        // The offset is taken from raw screen coordinates, so moving the view
                        // during the drag does not shift the reference point.
                        dragOffsetY = view.getY() - event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:

                        // Both views get the same Y, so the input follows the handle.
                        view.animate().y(event.getRawY() + dragOffsetY).setDuration(0).start();

                        textInput.animate().y(event.getRawY() + dragOffsetY).setDuration(0).start();

                        // Clamps between the canvas top and canvas height minus the view's height.
                        // For example, with a canvas of 800 and a view of 100, a drag to 750 is
                        // pulled back to 700.
                        if (view.getY() <= 0) {
                            view.animate().y(0).setDuration(0).start();
                            textInput.animate().y(0).setDuration(0).start();
                        } else if (view.getY() >= canvasLayout.getHeight() - view.getHeight()) {
                            view.animate().y(canvasLayout.getHeight() - view.getHeight()).setDuration(0).start();
                            textInput.animate().y(canvasLayout.getHeight() - view.getHeight()).setDuration(0).start();
                        }

                        // Stores the input's Y so the keyboard-closed branch of the layout
                        // listener returns the text here.
                        textInputY = textInput.getY();

                        break;
                }

                // Returning false leaves the event to the view's own handling.
                return false;
            }
        });
        // These fields are read by listeners registered above. They are assigned here, before any
        // of those listeners can run.
        panelContainer = (LinearLayout) findViewById(R.id.panel_container);
        keyboardButton = (ImageButton) findViewById(R.id.keyboard_button);
        fontButton = (ImageButton) findViewById(R.id.font_button);
        colorButton = (ImageButton) findViewById(R.id.color_button);
        styleButton = (ImageButton) findViewById(R.id.style_button);

        editToolbar = (LinearLayout) findViewById(R.id.edit_toolbar);


        // Collapses any open panel and brings the keyboard back, while the text toolbar stays
        // visible.
        keyboardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // hide all panels
                panelContainer.getLayoutParams().height = 0;

                // open keyboard to edit text
                textInput.setCursorVisible(true);
                InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.showSoftInput(textInput, InputMethodManager.SHOW_IMPLICIT);
                ghostText.animate().y(0).setDuration(50).start();
                textInput.animate().y(0).setDuration(50).start();
            }
        });

        // Done hides the cursor. Returning false lets the default Done handling still run.
        textInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    textInput.setCursorVisible(false);
                }
                return false;
            }
        });

        // The font list is built once per activity, so fonts added to assets at runtime would not
        // appear.
        AssetManager assetManager = getApplicationContext().getAssets();
        String[] fonts = listAssetFonts("fonts");
        Typeface typeface;

        final ScrollView fontScroll = new ScrollView(getApplicationContext());
        final LinearLayout fontList = new LinearLayout(getApplicationContext());
        fontList.setOrientation(LinearLayout.VERTICAL);

        // textInput was just created and holds no text, so every row previews the app name.
        String text = !textInput.getText().toString().equals("") ? textInput.getText().toString() : getResources().getString(R.string.app_name);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        fontList.removeAllViews();
        // One row per asset file. Each row is drawn in its own typeface and tagged with its file
        // name, which the click handler uses to pick out the selected row.
        for (String font : fonts) {
            typeface = Typeface.createFromAsset(assetManager, "fonts/" + font);
            final TextView fontView = new TextView(getApplicationContext());
            fontView.setTextSize(18f);
            fontView.setTextColor(Color.WHITE);
            fontView.setBackgroundColor(getResources().getColor(R.color.fontsbg));
            fontView.setText(text);
            // setTextAlignment exists only from API 17, so on older versions the rows are
            // left-aligned.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                fontView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            }
            fontView.setTypeface(typeface);
            fontView.setPadding(5, 10, 5, 10);
            fontView.setTag(font);

            // Applies the tapped row's typeface, then recolours every row so only the tapped one
            // is highlighted.
            fontView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Set Typeface on oncklick

                    String currentFont = v.getTag().toString();


                    // Reuses the row's typeface instead of loading the asset again.
                    textInput.setTypeface(fontView.getTypeface());
                    // Picking a font resets the input to the asset's plain face, dropping any
                    // earlier bold or italic, and stores that face for the style buttons.
                    currentTypeface = textInput.getTypeface();


                    for (int j = 0; j < fontList.getChildCount(); j++) {
                        if (fontList.getChildAt(j) instanceof TextView) {

                            TextView tv = (TextView) fontList.getChildAt(j);

                            // Rows are matched by file name, and names in one assets directory are
                            // unique, so exactly one row is highlighted.
                            if (!tv.getTag().equals(currentFont)) {
                                tv.setTextColor(Color.WHITE);
                                tv.setBackgroundColor(getResources().getColor(R.color.fontsbg));
                            } else {
                                tv.setTextColor(Color.parseColor("#e0161616"));
                                tv.setBackgroundColor(Color.WHITE);
                            }

                        }
                    }

                }
            });


            fontList.addView(fontView, params);
        }
        // The scroll view is created once and moved into panelContainer on each font tap.
        fontScroll.removeAllViews();
        fontScroll.addView(fontList, params);

        // Opens the font panel in place of the keyboard. The text moves to the top, the keyboard
        // hides, and the reused font list fills the panel.
        fontButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                ghostText.animate().y(0).setDuration(100).start();
                textInput.animate().y(0).setDuration(100).start();

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hide the soft keyboard
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                // The panel height is the keyboard's height minus the toolbar's. For example, 820
                // - 120 = 700, so the panel fills the keyboard's space below the toolbar.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, keyboardHeight - editToolbar.getHeight());

                // The container is emptied first. Because fontScroll is reused, adding it while it
                // still had a parent would throw IllegalStateException.
                panelContainer.removeAllViews();
                panelContainer.addView(fontScroll, params);

                // The container's own params are given the same height, so it grows with its
                // content, which was collapsed to 0 in text mode.
                panelContainer.getLayoutParams().height = params.height;

            }
        });


        // Opens the colour panel. A new chooser is inflated on each tap, with text colour shown by
        // default and tabs for text and background colour.
        colorButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                ghostText.animate().y(0).setDuration(100).start();
                textInput.animate().y(0).setDuration(100).start();

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hide the soft keyboard
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, keyboardHeight - editToolbar.getHeight());

                panelContainer.removeAllViews();
                // The chooser is inflated fresh on every tap, so nothing from an earlier panel is
                // kept apart from the stored alpha values.
                View colorContainer = getLayoutInflater().inflate(R.layout.color_chooser, null);
                panelContainer.addView(colorContainer, params);

                panelContainer.getLayoutParams().height = params.height;

                final Button textColor = (Button) colorContainer.findViewById(R.id.text_color);
                final Button bgColor = (Button) colorContainer.findViewById(R.id.background_color);

                final LinearLayout colorPanel = (LinearLayout) colorContainer.findViewById(R.id.inner_panel);

                //creat color picker
                final View colorPickerView = getLayoutInflater().inflate(R.layout.color_picker, null);

                colorPanel.removeAllViews();
                colorPanel.addView(colorPickerView);

                ColorPickerView colorPicker = (ColorPickerView) colorPickerView.findViewById(R.id.color_picker_view);

                // Sets the picked colour, then reapplies the stored alpha. For example, with
                // textAlpha at 128, picking opaque red gives red at alpha 128.
                colorPicker.setOnColorChangedListener(new
                                                              ColorPickerView.OnColorChangedListener() {
                                                                  @Override
                                                                  public void onColorChanged(int newColor) {
                                                                      textInput.setTextColor(newColor);
                                                                      textInput.setTextColor(textInput.getTextColors().withAlpha(textAlpha));
                                                                  }
                                                              });


                final SeekBar textAlphaBar = (SeekBar) colorPickerView.findViewById(R.id.seekbar_alpha);
                // The bar starts at the stored alpha, so reopening the panel shows the current
                // transparency.
                textAlphaBar.setProgress(textAlpha);
                textAlphaBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                        // withAlpha changes the alpha of the text colour list while keeping its
                        // colours, and the value is stored for later colour picks.
                        textInput.setTextColor(textInput.getTextColors().withAlpha(i));
                        textAlpha = i;
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });

                // The text-colour tab re-adds the same picker view and registers the same
                // listeners as the default view above, so the picker keeps its state between tabs.
                textColor.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        colorPanel.removeAllViews();
                        colorPanel.addView(colorPickerView);
                        ColorPickerView colorPicker = (ColorPickerView) colorPickerView.findViewById(R.id.color_picker_view);
                        colorPicker.setOnColorChangedListener(new
                                                                      ColorPickerView.OnColorChangedListener() {
                                                                          @Override
                                                                          public void onColorChanged(int newColor) {
                                                                              textInput.setTextColor(newColor);
                                                                              textInput.setTextColor(textInput.getTextColors().withAlpha(textAlpha));
                                                                          }
                                                                      });


                        final SeekBar textAlphaBar = (SeekBar) colorPickerView.findViewById(R.id.seekbar_alpha);
                        textAlphaBar.setProgress(textAlpha);
                        textAlphaBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                                textInput.setTextColor(textInput.getTextColors().withAlpha(i));
                                textAlpha = i;
                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {

                            }

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {

                            }
                        });
                    }
                });

                // The background picker is inflated once per panel opening, so switching tabs
                // keeps its state while this panel stays open.
                final View backgroundPickerView = getLayoutInflater().inflate(R.layout.color_picker, null);
                bgColor.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        colorPanel.removeAllViews();
                        colorPanel.addView(backgroundPickerView);
                        ColorPickerView colorPicker = (ColorPickerView) backgroundPickerView.findViewById(R.id.color_picker_view);
                        colorPicker.setOnColorChangedListener(new
                                                                      ColorPickerView.OnColorChangedListener() {
                                                                          @Override
                                                                          public void onColorChanged(int newColor) {
                                                                              // setBackgroundColor gives a fully opaque
                                                                              // background, so the stored background alpha is
                                                                              // applied again right after.
                                                                              textInput.setBackgroundColor(newColor);
                                                                              textInput.getBackground().setAlpha(backgroundAlpha);

                                                                          }
                                                                      });


                        final SeekBar backgroundAlphaBar = (SeekBar) backgroundPickerView.findViewById(R.id.seekbar_alpha);
                        backgroundAlphaBar.setProgress(backgroundAlpha);
                        backgroundAlphaBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                                // The cast works because the background is only ever set through
                                // setBackgroundColor.
                                ColorDrawable colorDrawable = (ColorDrawable) textInput.getBackground();
                                colorDrawable.setAlpha(i);
                                backgroundAlpha = i;

                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {

                            }

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {

                            }
                        });


                    }
                });

            }
        });

        // The style button is looked up again here. It is the same view as the one found earlier.
        styleButton = (ImageButton) findViewById(R.id.style_button);
        // Opens the style panel. A fresh style chooser is inflated on each tap, with bold and
        // italic toggles, size and padding bars, and shadow presets with a colour line.
        styleButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                ghostText.animate().y(0).setDuration(100).start();
                textInput.animate().y(0).setDuration(100).start();

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hide the soft keyboard
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, keyboardHeight - editToolbar.getHeight());

                panelContainer.removeAllViews();
                View styleContainer = getLayoutInflater().inflate(R.layout.style_chooser, null);
                panelContainer.addView(styleContainer, params);

                panelContainer.getLayoutParams().height = params.height;

                ImageButton boldButton = (ImageButton) styleContainer.findViewById(R.id.bold_button);
                ImageButton italicButton = (ImageButton) styleContainer.findViewById(R.id.italy_button);
                SeekBar textSizeBar = (SeekBar) styleContainer.findViewById(R.id.text_size_bar);
                SeekBar textPaddingBar = (SeekBar) styleContainer.findViewById(R.id.text_padding_bar);


                // Cycles bold while keeping italic. NORMAL becomes BOLD on the current face, BOLD
                // becomes NORMAL, ITALIC becomes BOLD_ITALIC, and BOLD_ITALIC becomes ITALIC. The
                // last three rebuild from currentTypeface. When the input has no typeface, the tap
                // does nothing.
                boldButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        if (textInput.getTypeface() != null) {
                            if (textInput.getTypeface().getStyle() == Typeface.BOLD_ITALIC) {
                                textInput.setTypeface(currentTypeface, Typeface.ITALIC);

                            } else if (textInput.getTypeface().getStyle() == Typeface.ITALIC) {
                                textInput.setTypeface(currentTypeface, Typeface.BOLD_ITALIC);

                            } else if (textInput.getTypeface().getStyle() == Typeface.BOLD) {

                                textInput.setTypeface(currentTypeface, Typeface.NORMAL);

                            } else {
                                textInput.setTypeface(textInput.getTypeface(), Typeface.BOLD);

                            }
                        }
                    }
                });
                // Mirrors the bold toggle for italic. BOLD becomes BOLD_ITALIC, ITALIC becomes
                // NORMAL, BOLD_ITALIC becomes BOLD, and NORMAL becomes ITALIC on the current face.
                italicButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        if (textInput.getTypeface() != null) {
                            if (textInput.getTypeface().getStyle() == Typeface.BOLD) {
                                textInput.setTypeface(currentTypeface, Typeface.BOLD_ITALIC);
                            } else if (textInput.getTypeface().getStyle() == Typeface.ITALIC) {
                                textInput.setTypeface(currentTypeface, Typeface.NORMAL);
                            } else if (textInput.getTypeface().getStyle() == Typeface.BOLD_ITALIC) {
                                textInput.setTypeface(currentTypeface, Typeface.BOLD);
                            } else {
                                textInput.setTypeface(textInput.getTypeface(), Typeface.ITALIC);
                            }
                        }
                    }
                });


                // Sizes run from 0 to 60 in setTextSize's default sp unit. The progress is set to
                // 30 before the listener is attached, so opening the panel does not change the
                // current size.
                textSizeBar.setMax(60);
                textSizeBar.setProgress(30);
                textSizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                        // Both views get the same size, so the ghost handle keeps the input's
                        // height for drag clamping.
                        textInput.setTextSize(i);
                        ghostText.setTextSize(i);
                        Log.e("snap_edit", "//////text size....." + i);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });

                // Padding runs from 0 to 50 px and starts at the input's current top padding.
                // Dragging sets equal top and bottom padding and zeroes the sides.
                textPaddingBar.setMax(50);
                textPaddingBar.setProgress(textInput.getPaddingTop());
                textPaddingBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                        // The ghost view gets the same padding so its height stays equal to the
                        // input's.
                        textInput.setPadding(0, i, 0, i);
                        ghostText.setPadding(0, i, 0, i);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });

                final ImageView shadowNone = (ImageView) styleContainer.findViewById(R.id.shadow_none);
                final ImageView shadowSmall = (ImageView) styleContainer.findViewById(R.id.shadow_small);
                final ImageView shadowLarge = (ImageView) styleContainer.findViewById(R.id.shadow_large);
                final LineColorPicker colorPicker = (LineColorPicker) styleContainer.findViewById(R.id.picker);

                // A fixed palette for the shadow colour line.
                final int[] shadowColors = new int[]{
                        Color.parseColor("#DBFF0000"),
                        Color.parseColor("#DBD22929"), Color.parseColor("#DBC64747"), Color.parseColor("#E0CCBABA"),
                        Color.parseColor("#DBFFFFFF"), Color.parseColor("#DB464444"),
                        Color.parseColor("#DB050505"), Color.parseColor("#DB813C26"),
                        Color.parseColor("#DBFF3300"), Color.parseColor("#DB9B732E"),
                        Color.parseColor("#DBFAC800"), Color.parseColor("#DB618429"),
                        Color.parseColor("#DB41FF07"), Color.parseColor("#DB297149"),
                        Color.parseColor("#DB00FFC4"), Color.parseColor("#DB06A6EA"),
                        Color.parseColor("#DB025BFF"), Color.parseColor("#DB0008F7"),
                        Color.parseColor("#DB4D2499"), Color.parseColor("#DBE100FF"),
                        Color.parseColor("#DBD71A6C"), Color.parseColor("#FFFF023D"),};

                colorPicker.setColors(shadowColors);
                // set selected color
                colorPicker.setSelectedColor(Color.parseColor("#DBFFFFFF"));

                // Reapplies the current preset with the new colour. While the preset is None, the
                // radius is 0, and a zero radius removes the shadow layer.
                colorPicker.setOnColorChangedListener(new OnColorChangedListener() {

                    @Override
                    public void onColorChanged(int c) {

                        textInput.setShadowLayer(shadowRadius, shadowDx, shadowDy, c);
                    }
                });
                // The None preset zeroes all three values, which removes the shadow while keeping
                // the picker's colour for later presets.
                shadowNone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        shadowRadius = 0;
                        shadowDx = 0;
                        shadowDy = 0;
                        textInput.setShadowLayer(shadowRadius, shadowDx, shadowDy, colorPicker.getColor());


                    }
                });
                // The small preset is a soft shadow offset 2 px right and down, with radius 4.
                shadowSmall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        shadowRadius = 4;
                        shadowDx = 2;
                        shadowDy = 2;
                        textInput.setShadowLayer(shadowRadius, shadowDx, shadowDy, colorPicker.getColor());

                    }
                });

                // The large preset is a centred glow of radius 10 with no offset.
                shadowLarge.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {


                        shadowRadius = 10;
                        shadowDx = 0;
                        shadowDy = 0;
                        textInput.setShadowLayer(shadowRadius, shadowDx, shadowDy, colorPicker.getColor());

                    }
                });

            }
        });

    }

    /**
     * Releases the banner ad before the activity is torn down.
     */
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Pauses the banner before the activity itself pauses.
     */
    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    /**
     * Resumes the banner only after the activity has resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

}
