package com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.Birthday_frames;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.ColorSeekBar;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.Crop_Activity;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.Downloading.DownloadingActivity;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.Downloading.StickersDownloading_Activity;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.PhotoShare;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.Pick_Image;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.R;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.Recycler_Adapter.ButtonsAdapter_recycler;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.Recycler_Adapter.Temp_values;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.Resource_Class;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.ShadersAdapter_recycler;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.SplashScreenActivity;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.stickerView_New.DrawableSticker;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.stickerView_New.Sticker;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.stickerView_New.StickerView;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.stickerView_New.TextSticker;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.touchlistener.MultiTouchListener_frame;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Random;

/**
 * Serves as click listener for its own views and as the callback target of the art, frames and
 * shader list adapters, which call onArtClicked, onFramesClicked and onShadersClicked on this
 * activity.
 */
public class FramesActivity extends AppCompatActivity implements View.OnClickListener,ButtonsAdapter_recycler.onRecyclerArtClicked_Button,ButtonsAdapter_recycler.onRecyclerFramesClicked_Button,ShadersAdapter_recycler.onRecyclerViewClicked_Button{
    /**
     * Root layout of the screen; a tap on it closes an open text panel. Being static, it holds the
     * view of the most recently created instance of this activity.
     */
    public static RelativeLayout activity_main;
    /**
     * Frame picker panel. Its visibility is the first thing the done button, the back key and the
     * tool buttons test when deciding which state the screen is in.
     */
    public static RelativeLayout frames_layout;
    /**
     * Bottom tool bar. While it is visible no tool panel is open, and the text sticker callbacks
     * switch into text editing only in that case.
     */
    public RelativeLayout rb;
    ImageView frameImageView,framesIcon,stickersIcon,textIcon,imageIcon;
    static LinearLayout textColorLayout, textShadowLayout;
    LinearLayout weightLayout,imageLayoutTouch,doneMainLayout,framesLayoutTouch,textLayoutTouch,stickersLayoutTouch;
    /**
     * Adapter of frames_recycler. validatenames(true) creates and attaches a new one,
     * validatenames(false) only notifies it, so a refresh needs an earlier first call.
     */
    private DownloadingAdapterOnline downloadingAdapterOnline;
    TextView mainText,framesText;
    RelativeLayout imageLayout,toolbarLayout;
    ImageButton doneButton;
    ArrayList<Bitmap> bitmapList;
    /**
     * Horizontal frame list whose adapter is set in validatenames.
     */
    public static RecyclerView frames_recycler;
    /**
     * mystickerView holds text stickers and mystickerView2 image stickers; most interactions with
     * one call disable on the other, so only one layer has an active sticker at a time.
     */
    public static StickerView mystickerView,mystickerView2;
    RelativeLayout treeLayout;
    DisplayMetrics displayMetrics;
    /**
     * Screen size in pixels, filled from the display metrics in onCreate.
     */
    public static int display_width=0, display_height=0;
    /**
     * The user's photo under the frame. A MultiTouchListener_frame on it lets it be moved; the
     * listener is removed while drops are being painted and put back when that mode ends.
     */
    public static ImageView iv;
    ImageButton backButton;
    /**
     * Scale from frame bitmap pixels to the laid-out canvas width, set by fitLayoutToFrame; a
     * 1200-pixel-wide frame in a 1080-pixel canvas gives 0.9.
     */
    private float max;
    private Matrix backup;
    RelativeLayout shadersRecyclerLayout,fontRecyclerLayout;
    /**
     * out_width and out_height hold the canvas size chosen by fitLayoutToFrame; bit_width and
     * bit_height hold the size of the last non-null frame bitmap passed to it.
     */
    private int out_height, out_width,bit_height,bit_width;
    /**
     * Activity-level progress dialog that onDestroy dismisses when it is set; the download task
     * keeps its own separate dialog.
     */
    ProgressDialog progressDialog;
    CardView fontsCard,shadersCard,colorCard,shadowCard;
    RelativeLayout fontsSelectLayout,colorSelectLayout,shadowSelectLayout,shadersSelectLayout;
    private EditText edittext_dialog;
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;
    /**
     * Sticker read back from mystickerView right after a new text sticker is added.
     */
    private Sticker currentedit;
    /**
     * The text sticker that the font, colour, gradient, shader and shadow controls edit; it is
     * reassigned whenever a TextSticker is added, touched or read as the current sticker.
     */
    private TextSticker sticker2;
    private Intent intent;                            //for get intent data
    /**
     * type selects the frame and thumbnail folders, the thumbnail shape and the static frame set;
     * format is the extension appended to frame base names and also picks PNG or JPEG when a
     * download is saved.
     */
    private String type,format;                      //for frame type and format
    /**
     * Texture drawables for the shader list; onShadersClicked indexes this array with the tapped
     * position.
     */
    private int[] grid_images;
    Animation bottomToTopAnimation;
    /**
     * Bitmap from the last frame download, written on the DownloadImage worker thread.
     */
    private Bitmap myBitmap;
    /**
     * Asset font paths. The font list shows one item per entry, 19 in all, and a new text sticker
     * starts with the first entry.
     */
    String[] fontPaths = {"fonts/f1.ttf", "fonts/f2.ttf", "fonts/f3.ttf", "fonts/f4.ttf", "fonts/f5.ttf", "fonts/f6.ttf",
            "fonts/f9.ttf", "fonts/f10.ttf", "fonts/f11.ttf", "fonts/f12.ttf", "fonts/f14.ttf", "fonts/f15.ttf",
            "fonts/f21.ttf", "fonts/f23.ttf", "fonts/f25.ttf", "fonts/f26.ttf", "fonts/f27.ttf", "fonts/f28.ttf",
            "fonts/f29.ttf"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frames_activity);

        // A banner request is made for every frame type; the VerticalFrame type then hides the
        // banner view.
        adView = findViewById(R.id.ad_view);
        // The request registers the test device id read from string resources.
        adRequest = new AdRequest.Builder()
                .addTestDevice(getString(R.string.test_device))
                .build();
        adView.loadAd(adRequest);

        // The launching intent must carry extras with "type" and "format"; without extras
        // getExtras() returns null and the next line throws, and a null type fails at the equals
        // test below.
        intent = getIntent();
        type = intent.getExtras().getString("type");
        format = intent.getExtras().getString("format");

        // Known type values compared in this class are VerticalFrame, HorizontalFrame and
        // SquareFrame.
        if (type.equals("VerticalFrame")) {
            adView.setVisibility(View.GONE);
        }


        textChangesLayout=findViewById(R.id.text_changes);
        shadersRecyclerLayout=findViewById(R.id.shaders_recycler_layout);
        textColorLayout=findViewById(R.id.text_color_layout);
        fontRecyclerLayout=findViewById(R.id.font_recycler_layout);
        textShadowLayout=findViewById(R.id.text_shadow_layout);


        // The four tab markers are looked up here and again below next to their cards; the second
        // lookups return the same views.
        fontsSelectLayout=findViewById(R.id.fonts_select);
        colorSelectLayout=findViewById(R.id.color_select);
        shadowSelectLayout=findViewById(R.id.shadow_select);
        shadersSelectLayout=findViewById(R.id.shaders_select);

        fontsCard=findViewById(R.id.fonts);
        fontsCard.setOnClickListener(this);
        fontsSelectLayout=findViewById(R.id.fonts_select);
        // Each tab marker starts hidden; opening a tab shows its marker and hides the other three.
        fontsSelectLayout.setVisibility(View.GONE);

        shadersCard=findViewById(R.id.shaders);
        shadersCard.setOnClickListener(this);
        shadersSelectLayout=findViewById(R.id.shaders_select);
        shadersSelectLayout.setVisibility(View.GONE);

        colorCard=findViewById(R.id.color);
        colorCard.setOnClickListener(this);
        colorSelectLayout=findViewById(R.id.color_select);
        colorSelectLayout.setVisibility(View.GONE);

        shadowCard=findViewById(R.id.shadow);
        shadowCard.setOnClickListener(this);
        shadowSelectLayout=findViewById(R.id.shadow_select);
        shadowSelectLayout.setVisibility(View.GONE);

        // Shader textures come from Resource_Class.texture and are shown in a horizontal list
        // whose taps reach onShadersClicked.
        grid_images= Resource_Class.texture;
        shadersRecycler=findViewById(R.id.shaders_recycler);
        shadersRecycler.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        shadersRecycler.setAdapter(new ShadersAdapter_recycler(FramesActivity.this,grid_images, Temp_values.FrameType.SHADERS));

        textFontRecycler=findViewById(R.id.text_font_recycler);
        textFontRecycler.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        // The font list starts with position 0 highlighted and previews every font on the sample
        // text "ABC".
        textFontRecycler.setAdapter(new Font_Recycler_Adapter(0,getApplicationContext(),"ABC"));

        textMultiColLayout=findViewById(R.id.text_multi_col);
        textMultiColLayout.setOnClickListener(FramesActivity.this);

        textMultiGradientLayout=findViewById(R.id.text_multi_gradient);
        textMultiGradientLayout.setOnClickListener(FramesActivity.this);

        previewTextColorSeekBar=findViewById(R.id.preview_textcolor);

        // The colour slider runs over 100 positions across the material colour seeds from
        // resources.
        previewTextColorSeekBar.setMaxPosition(100);
        previewTextColorSeekBar.setThumbHeight(30);
        previewTextColorSeekBar.setColorSeeds(R.array.material_colors);
        previewTextColorSeekBar.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int textColor, int value, int color) {
                // The callback acts only when its first argument is non-zero.
                if (textColor!=0){

                // The picked colour replaces any shader: per-character colours are cleared, the
                // shader is removed, and every character gets its own ForegroundColorSpan of the
                // same colour, so "Hey" gets spans on [0,1), [1,2) and [2,3).
                colors.clear();
                    mystickerView.setLocked(false);
                sticker2.setTextShader(null);
                // Re-reads the current sticker so that the text being recoloured is whichever
                // TextSticker the view has selected.
                Sticker sticker=mystickerView.getCurrentSticker();
                if (sticker instanceof TextSticker) {
                    sticker2 = (TextSticker) sticker;
                }
                Spannable spannable=new SpannableString(sticker2.getText().toString());
                    for (int i = 0; i < sticker2.getText().length(); i++) {
                    spannable.setSpan(new ForegroundColorSpan(color), i, i+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // The spannable is applied as the sticker's multicolour text and the sticker is
                // resized to fit it.
                sticker2.setmulticolor(spannable);
                sticker2.resizeText();
            }}
        });

        shadowIntensitySeekBar=findViewById(R.id.shadow_intencity);
        // Shadow radius slider: its progress becomes the radius, combined with the current x
        // offset, y offset and colour; nothing happens while no text sticker has been chosen.
        shadowIntensitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mystickerView.setLocked(false);
                shadowintvalue = progress;
                if (sticker2 != null) {
                    sticker2.setShadowLayer(shadowintvalue, shadowxvalue, shadowyvalue, shadowcolorcode);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        shadowXSeekBar=findViewById(R.id.shadow_x);
        // Progress 10 is the centre. It is set before the listener is attached, so no callback
        // fires and shadowxvalue stays 0 until the user moves the slider.
        shadowXSeekBar.setProgress(10);
        shadowXSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mystickerView.setLocked(false);

                // Every branch yields progress minus 10: progress 3 gives -7, 10 gives 0 and 15
                // gives 5. The shadow is redrawn with that x offset and the current radius, y
                // offset and colour.
                if (progress < 10) {
                    shadowxvalue = (progress + 10) - 20;
                    sticker2.setShadowLayer(shadowintvalue, shadowxvalue, shadowyvalue, shadowcolorcode);
                } else if (progress > 10) {
                    shadowxvalue = (progress + 10) - 20;
                    sticker2.setShadowLayer(shadowintvalue, shadowxvalue, shadowyvalue, shadowcolorcode);
                } else if (progress == 10) {
                    shadowxvalue = 0;
                    sticker2.setShadowLayer(shadowintvalue, shadowxvalue, shadowyvalue, shadowcolorcode);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

        });

        shadowYSeekBar=findViewById(R.id.shadow_y);
        // Same centring as the x slider: progress 10 means no vertical offset and the listener is
        // attached afterwards.
        shadowYSeekBar.setProgress(10);
        shadowYSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mystickerView.setLocked(false);

                // As for x, the y offset is progress minus 10, so progress 4 gives -6 and 18 gives
                // 8.
                if (progress < 10) {
                    shadowyvalue = (progress + 10) - 20;
                    sticker2.setShadowLayer(shadowintvalue, shadowxvalue, shadowyvalue, shadowcolorcode);
                } else if (progress > 10) {
                    shadowyvalue = (progress + 10) - 20;
                    sticker2.setShadowLayer(shadowintvalue, shadowxvalue, shadowyvalue, shadowcolorcode);
                } else if (progress == 10) {
                    shadowyvalue = 0;
                    sticker2.setShadowLayer(shadowintvalue, shadowxvalue, shadowyvalue, shadowcolorcode);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        textColorShadowSeekBar=findViewById(R.id.text_color_shadow);
        // Shadow colour slider; like the text colour slider it acts only for a non-zero first
        // argument and clears any shader first.
        textColorShadowSeekBar.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int textColor, int value, int color) {
                if (textColor!=0){

                mystickerView.setLocked(false);
                    sticker2.setTextShader(null);
                shadowcolorcode = color;
                // Keeps the current shadow geometry only when radius, x and y are all non-zero;
                // otherwise it falls back to radius 1 and offset (2, 2) so the colour is visible.
                // A first colour pick before any shadow slider is moved has all three at 0, so it
                // takes the fallback.
                if (shadowxvalue != 0 && shadowyvalue != 0 && shadowintvalue != 0) {
                    shadowcolorcode = color;
                    sticker2.setShadowLayer(shadowintvalue, shadowxvalue, shadowyvalue, shadowcolorcode);
                } else {
                    shadowintvalue = 1;
                    shadowxvalue = 2;
                    shadowyvalue = 2;
                    sticker2.setShadowLayer(shadowintvalue, shadowxvalue, shadowyvalue, shadowcolorcode);
                }}
            }
        });
        // Default preferences hold the flag that decides whether artgif shows its help dialog.
        preferences=PreferenceManager.getDefaultSharedPreferences(this);
        preferencesEditor=preferences.edit();
        // Index 0 of the drops history is a null entry standing for the blank layer, so undoing
        // the first stroke shows no image.
        dots_bitmap.add(0,null);
        backButton=findViewById(R.id.back);
        backButton.setOnClickListener(this);
        dots_iv =findViewById(R.id.dots_iv);
        dots_layout_view=findViewById(R.id.dots_layout_view);
        dotsLayoutTouch=findViewById(R.id.dots_layout_touch);
        dots_intencity = findViewById(R.id.dots_intencity);
        // Intensity 10 means a drop on every touch event and size 50 means drops drawn 50 pixels
        // square; see DropView.onTouchEvent and drawStars.
        dots_intencity.setProgress(10);
        dots_size=findViewById(R.id.dots_size);
        dots_size.setProgress(50);
        dots_layout=findViewById(R.id.dots_layout);
        undoRedoLayout=findViewById(R.id.undo_redo);

        dotsLayoutTouch.setOnClickListener(this);
        art_undo=findViewById(R.id.art_undo);
        art_undo.setOnClickListener(this);
        // Undo and redo start disabled at half opacity; RemoveDotsView2 and the undo and redo
        // handlers enable them.
        art_undo.setEnabled(false);
        art_undo.setAlpha((float) 0.5);
        art_redo=findViewById(R.id.art_redo);
        art_redo.setOnClickListener(this);
        art_redo.setEnabled(false);
        art_redo.setAlpha((float) 0.5);

        mainText=findViewById(R.id.maintext);
        doneButton=findViewById(R.id.done_image);
        weightLayout=findViewById(R.id.weight_layout);
        weightLayout.setWeightSum(5);
        imageLayoutTouch=findViewById(R.id.image_layout_touch);
        imageLayoutTouch.setOnClickListener(this);
        toolbarLayout=findViewById(R.id.toolbar);
        frameImageView=findViewById(R.id.frame_iv);

            // The frame list is built here from files on storage: frames scanned first, thumbnails
            // second, then validatenames(true) splits them and attaches a new adapter.
            frames_recycler = findViewById(R.id.frames_recycler);
            frames_recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            getframenames();
            getthumbnailnames();
            validatenames(true);

            dots_recycler=findViewById(R.id.dots_recycler);
            dots_recycler.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
            // The drops style list uses Resource_Class.dots1 with the ART frame type, so its taps
            // reach onArtClicked.
            dots_recycler.setAdapter(new ButtonsAdapter_recycler(FramesActivity.this, Resource_Class.dots1, Temp_values.FrameType.ART,null,1));



        treeLayout=findViewById(R.id.treelayout);
        bitmapList=new ArrayList<Bitmap>();
        mystickerView=findViewById(R.id.sticker_view);
        mystickerView2=findViewById(R.id.sticker_view2);

        // Listener for the text sticker layer: each event except delete first disables the image
        // layer, and any event on a TextSticker makes it the editing target.
        mystickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {
                // A newly added text sticker becomes sticker2 but the panels are left as they are,
                // since the add path in the text dialog opens them itself.
                if(sticker instanceof TextSticker) {
                    sticker2 = (TextSticker) sticker;
                }
                if(mystickerView2!=null){
                    mystickerView2.setLocked(false);
                    mystickerView2.disable();
                }
            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {
                if(mystickerView2!=null){
                    mystickerView2.setLocked(false);
                    mystickerView2.disable();
                }
                if(sticker instanceof TextSticker) {
                    sticker2 = (TextSticker) sticker;
                    // Text editing opens only when the bottom bar is showing: the frames panel
                    // closes, the bar hides, and the text panel opens on the fonts tab with the
                    // done button reading Apply.
                    if (rb.getVisibility() == View.VISIBLE) {
                        mainText.setText("Apply");
                        doneButton.setImageResource(R.drawable.ic_done);
                        doneButton.setImageResource(R.drawable.ic_done);
                        frames_layout.setVisibility(View.GONE);
                        frame_unselect();
                        rb.setVisibility(View.GONE);
                        textChangesLayout.setVisibility(View.VISIBLE);

                        fontRecyclerLayout.setVisibility(View.VISIBLE);
                        fontsSelectLayout.setVisibility(View.VISIBLE);
                    }

                }
            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {
                // Deleting a text sticker while its panel is open hides every text sub-panel and
                // tab marker and restores the bottom bar with the Save button.
                if (textChangesLayout.getVisibility() == View.VISIBLE){
                    textColorLayout.setVisibility(View.GONE);
                    textShadowLayout.setVisibility(View.GONE);
                    fontRecyclerLayout.setVisibility(View.GONE);
                    shadersRecyclerLayout.setVisibility(View.GONE);
                    textChangesLayout.setVisibility(View.GONE);
                    colorSelectLayout.setVisibility(View.GONE);
                    fontsSelectLayout.setVisibility(View.GONE);
                    shadersSelectLayout.setVisibility(View.GONE);
                    shadowSelectLayout.setVisibility(View.GONE);
                    rb.setVisibility(View.VISIBLE);
                    mainText.setText("Save");
                    doneButton.setImageResource(R.drawable.ic_save);

                }

            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {
                if(mystickerView2!=null){
                    mystickerView2.setLocked(false);
                    mystickerView2.disable();
                }
                if(sticker instanceof TextSticker) {
                    sticker2 = (TextSticker) sticker;
                    if (rb.getVisibility() == View.VISIBLE) {
                        mainText.setText("Apply");
                        doneButton.setImageResource(R.drawable.ic_done);
                        frames_layout.setVisibility(View.GONE);
                        frame_unselect();
                        rb.setVisibility(View.GONE);
                        textChangesLayout.setVisibility(View.VISIBLE);

                        fontRecyclerLayout.setVisibility(View.VISIBLE);
                        fontsSelectLayout.setVisibility(View.VISIBLE);
                    }

                }
            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {
                if(mystickerView2!=null){
                    mystickerView2.setLocked(false);
                    mystickerView2.disable();
                }
                if(sticker instanceof TextSticker) {
                    sticker2 = (TextSticker) sticker;
                    if (rb.getVisibility() == View.VISIBLE) {
                        mainText.setText("Apply");
                        doneButton.setImageResource(R.drawable.ic_done);
                        frames_layout.setVisibility(View.GONE);
                        frame_unselect();
                        rb.setVisibility(View.GONE);
                        textChangesLayout.setVisibility(View.VISIBLE);

                        fontRecyclerLayout.setVisibility(View.VISIBLE);
                        fontsSelectLayout.setVisibility(View.VISIBLE);
                    }

                }
            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {
                if(mystickerView2!=null){
                    mystickerView2.setLocked(false);
                    mystickerView2.disable();
                }
                if(sticker instanceof TextSticker) {
                    sticker2 = (TextSticker) sticker;
                    if (rb.getVisibility() == View.VISIBLE) {
                        mainText.setText("Apply");
                        doneButton.setImageResource(R.drawable.ic_done);
                        frames_layout.setVisibility(View.GONE);
                        frame_unselect();
                        rb.setVisibility(View.GONE);
                        textChangesLayout.setVisibility(View.VISIBLE);

                        fontRecyclerLayout.setVisibility(View.VISIBLE);
                        fontsSelectLayout.setVisibility(View.VISIBLE);
                    }

                }
            }

            @Override
            public void OnStickerTouch(@NonNull Sticker sticker) {
                if(mystickerView2!=null){
                    mystickerView2.setLocked(false);
                    mystickerView2.disable();
                }
                if(sticker instanceof TextSticker) {
                    sticker2 = (TextSticker) sticker;
                    if (rb.getVisibility() == View.VISIBLE) {
                        mainText.setText("Apply");
                        doneButton.setImageResource(R.drawable.ic_done);
                        frames_layout.setVisibility(View.GONE);
                        frame_unselect();
                        rb.setVisibility(View.GONE);
                        textChangesLayout.setVisibility(View.VISIBLE);

                        fontRecyclerLayout.setVisibility(View.VISIBLE);
                        fontsSelectLayout.setVisibility(View.VISIBLE);
                    }

                }
            }

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {
                if(mystickerView2!=null){
                    mystickerView2.setLocked(false);
                    mystickerView2.disable();
                }
                if(sticker instanceof TextSticker) {
                    sticker2 = (TextSticker) sticker;
                    if (rb.getVisibility() == View.VISIBLE) {
                        mainText.setText("Apply");
                        doneButton.setImageResource(R.drawable.ic_done);
                        frames_layout.setVisibility(View.GONE);
                        frame_unselect();
                        rb.setVisibility(View.GONE);
                        textChangesLayout.setVisibility(View.VISIBLE);

                        fontRecyclerLayout.setVisibility(View.VISIBLE);
                        fontsSelectLayout.setVisibility(View.VISIBLE);
                    }

                }
            }
        });

        // Listener for the image sticker layer: every event disables the text layer, and all
        // except delete also close an open text panel back to the bottom bar.
        mystickerView2.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {
                if(mystickerView!=null){
                    mystickerView.setLocked(false);
                    mystickerView.disable();
                }

                if (textChangesLayout.getVisibility() == View.VISIBLE){
                    shadersRecyclerLayout.setVisibility(View.GONE);
                    shadersSelectLayout.setVisibility(View.GONE);
                    textColorLayout.setVisibility(View.GONE);
                    colorSelectLayout.setVisibility(View.GONE);
                    fontRecyclerLayout.setVisibility(View.GONE);
                    fontsSelectLayout.setVisibility(View.GONE);
                    shadowSelectLayout.setVisibility(View.GONE);
                    textChangesLayout.setVisibility(View.GONE);
                    fontRecyclerLayout.setVisibility(View.GONE);
                    textShadowLayout.setVisibility(View.GONE);
                    rb.setVisibility(View.VISIBLE);
                    mainText.setText("Save");
                    doneButton.setImageResource(R.drawable.ic_save);
                    if(mystickerView!=null){
                        mystickerView.setLocked(false);
                        mystickerView.disable();
                    }

                }

            }
            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {
                if(mystickerView!=null){
                    mystickerView.setLocked(false);
                    mystickerView.disable();
                }

                if (textChangesLayout.getVisibility() == View.VISIBLE){
                    shadersRecyclerLayout.setVisibility(View.GONE);
                    shadersSelectLayout.setVisibility(View.GONE);
                    textColorLayout.setVisibility(View.GONE);
                    colorSelectLayout.setVisibility(View.GONE);
                    fontRecyclerLayout.setVisibility(View.GONE);
                    fontsSelectLayout.setVisibility(View.GONE);
                    shadowSelectLayout.setVisibility(View.GONE);
                    textChangesLayout.setVisibility(View.GONE);
                    fontRecyclerLayout.setVisibility(View.GONE);
                    textShadowLayout.setVisibility(View.GONE);
                    rb.setVisibility(View.VISIBLE);
                    mainText.setText("Save");
                    doneButton.setImageResource(R.drawable.ic_save);
                    if(mystickerView!=null){
                        mystickerView.setLocked(false);
                        mystickerView.disable();
                    }


                }
            }

            // Deleting an image sticker only disables the text layer; the panels stay as they are.
            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {
                if(mystickerView!=null){
                    mystickerView.setLocked(false);
                    mystickerView.disable();
                }

            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {
                if(mystickerView!=null){
                    mystickerView.setLocked(false);
                    mystickerView.disable();
                }

                if (textChangesLayout.getVisibility() == View.VISIBLE){
                    shadersRecyclerLayout.setVisibility(View.GONE);
                    shadersSelectLayout.setVisibility(View.GONE);
                    textColorLayout.setVisibility(View.GONE);
                    colorSelectLayout.setVisibility(View.GONE);
                    fontRecyclerLayout.setVisibility(View.GONE);
                    fontsSelectLayout.setVisibility(View.GONE);
                    shadowSelectLayout.setVisibility(View.GONE);
                    textChangesLayout.setVisibility(View.GONE);
                    fontRecyclerLayout.setVisibility(View.GONE);
                    textShadowLayout.setVisibility(View.GONE);
                    rb.setVisibility(View.VISIBLE);
                    mainText.setText("Save");
                    doneButton.setImageResource(R.drawable.ic_save);
                    if(mystickerView!=null){
                        mystickerView.setLocked(false);
                        mystickerView.disable();
                    }



                }
            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {
                if(mystickerView!=null){
                    mystickerView.setLocked(false);
                    mystickerView.disable();
                }

                if (textChangesLayout.getVisibility() == View.VISIBLE){
                    shadersRecyclerLayout.setVisibility(View.GONE);
                    shadersSelectLayout.setVisibility(View.GONE);
                    textColorLayout.setVisibility(View.GONE);
                    colorSelectLayout.setVisibility(View.GONE);
                    fontRecyclerLayout.setVisibility(View.GONE);
                    fontsSelectLayout.setVisibility(View.GONE);
                    shadowSelectLayout.setVisibility(View.GONE);
                    textChangesLayout.setVisibility(View.GONE);
                    fontRecyclerLayout.setVisibility(View.GONE);
                    textShadowLayout.setVisibility(View.GONE);
                    rb.setVisibility(View.VISIBLE);
                    mainText.setText("Save");
                    doneButton.setImageResource(R.drawable.ic_save);
                    if(mystickerView!=null){
                        mystickerView.setLocked(false);
                        mystickerView.disable();
                    }



                }
            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {
                if(mystickerView!=null){
                    mystickerView.setLocked(false);
                    mystickerView.disable();
                }

                if (textChangesLayout.getVisibility() == View.VISIBLE){
                    shadersRecyclerLayout.setVisibility(View.GONE);
                    shadersSelectLayout.setVisibility(View.GONE);
                    textColorLayout.setVisibility(View.GONE);
                    colorSelectLayout.setVisibility(View.GONE);
                    fontRecyclerLayout.setVisibility(View.GONE);
                    fontsSelectLayout.setVisibility(View.GONE);
                    shadowSelectLayout.setVisibility(View.GONE);
                    textChangesLayout.setVisibility(View.GONE);
                    fontRecyclerLayout.setVisibility(View.GONE);
                    textShadowLayout.setVisibility(View.GONE);
                    rb.setVisibility(View.VISIBLE);
                    mainText.setText("Save");
                    doneButton.setImageResource(R.drawable.ic_save);
                    if(mystickerView!=null){
                        mystickerView.setLocked(false);
                        mystickerView.disable();
                    }



                }
            }

            @Override
            public void OnStickerTouch(@NonNull Sticker sticker) {
                if(mystickerView!=null){
                    mystickerView.setLocked(false);
                    mystickerView.disable();
                }

                if (textChangesLayout.getVisibility() == View.VISIBLE){
                    shadersRecyclerLayout.setVisibility(View.GONE);
                    shadersSelectLayout.setVisibility(View.GONE);
                    textColorLayout.setVisibility(View.GONE);
                    colorSelectLayout.setVisibility(View.GONE);
                    fontRecyclerLayout.setVisibility(View.GONE);
                    fontsSelectLayout.setVisibility(View.GONE);
                    shadowSelectLayout.setVisibility(View.GONE);
                    textChangesLayout.setVisibility(View.GONE);
                    fontRecyclerLayout.setVisibility(View.GONE);
                    textShadowLayout.setVisibility(View.GONE);
                    rb.setVisibility(View.VISIBLE);
                    mainText.setText("Save");
                    doneButton.setImageResource(R.drawable.ic_save);
                    if(mystickerView!=null){
                        mystickerView.setLocked(false);
                        mystickerView.disable();
                    }



                }
            }

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {
                if(mystickerView!=null){
                    mystickerView.setLocked(false);
                    mystickerView.disable();
                }

                if (textChangesLayout.getVisibility() == View.VISIBLE){
                    shadersRecyclerLayout.setVisibility(View.GONE);
                    shadersSelectLayout.setVisibility(View.GONE);
                    textColorLayout.setVisibility(View.GONE);
                    colorSelectLayout.setVisibility(View.GONE);
                    fontRecyclerLayout.setVisibility(View.GONE);
                    fontsSelectLayout.setVisibility(View.GONE);
                    shadowSelectLayout.setVisibility(View.GONE);
                    textChangesLayout.setVisibility(View.GONE);
                    fontRecyclerLayout.setVisibility(View.GONE);
                    textShadowLayout.setVisibility(View.GONE);
                    rb.setVisibility(View.VISIBLE);
                    mainText.setText("Save");
                    doneButton.setImageResource(R.drawable.ic_save);
                    if(mystickerView!=null){
                        mystickerView.setLocked(false);
                        mystickerView.disable();
                    }



                }
            }
        });



        // Bottom bar buttons: frames, text, stickers, photo and done each route to onClick.
        frames_layout=findViewById(R.id.frames_layout);
        framesLayoutTouch=findViewById(R.id.frames_layout_touch);
        framesLayoutTouch.setOnClickListener(this);
        framesLayoutTouch.setVisibility(View.VISIBLE);
        textLayoutTouch=findViewById(R.id.text_layout_touch);
        textLayoutTouch.setOnClickListener(this);
        stickersLayoutTouch=findViewById(R.id.stickers_layout_touch);
        stickersLayoutTouch.setOnClickListener(this);
        framesText=findViewById(R.id.frames_text);
        imageLayout=findViewById(R.id.image_layout);
        imageLayout.setOnClickListener(this);
        framesIcon=findViewById(R.id.frames_ib);
        stickersIcon=findViewById(R.id.ib_stickers);
        textIcon=findViewById(R.id.text);
        imageIcon=findViewById(R.id.image);
        doneMainLayout=findViewById(R.id.done_main);
        doneMainLayout.setOnClickListener(this);

        // On Android M and later, READ_EXTERNAL_STORAGE is requested when not yet granted; the
        // answer arrives in onRequestPermissionsResult under REQUEST_GALLERY_PERMISSION.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
        } if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkCallingOrSelfPermission(Manifest.permission
                .READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},REQUEST_GALLERY_PERMISSION);
        }
        if (Environment.MEDIA_MOUNTED.equals(state)) {
        }
        // Loaded here but started by no code in this class.
        bottomToTopAnimation= AnimationUtils.loadAnimation(this,R.anim.animaton_bottomtotop);
        activity_main=findViewById(R.id.activity_main);
        activity_main.setOnClickListener(this);
        // rb is looked up after the sticker listeners that read it were registered; those
        // listeners read it only when a sticker event arrives, by which time it is set.
        rb=findViewById(R.id.rb);


        // The display metrics are kept, since DropView is sized from them and frame thumbnails are
        // sized from their width.
        displayMetrics = getResources().getDisplayMetrics();

        display_width = displayMetrics.widthPixels;// in pixels
        display_height = displayMetrics.heightPixels;
        // fitLayoutToFrame only measures once the layout pass has run, so it can be called from
        // onCreate.
        fitLayoutToFrame(Resource_Class.finalframe,imageLayout);
        // The frame shows at once, while the canvas takes the frame's proportions only after the
        // layout pass runs the listener set up just above.
        frameImageView.setImageBitmap(Resource_Class.finalframe);
        iv=findViewById(R.id.iv);
        System.out.println("Paramssssss=Oncreate="+imageLayout.getWidth()+","+imageLayout.getHeight());


    }

    /**
     * This sizes mainlayout to the aspect ratio of frameBitmap once its parent has been measured.
     * Sizes are not known in onCreate, which is why the work waits for a global layout callback.
     */
    public void fitLayoutToFrame(final Bitmap frameBitmap, final RelativeLayout mainlayout){
        // The listener is attached to the layout's current observer, and the callback removes it
        // through a fresh getViewTreeObserver call.
        final ViewTreeObserver observer = mainlayout.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // These sizes are read inside the callback because only after the layout pass has
                // measured the layout are they non-zero.
                final int width = mainlayout.getWidth();
                final int height = mainlayout.getHeight();

                // When frameBitmap is null the bitmap sizes from an earlier call are reused. On the
                // very first call they are still 0.
                if(frameBitmap != null){
                    bit_width = frameBitmap.getWidth();
                    bit_height = frameBitmap.getHeight();

                }
                // The listener removes itself on the first layout pass, so the sizing runs once
                // per call to fitLayoutToFrame and does not follow later layout changes.
                mainlayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                // Landscape frames fill the width: a 1200x800 frame in a 1080x1500 layout gives
                // 1080x720 from (1080*800)/1200.
                if (bit_width > bit_height) {
                    out_width = width;
                    out_height = (width * bit_height) / bit_width;
                } else if (bit_width < bit_height) {
                    // Portrait frames try full height first: an 800x1200 frame in a 1080x1500
                    // layout gives (800*1500)/1200 = 1000 wide, which fits. In a 900x1500 layout,
                    // 1000 exceeds 900, so the result becomes 900 x (900*1200)/800 = 1350.
                    out_width = (bit_width * height) / bit_height;
                    out_height = height;
                    // If full height would make it wider than the layout, it falls back to full
                    // width.
                    if (out_width > width) {
                        out_width = width;
                        out_height = (width * bit_height) / bit_width;
                    }
                } else {
                    // A square bitmap takes the shorter side of the layout for both sides.
                    out_width = out_height = Math.min(width, height);
                }

                // The computed size replaces the layout's params outright, so any rules from the
                // XML params are lost and only the rules added below apply.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(out_width, out_height);

                // All three known types centre in the parent; CENTER_HORIZONTAL is added for every
                // type, so an unrecognised type is only centred horizontally.
                if (type.equals("HorizontalFrame")) {
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                }
                if (type.equals("SquareFrame")) {
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);

                }
                if (type.equals("VerticalFrame")) {
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);

                }
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);

                mainlayout.setLayoutParams(params);
                // Float division: 1080 over 1200 gives 0.9. When both bitmap sizes are still 0,
                // the square branch was taken above and this division gives infinity instead of
                // throwing.
                max = (float)out_width/ bit_width;
                backup = new Matrix();
                backup.setScale(max, max);


                // After setScale both translation entries are 0, so TRANSX and TRANSY are 0 and
                // the postTranslate leaves the matrix a pure scale.
                float[] FINALMATRIX = new float[9];

                backup.getValues(FINALMATRIX);

                float TRANSX = -FINALMATRIX[Matrix.MTRANS_X];
                float TRANSY = -FINALMATRIX[Matrix.MTRANS_Y];
                backup.postTranslate(TRANSX, TRANSY);
                // invalidate redraws the layout; the new params also trigger a relayout.
                mainlayout.invalidate();
                System.out.println("Paramssssss=ViewTreeObserver="+imageLayout.getWidth()+","+imageLayout.getHeight());


            }
        });

    }



    /**
     * Shows an animated help dialog for the drops tool each time the tool opens, until the user
     * presses OK with the box ticked; the flag defaults to true, so a first run always shows it.
     */
    private void artgif() {

        if (preferences.getBoolean("dialogstart_phtfrm",true)) {
            final Dialog dialog = new Dialog(FramesActivity.this);

                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_layout);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);
                ImageView im1 = dialog.findViewById(R.id.webview);
                // The image view's background must be an AnimationDrawable defined in the dialog
                // layout, or this cast throws.
                AnimationDrawable hop = (AnimationDrawable) im1.getBackground();
                hop.start();

            CardView okButton = dialog.findViewById(R.id.ok);
                final CheckBox checkBox = dialog.findViewById(R.id.check);
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A ticked box stores false so later calls skip the dialog; an unticked
                        // one stores true, so it shows again. commit writes synchronously before
                        // the dialog closes.
                        if (checkBox.isChecked()) {
                            preferencesEditor.putBoolean("dialogstart_phtfrm", false);
                            preferencesEditor.commit();
                            dialog.dismiss();
                        } else {
                            preferencesEditor.putBoolean("dialogstart_phtfrm", true);
                            preferencesEditor.commit();
                            dialog.dismiss();
                        }

                    }
                });

            // The dialog fills the screen with an 80 percent dim behind it and full screen
            // brightness while it shows.
            dialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().getAttributes().height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setGravity(Gravity.CENTER);
            WindowManager.LayoutParams wlmp = dialog.getWindow().getAttributes();
            wlmp.dimAmount = (float) 0.8;
            wlmp.screenBrightness = 1;
            dialog.getWindow().setAttributes(wlmp);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            dialog.show();
        }

    }




    @Override
    public void onClick(final View v) {

        // Dispatches on the id of the tapped view; ids not listed are ignored.
        switch (v.getId()){

            case R.id.back:
                onBackPressed();
                break;

            case R.id.art_undo:
                // Undo steps the history cursor back one. With history [null, A] and cursor 2,
                // this branch clears the image and disables undo, then get(0) returns the null
                // blank entry and the cursor becomes 1.
                if(dots_bitmap_size==2) {
                    dots_iv.setImageBitmap(null);
                    art_undo.setEnabled(false);
                    art_undo.setAlpha((float) 0.5);
                }
                try {
                    // The state before the current one is at cursor minus 2. With [null, A, B] and
                    // cursor 3 this shows A and leaves the cursor at 2, enabling redo. A cursor of
                    // 1 asks for index -1, and the out-of-range exception is caught, so nothing
                    // changes.
                    dots_iv.setImageBitmap(dots_bitmap.get(dots_bitmap_size-2));
                    dots_bitmap_size = dots_bitmap_size-1;
                    art_redo.setEnabled(true);
                    art_redo.setAlpha((float) 1.0);
                } catch (IndexOutOfBoundsException e) {

                }
                if(mystickerView!=null){
                    mystickerView.setLocked(false);
                    mystickerView.disable();
                }
                if(mystickerView2!=null){
                    mystickerView2.setLocked(false);
                    mystickerView2.disable();
                }

                break;

            case R.id.art_redo:

                if(mystickerView!=null){
                    mystickerView.setLocked(false);
                    mystickerView.disable();
                }
                if(mystickerView2!=null){
                    mystickerView2.setLocked(false);
                    mystickerView2.disable();
                }
                try {
                    // Redo shows the entry at the cursor, which is the state after the one
                    // displayed. With [null, A, B] and cursor 2 it shows B, the cursor reaches 3
                    // equal to the list size, and redo is disabled. An out-of-range cursor is
                    // caught and ignored.
                    dots_iv.setImageBitmap(dots_bitmap.get(dots_bitmap_size));
                    dots_bitmap_size = dots_bitmap_size + 1;
                    if (dots_bitmap_size == dots_bitmap.size()) {
                        art_redo.setEnabled(false);
                        art_redo.setAlpha((float) 0.5);
                    }
                    art_undo.setEnabled(true);
                    art_undo.setAlpha((float) 1.0);
                } catch (IndexOutOfBoundsException e) {

                }
                break;

            // Enters drops mode: the done button reads Apply, the photo stops moving under touch,
            // the help dialog may show, the frames panel and bottom bar slide away, the drops
            // panel slides in, the text layer is locked, and new touches add drops.
            case R.id.dots_layout_touch:
                if(mystickerView!=null){
                    mystickerView.setLocked(false);
                    mystickerView.disable();
                }
                if(mystickerView2!=null){
                    mystickerView2.setLocked(false);
                    mystickerView2.disable();
                }
                undoRedoLayout.setVisibility(View.VISIBLE);
                mainText.setText("Apply");
                doneButton.setImageResource(R.drawable.ic_done);
                iv.setOnTouchListener(null);
                artgif();
                if (frames_layout.getVisibility() == View.VISIBLE){
                    frames_layout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_down));
                    frames_layout.setVisibility(View.GONE);
                    frame_unselect();

                }
                rb.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_down));
                rb.setVisibility(View.GONE);
                dots_layout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_up));
                dots_layout.setVisibility(View.VISIBLE);
                mystickerView.setLocked(true);
                dropsEnable = true;

                // One DropView is created per activity, sized to the screen, and reused after
                // that; clearCanvas empties its drops each time the mode opens.
                if (dropView == null) {
                    dropView = new DropView(getApplicationContext(), displayMetrics.widthPixels, displayMetrics.heightPixels);
                }
                dropView.clearCanvas();
                // The container is emptied before adding, which detaches the reused DropView from
                // its earlier parent; adding a view that still has a parent throws.
                dots_layout_view.removeAllViews();
                dots_layout_view.addView(dropView);
                break;

            // Opens the image picker for request 1000; its result goes to the crop screen under
            // request 2000, and the crop result becomes the photo in onActivityResult.
            case R.id.image_layout_touch:
                if(mystickerView!=null){
                    mystickerView.setLocked(false);
                    mystickerView.disable();
                }
                if(mystickerView2!=null){
                    mystickerView2.setLocked(false);
                    mystickerView2.disable();
                }
                frame_unselect();
                if(mystickerView!=null){
                    mystickerView.setLocked(false);
                    mystickerView.disable();
                }
                frames_layout.setVisibility(View.GONE);
                startActivityForResult(new Intent(this, Pick_Image.class), 1000);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;

            // Opens the sticker screen for REQUEST_STICKER_ACTIVITY after the icon animation ends;
            // the chosen sticker is added to the image layer in onActivityResult.
            case R.id.stickers_layout_touch:
                mainText.setText("Save");
                doneButton.setImageResource(R.drawable.ic_save);
                frame_unselect();
                if(mystickerView!=null){
                    mystickerView.setLocked(false);
                    mystickerView.disable();
                }
                frames_layout.setVisibility(View.GONE);
                // The launch waits for onAnimationEnd so the button animation is seen before the
                // screen changes.
                final Animation stickerAnimation = AnimationUtils.loadAnimation(this,R.anim.button_anim);
                stickersIcon.startAnimation(stickerAnimation);
                stickerAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }
                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        Intent intent=new Intent(FramesActivity.this,StickersDownloading_Activity.class);
                        // The "from" extra tells the sticker screen which editor launched it.
                        intent.putExtra("from", "frames");
                        // Preparing the ad path: when an interstitial exists, closing it starts
                        // the sticker screen, counts the ad, restarts the shared countdown and
                        // loads the next ad. When none exists, the screen starts now.
                        if (SplashScreenActivity.interstitial != null) {
                            SplashScreenActivity.interstitial.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();
                                    startActivityForResult(intent, REQUEST_STICKER_ACTIVITY);
                                    SplashScreenActivity.adCount++;
                                    SplashScreenActivity.mCountDownTimer.start();
                                    SplashScreenActivity.interstitial.loadAd(SplashScreenActivity.adRequest);
                                }
                            });
                        } else {
                            startActivityForResult(intent, REQUEST_STICKER_ACTIVITY);
                        }
                        // Ad gate: open before the timer completes while no ad has been shown, or
                        // after it completes once at least one has. timeCompleted false with
                        // adCount 1 fails both halves, so the screen starts directly. With the
                        // gate open, a loaded ad is shown and the close listener starts the
                        // screen; an unloaded one starts it at once.
                        if ((!SplashScreenActivity.timeCompleted && SplashScreenActivity.adCount == 0) || (SplashScreenActivity.timeCompleted && SplashScreenActivity.adCount > 0)) {
                            if (SplashScreenActivity.interstitial != null) {
                                if (SplashScreenActivity.interstitial.isLoaded()) {
                                    SplashScreenActivity.interstitial.show();
                                } else {
                                    startActivityForResult(intent, REQUEST_STICKER_ACTIVITY);
                                }
                            }
                        } else if (SplashScreenActivity.interstitial != null) {
                            // without an interstitial the activity was already started above
                            startActivityForResult(intent, REQUEST_STICKER_ACTIVITY);
                        }
                    }
                });
                break;

            // Opens a dialog to type a new text sticker once the button animation ends; both
            // sticker layers are disabled and an open frames panel closes first.
            case R.id.text_layout_touch:
                if(mystickerView!=null){
                    mystickerView.setLocked(false);
                    mystickerView.disable();
                }
                if(mystickerView2!=null){
                    mystickerView2.setLocked(false);
                    mystickerView2.disable();
                }
                if(frames_layout.getVisibility() == View.VISIBLE){
                    frames_layout.setVisibility(View.GONE);
                    frame_unselect();
                }
                if(mystickerView!=null){
                    mystickerView.setLocked(false);
                    mystickerView.disable();
                }

                final Animation textAnimation = AnimationUtils.loadAnimation(this,R.anim.button_anim);
                textLayoutTouch.startAnimation(textAnimation);
                textAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }
                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                    @Override
                    public void onAnimationEnd(Animation animation) {

                        final  Dialog dialog = new Dialog(FramesActivity.this);
                        // The no-title feature is requested before setContentView, as the Window
                        // API requires features to be set before content is added.
                        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
                        dialog.setContentView(R.layout.custom_dialog_for_text);
                        // No dim and a transparent background, so the editor stays visible around
                        // the input box; the dialog can only be left through its button or the
                        // back key.
                        dialog.getWindow().getAttributes().dimAmount= 0;
                        dialog.setCancelable(false);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.getWindow().setGravity((Gravity.CENTER));
                        edittext_dialog=dialog.findViewById(R.id.edittext_dialog);
                        edittext_dialog.setFocusable(true);
                        edittext_dialog.requestFocus();
                        dialog.findViewById(R.id.donetext_button).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // An empty entry keeps the dialog open with a prompt; text of only
                                // spaces is not empty and is accepted.
                                if(edittext_dialog.getText().toString().equals("")){
                                    Toast.makeText(FramesActivity.this, "Please Enter Text..", Toast.LENGTH_LONG).show();
                                }
                                else {
                                    closekeyboard();
                                    dialog.dismiss();
                                    try {
                                        // Sleeps 200 milliseconds on the UI thread after
                                        // dismissing, before the sticker is built.
                                        Thread.sleep(200);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }

                                    textForSticker = edittext_dialog.getText().toString();
                                    // New text stickers start with the first font, red colour and
                                    // centred alignment, and are resized to fit their text before
                                    // being added.
                                    textSticker = new TextSticker(FramesActivity.this);
                                    textSticker.setText(textForSticker);
                                    textSticker.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), fontPaths[0]));
                                    textSticker.setTextColor(Color.RED);
                                    textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
                                    textSticker.resizeText();
                                    // Constrained mode is switched on for the text layer before
                                    // the sticker is added.
                                    mystickerView.setConstrained(true);
                                    mystickerView.addSticker(textSticker);
                                    // Reading the current sticker right after the add picks up the
                                    // new sticker, which then becomes the editing target.
                                    currentedit = mystickerView.getCurrentSticker();
                                    if(currentedit instanceof TextSticker) {
                                        sticker2 = (TextSticker) currentedit;
                                    }
                                    rb.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_down));
                                    // INVISIBLE rather than GONE keeps the bar's space; sticker
                                    // callbacks test for VISIBLE, so they still treat this as text
                                    // editing being open.
                                    rb.setVisibility(View.INVISIBLE);
                                    textChangesLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_up));
                                    textChangesLayout.setVisibility(View.VISIBLE);
                                    fontRecyclerLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_up));
                                    fontRecyclerLayout.setVisibility(View.VISIBLE);
                                    fontsSelectLayout.setVisibility(View.VISIBLE);


                                    mainText.setText("Apply");
                                    doneButton.setImageResource(R.drawable.ic_done);

                                }
                            }
                        });
                        dialog.show();
                        // Back on the dialog cancels it and restores the bottom bar and done
                        // button; the listener returns true for every key event, so the dialog
                        // reports all of them as handled.
                        dialog.setOnKeyListener(new Dialog.OnKeyListener(){

                            public boolean onKey(DialogInterface dialogInterface, int keyCode,KeyEvent event) {
                                if (keyCode == KeyEvent.KEYCODE_BACK&& event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                                    dialogInterface.cancel();
                                    rb.setVisibility(View.VISIBLE);
                                    doneMainLayout.setVisibility(View.VISIBLE);
                                    return true;
                                }
                                return true;
                            }
                        });
                        // The keyboard is forced up as soon as the dialog shows, since the input
                        // already has focus.
                        showkeyboard();
                    }
                });
                break;

            // Toggles the frames panel. Both sticker layers are disabled first so no sticker stays
            // selected while frames are chosen.
            case R.id.frames_layout_touch:
                if(mystickerView!=null){
                    mystickerView.setLocked(false);
                    mystickerView.disable();
                }
                if(mystickerView2!=null){
                    mystickerView2.setLocked(false);
                    mystickerView2.disable();
                }
                if(mystickerView!=null){
                    mystickerView.setLocked(false);
                    mystickerView.disable();
                }
                framesIcon.startAnimation(AnimationUtils.loadAnimation(this,R.anim.button_anim));

                // Opening rescans both folders and builds a fresh adapter, so frames downloaded or
                // deleted since the last scan show up with the right download badges.
                if (frames_layout.getVisibility() == View.GONE ) {
                    getframenames();
                    getthumbnailnames();
                    validatenames(true);
                    mainText.setText("Apply");
                    doneButton.setImageResource(R.drawable.ic_done);
                    frame_select();
                    frames_layout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_up));
                    frames_layout.setVisibility(View.VISIBLE);

                } else if (frames_layout.getVisibility() == View.VISIBLE) {
                    frame_unselect();
                    frames_layout.setVisibility(View.GONE);
                    mainText.setText("Save");
                    doneButton.setImageResource(R.drawable.ic_save);

                }
                break;

            // Font tab: shows its marker and the font list and hides the other tabs' markers and
            // panels; the shader, colour and shadow tabs below follow the same pattern.
            case R.id.fonts:
                fontsSelectLayout.setVisibility(View.VISIBLE);
                shadowSelectLayout.setVisibility(View.GONE);
                colorSelectLayout.setVisibility(View.GONE);
                shadersSelectLayout.setVisibility(View.GONE);
                shadersRecyclerLayout.setVisibility(View.GONE);
                textColorLayout.setVisibility(View.GONE);
                textShadowLayout.setVisibility(View.GONE);
                fontRecyclerLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up));
                fontRecyclerLayout.setVisibility(View.VISIBLE);


                break;
            case R.id.shaders:
                fontsSelectLayout.setVisibility(View.GONE);
                shadowSelectLayout.setVisibility(View.GONE);
                colorSelectLayout.setVisibility(View.GONE);
                shadersSelectLayout.setVisibility(View.VISIBLE);
                textColorLayout.setVisibility(View.GONE);
                fontRecyclerLayout.setVisibility(View.GONE);
                textShadowLayout.setVisibility(View.GONE);
                shadersRecyclerLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up));
                shadersRecyclerLayout.setVisibility(View.VISIBLE);

                break;
            case R.id.color:
                fontsSelectLayout.setVisibility(View.GONE);
                shadowSelectLayout.setVisibility(View.GONE);
                colorSelectLayout.setVisibility(View.VISIBLE);
                shadersSelectLayout.setVisibility(View.GONE);
                fontRecyclerLayout.setVisibility(View.GONE);
                shadersRecyclerLayout.setVisibility(View.GONE);
                textShadowLayout.setVisibility(View.GONE);
                textColorLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up));
                textColorLayout.setVisibility(View.VISIBLE);

                break;
            case R.id.shadow:
                fontsSelectLayout.setVisibility(View.GONE);
                shadowSelectLayout.setVisibility(View.VISIBLE);
                colorSelectLayout.setVisibility(View.GONE);
                shadersSelectLayout.setVisibility(View.GONE);
                fontRecyclerLayout.setVisibility(View.GONE);
                shadersRecyclerLayout.setVisibility(View.GONE);
                textColorLayout.setVisibility(View.GONE);
                textShadowLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up));
                textShadowLayout.setVisibility(View.VISIBLE);

                break;
            // Gives each character of the text sticker its own random colour; see
            // random_color_change.
            case R.id.text_multi_col:
                random_color_change();
                break;
            // Gradient text: any shader is cleared, then a vertical gradient between two random
            // opaque colours runs from y 0 to y 50. MIRROR tiling reflects it, so colour A at 0
            // becomes B at 50 and A again at 100.
            case R.id.text_multi_gradient:
                mystickerView.setLocked(false);
                sticker2.setTextShader(null);
                // This local array shadows the colors field used for per-character colours; the
                // field is left untouched here.
                int[] colors={getRandomColor(),getRandomColor()};
                float[] ratio={0f,1f};
                LinearGradient shader=new LinearGradient(0f,0f,0f,50f,colors,ratio,Shader.TileMode.MIRROR);
                sticker2.setLinearShader(shader);
                mystickerView.invalidate();

                break;
            // A tap on the background disables the text layer and, when the text panel is open,
            // closes it back to the bottom bar.
            case R.id.activity_main:
                if(mystickerView!=null){
                    mystickerView.setLocked(false);
                    mystickerView.disable();
                }
                if (textChangesLayout.getVisibility() == View.VISIBLE){
                    shadersRecyclerLayout.setVisibility(View.GONE);
                    shadersSelectLayout.setVisibility(View.GONE);
                    textColorLayout.setVisibility(View.GONE);
                    colorSelectLayout.setVisibility(View.GONE);
                    fontRecyclerLayout.setVisibility(View.GONE);
                    fontsSelectLayout.setVisibility(View.GONE);
                    shadowSelectLayout.setVisibility(View.GONE);
                    textChangesLayout.setVisibility(View.GONE);
                    fontRecyclerLayout.setVisibility(View.GONE);
                    textShadowLayout.setVisibility(View.GONE);
                    rb.setVisibility(View.VISIBLE);
                    mainText.setText("Save");
                    doneButton.setImageResource(R.drawable.ic_save);
                    if(mystickerView!=null){
                        mystickerView.setLocked(false);
                        mystickerView.disable();
                    }


                }
                break;

            // Done button: both sticker layers are disabled first, then it closes the first open
            // panel in the order frames, text, drops; when none is open it saves the picture and
            // moves to the share screen.
            case R.id.done_main:
                if(mystickerView!=null){
                    mystickerView.setLocked(false);
                    mystickerView.disable();
                }
                if(mystickerView2!=null){
                    mystickerView2.setLocked(false);
                    mystickerView2.disable();
                }
                doneMainLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.bounce));

                if (frames_layout.getVisibility() == View.VISIBLE){
                    frames_layout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_down));
                    frames_layout.setVisibility(View.GONE);
                    mainText.setText("Save");
                    doneButton.setImageResource(R.drawable.ic_save);
                    frame_unselect();

                }else if (textChangesLayout.getVisibility() == View.VISIBLE){
                    shadersRecyclerLayout.setVisibility(View.GONE);
                    shadersSelectLayout.setVisibility(View.GONE);
                    textColorLayout.setVisibility(View.GONE);
                    colorSelectLayout.setVisibility(View.GONE);
                    fontRecyclerLayout.setVisibility(View.GONE);
                    fontsSelectLayout.setVisibility(View.GONE);
                    shadowSelectLayout.setVisibility(View.GONE);
                    textChangesLayout.setVisibility(View.GONE);
                    fontRecyclerLayout.setVisibility(View.GONE);
                    textShadowLayout.setVisibility(View.GONE);
                    rb.setVisibility(View.VISIBLE);
                    mainText.setText("Save");
                    doneButton.setImageResource(R.drawable.ic_save);
                    if(mystickerView!=null){
                        mystickerView.setLocked(false);
                        mystickerView.disable();
                    }


                    }else if(dots_layout.getVisibility() == View.VISIBLE){
                            // Leaving drops mode bakes the current drops into the drops image
                            // through RemoveDotsView, which adds no history entry, then slides the
                            // bottom bar back and lets the photo move again.
                            undoRedoLayout.setVisibility(View.GONE);
                            mainText.setText("Save");
                            doneButton.setImageResource(R.drawable.ic_save);
                            RemoveDotsView();
                            dots_layout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_down));
                            dots_layout.setVisibility(View.GONE);
                            rb.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_up));
                            rb.setVisibility(View.VISIBLE);
                            iv.setOnTouchListener(new MultiTouchListener_frame(getApplicationContext()));

                }else {

                    // imageLayout is drawn into a new bitmap, kept in Resource_Class.setwallpaper
                    // for other screens, and written to storage; the write runs on the UI thread
                    // before the ad logic.
                    Resource_Class.setwallpaper = captureScreen(imageLayout);
                    final Intent intent = new Intent(this, PhotoShare.class);
                    // The share screen gets the absolute path of the JPEG just written.
                    intent.putExtra("path", saveImageToExternalStorage(Resource_Class.setwallpaper));
                    // Same ad gate as the sticker button: the ad's close listener starts the share
                    // screen, or it starts at once when no interstitial exists, the gate is closed
                    // or the ad is not loaded.
                    if (SplashScreenActivity.interstitial != null) {
                        SplashScreenActivity.interstitial.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                startActivity(intent);
                                SplashScreenActivity.adCount++;
                                SplashScreenActivity.mCountDownTimer.start();
                                SplashScreenActivity.interstitial.loadAd(SplashScreenActivity.adRequest);
                            }
                        });
                    }
                    else{
                        startActivity(intent);
                    }
                    if ((!SplashScreenActivity.timeCompleted && SplashScreenActivity.adCount == 0)||(SplashScreenActivity.timeCompleted && SplashScreenActivity.adCount > 0)) {
                        if (SplashScreenActivity.interstitial != null) {
                            if (SplashScreenActivity.interstitial.isLoaded()) {
                                SplashScreenActivity.interstitial.show();
                            } else {
                                startActivity(intent);
                            }
                        }
                    } else if (SplashScreenActivity.interstitial != null) {
                        // without an interstitial the activity was already started above
                        startActivity(intent);
                    }

                }
                break;
        }
    }

    /**
     * Colours each character of the current text sticker with its own random colour. colors gets
     * one entry per character, then the span for character j uses entry j, so "Hi" gets two spans
     * on [0,1) and [1,2). Any shader is cleared first so the spans show.
     */
    public void random_color_change(){
        colors.clear();
        mystickerView.setLocked(false);
        Sticker sticker=mystickerView.getCurrentSticker();
        if(sticker instanceof TextSticker){
            sticker2=(TextSticker)sticker;
        }
        sticker2.setTextShader(null);
        for(int i=0;i<sticker2.getText().length();i++){
            colors.add(getRandomColor());
        }
        Spannable spannable=new SpannableString(sticker2.getText().toString());

        for (int j=0;j<sticker2.getText().length();j++){
            spannable.setSpan(new ForegroundColorSpan(colors.get(j)), j,j+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        sticker2.setmulticolor(spannable);
        sticker2.resizeText();

    }

    /**
     * Opaque colour with alpha 255 and each channel drawn from 0 to 255; a new Random is made on
     * each call.
     */
    private int getRandomColor() {
        Random rnd = new Random();
        return Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
    }

    /**
     * Hides the keyboard using the text dialog's input, so it must run after that dialog has been
     * created.
     */
    public void closekeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edittext_dialog.getWindowToken(), 0);
    }
    /**
     * Toggles the soft keyboard with SHOW_FORCED, so it shows even when the system would not show
     * it by itself.
     */
    public void showkeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Name and folder of the last picture saved by saveImageToExternalStorage.
     */
    private String fname;
    private File myDir;

    /**
     * Writes the bitmap as a JPEG under the app folder's Creations/Photos subfolder and returns
     * its absolute path. The folder is created when missing, and the path is returned even if the
     * write failed, since the exception is only logged.
     */
    private String saveImageToExternalStorage(Bitmap image) {
        myDir = new File(Resource_Class.mainFolder + File.separator + "Creations" + File.separator + "Photos");
        if (!myDir.isDirectory()) {
            myDir.mkdirs();
        }
        // Names use the current time in milliseconds, so a file of the same name exists only when
        // two saves land in the same millisecond; that file is deleted and rewritten.
        fname = "Photo" + System.currentTimeMillis() + ".jpg";
        File myfile = new File(myDir, fname);
        if (myfile.exists()) {
            myfile.delete();
        }
        try (FileOutputStream out = new FileOutputStream(myfile)) {
            // JPEG at quality 90; the stream is closed by the try-with-resources whether or not
            // compress succeeds.
            image.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The media scanner is told about the new file so it shows up in galleries; the completion
        // callback does nothing.
        MediaScannerConnection.scanFile(FramesActivity.this, new String[]{myfile.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {
            }
        });
        return myfile.getAbsolutePath();
    }

    /**
     * Request codes: 1 for the sticker screen, 5 for the storage permission; picking and cropping
     * use the literal codes 1000 and 2000.
     */
    private static final int REQUEST_STICKER_ACTIVITY = 1, REQUEST_GALLERY_PERMISSION = 5;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; cancelled pickers leave the screen unchanged. A
        // RESULT_OK reply must carry data, since each branch reads extras from it.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_STICKER_ACTIVITY) {
                // The image layer is unlocked and its width and height set to 2 before the new
                // sticker is added.
                mystickerView2.setLocked(false);
                mystickerView2.setwidth(2);
                mystickerView2.setheight(2);
                // A "type" extra of "position" means a bundled sticker, and the position indexes
                // Resource_Class.birthday_stickers; any other type means a file, read from the
                // "path" extra.
                if (data.getStringExtra("type").equals("position")) {
                    int position = data.getIntExtra("position", 0);
                    mystickerView2.addSticker(new DrawableSticker(BitmapFactory.decodeResource(getResources(), Resource_Class.birthday_stickers[position])));
                } else {
                    Bitmap bitmap = BitmapFactory.decodeFile(data.getStringExtra("path"));
                    mystickerView2.addSticker(new DrawableSticker(bitmap));
                }
            }
            // A picked photo goes straight to the crop screen in free mode with the same image
            // URI.
            if (requestCode == 1000 && resultCode == RESULT_OK) {
                Uri imageUri = data.getParcelableExtra("imageuri");
                Intent cropIntent = new Intent(FramesActivity.this, Crop_Activity.class);
                cropIntent.putExtra("type", "free");
                cropIntent.putExtra("imageuri", imageUri);
                startActivityForResult(cropIntent, 2000);
            }
            if (requestCode == 2000 && resultCode == RESULT_OK) {
                // The crop screen hands its result through the static
                // Crop_Activity.cropped_bitmap; the photo then becomes movable with a multi-touch
                // listener.
                iv.setImageBitmap(Crop_Activity.cropped_bitmap);
                iv.setOnTouchListener(new MultiTouchListener_frame(this));
            }
        }
    }



    /**
     * Back closes one level at a time: the frames panel first, then the text panel's open tab
     * before the text panel itself, then drops mode; with nothing open it returns to the
     * downloading screen for the same type and format.
     */
    @Override
    public void onBackPressed() {
        if (frames_layout.getVisibility() == View.VISIBLE){
            frames_layout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_down));
            frames_layout.setVisibility(View.GONE);
            mainText.setText("Save");
            doneButton.setImageResource(R.drawable.ic_save);
            frame_unselect();

        }else if (textChangesLayout.getVisibility() == View.VISIBLE){
            // Only one tab closes per back press, tested in the order shaders, colour, font,
            // shadow; a later back press with no tab open closes the whole text panel.
            if (shadersRecyclerLayout.getVisibility() == View.VISIBLE){
                shadersRecyclerLayout.setVisibility(View.GONE);
                shadersSelectLayout.setVisibility(View.GONE);
            }else if (textColorLayout.getVisibility() == View.VISIBLE){
                textColorLayout.setVisibility(View.GONE);
                colorSelectLayout.setVisibility(View.GONE);
            }else if (fontRecyclerLayout.getVisibility() == View.VISIBLE){
                fontRecyclerLayout.setVisibility(View.GONE);
                fontsSelectLayout.setVisibility(View.GONE);
            }else if (textShadowLayout.getVisibility() == View.VISIBLE){
                textShadowLayout.setVisibility(View.GONE);
                shadowSelectLayout.setVisibility(View.GONE);
            }else {
                textChangesLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down));
                textChangesLayout.setVisibility(View.GONE);

                fontRecyclerLayout.setVisibility(View.GONE);
                textShadowLayout.setVisibility(View.GONE);
                rb.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up));
                rb.setVisibility(View.VISIBLE);
                mainText.setText("Save");
                doneButton.setImageResource(R.drawable.ic_save);
                if (mystickerView != null) {
                    mystickerView.setLocked(false);
                    mystickerView.disable();
                }
            }

        }else if(dots_layout.getVisibility() == View.VISIBLE){
            undoRedoLayout.setVisibility(View.GONE);
            mainText.setText("Save");
            doneButton.setImageResource(R.drawable.ic_save);
            RemoveDotsView();
            dots_layout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_down));
            dots_layout.setVisibility(View.GONE);
            rb.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_up));
            rb.setVisibility(View.VISIBLE);
            iv.setOnTouchListener(new MultiTouchListener_frame(getApplicationContext()));

        }else{

            // Same ad gate as elsewhere, with DownloadingActivity as the target and this activity
            // finished after it starts.
            if (SplashScreenActivity.interstitial != null) {
                SplashScreenActivity.interstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        Intent intent = new Intent(FramesActivity.this, DownloadingActivity.class);
                        intent.putExtra("type", type);
                        intent.putExtra("format", format);
                        // CLEAR_TOP makes an existing DownloadingActivity in the task come forward
                        // with the activities above it removed.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                        SplashScreenActivity.adCount++;
                        SplashScreenActivity.mCountDownTimer.start();
                        SplashScreenActivity.interstitial.loadAd(SplashScreenActivity.adRequest);
                    }
                });
            } else {
                Intent intent = new Intent(FramesActivity.this, DownloadingActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("format", format);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
            if ((!SplashScreenActivity.timeCompleted && SplashScreenActivity.adCount == 0)||(SplashScreenActivity.timeCompleted && SplashScreenActivity.adCount > 0)) {
                if (SplashScreenActivity.interstitial != null) {
                    if (SplashScreenActivity.interstitial.isLoaded()) {
                        SplashScreenActivity.interstitial.show();
                    } else {
                        Intent intent = new Intent(FramesActivity.this, DownloadingActivity.class);
                        intent.putExtra("type", type);
                        intent.putExtra("format", format);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                }
            } else if (SplashScreenActivity.interstitial != null) {
                // without an interstitial the activity was already started above
                Intent intent = new Intent(FramesActivity.this, DownloadingActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("format", format);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        String permission;
        // An interrupted request answers with empty arrays.
        if (permissions.length == 0) return;
        // Only the first permission of the reply is checked.
        permission = permissions[0];
        if ((ActivityCompat.checkSelfPermission(FramesActivity.this, permission) != PackageManager.PERMISSION_GRANTED)) {
        }
    }


    /**
     * Handles a tap in the drops style list. Position 0 clears all drops: the drop layer and baked
     * image are emptied, the history goes back to [null] and both buttons are dimmed. Any other
     * position picks the drop style position minus 1, so position 6 selects style 5.
     */
    @Override
    public void onArtClicked(int position) {

        if (position == 0) {
            dots_layout_view.removeAllViews();
            dots_iv.setImageBitmap(null);
            // Drops stay enabled after a reset, and the reused DropView is cleared and put back so
            // painting can start at once.
            dropsEnable = true;
            if (dropView == null) {
                dropView = new DropView(getApplicationContext(), displayMetrics.widthPixels, displayMetrics.heightPixels);
            }
            dropView.clearCanvas();
            dots_layout_view.addView(dropView);

            dots_bitmap.clear();
            dots_bitmap.add(0, null);
            art_undo.setAlpha((float) 0.5);
            art_redo.setAlpha((float) 0.5);
            dots_type=0;
        } else {
            dots_type=position-1;
        }
    }

    @Override
    protected void onDestroy() {
        // Only the activity's own dialog is dismissed here, to avoid a leaked window when the
        // activity goes away.
        super.onDestroy();
        Log.d("mainactivity", "destroy");
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
    /**
     * Marks the frames button as active by swapping its icon, text colour and background colour;
     * frame_unselect swaps them back.
     */
    public void frame_select(){
        framesIcon.setImageResource(R.drawable.ic_framee2);
        framesText.setTextColor(Color.parseColor("#992aec"));
        framesLayoutTouch.setBackgroundColor(Color.parseColor("#ffffff"));
    }
    public void frame_unselect(){
        framesIcon.setImageResource(R.drawable.ic_framee);
        framesText.setTextColor(Color.parseColor("#ffffff"));
        framesLayoutTouch.setBackgroundColor(Color.parseColor("#992aec"));
    }



    /**
     * Drop style chosen in the list; DropView reads it on every draw.
     */
    public static int dots_type = 0;
    public ImageView dots_iv;
    /**
     * Static switch read by DropView: while true touches add drops, while false the drop list is
     * emptied on draw and on touch.
     */
    public static boolean dropsEnable = false;
    /**
     * Drops undo history: index 0 is the null blank state and each later entry is the drops image
     * after one stroke.
     */
    public ArrayList<Bitmap> dots_bitmap = new ArrayList<Bitmap>();
    /**
     * History cursor: the displayed state is entry cursor minus 1, so with [null, A, B] a cursor
     * of 3 shows B and 2 shows A.
     */
    public int dots_bitmap_size = 0;
    public LinearLayout dots_layout;
    public RelativeLayout dots_layout_view;
    private RecyclerView dots_recycler;
    LinearLayout dotsLayoutTouch,undoRedoLayout;
    public SeekBar dots_intencity,dots_size;
    LinearLayout textChangesLayout;
    RecyclerView shadersRecycler,textFontRecycler;
    public ImageButton art_undo;
    public ImageButton art_redo;
    ColorSeekBar textColorShadowSeekBar,previewTextColorSeekBar;
    SeekBar shadowIntensitySeekBar,shadowXSeekBar,shadowYSeekBar ;
    TextSticker textSticker;
    private String textForSticker;
    /**
     * One colour per character of the text being coloured by random_color_change, cleared before
     * each use.
     */
    ArrayList<Integer> colors= new ArrayList<Integer>();
    LinearLayout textMultiColLayout,textMultiGradientLayout;
    /**
     * Current shadow radius, x offset, y offset and colour; every shadow control applies all four
     * together.
     */
    private int shadowintvalue,shadowxvalue,shadowyvalue,shadowcolorcode;
    private DropView dropView;

    /**
     * Downloads one missing frame: a spinner shows on the UI thread, the bitmap is fetched on a
     * worker thread, and back on the UI thread it is saved under its frame name and the frame
     * lists are rebuilt.
     */
    private class DownloadImage extends AsyncTask<Void, Void, Bitmap> {
        String url, fileName;
        /**
         * The task's own dialog, separate from the activity's progressDialog that onDestroy
         * dismisses.
         */
        ProgressDialog progressDialog;


        public DownloadImage(String url, String fileName) {
            this.url = url;
            this.fileName = fileName;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner cannot be cancelled by touch or back, so the user waits for the download
            // to finish or fail.
            progressDialog = new ProgressDialog(FramesActivity.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("Downloading Please Wait...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            // Runs on the AsyncTask worker thread.
            return loadBitmap(params);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Runs on the UI thread, where the dialog and the views can be changed.
            showBitmap(bitmap);
        }

        protected Bitmap loadBitmap(Void... params) {
            // The shared field is cleared first, so a failed download returns null and not a
            // bitmap from an earlier download.
            myBitmap = null;
            // The stream is closed by the try-with-resources; a null url makes the URL constructor
            // throw MalformedURLException, which lands in the catch.
            try (InputStream input = new URL(url).openStream()) {
                myBitmap = BitmapFactory.decodeStream(input);
                // The current frame is replaced on the worker thread. If the stream decodes to
                // null, finalframe becomes null as well while the frame view keeps its old image.
                Resource_Class.finalframe = myBitmap;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // On failure the exception is logged and null is returned, never an earlier download.
            return myBitmap;
        }

        protected void showBitmap(Bitmap bitmap) {
            progressDialog.dismiss();
            // A failed download saves nothing, so the item stays in the missing block.
            if (bitmap == null) {
                Toast.makeText(FramesActivity.this, "Try after some time...", Toast.LENGTH_SHORT).show();
                return;
            }
            // The file is saved under the frame's base name, so the rescans that follow find it
            // among the frames and validatenames(false) moves its thumbnail to the found block
            // before the adapter is notified.
            SaveImageToStorage(fileName, bitmap);
            getthumbnailnames();
            getframenames();
            validatenames(false);
            frameImageView.setImageBitmap(Resource_Class.finalframe);
        }

    }

    /**
     * Writes a downloaded frame into the .Frames folder of the current type. The folder is not
     * created here, so if it is missing the stream cannot open and the exception is only logged.
     * The media scanner is told about the file afterwards.
     */
    private void SaveImageToStorage(String fileName, Bitmap myBitmap) {

        File myDir = new File(Resource_Class.mainFolder + File.separator + ".Frames" + File.separator + "." + type);
        File file = new File(myDir, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A ".png" format saves losslessly, and PNG ignores the quality value; any other
            // format is written as JPEG at quality 90.
            if (format.equals(".png")) {
                myBitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            } else {
                myBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
        MediaScannerConnection.scanFile(this, new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {
            }
        });
    }

    /**
     * Frame list adapter. Positions run in three blocks: the type's bundled frames, then
     * downloaded frames (thumbnail with a matching frame file), then frames still to download,
     * which carry a download badge.
     */
    public class DownloadingAdapterOnline extends RecyclerView.Adapter<DownloadingAdapterOnline.MyViewHolder> {

        /**
         * The inflater is made from the application context when the adapter is built.
         */
        private LayoutInflater inflater = LayoutInflater.from(getApplicationContext());

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the item root's own layout attributes from XML are not
            // applied.
            View view = inflater.inflate(R.layout.recycler_item2, null);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            // Example with 5 bundled frames, 3 downloaded and 4 missing: positions 0 to 4 are
            // bundled, 5 to 7 map to pathsfound 0 to 2, and position 9 gives newpos 4, which is
            // past the 3 found, so it shows pathsnotfound entry 1 with the badge.
            if (position < Resource_Class.getstaticimages(type).length) {
                Glide.with(getApplicationContext()).load(Resource_Class.getstaticimages(type)[position]).into(holder.imageView);
                holder.downloadButton.setVisibility(View.GONE);
            } else {
                int newpos = position - Resource_Class.getstaticimages(type).length;
                if (newpos < Resource_Class.pathsfound.size()) {
                    Glide.with(getApplicationContext()).load(Resource_Class.pathsfound.get(newpos)).into(holder.imageView);
                    holder.downloadButton.setVisibility(View.GONE);
                } else {
                    Glide.with(getApplicationContext()).load(Resource_Class.pathsnotfound.get(newpos - Resource_Class.pathsfound.size())).into(holder.imageView);
                    holder.downloadButton.setVisibility(View.VISIBLE);
                }
            }

            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A tap on a bundled frame decodes its resource into the shared current frame
                    // and shows it.
                    if (position < Resource_Class.getstaticimages(type).length) {

                        Resource_Class.finalframe = BitmapFactory.decodeResource(getResources(), Resource_Class.getstaticimages(type)[position]);
                        frameImageView.setImageBitmap(Resource_Class.finalframe);
                    } else {
                        int newpos = position - Resource_Class.getstaticimages(type).length;
                        // pathsfound and namesfound are filled together, so their sizes match.
                        // With 3 found, newpos 4 is past index 2 and takes the download path at
                        // index 4 minus 3 = 1 in namesnotfound and frame_urls_final.
                        if (newpos > Resource_Class.namesfound.size() - 1) {
                            if (Resource_Class.isNetworkAvailable(FramesActivity.this)) {
                                // Every missing name has a slot in the URL list (null when the JSON
                                // no longer lists it, whose download then fails with a retry
                                // message), so this test passes once validatenames has run.
                                if (Resource_Class.frame_urls_final.size() > newpos - Resource_Class.namesfound.size()) {
                                    try {
                                        // The saved file name is the thumbnail's base name plus
                                        // the format extension, which is what the frame scan later
                                        // matches.
                                        String name = Resource_Class.namesnotfound.get(newpos - Resource_Class.namesfound.size()) + format;
                                        String url = Resource_Class.frame_urls_final.get(newpos - Resource_Class.namesfound.size());
                                        new DownloadImage(url, name).execute();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    Toast.makeText(FramesActivity.this, "Try after some time...", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(FramesActivity.this, "Please connect to internet...", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // A downloaded frame is decoded from its file in the type's .Frames
                            // folder, named by base name plus format.
                            String newname = Resource_Class.namesfound.get(newpos) + format;
                            String filePath = new File(Resource_Class.mainFolder + File.separator + ".Frames" + File.separator + "." + type) + File.separator + newname;
                            Resource_Class.finalframe = BitmapFactory.decodeFile(filePath);
                            frameImageView.setImageBitmap(Resource_Class.finalframe);
                        }
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            // The total matches the three blocks that onBindViewHolder lays out.
            return Resource_Class.pathsfound.size() + Resource_Class.pathsnotfound.size() + Resource_Class.getstaticimages(type).length;
        }


        class MyViewHolder extends RecyclerView.ViewHolder {
            ImageButton downloadButton;
            private final ImageView imageView;

            MyViewHolder(View view) {
                super(view);
                imageView = view.findViewById(R.id.imageview);
                downloadButton = view.findViewById(R.id.download_iv);
                // Thumbnails are a seventh of the screen width wide; height depends on type. On a
                // 1080-pixel-wide screen HorizontalFrame gives 154x108, SquareFrame 154x154 and
                // VerticalFrame 154x231, from (int)(1080*1.5/7).
                if (type.equals("HorizontalFrame")) {
                    imageView.getLayoutParams().width = displayMetrics.widthPixels / 7;
                    imageView.getLayoutParams().height = (displayMetrics.widthPixels / 10);
                }
                if (type.equals("SquareFrame")) {
                    imageView.getLayoutParams().width = displayMetrics.widthPixels / 7;
                    imageView.getLayoutParams().height = (displayMetrics.widthPixels / 7);
                }
                if (type.equals("VerticalFrame")) {
                    imageView.getLayoutParams().width = displayMetrics.widthPixels / 7;
                    imageView.getLayoutParams().height = (int) (displayMetrics.widthPixels*1.5 / 7);
                }
            }
        }
    }


    /**
     * Font list adapter: one item per asset font, with the last tapped item highlighted and its
     * font applied to the current text sticker.
     */
    class Font_Recycler_Adapter extends RecyclerView.Adapter<Font_Recycler_Adapter.MyViewHolder> {
        private int lastclicked=0;
        private LayoutInflater inflater;
        private Context context;
        String sampleText;
        public Font_Recycler_Adapter(int pos, Context cont,String sampleText) {
            lastclicked=pos;
            this.context=cont;
            inflater=LayoutInflater.from(context);
            this.sampleText=sampleText;
        }
        @Override
        public MyViewHolder onCreateViewHolder (ViewGroup parent,int viewType){
            View view = inflater.inflate(R.layout.recycle_layout_text, null);
            return new MyViewHolder(view);
        }
        @Override
        public void onBindViewHolder (MyViewHolder holder,@SuppressLint("RecyclerView") final int position){

            // The typeface is created from assets each time an item binds, so each item previews
            // its own font.
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontPaths[position]);
            holder.textView.setTypeface(typeface);

            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // notifyDataSetChanged rebinds every item so the old highlight clears and only
                    // the tapped one is shown selected.
                    lastclicked = position;
                    notifyDataSetChanged();
                    mystickerView.setLocked(false);
                    // With no text sticker chosen yet, a tap only moves the highlight.
                    if(sticker2!=null) {
                        sticker2.setTypeface(Typeface.createFromAsset(context.getAssets(), fontPaths[position]));
                    }
                }
            });

            // Selected items get the highlight background and white text; the rest get no
            // background and black text.
            if (lastclicked == position) {
                holder.textView.setBackgroundResource(R.drawable.custombg_text);
                holder.textView.setTextColor(Color.parseColor("#ffffff"));
            } else {
                holder.textView.setBackgroundResource(0);
                holder.textView.setTextColor(Color.parseColor("#000000"));
            }
        }
        @Override
        public int getItemCount () {
            return fontPaths.length;
        }
        class MyViewHolder extends RecyclerView.ViewHolder {
            private final TextView textView;
            MyViewHolder(View view) {
                super(view);
                textView = view.findViewById(R.id.effect_text);
            }
        }
    }


    /**
     * Bakes the current drops into the drops image without adding history: the drops image is
     * drawn first and the drop layer over it, both at the image view's size, then the drop layer
     * is removed and the drops panel hidden. A zero-sized view or a failed capture throws inside
     * the try, which is logged, and nothing changes.
     */
    public void RemoveDotsView() {
        try {
            Bitmap dots_layout_viewBitmap = captureScreen(dots_layout_view);
            Bitmap dots_ivBitmap = captureScreen(dots_iv);
            Bitmap bmOverlay = Bitmap.createBitmap(dots_iv.getWidth(), dots_iv.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmOverlay);
            canvas.drawBitmap(dots_ivBitmap, 0, 0, null);
            canvas.drawBitmap(dots_layout_viewBitmap, 0, 0, null);
            dots_iv.setImageBitmap(bmOverlay);
            dots_layout_view.removeAllViews();
            dots_layout.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e1) {
            e1.printStackTrace();
        }

    }

    /**
     * Called when a finger lifts in drops mode: the stroke is baked into the drops image as in
     * RemoveDotsView, then pushed onto the undo history.
     */
    public void RemoveDotsView2() {
        try {
            Bitmap dots_layout_viewBitmap = captureScreen(dots_layout_view);
            Bitmap dots_ivBitmap = captureScreen(dots_iv);
            Bitmap bmOverlay = Bitmap.createBitmap(dots_iv.getWidth(), dots_iv.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmOverlay);
            canvas.drawBitmap(dots_ivBitmap, 0, 0, null);
            canvas.drawBitmap(dots_layout_viewBitmap, 0, 0, null);
            dots_iv.setImageBitmap(bmOverlay);
            // This grows the undo history and moves the cursor to its end. Starting from [null,
            // A], a new stroke B gives [null, A, B] with dots_bitmap_size 3, so undo next shows A.
            // States that were undone are dropped first, so [null, A, B] at cursor 2 becomes
            // [null, A, C].
            while (dots_bitmap.size() > Math.max(dots_bitmap_size, 1))
                dots_bitmap.remove(dots_bitmap.size() - 1);
            dots_bitmap.add(bmOverlay);
            dots_bitmap_size = dots_bitmap.size();
            // A new stroke always leaves something to undo, so undo is enabled here.
            art_undo.setEnabled(true);
            art_undo.setAlpha((float) 1.0);
            dots_layout_view.removeAllViews();
            // The drop layer is cleared and put back, so the next stroke starts empty while
            // earlier strokes live in the baked image.
            dropsEnable = true;
            dropView.clearCanvas();
            dots_layout_view.addView(dropView);

        } catch (Exception | OutOfMemoryError e1) {

        }
    }


    /**
     * Renders a view into a new ARGB bitmap the size of the view by calling its draw. Returns null
     * for a null view, and also when creation fails, such as for a view of width or height 0,
     * because the exception is swallowed.
     */
    public Bitmap captureScreen(View v) {
        Bitmap bitmap = null;
        try {
            if (v != null) {
                bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                v.draw(canvas);
            }
        } catch (Exception | OutOfMemoryError e1) {

        }
        // Requests a garbage collection after each capture, since every capture allocates a
        // full-size bitmap.
        System.gc();
        return bitmap;
    }

    /**
     * Full-screen touch layer that collects drop positions while a finger moves and draws each
     * drop as a small bitmap; the finished stroke is baked into the drops image by
     * RemoveDotsView2.
     */
    public class DropView extends View {

        /**
         * Drops of the stroke in progress; cleared after each stroke is baked and whenever drops
         * are disabled.
         */
        ArrayList<Stars_effect> stars = new ArrayList<>();
        /**
         * Touch event counter shared across strokes; clearCanvas does not reset it, so which event
         * of a new stroke first adds a drop depends on the count left from earlier strokes.
         */
        private int count = 0;
        private float centerX;
        private float centerY;
        boolean touching = false;
        Paint circlePaint;
        Paint starPaint;
        int dotIndex;
        /**
         * Copy of the static dots_type taken on each draw.
         */
        private int dotsType = 0;
        Context context;

        /**
         * width and height are the display's. The start point is their integer half: 1080 gives
         * 540 and 1081 also gives 540.
         */
        public DropView(Context context, int width, int height) {

            super(context);
            this.context = context;
            centerX = (width / 2);
            centerY = (height / 2);
            circlePaint = new Paint();
            circlePaint.setColor(Color.GREEN);
            circlePaint.setAntiAlias(true);
            circlePaint.setStyle(Paint.Style.STROKE);
            circlePaint.setStrokeWidth(3);
            starPaint = new Paint();
            starPaint.setAntiAlias(true);
        }

        /**
         * Draws the optional touch circle and then the drops; drawStars also refreshes dotIndex,
         * so a newly picked style takes effect after the next draw.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            if (touching)
                canvas.drawCircle(centerX, centerY, 20, circlePaint);
            dotsType = dots_type;
            drawStars(canvas);
        }

        public Bitmap getBitmap(View v) {
            Bitmap returnedBitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(returnedBitmap);
            v.draw(canvas);
            return returnedBitmap;
        }

        /**
         * Both sticker layers are disabled on every draw so that sticker handles never show while
         * painting.
         */
        private void drawStars(Canvas canvas) {
            if(mystickerView!=null){
                mystickerView.setLocked(false);
                mystickerView.disable();
            }
            if(mystickerView2!=null){
                mystickerView2.setLocked(false);
                mystickerView2.disable();
            }
            dotsType = dots_type;
            Random rnd = new Random();
            // Maps a style to a drop bitmap index. Single-bitmap styles always give the same
            // index, while mixed styles pick a new one per draw: style 5 gives 5 to 8 from
            // nextInt(4)+5, and style 22 gives 37 to 39. A style outside 0 to 22 leaves the
            // previous index.
            if (dotsType == 0) {
                dotIndex = 0;
            }
            if (dotsType == 1) {
                dotIndex = 1;
            }
            if (dotsType == 2) {

                dotIndex = 2;
            }
            if (dotsType == 3) {

                dotIndex = 3;
            }
            if (dotsType == 4) {

                dotIndex = 4;
            }
            if (dotsType == 5) {

                dotIndex = (rnd.nextInt(4) + 5);
            }
            if (dotsType == 6) {

                dotIndex = (rnd.nextInt(2) + 9);
            }
            if (dotsType == 7) {

                dotIndex = 11;
            }
            if (dotsType == 8) {

                dotIndex = (rnd.nextInt(2) + 12);
            }
            if (dotsType == 9) {

                dotIndex = 14;
            }
            if (dotsType == 10) {

                dotIndex = (rnd.nextInt(3) + 15);
            }
            if (dotsType == 11) {

                dotIndex = (rnd.nextInt(3) + 18);
            }
            if (dotsType == 12) {

                dotIndex = 21;
            }
            if (dotsType == 13) {

                dotIndex = (rnd.nextInt(2) + 22);
            }
            if (dotsType == 14) {

                dotIndex = (rnd.nextInt(4) + 24);
            }
            if (dotsType == 15) {

                dotIndex = 28;
            }
            if (dotsType == 16) {

                dotIndex = (rnd.nextInt(3) + 29);
            }
            if (dotsType == 17) {

                dotIndex = 32;
            }
            if (dotsType == 18) {

                dotIndex = 33;
            }
            if (dotsType == 19) {

                dotIndex = 34;
            }
            if (dotsType == 20) {

                dotIndex = 35;
            }
            if (dotsType == 21) {

                dotIndex = 36;
            }
            if (dotsType == 22) {

                dotIndex = (rnd.nextInt(3) + 37);
            }


            // Each drop is drawn from Resource_Class.dots at its own kind, scaled to a square
            // whose side is the size slider's progress.
            if (dropsEnable) {
                try {
                    for (int i = 0; i < stars.size(); i++) {
                        Stars_effect cstars = stars.get(i);
                        if (cstars.kind == 0) {

                            // Drops are decoded and scaled on every draw. A size of 50 with a
                            // touch at (200, 300) covers 190 to 240 across and 290 to 340 down, so
                            // the touch point lies 10 pixels in from the top-left corner. A size
                            // of 0 makes createScaledBitmap throw, and the catch stops drawing for
                            // that frame.
                            Bitmap sizedBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Resource_Class.dots[0]), dots_size.getProgress(), dots_size.getProgress(), false);
                            canvas.drawBitmap(sizedBitmap, cstars.x - 10, cstars.y - 10, starPaint);
                        } else if (cstars.kind == 1) {
                            Bitmap sizedBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Resource_Class.dots[1]), dots_size.getProgress(), dots_size.getProgress(), false);
                            canvas.drawBitmap(sizedBitmap, cstars.x - 10, cstars.y - 10, starPaint);
                        } else if (cstars.kind == 2) {
                            Bitmap sizedBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Resource_Class.dots[2]), dots_size.getProgress(), dots_size.getProgress(), false);
                            canvas.drawBitmap(sizedBitmap, cstars.x - 10, cstars.y - 10, starPaint);
                        } else if (cstars.kind == 3) {
                            Bitmap sizedBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Resource_Class.dots[3]), dots_size.getProgress(), dots_size.getProgress(), false);
                            canvas.drawBitmap(sizedBitmap, cstars.x - 10, cstars.y - 10, starPaint);
                        } else if (cstars.kind == 4) {
                            Bitmap sizedBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Resource_Class.dots[4]), dots_size.getProgress(), dots_size.getProgress(), false);
                            canvas.drawBitmap(sizedBitmap, cstars.x - 10, cstars.y - 10, starPaint);
                        } else if (cstars.kind == 5) {
                            Bitmap sizedBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Resource_Class.dots[5]), dots_size.getProgress(), dots_size.getProgress(), false);
                            canvas.drawBitmap(sizedBitmap, cstars.x - 10, cstars.y - 10, starPaint);
                        } else if (cstars.kind == 6) {
                            Bitmap sizedBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Resource_Class.dots[6]), dots_size.getProgress(), dots_size.getProgress(), false);
                            canvas.drawBitmap(sizedBitmap, cstars.x - 10, cstars.y - 10, starPaint);
                        } else if (cstars.kind == 7) {
                            Bitmap sizedBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Resource_Class.dots[7]), dots_size.getProgress(), dots_size.getProgress(), false);
                            canvas.drawBitmap(sizedBitmap, cstars.x - 10, cstars.y - 10, starPaint);
                        } else if (cstars.kind == 8) {
                            Bitmap sizedBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Resource_Class.dots[8]), dots_size.getProgress(), dots_size.getProgress(), false);
                            canvas.drawBitmap(sizedBitmap, cstars.x - 10, cstars.y - 10, starPaint);
                        } else if (cstars.kind == 9) {
                            Bitmap sizedBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Resource_Class.dots[9]), dots_size.getProgress(), dots_size.getProgress(), false);
                            canvas.drawBitmap(sizedBitmap, cstars.x - 10, cstars.y - 10, starPaint);
                        } else if (cstars.kind == 10) {
                            Bitmap sizedBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Resource_Class.dots[10]), dots_size.getProgress(), dots_size.getProgress(), false);
                            canvas.drawBitmap(sizedBitmap, cstars.x - 10, cstars.y - 10, starPaint);
                        } else if (cstars.kind == 11) {
                            Bitmap sizedBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Resource_Class.dots[11]), dots_size.getProgress(), dots_size.getProgress(), false);
                            canvas.drawBitmap(sizedBitmap, cstars.x - 10, cstars.y - 10, starPaint);
                        } else if (cstars.kind == 12) {
                            Bitmap sizedBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Resource_Class.dots[12]), dots_size.getProgress(), dots_size.getProgress(), false);
                            canvas.drawBitmap(sizedBitmap, cstars.x - 10, cstars.y - 10, starPaint);
                        } else if (cstars.kind == 13) {
                            Bitmap sizedBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Resource_Class.dots[13]), dots_size.getProgress(), dots_size.getProgress(), false);
                            canvas.drawBitmap(sizedBitmap, cstars.x - 10, cstars.y - 10, starPaint);
                        } else if (cstars.kind == 14) {
                            Bitmap sizedBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Resource_Class.dots[14]), dots_size.getProgress(), dots_size.getProgress(), false);
                            canvas.drawBitmap(sizedBitmap, cstars.x - 10, cstars.y - 10, starPaint);
                        } else if (cstars.kind == 15) {
                            Bitmap sizedBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Resource_Class.dots[15]), dots_size.getProgress(), dots_size.getProgress(), false);
                            canvas.drawBitmap(sizedBitmap, cstars.x - 10, cstars.y - 10, starPaint);
                        } else if (cstars.kind == 16) {
                            Bitmap sizedBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Resource_Class.dots[16]), dots_size.getProgress(), dots_size.getProgress(), false);
                            canvas.drawBitmap(sizedBitmap, cstars.x - 10, cstars.y - 10, starPaint);
                        } else if (cstars.kind == 17) {
                            Bitmap sizedBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Resource_Class.dots[17]), dots_size.getProgress(), dots_size.getProgress(), false);
                            canvas.drawBitmap(sizedBitmap, cstars.x - 10, cstars.y - 10, starPaint);
                        } else if (cstars.kind == 18) {
                            Bitmap sizedBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Resource_Class.dots[18]), dots_size.getProgress(), dots_size.getProgress(), false);
                            canvas.drawBitmap(sizedBitmap, cstars.x - 10, cstars.y - 10, starPaint);
                        } else if (cstars.kind == 19) {
                            Bitmap sizedBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Resource_Class.dots[19]), dots_size.getProgress(), dots_size.getProgress(), false);
                            canvas.drawBitmap(sizedBitmap, cstars.x - 10, cstars.y - 10, starPaint);
                        } else if (cstars.kind == 20) {
                            Bitmap sizedBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Resource_Class.dots[20]), dots_size.getProgress(), dots_size.getProgress(), false);
                            canvas.drawBitmap(sizedBitmap, cstars.x - 10, cstars.y - 10, starPaint);
                        } else if (cstars.kind == 21) {
                            Bitmap sizedBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Resource_Class.dots[21]), dots_size.getProgress(), dots_size.getProgress(), false);
                            canvas.drawBitmap(sizedBitmap, cstars.x - 10, cstars.y - 10, starPaint);
                        } else if (cstars.kind == 22) {
                            Bitmap sizedBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Resource_Class.dots[22]), dots_size.getProgress(), dots_size.getProgress(), false);
                            canvas.drawBitmap(sizedBitmap, cstars.x - 10, cstars.y - 10, starPaint);
                        } else if (cstars.kind == 23) {
                            Bitmap sizedBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Resource_Class.dots[23]), dots_size.getProgress(), dots_size.getProgress(), false);
                            canvas.drawBitmap(sizedBitmap, cstars.x - 10, cstars.y - 10, starPaint);
                        } else if (cstars.kind == 24) {
                            Bitmap sizedBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Resource_Class.dots[24]), dots_size.getProgress(), dots_size.getProgress(), false);
                            canvas.drawBitmap(sizedBitmap, cstars.x - 10, cstars.y - 10, starPaint);
                        } else if (cstars.kind == 25) {
                            Bitmap sizedBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Resource_Class.dots[25]), dots_size.getProgress(), dots_size.getProgress(), false);
                            canvas.drawBitmap(sizedBitmap, cstars.x - 10, cstars.y - 10, starPaint);
                        } else if (cstars.kind == 26) {
                            Bitmap sizedBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Resource_Class.dots[26]), dots_size.getProgress(), dots_size.getProgress(), false);
                            canvas.drawBitmap(sizedBitmap, cstars.x - 10, cstars.y - 10, starPaint);
                        } else if (cstars.kind == 27) {
                            Bitmap sizedBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Resource_Class.dots[27]), dots_size.getProgress(), dots_size.getProgress(), false);
                            canvas.drawBitmap(sizedBitmap, cstars.x - 10, cstars.y - 10, starPaint);
                        } else if (cstars.kind == 28) {
                            Bitmap sizedBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Resource_Class.dots[28]), dots_size.getProgress(), dots_size.getProgress(), false);
                            canvas.drawBitmap(sizedBitmap, cstars.x - 10, cstars.y - 10, starPaint);
                        } else if (cstars.kind == 29) {
                            Bitmap sizedBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Resource_Class.dots[29]), dots_size.getProgress(), dots_size.getProgress(), false);
                            canvas.drawBitmap(sizedBitmap, cstars.x - 10, cstars.y - 10, starPaint);
                        } else if (cstars.kind == 30) {
                            Bitmap sizedBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Resource_Class.dots[30]), dots_size.getProgress(), dots_size.getProgress(), false);
                            canvas.drawBitmap(sizedBitmap, cstars.x - 10, cstars.y - 10, starPaint);
                        } else if (cstars.kind == 31) {
                            Bitmap sizedBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Resource_Class.dots[31]), dots_size.getProgress(), dots_size.getProgress(), false);
                            canvas.drawBitmap(sizedBitmap, cstars.x - 10, cstars.y - 10, starPaint);
                        } else if (cstars.kind == 32) {
                            Bitmap sizedBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Resource_Class.dots[32]), dots_size.getProgress(), dots_size.getProgress(), false);
                            canvas.drawBitmap(sizedBitmap, cstars.x - 10, cstars.y - 10, starPaint);
                        } else if (cstars.kind == 33) {
                            Bitmap sizedBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Resource_Class.dots[33]), dots_size.getProgress(), dots_size.getProgress(), false);
                            canvas.drawBitmap(sizedBitmap, cstars.x - 10, cstars.y - 10, starPaint);
                        } else if (cstars.kind == 34) {
                            Bitmap sizedBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Resource_Class.dots[34]), dots_size.getProgress(), dots_size.getProgress(), false);
                            canvas.drawBitmap(sizedBitmap, cstars.x - 10, cstars.y - 10, starPaint);
                        } else if (cstars.kind == 35) {
                            Bitmap sizedBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Resource_Class.dots[35]), dots_size.getProgress(), dots_size.getProgress(), false);
                            canvas.drawBitmap(sizedBitmap, cstars.x - 10, cstars.y - 10, starPaint);
                        } else if (cstars.kind == 36) {
                            Bitmap sizedBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Resource_Class.dots[36]), dots_size.getProgress(), dots_size.getProgress(), false);
                            canvas.drawBitmap(sizedBitmap, cstars.x - 10, cstars.y - 10, starPaint);
                        } else if (cstars.kind == 37) {
                            Bitmap sizedBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Resource_Class.dots[37]), dots_size.getProgress(), dots_size.getProgress(), false);
                            canvas.drawBitmap(sizedBitmap, cstars.x - 10, cstars.y - 10, starPaint);
                        } else if (cstars.kind == 38) {
                            Bitmap sizedBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Resource_Class.dots[38]), dots_size.getProgress(), dots_size.getProgress(), false);
                            canvas.drawBitmap(sizedBitmap, cstars.x - 10, cstars.y - 10, starPaint);
                        } else if (cstars.kind == 39) {
                            Bitmap sizedBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Resource_Class.dots[39]), dots_size.getProgress(), dots_size.getProgress(), false);
                            canvas.drawBitmap(sizedBitmap, cstars.x - 10, cstars.y - 10, starPaint);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // With drops disabled, any collected drops are dropped on the next draw.
                if (stars.size() > 0) {
                    stars.removeAll(stars);
                    System.gc();
                }
            }
        }

        /**
         * Empties the drop list and schedules a redraw.
         */
        public void clearCanvas() {
            stars.clear();
            invalidate();
        }
        /**
         * Records drops as the finger moves and bakes the stroke when it lifts.
         */
        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            super.onTouchEvent(ev);
            centerX = ev.getX();
            centerY = ev.getY();
            // The intensity slider sets the spacing between drops: progress 7 gives 3, so every
            // third touch event adds one; progress 10 gives 0, raised to 1, so every event does;
            // progress 0 adds one every tenth event.
            int pro = 10 - dots_intencity.getProgress();
            if (pro == 0) {
                pro = 1;
            }

            if (dropsEnable) {
                count++;
                if (count % pro == 0) {
                    // New drops take the dotIndex set on the last draw.
                    stars.add(new Stars_effect((int) ev.getX(), (int) ev.getY(), dotIndex));
                }
            } else {
                try {
                    if (stars.size() > 0) {
                        stars.removeAll(stars);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            switch (ev.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    // The drops panel is kept visible on both down and up events.
                    dots_layout.setVisibility(View.VISIBLE);
                    break;

                case MotionEvent.ACTION_UP:
                    touching = false;
                    // The capture inside RemoveDotsView2 draws the view directly, so it includes
                    // the drop added for this up event before the list is cleared.
                    RemoveDotsView2();
                    dots_layout.setVisibility(View.VISIBLE);
                    break;
            }
            invalidate();
            // Returning true claims the gesture, so the move and up events that follow are
            // delivered here.
            return true;
        }

        /**
         * One drop: its touch position in view pixels and its kind, an index into
         * Resource_Class.dots.
         */
        class Stars_effect {
            int x, y, kind;

            Stars_effect(int x, int y, int kind) {
                setPosition(x, y);
                this.kind = kind;
            }

            void setPosition(int x, int y) {
                this.x = x;
                this.y = y;

            }
        }
    }



    /**
     * Fills the text with a repeating texture: the shadow is cleared with radius 0 and colour 0,
     * then the tapped texture becomes a bitmap shader tiled in both directions.
     */
    @Override
    public void onShadersClicked(int i) {

        mystickerView.setLocked(false);
        sticker2.setShadowLayer(0,0,0,0);
        Bitmap currentTexture=BitmapFactory.decodeResource(getResources(),grid_images[i]);
        BitmapShader sh=new BitmapShader(currentTexture, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        sticker2.setTextShader(sh);

    }

    @Override
    public void onFramesClicked(int position) {
    }


    /**
     * Lists thumbnail files of the current type into Resource_Class.thumbnailnames and
     * thumbnailpaths, which are index-parallel. When the folder is missing, both lists are left
     * empty.
     */
    public void getthumbnailnames() {
        Resource_Class.thumbnailnames = new ArrayList<>();
        Resource_Class.thumbnailpaths = new ArrayList<>();
        File f = new File(Environment.getExternalStorageDirectory(), "/Birthday Wishes Maker/" + ".Thumbnails" + "/" + "." + type + "/");
        if (f.isDirectory()) {
            Resource_Class.listFile = f.listFiles();
            // Newest first by modification time; files with equal times compare as 0.
            Arrays.sort(Resource_Class.listFile, new Comparator<Object>() {
                @Override
                public int compare(Object o1, Object o2) {

                    if (((File) o1).lastModified() > ((File) o2).lastModified()) {
                        return -1;
                    } else if (((File) o1).lastModified() < ((File) o2).lastModified()) {
                        return +1;
                    } else {
                        return 0;
                    }
                }
            });
            // The base name is everything before the first dot, so "frame12.png" gives "frame12".
            // A name without a dot makes substring throw, which this method does not catch.
            for (File file : Resource_Class.listFile) {
                String s = file.getName();
                s = s.substring(0, s.indexOf("."));
                Resource_Class.thumbnailnames.add(s);
                Resource_Class.thumbnailpaths.add(file.getAbsolutePath());

            }
        }
    }

    /**
     * Lists frame files of the current type the same way, into framenames and framepaths. It also
     * overwrites the shared Resource_Class.listFile that the thumbnail scan uses.
     */
    public void getframenames() {
        Resource_Class.framenames = new ArrayList<>();
        Resource_Class.framepaths = new ArrayList<>();
        File f = new File(Environment.getExternalStorageDirectory(), "/Birthday Wishes Maker/" + ".Frames" + "/" + "." + type + "/");
        if (f.isDirectory()) {
            Resource_Class.listFile = f.listFiles();
            Arrays.sort(Resource_Class.listFile, new Comparator<Object>() {
                @Override
                public int compare(Object o1, Object o2) {

                    if (((File) o1).lastModified() > ((File) o2).lastModified()) {
                        return -1;
                    } else if (((File) o1).lastModified() < ((File) o2).lastModified()) {
                        return +1;
                    } else {
                        return 0;
                    }
                }
            });
            for (File file : Resource_Class.listFile) {
                String s = file.getName();
                s = s.substring(0, s.indexOf("."));
                Resource_Class.framenames.add(s);
                Resource_Class.framepaths.add(file.getAbsolutePath());

            }
        }
    }

    /**
     * Splits thumbnails into those with a frame file of the same base name (found) and those
     * without (not found), fills the URL list for the missing ones, then attaches a new adapter or
     * refreshes the existing one. Both scans must run first, since it reads their lists.
     */
    public void validatenames(boolean isfirst) {
        Resource_Class.pathsnotfound = new ArrayList<>();
        Resource_Class.pathsfound = new ArrayList<>();
        Resource_Class.namesfound = new ArrayList<>();
        Resource_Class.namesnotfound = new ArrayList<>();
        // With thumbnails a, b, c and frames b only, found becomes [b] and not found [a, c], each
        // keeping its thumbnail path; the order follows the newest-first thumbnail order.
        for (int i = 0; i < Resource_Class.thumbnailnames.size(); i++) {
            if (Resource_Class.framenames.contains(Resource_Class.thumbnailnames.get(i))) {
                Resource_Class.pathsfound.add(Resource_Class.thumbnailpaths.get(i));
                Resource_Class.namesfound.add(Resource_Class.thumbnailnames.get(i));
            } else {
                Resource_Class.pathsnotfound.add(Resource_Class.thumbnailpaths.get(i));
                Resource_Class.namesnotfound.add(Resource_Class.thumbnailnames.get(i));
            }
        }
        Resource_Class.frame_urls_final = new ArrayList<>();
        // For each thumbnail with no local frame, the URL of the JSON entry whose id is its base
        // name is taken (ids and frame_urls are index-parallel).
        for (int i = 0; i < Resource_Class.namesnotfound.size(); i++) {
            String name = Resource_Class.namesnotfound.get(i);
            try {
                for (int j = 0; j < Resource_Class.frame_urls.size(); j++) {
                    if (Resource_Class.ids.get(j).equals(name)) {
                        Resource_Class.frame_urls_final.add(Resource_Class.frame_urls.get(j));
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A name with no entry gets null, so frame_urls_final lines up index for index with
            // namesnotfound; tapping it fails to download instead of fetching another frame.
            if (Resource_Class.frame_urls_final.size() == i)
                Resource_Class.frame_urls_final.add(null);
        }
        // A true flag creates and attaches a new adapter; false only notifies the existing one and
        // needs an adapter made by an earlier true call.
        if (isfirst) {
            downloadingAdapterOnline = new DownloadingAdapterOnline();
            frames_recycler.setAdapter(downloadingAdapterOnline);
        } else {
            downloadingAdapterOnline.notifyDataSetChanged();
        }
    }

    /*-------Ads-------*/
    private AdView adView;
    /**
     * Banner request built in onCreate, registering the test device id from resources.
     */
    private AdRequest adRequest;

}
