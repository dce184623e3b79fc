/*
 * Runs the editing screen that lays a chosen cake or greeting frame inside imageLayout and adds
 * layers over it: text stickers, picture stickers, one photo sticker, and a touch-painted dots
 * layer with undo and redo. The frame bitmap arrives through Resource_Class.finalframe, and
 * fitLayoutToFrame() sizes the canvas to its aspect once layout has run. Toolbar taps go through
 * onClick(), which swaps the bottom panels and switches the done button between Apply and Save.
 * Back and done close the open panel before anything else. Saving draws imageLayout into a JPEG,
 * and frame downloads refresh the shared Resource_Class name lists that the frame picker reads.
 */
package com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.Birthday_cakes;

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
import android.os.Parcelable;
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
import android.text.SpannableStringBuilder;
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
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Random;

/**
 * Serves as the click listener for every toolbar control registered in onCreate, and as the
 * callback target of the three horizontal pickers: onArtClicked gets dots-style positions,
 * onShadersClicked gets texture positions, and onCakesClicked gets cake positions. Panel state
 * lives only in view visibility, so the handlers decide what is open by reading getVisibility() on
 * the panels.
 */
public class CakesActivity extends AppCompatActivity implements View.OnClickListener, ButtonsAdapter_recycler.onRecyclerArtClicked_Button, ButtonsAdapter_recycler.onRecyclerCakesClicked_Button, ShadersAdapter_recycler.onRecyclerViewClicked_Button {
    /**
     * Request code sent with the storage read request in onCreate. onActivityResult also uses the
     * literals 1000 (photo pick), 2000 (crop) and 3000 (image edit), plus REQUEST_STICKER_ACTIVITY
     * below. Each code is tested by its own if, so two equal codes would run two branches for one
     * result.
     */
    private static final int REQUEST_GALLERY_PERMISSION = 5;
    /**
     * Request code for the sticker picker. Its result carries a type extra: position means a
     * bundled sticker index, and any other value means a file path.
     */
    private static final int REQUEST_STICKER_ACTIVITY = 1;
    /**
     * Screen size in pixels, copied from the display metrics at the end of onCreate. Both are
     * static, so they hold whatever the last instance wrote and other classes can read them
     * without a reference to this activity.
     */
    public static int display_height;
    public static int display_width;
    /**
     * The three overlay layers: text stickers, picture stickers and the photo sticker. They are
     * static so the anonymous listeners and DropView can reach them. Each layer's listener calls
     * setLocked(false) and disable() on the other layers, so working on one layer leaves the
     * others in that state.
     */
    public static StickerView image_stickerView;
    public static StickerView sticker_stickerView;
    public static StickerView text_stickerView;
    /**
     * Text color and shadow panels. They are static like the sticker views, and onCreate looks
     * them up again for each new instance.
     */
    static LinearLayout textColorLayout;
    static LinearLayout textShadowLayout;
    public RelativeLayout activity_main;
    public ImageButton art_redo;
    public ImageButton art_undo;
    public SeekBar dots_intencity;
    public ImageView dots_iv;
    public LinearLayout dots_layout;
    public RelativeLayout dots_layout_view;
    public SeekBar dots_size;
    /**
     * Selected dots style. onArtClicked sets it to position minus one, or to 0 for the reset item.
     * DropView reads it on every draw and maps it to a range of drawable indexes in
     * Resource_Class.dots.
     */
    public int dots_type;
    /**
     * Gates the drop layer. While it is true, touches add stars and draws paint them; while it is
     * false, both paths empty the star list instead. Every place in this class that shows the drop
     * layer sets it to true.
     */
    public boolean dropsEnable;
    public RelativeLayout frames_layout;
    public RecyclerView frames_recycler;
    public ImageView iv;
    public String format;
    public String type;
    public RelativeLayout bottomBar;
    /**
     * Undo history of the dots layer. Slot 0 is always null and stands for the blank state, and
     * each finished stroke appends one merged bitmap. dots_bitmap_size is the cursor: the count of
     * entries up to and including the one on screen. For example, with [null, b1, b2] and a cursor
     * of 3, b2 shows; an undo moves the cursor to 2 and shows b1.
     */
    public ArrayList<Bitmap> dots_bitmap = new ArrayList<>();
    public int dots_bitmap_size = 0;
    /**
     * Per-character colors chosen by random_color_change, where index i colors character i. The
     * single-color bar clears this list.
     */
    ArrayList<Integer> randomColors = new ArrayList<>();
    RelativeLayout colorSelectLayout;
    RelativeLayout fontRecyclerLayout;
    RelativeLayout fontsSelectLayout;
    RelativeLayout shadersRecyclerLayout;
    RelativeLayout shadersSelectLayout;
    RelativeLayout shadowSelectLayout;
    CardView colorCard;
    CardView fontsCard;
    CardView shadersCard;
    CardView shadowCard;
    RecyclerView fontRecycler;
    RecyclerView shadersRecycler;
    SeekBar shadowIntensitySeekBar;
    SeekBar shadowXSeekBar;
    SeekBar shadowYSeekBar;
    /**
     * Font asset paths in the order the font picker lists them. Picker position i applies
     * fontPaths[i], and the picker's item count is this array's length. New text stickers start
     * with f1, the entry at position 0, which matches the picker's initial highlight.
     */
    String[] fontPaths = {"fonts/f1.ttf", "fonts/f2.ttf", "fonts/f3.ttf", "fonts/f4.ttf", "fonts/f5.ttf", "fonts/f6.ttf", "fonts/f9.ttf", "fonts/f10.ttf", "fonts/f11.ttf", "fonts/f12.ttf", "fonts/f14.ttf", "fonts/f15.ttf", "fonts/f21.ttf", "fonts/f23.ttf", "fonts/f25.ttf", "fonts/f26.ttf", "fonts/f27.ttf", "fonts/f28.ttf", "fonts/f29.ttf"};
    ImageView framesIcon;
    ImageView imageIcon;
    RelativeLayout imageLayout;
    ImageView stickersIcon;
    ImageView textIcon;
    ImageButton backButton;
    ImageButton doneButton;
    TextView mainText;
    LinearLayout doneMainLayout;
    LinearLayout dotsTouchLayout;
    LinearLayout editTouchLayout;
    LinearLayout framesTouchLayout;
    LinearLayout textTouchLayout;
    LinearLayout imageTouchLayout;
    LinearLayout multiColorButton;
    LinearLayout gradientButton;
    LinearLayout stickersTouchLayout;
    LinearLayout undoRedoLayout;
    LinearLayout textChangesLayout;
    LinearLayout weightLayout;
    TextView framesText;
    ColorSeekBar shadowColorSeekBar;
    ColorSeekBar textColorSeekBar;
    /**
     * Text sticker that the color, gradient, texture, shadow and font tools act on. It is set when
     * a text sticker is added, clicked, dragged, zoomed, flipped, touched or double tapped, and
     * after text entry. The color, gradient, texture and shadow-offset callbacks call methods on
     * it directly, so they need a text sticker to have been set first.
     */
    private TextSticker sticker2;
    DisplayMetrics displayMetrics;
    RelativeLayout treeLayout;
    RelativeLayout toolbarLayout;
    int seekMax = 100;
    Animation bottomToTopAnimation;
    private AdView adView;
    private AdRequest adRequest;
    /**
     * Uniform scale matrix and its factor, both computed in fitLayoutToFrame. max is the fitted
     * layout width divided by the frame width, so a 1000-pixel-wide frame shown 1080 pixels wide
     * gives 1.08.
     */
    private Matrix backup;
    /**
     * Pixel size of the frame bitmap, read once layout has run. Both stay 0 if the frame was null.
     */
    private int bit_height;
    private int bit_width;
    private Sticker currentedit;
    private String fname;
    private int[] grid_images;
    private DownloadingAdapterOnline downloadingAdapterOnline;
    /**
     * Size in pixels given to imageLayout so it matches the frame's aspect within the space the
     * layout first received.
     */
    private int out_height;
    private int out_width;
    private DropView dropView;
    private float max;
    private Bitmap myBitmap;
    private String textForSticker;
    private TextSticker textSticker;
    /**
     * Shadow radius, x and y offsets and color, shared by the four shadow controls. Each control
     * rewrites one value and then passes all four to setShadowLayer, so moving one bar keeps the
     * other settings. They start at 0, and nothing in this class resets them when another sticker
     * is selected.
     */
    private int shadowxvalue;
    private int shadowyvalue;
    private int shadowintvalue;
    private int shadowcolorcode;
    private EditText edittext_dialog;
    /**
     * Activity-level dialog that onDestroy dismisses. DownloadImage keeps its own dialog in a
     * field of the same name, and that dialog is separate from this one.
     */
    ProgressDialog progressDialog;
    ArrayList<Bitmap> bitmapList;
    /**
     * Default shared preferences holding the dialogstart_phtfrm flag, which decides whether the
     * dots help dialog appears.
     */
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;

    /**
     * Builds the screen in one pass. It reads the type and format extras, starts the banner ad,
     * wires the text tool panels and their bars, and sets up the dots layer, the frame and dots
     * pickers, the three sticker layers with their listeners, and then the toolbar. The frame fit
     * comes last because it needs imageLayout and type, and its body only runs after the first
     * layout pass.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cakes_activity);
        Intent intent = getIntent();
        // Both extras are required: type is compared with equals just below, so a missing type
        // stops onCreate with a NullPointerException. type is one of the six values tested in
        // fitLayoutToFrame and the frames holder. format is a file extension including its dot,
        // and it is appended to frame names.
        type = intent.getExtras().getString("type");
        format = intent.getExtras().getString("format");

        adView = findViewById(R.id.ad_view);
        // The request is kept in a field because the ad close listeners reuse it to reload the
        // shared interstitial.
        adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build();
        adView.loadAd(adRequest);

        // Only the two vertical types hide the banner. The ad is still loaded; it is just not
        // shown.
        if (type.equals("VerticalCake") || type.equals("VerticalGreeting")) {
            adView.setVisibility(View.GONE);
        }

        textChangesLayout = findViewById(R.id.text_changes);
        shadersRecyclerLayout = findViewById(R.id.shaders_recycler_layout);
        textColorLayout = findViewById(R.id.text_color_layout);
        fontRecyclerLayout = findViewById(R.id.font_recycler_layout);
        textShadowLayout = findViewById(R.id.text_shadow_layout);

        fontsSelectLayout = findViewById(R.id.fonts_select);
        colorSelectLayout = findViewById(R.id.color_select);
        shadowSelectLayout = findViewById(R.id.shadow_select);
        shadersSelectLayout = findViewById(R.id.shaders_select);

        // Each tool card has a select layout that marks it as active. All four start hidden, and
        // each card case in onClick shows exactly one of them together with its matching panel.
        fontsCard = findViewById(R.id.fonts);
        fontsCard.setOnClickListener(this);
        fontsSelectLayout = findViewById(R.id.fonts_select);
        fontsSelectLayout.setVisibility(View.GONE);

        shadersCard = findViewById(R.id.shaders);
        shadersCard.setOnClickListener(this);
        shadersSelectLayout = findViewById(R.id.shaders_select);
        shadersSelectLayout.setVisibility(View.GONE);

        colorCard = findViewById(R.id.color);
        colorCard.setOnClickListener(this);
        colorSelectLayout = findViewById(R.id.color_select);
        colorSelectLayout.setVisibility(View.GONE);

        shadowCard = findViewById(R.id.shadow);
        shadowCard.setOnClickListener(this);
        shadowSelectLayout = findViewById(R.id.shadow_select);
        shadowSelectLayout.setVisibility(View.GONE);

        // Texture drawable ids. onShadersClicked decodes grid_images[position], so the shaders
        // picker's positions must index this same array.
        grid_images = Resource_Class.texture;
        shadersRecycler = findViewById(R.id.shaders_recycler);
        shadersRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        shadersRecycler.setAdapter(new ShadersAdapter_recycler(this, grid_images, Temp_values.FrameType.SHADERS));

        fontRecycler = findViewById(R.id.text_font_recycler);
        fontRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Position 0 starts highlighted, which matches the f1 font that new text stickers receive.
        fontRecycler.setAdapter(new Font_Recycler_Adapter(0, getApplicationContext(), "ABC"));

        multiColorButton = findViewById(R.id.text_multi_col);
        multiColorButton.setOnClickListener(this);

        gradientButton = findViewById(R.id.text_multi_gradient);
        gradientButton.setOnClickListener(this);

        textColorSeekBar = findViewById(R.id.preview_textcolor);
        textColorSeekBar.setMaxPosition(100);
        textColorSeekBar.setThumbHeight(30);
        textColorSeekBar.setColorSeeds(R.array.material_colors);

        // Paints every character of the current text sticker in the chosen color, and ignores bar
        // position 0. The texture shader is cleared and randomColors is emptied, so one color
        // replaces any earlier multicolor or texture choice. For the text Hi the loop adds two
        // spans, on characters [0,1) and [1,2), both in the same color. resizeText then recomputes
        // the sticker's size for the restyled text.
        textColorSeekBar.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {
                if (colorBarPosition != 0) {
                    randomColors.clear();
                    text_stickerView.setLocked(false);
                    sticker2.setTextShader(null);
                    Sticker sticker = text_stickerView.getCurrentSticker();
                    if (sticker instanceof TextSticker) {
                        sticker2 = (TextSticker) sticker;
                    }

                    Spannable str = new SpannableString(sticker2.getText().toString());

                    for (int i = 0; i < sticker2.getText().length(); i++) {
                        ForegroundColorSpan cs = new ForegroundColorSpan(color);
                        str.setSpan(cs, i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    sticker2.setmulticolor(str);
                    sticker2.resizeText();
                }
            }
        });

        shadowIntensitySeekBar = findViewById(R.id.shadow_intencity);
        // The bar's progress is used directly as the shadow blur radius. This listener tests
        // sticker2 for null, so moving the bar before any text exists only stores the value for
        // later use.
        shadowIntensitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                text_stickerView.setLocked(false);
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

        shadowXSeekBar = findViewById(R.id.shadow_x);
        shadowXSeekBar.setProgress(10);
        shadowXSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                text_stickerView.setLocked(false);
                // All three branches give the same result, progress minus 10. Progress 3 becomes
                // 13 and then -7, progress 15 becomes 25 and then 5, and progress 10 gives 0. The
                // starting value of 10 set above therefore means no horizontal offset, and lower
                // values move the shadow to the left.
                if (progress < 10) {
                    progress = progress + 10;
                    shadowxvalue = progress - 20;
                    sticker2.setShadowLayer(shadowintvalue, shadowxvalue, shadowyvalue, shadowcolorcode);
                } else if (progress > 10) {
                    progress = progress + 10;
                    shadowxvalue = progress - 20;
                    sticker2.setShadowLayer(shadowintvalue, shadowxvalue, shadowyvalue, shadowcolorcode);
                } else {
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

        shadowYSeekBar = findViewById(R.id.shadow_y);
        shadowYSeekBar.setProgress(10);
        shadowYSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                text_stickerView.setLocked(false);
                // Same mapping as the X bar, progress minus 10: progress 4 gives -6 and progress
                // 18 gives 8. A negative value moves the shadow up, because canvas y grows
                // downward.
                if (progress < 10) {
                    progress = progress + 10;
                    shadowyvalue = progress - 20;
                    sticker2.setShadowLayer(shadowintvalue, shadowxvalue, shadowyvalue, shadowcolorcode);
                } else if (progress > 10) {
                    progress = progress + 10;
                    shadowyvalue = progress - 20;
                    sticker2.setShadowLayer(shadowintvalue, shadowxvalue, shadowyvalue, shadowcolorcode);
                } else {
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

        shadowColorSeekBar = findViewById(R.id.text_color_shadow);
        shadowColorSeekBar.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {
                // Stores the chosen shadow color and applies it. Paint draws no shadow at radius
                // 0, and offsets of 0 put the shadow directly under the text. So if the radius or
                // either offset is still 0, the branch below first sets radius 1 and offsets 2 and
                // 2. For example, with both offset bars left at 10, x and y are 0, and the first
                // color choice applies 1, 2, 2. Those values go into the shared fields, but the
                // bars are not moved to match them.
                if (colorBarPosition != 0) {
                    text_stickerView.setLocked(false);
                    sticker2.setTextShader(null);
                    shadowcolorcode = color;
                    if (shadowxvalue != 0 && shadowyvalue != 0 && shadowintvalue != 0) {
                        shadowcolorcode = color;
                        sticker2.setShadowLayer(shadowintvalue, shadowxvalue, shadowyvalue, shadowcolorcode);
                    } else {
                        shadowintvalue = 1;
                        shadowxvalue = 2;
                        shadowyvalue = 2;
                        sticker2.setShadowLayer(shadowintvalue, shadowxvalue, shadowyvalue, shadowcolorcode);
                    }
                }
            }
        });

        // The help dialog writes through this editor with commit(), so the flag is stored before
        // that dialog closes.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        preferencesEditor = preferences.edit();
        // Seeds slot 0 of the undo history with the blank state before any stroke exists. Undo and
        // redo index into this list relative to dots_bitmap_size.
        dots_bitmap.add(0, null);

        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(this);
        dots_iv = findViewById(R.id.dots_iv);
        dots_layout_view = findViewById(R.id.dots_layout_view);
        dotsTouchLayout = findViewById(R.id.dots_layout_touch);
        dots_intencity = findViewById(R.id.dots_intencity);
        // These are the starting values. DropView turns intensity 10 into a divisor of 1, so every
        // touch event adds a star, and size 50 draws each star as a 50 by 50 pixel bitmap.
        dots_intencity.setProgress(10);
        dots_size = findViewById(R.id.dots_size);
        dots_size.setProgress(50);
        dots_layout = findViewById(R.id.dots_layout);
        undoRedoLayout = findViewById(R.id.undo_redo);
        dotsTouchLayout.setOnClickListener(this);
        art_undo = findViewById(R.id.art_undo);
        art_undo.setOnClickListener(this);
        // Undo and redo start disabled at half alpha. The first finished stroke enables undo in
        // RemoveDotsView2, and from then on the two buttons enable each other.
        art_undo.setEnabled(false);
        art_undo.setAlpha(0.5f);
        art_redo = findViewById(R.id.art_redo);
        art_redo.setOnClickListener(this);
        art_redo.setEnabled(false);
        art_redo.setAlpha(0.5f);
        mainText = findViewById(R.id.maintext);
        doneButton = findViewById(R.id.done_image);
        weightLayout = findViewById(R.id.weight_layout);
        weightLayout.setWeightSum(5);
        imageTouchLayout = findViewById(R.id.image_layout_touch);
        imageTouchLayout.setOnClickListener(this);
        editTouchLayout = findViewById(R.id.edit_layout_touch);
        editTouchLayout.setOnClickListener(this);

        toolbarLayout = findViewById(R.id.toolbar);
        frames_recycler = findViewById(R.id.frames_recycler);
        frames_recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Both listings must run before validatenames, which compares their name lists. Passing
        // true creates the frames adapter here. Later, the frames button passes true again, and a
        // finished download passes false, which only notifies the existing adapter.
        getthumbnailnames();
        getframenames();
        validatenames(true);

        RecyclerView dots_recycler = findViewById(R.id.dots_recycler);
        dots_recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Dots style picker. Its taps arrive in onArtClicked, where position 0 resets the layer.
        dots_recycler.setAdapter(new ButtonsAdapter_recycler(this, Resource_Class.dots1, Temp_values.FrameType.ART, null, 1));

        treeLayout = findViewById(R.id.treelayout);
        bitmapList = new ArrayList<>();
        text_stickerView = findViewById(R.id.sticker_view);
        sticker_stickerView = findViewById(R.id.sticker_view2);
        image_stickerView = findViewById(R.id.sticker_view3);

        // Listener for the text layer. Every callback except deletion unlocks and disables the
        // other two layers. When the sticker is a TextSticker, those callbacks also point sticker2
        // at it, so the tools then edit the sticker the user last touched.
        text_stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {
                if (sticker instanceof TextSticker) {
                    // Adding only selects the sticker; it does not open the tool panels. The text
                    // dialog's done handler opens them itself right after adding.
                    sticker2 = (TextSticker) sticker;
                }

                if (sticker_stickerView != null) {
                    sticker_stickerView.setLocked(false);
                    sticker_stickerView.disable();
                }
                if (image_stickerView != null) {
                    image_stickerView.setLocked(false);
                    image_stickerView.disable();
                }
            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {
                if (sticker_stickerView != null) {
                    sticker_stickerView.setLocked(false);
                    sticker_stickerView.disable();
                }
                if (image_stickerView != null) {
                    image_stickerView.setLocked(false);
                    image_stickerView.disable();
                }

                // The panels are swapped only while the bottom bar is VISIBLE. The text dialog
                // hides the bar with INVISIBLE and this swap hides it with GONE, so further
                // touches while the text tools are open skip this block.
                if (sticker instanceof TextSticker) {
                    sticker2 = (TextSticker) sticker;
                    if (bottomBar.getVisibility() == View.VISIBLE) {
                        mainText.setText("Apply");
                        doneButton.setImageResource(R.drawable.ic_done);
                        frames_layout.setVisibility(View.GONE);
                        frame_unselect();
                        bottomBar.setVisibility(View.GONE);
                        textChangesLayout.setVisibility(View.VISIBLE);
                        fontRecyclerLayout.setVisibility(View.VISIBLE);
                        fontsSelectLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {
                // Deleting a text sticker while its tools are open closes all text panels and sets
                // the done button back to Save. Of the other layers, only the photo layer is
                // unlocked and disabled here.
                if (textChangesLayout.getVisibility() == View.VISIBLE) {
                    textColorLayout.setVisibility(View.GONE);
                    textShadowLayout.setVisibility(View.GONE);
                    fontRecyclerLayout.setVisibility(View.GONE);
                    shadersRecyclerLayout.setVisibility(View.GONE);
                    textChangesLayout.setVisibility(View.GONE);
                    colorSelectLayout.setVisibility(View.GONE);
                    fontsSelectLayout.setVisibility(View.GONE);
                    shadersSelectLayout.setVisibility(View.GONE);
                    shadowSelectLayout.setVisibility(View.GONE);
                    bottomBar.setVisibility(View.VISIBLE);
                    mainText.setText("Save");
                    doneButton.setImageResource(R.drawable.ic_save);
                }
                if (image_stickerView != null) {
                    image_stickerView.setLocked(false);
                    image_stickerView.disable();
                }
            }

            // Drag, zoom, flip, single touch and double tap repeat the click steps: disable the
            // other layers, select the text sticker, and open the font panel if the bottom bar is
            // showing.
            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {
                if (sticker_stickerView != null) {
                    sticker_stickerView.setLocked(false);
                    sticker_stickerView.disable();
                }
                if (image_stickerView != null) {
                    image_stickerView.setLocked(false);
                    image_stickerView.disable();
                }
                if (sticker instanceof TextSticker) {
                    sticker2 = (TextSticker) sticker;
                    if (bottomBar.getVisibility() == View.VISIBLE) {
                        mainText.setText("Apply");
                        doneButton.setImageResource(R.drawable.ic_done);
                        frames_layout.setVisibility(View.GONE);
                        frame_unselect();
                        bottomBar.setVisibility(View.GONE);
                        textChangesLayout.setVisibility(View.VISIBLE);
                        fontRecyclerLayout.setVisibility(View.VISIBLE);
                        fontsSelectLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {
                if (sticker_stickerView != null) {
                    sticker_stickerView.setLocked(false);
                    sticker_stickerView.disable();
                }
                if (image_stickerView != null) {
                    image_stickerView.setLocked(false);
                    image_stickerView.disable();
                }
                if (sticker instanceof TextSticker) {
                    sticker2 = (TextSticker) sticker;
                    if (bottomBar.getVisibility() == View.VISIBLE) {
                        mainText.setText("Apply");
                        doneButton.setImageResource(R.drawable.ic_done);
                        frames_layout.setVisibility(View.GONE);
                        frame_unselect();
                        bottomBar.setVisibility(View.GONE);
                        textChangesLayout.setVisibility(View.VISIBLE);
                        fontRecyclerLayout.setVisibility(View.VISIBLE);
                        fontsSelectLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {
                if (sticker_stickerView != null) {
                    sticker_stickerView.setLocked(false);
                    sticker_stickerView.disable();
                }
                if (image_stickerView != null) {
                    image_stickerView.setLocked(false);
                    image_stickerView.disable();
                }
                if (sticker instanceof TextSticker) {
                    sticker2 = (TextSticker) sticker;
                    if (bottomBar.getVisibility() == View.VISIBLE) {
                        mainText.setText("Apply");
                        doneButton.setImageResource(R.drawable.ic_done);
                        frames_layout.setVisibility(View.GONE);
                        frame_unselect();
                        bottomBar.setVisibility(View.GONE);
                        textChangesLayout.setVisibility(View.VISIBLE);
                        fontRecyclerLayout.setVisibility(View.VISIBLE);
                        fontsSelectLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void OnStickerTouch(@NonNull Sticker sticker) {
                if (sticker_stickerView != null) {
                    sticker_stickerView.setLocked(false);
                    sticker_stickerView.disable();
                }
                if (image_stickerView != null) {
                    image_stickerView.setLocked(false);
                    image_stickerView.disable();
                }
                if (sticker instanceof TextSticker) {
                    sticker2 = (TextSticker) sticker;
                    if (bottomBar.getVisibility() == View.VISIBLE) {
                        mainText.setText("Apply");
                        doneButton.setImageResource(R.drawable.ic_done);
                        frames_layout.setVisibility(View.GONE);
                        frame_unselect();
                        bottomBar.setVisibility(View.GONE);
                        textChangesLayout.setVisibility(View.VISIBLE);
                        fontRecyclerLayout.setVisibility(View.VISIBLE);
                        fontsSelectLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {
                if (sticker_stickerView != null) {
                    sticker_stickerView.setLocked(false);
                    sticker_stickerView.disable();
                }
                if (image_stickerView != null) {
                    image_stickerView.setLocked(false);
                    image_stickerView.disable();
                }

                if (sticker instanceof TextSticker) {
                    sticker2 = (TextSticker) sticker;
                    if (bottomBar.getVisibility() == View.VISIBLE) {
                        mainText.setText("Apply");
                        doneButton.setImageResource(R.drawable.ic_done);
                        frames_layout.setVisibility(View.GONE);
                        frame_unselect();
                        bottomBar.setVisibility(View.GONE);
                        textChangesLayout.setVisibility(View.VISIBLE);
                        fontRecyclerLayout.setVisibility(View.VISIBLE);
                        fontsSelectLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Listener for the picture sticker layer. Every callback disables the text and photo
        // layers. Every callback except deletion also closes the text tools if they are open,
        // which brings back the bottom bar and the Save button.
        sticker_stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {
                if (text_stickerView != null) {
                    text_stickerView.setLocked(false);
                    text_stickerView.disable();
                }
                if (image_stickerView != null) {
                    image_stickerView.setLocked(false);
                    image_stickerView.disable();
                }

                // Same close sequence the done button uses for the text tools: hide every text
                // panel and tab marker, show the bottom bar again, and set the button back to
                // Save.
                if (textChangesLayout.getVisibility() == View.VISIBLE) {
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
                    bottomBar.setVisibility(View.VISIBLE);
                    mainText.setText("Save");
                    doneButton.setImageResource(R.drawable.ic_save);
                    if (text_stickerView != null) {
                        text_stickerView.setLocked(false);
                        text_stickerView.disable();
                    }
                }
            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {
                if (text_stickerView != null) {
                    text_stickerView.setLocked(false);
                    text_stickerView.disable();
                }
                if (image_stickerView != null) {
                    image_stickerView.setLocked(false);
                    image_stickerView.disable();
                }
                if (textChangesLayout.getVisibility() == View.VISIBLE) {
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
                    bottomBar.setVisibility(View.VISIBLE);
                    mainText.setText("Save");
                    doneButton.setImageResource(R.drawable.ic_save);
                    if (text_stickerView != null) {
                        text_stickerView.setLocked(false);
                        text_stickerView.disable();
                    }
                }
            }

            // Deletion only disables the other layers. If the text tools are open, they stay open.
            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {
                if (text_stickerView != null) {
                    text_stickerView.setLocked(false);
                    text_stickerView.disable();
                }
                if (image_stickerView != null) {
                    image_stickerView.setLocked(false);
                    image_stickerView.disable();
                }
            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {
                if (text_stickerView != null) {
                    text_stickerView.setLocked(false);
                    text_stickerView.disable();
                }
                if (image_stickerView != null) {
                    image_stickerView.setLocked(false);
                    image_stickerView.disable();
                }
                if (textChangesLayout.getVisibility() == View.VISIBLE) {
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
                    bottomBar.setVisibility(View.VISIBLE);
                    mainText.setText("Save");
                    doneButton.setImageResource(R.drawable.ic_save);
                    if (text_stickerView != null) {
                        text_stickerView.setLocked(false);
                        text_stickerView.disable();
                    }
                }
            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {
                if (text_stickerView != null) {
                    text_stickerView.setLocked(false);
                    text_stickerView.disable();
                }
                if (image_stickerView != null) {
                    image_stickerView.setLocked(false);
                    image_stickerView.disable();
                }
                if (textChangesLayout.getVisibility() == View.VISIBLE) {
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
                    bottomBar.setVisibility(View.VISIBLE);
                    mainText.setText("Save");
                    doneButton.setImageResource(R.drawable.ic_save);
                    if (text_stickerView != null) {
                        text_stickerView.setLocked(false);
                        text_stickerView.disable();
                    }
                }
            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {
                if (text_stickerView != null) {
                    text_stickerView.setLocked(false);
                    text_stickerView.disable();
                }
                if (image_stickerView != null) {
                    image_stickerView.setLocked(false);
                    image_stickerView.disable();
                }
                if (textChangesLayout.getVisibility() == View.VISIBLE) {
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
                    bottomBar.setVisibility(View.VISIBLE);
                    mainText.setText("Save");
                    doneButton.setImageResource(R.drawable.ic_save);
                    if (text_stickerView != null) {
                        text_stickerView.setLocked(false);
                        text_stickerView.disable();
                    }
                }
            }

            @Override
            public void OnStickerTouch(@NonNull Sticker sticker) {
                if (text_stickerView != null) {
                    text_stickerView.setLocked(false);
                    text_stickerView.disable();
                }
                if (image_stickerView != null) {
                    image_stickerView.setLocked(false);
                    image_stickerView.disable();
                }
                if (textChangesLayout.getVisibility() == View.VISIBLE) {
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
                    bottomBar.setVisibility(View.VISIBLE);
                    mainText.setText("Save");
                    doneButton.setImageResource(R.drawable.ic_save);
                    if (text_stickerView != null) {
                        text_stickerView.setLocked(false);
                        text_stickerView.disable();
                    }
                }
            }

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {
                if (image_stickerView != null) {
                    image_stickerView.setLocked(false);
                    image_stickerView.disable();
                }
                if (text_stickerView != null) {
                    text_stickerView.setLocked(false);
                    text_stickerView.disable();
                }
                if (textChangesLayout.getVisibility() == View.VISIBLE) {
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
                    bottomBar.setVisibility(View.VISIBLE);
                    mainText.setText("Save");
                    doneButton.setImageResource(R.drawable.ic_save);
                    if (text_stickerView != null) {
                        text_stickerView.setLocked(false);
                        text_stickerView.disable();
                    }
                }
            }
        });

        // Listener for the photo layer. On every callback it closes the text tools, as the picture
        // listener does. On deletion it also clears the stored photo.
        image_stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {

                if (sticker_stickerView != null) {
                    sticker_stickerView.setLocked(false);
                    sticker_stickerView.disable();
                }
                if (text_stickerView != null) {
                    text_stickerView.setLocked(false);
                    text_stickerView.disable();
                }
                if (textChangesLayout.getVisibility() == View.VISIBLE) {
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
                    bottomBar.setVisibility(View.VISIBLE);
                    mainText.setText("Save");
                    doneButton.setImageResource(R.drawable.ic_save);
                    if (text_stickerView != null) {
                        text_stickerView.setLocked(false);
                        text_stickerView.disable();
                    }
                }
            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {
                if (sticker_stickerView != null) {
                    sticker_stickerView.setLocked(false);
                    sticker_stickerView.disable();
                }
                if (text_stickerView != null) {
                    text_stickerView.setLocked(false);
                    text_stickerView.disable();
                }
                if (textChangesLayout.getVisibility() == View.VISIBLE) {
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
                    bottomBar.setVisibility(View.VISIBLE);
                    mainText.setText("Save");
                    doneButton.setImageResource(R.drawable.ic_save);
                    if (text_stickerView != null) {
                        text_stickerView.setLocked(false);
                        text_stickerView.disable();
                    }
                }
            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {
                // Clearing Resource_Class.sticker_image makes the edit button show its
                // pick-an-image message until a new photo comes back from the crop step.
                Resource_Class.sticker_image = null;
                if (sticker_stickerView != null) {
                    sticker_stickerView.setLocked(false);
                    sticker_stickerView.disable();
                }
                if (text_stickerView != null) {
                    text_stickerView.setLocked(false);
                    text_stickerView.disable();
                }
                if (textChangesLayout.getVisibility() == View.VISIBLE) {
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
                    bottomBar.setVisibility(View.VISIBLE);
                    mainText.setText("Save");
                    doneButton.setImageResource(R.drawable.ic_save);
                    if (text_stickerView != null) {
                        text_stickerView.setLocked(false);
                        text_stickerView.disable();
                    }
                }
            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {
                if (sticker_stickerView != null) {
                    sticker_stickerView.setLocked(false);
                    sticker_stickerView.disable();
                }
                if (text_stickerView != null) {
                    text_stickerView.setLocked(false);
                    text_stickerView.disable();
                }
                if (textChangesLayout.getVisibility() == View.VISIBLE) {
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
                    bottomBar.setVisibility(View.VISIBLE);
                    mainText.setText("Save");
                    doneButton.setImageResource(R.drawable.ic_save);
                    if (text_stickerView != null) {
                        text_stickerView.setLocked(false);
                        text_stickerView.disable();
                    }
                }
            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {
                if (sticker_stickerView != null) {
                    sticker_stickerView.setLocked(false);
                    sticker_stickerView.disable();
                }
                if (text_stickerView != null) {
                    text_stickerView.setLocked(false);
                    text_stickerView.disable();
                }
                if (textChangesLayout.getVisibility() == View.VISIBLE) {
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
                    bottomBar.setVisibility(View.VISIBLE);
                    mainText.setText("Save");
                    doneButton.setImageResource(R.drawable.ic_save);
                    if (text_stickerView != null) {
                        text_stickerView.setLocked(false);
                        text_stickerView.disable();
                    }
                }
            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {
                if (sticker_stickerView != null) {
                    sticker_stickerView.setLocked(false);
                    sticker_stickerView.disable();
                }
                if (text_stickerView != null) {
                    text_stickerView.setLocked(false);
                    text_stickerView.disable();
                }
                if (textChangesLayout.getVisibility() == View.VISIBLE) {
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
                    bottomBar.setVisibility(View.VISIBLE);
                    mainText.setText("Save");
                    doneButton.setImageResource(R.drawable.ic_save);
                    if (text_stickerView != null) {
                        text_stickerView.setLocked(false);
                        text_stickerView.disable();
                    }
                }
            }

            @Override
            public void OnStickerTouch(@NonNull Sticker sticker) {
                if (sticker_stickerView != null) {
                    sticker_stickerView.setLocked(false);
                    sticker_stickerView.disable();
                }
                if (text_stickerView != null) {
                    text_stickerView.setLocked(false);
                    text_stickerView.disable();
                }
                if (textChangesLayout.getVisibility() == View.VISIBLE) {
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
                    bottomBar.setVisibility(View.VISIBLE);
                    mainText.setText("Save");
                    doneButton.setImageResource(R.drawable.ic_save);
                    if (text_stickerView != null) {
                        text_stickerView.setLocked(false);
                        text_stickerView.disable();
                    }
                }
            }

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {
                if (sticker_stickerView != null) {
                    sticker_stickerView.setLocked(false);
                    sticker_stickerView.disable();
                }
                if (text_stickerView != null) {
                    text_stickerView.setLocked(false);
                    text_stickerView.disable();
                }
                if (textChangesLayout.getVisibility() == View.VISIBLE) {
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
                    bottomBar.setVisibility(View.VISIBLE);
                    mainText.setText("Save");
                    doneButton.setImageResource(R.drawable.ic_save);
                    if (text_stickerView != null) {
                        text_stickerView.setLocked(false);
                        text_stickerView.disable();
                    }
                }
            }
        });

        // Toolbar buttons; all their clicks go to onClick.
        frames_layout = findViewById(R.id.frames_layout);
        framesTouchLayout = findViewById(R.id.frames_layout_touch);
        framesTouchLayout.setOnClickListener(this);
        framesTouchLayout.setVisibility(View.VISIBLE);
        textTouchLayout = findViewById(R.id.text_layout_touch);
        textTouchLayout.setOnClickListener(this);
        stickersTouchLayout = findViewById(R.id.stickers_layout_touch);
        stickersTouchLayout.setOnClickListener(this);
        framesText = findViewById(R.id.frames_text);
        // The label follows the type extra: any type containing Greeting shows Greetings, and
        // every other type shows Cakes.
        if (type.contains("Greeting")) {
            framesText.setText("Greetings");
        } else {
            framesText.setText("Cakes");
        }

        imageLayout = findViewById(R.id.image_layout);
        imageLayout.setOnClickListener(this);
        framesIcon = findViewById(R.id.frames_ib);
        stickersIcon = findViewById(R.id.ib_stickers);
        textIcon = findViewById(R.id.text);
        imageIcon = findViewById(R.id.image);
        doneMainLayout = findViewById(R.id.done_main);
        doneMainLayout.setOnClickListener(this);

        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
        }

        // On API 23 and later, the read permission is requested at startup if it is not yet
        // granted, and the answer arrives in onRequestPermissionsResult. On older versions the
        // permission is granted at install time, so no request is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            if (checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                //Requesting Read Permission
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        REQUEST_GALLERY_PERMISSION);
            }

        if (Environment.MEDIA_MOUNTED.equals(state)) {
        }
        bottomToTopAnimation = AnimationUtils.loadAnimation(this, R.anim.animaton_bottomtotop);
        activity_main = findViewById(R.id.activity_main);
        // A tap on the bare background reaches the activity_main case in onClick, which closes the
        // text tools.
        activity_main.setOnClickListener(this);

        bottomBar = findViewById(R.id.rb);
        // These metrics fill the static display fields here, and they also size the DropView
        // canvas and the frame thumbnails in the frames holder.
        displayMetrics = this.getResources().getDisplayMetrics();
        display_width = displayMetrics.widthPixels;
        display_height = displayMetrics.heightPixels;
        iv = findViewById(R.id.iv);
        // The frame comes from Resource_Class.finalframe, which must be set before this screen
        // starts. fitLayoutToFrame() sizes imageLayout to it once layout has run.
        fitLayoutToFrame(Resource_Class.finalframe, imageLayout);
        iv.setImageBitmap(Resource_Class.finalframe);
    }

    /**
     * Sizes imageLayout to the frame's aspect ratio within the space the layout first receives.
     * Sizes are only known after layout, so the work runs in a global layout listener that removes
     * itself after one call. A landscape frame fills the width. A portrait frame fills the height
     * unless that would be too wide, in which case it falls back to the width. A square frame
     * takes the shorter side.
     */
    public void fitLayoutToFrame(final Bitmap finalframe, final RelativeLayout imageLayout) {

        imageLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int w = imageLayout.getWidth();
                int h = imageLayout.getHeight();

                // A null frame leaves the previous sizes in place, which are 0 on first use.
                if (finalframe != null) {
                    bit_width = finalframe.getWidth();
                    bit_height = finalframe.getHeight();
                }

                // The listener removes itself before changing the layout params. Otherwise the
                // relayout caused by setLayoutParams would run this code again with the already
                // shrunken size.
                imageLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                if (bit_width > bit_height) {
                    out_width = w;
                    // The division is integer division and truncates. 1080*800/1000 is exactly
                    // 864, but 1080*801/1000 gives 865, not 865.08.
                    out_height = (w * bit_height) / bit_width;
                } else if (bit_width < bit_height) {
                    // Portrait example: an 800 by 1000 frame in a 1080 by 1200 layout gives 960 by
                    // 1200. In a 900 by 1200 layout the width 960 would overflow, so the size
                    // becomes 900 by 1125.
                    out_width = (bit_width * h) / bit_height;
                    out_height = h;
                    if (out_width > w) {
                        out_width = w;
                        out_height = (w * bit_height) / bit_width;
                    }
                } else {
                    // A square frame takes the shorter side of the layout for both sides.
                    out_width = out_height = Math.min(w, h);
                }
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(out_width, out_height);

                // All six known types center the layout. Any other type value adds no rule, so the
                // layout sits at the parent's top left.
                if (type.equals("HorizontalCake") || type.equals("HorizontalGreeting")) {
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                }
                if (type.equals("SquareCake") || type.equals("SquareGreeting")) {
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                }
                if (type.equals("VerticalCake") || type.equals("VerticalGreeting")) {
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                }

                imageLayout.setLayoutParams(layoutParams);
                // Example: a 1000 by 800 frame in a 1080-wide layout becomes 1080 by 864, and max
                // becomes 1.08. If the frame was null, bit_width is 0, the equal-sides branch was
                // taken above, and this float division gives infinity.
                max = (float) out_width / (float) bit_width;
                backup = new Matrix();
                backup.setScale(max, max);
                float[] values = new float[9];
                backup.getValues(values);
                // setScale without a pivot leaves the translation at 0, so this post-translate
                // subtracts zero and the matrix stays a pure scale.
                backup.postTranslate(-values[Matrix.MTRANS_X], -values[Matrix.MTRANS_Y]);
                imageLayout.invalidate();
            }
        });
    }

    /**
     * Shows the full-screen dots help dialog with an animated image, unless the user turned it off
     * earlier. The flag defaults to true, so the first visit shows the dialog. Pressing the button
     * with the box ticked stores false; pressing it unticked stores true. The image view's
     * background must be an AnimationDrawable in the layout, because it is cast and started
     * directly.
     */
    private void artgif() {

        if (preferences.getBoolean("dialogstart_phtfrm", true)) {
            final Dialog dialog = new Dialog(CakesActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_layout);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(true);
            // Back can cancel the dialog, but a tap outside cannot. Cancelling with back leaves
            // the stored flag unchanged.
            dialog.setCanceledOnTouchOutside(false);

            ImageView animationView = dialog.findViewById(R.id.webview);
            AnimationDrawable frameAnimation = (AnimationDrawable) animationView.getBackground();
            frameAnimation.start();

            CardView proceed_button = dialog.findViewById(R.id.ok);
            final CheckBox checkBox = dialog.findViewById(R.id.check);
            proceed_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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

            // Width and height are set on the window attributes before setAttributes, so the
            // dialog fills the screen. The window behind is dimmed at 0.8, and screen brightness
            // is set to full while the dialog shows.
            dialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().getAttributes().height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setGravity(Gravity.CENTER);
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            layoutParams.dimAmount = 0.8f;
            layoutParams.screenBrightness = 1f;
            dialog.getWindow().setAttributes(layoutParams);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            dialog.show();
        }
    }

    /**
     * Dispatches on the view id. Cases that open a mode first unlock and disable other sticker
     * layers, then change the bottom area and the done button label: Apply while a panel is open,
     * Save otherwise. The switch has no default case, so an unlisted id does nothing.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // Background tap: disables the text layer and, if the text tools are open, closes them
            // with the same sequence the sticker listeners use.
            case R.id.activity_main:
                if (text_stickerView != null) {
                    text_stickerView.setLocked(false);
                    text_stickerView.disable();
                }

                if (textChangesLayout.getVisibility() == View.VISIBLE) {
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
                    bottomBar.setVisibility(View.VISIBLE);
                    mainText.setText("Save");
                    doneButton.setImageResource(R.drawable.ic_save);
                    if (text_stickerView != null) {
                        text_stickerView.setLocked(false);
                        text_stickerView.disable();
                    }
                }
                break;

            // Redo shows the entry at the cursor and moves the cursor forward. From [null, b1, b2]
            // with cursor 1 (blank showing), it shows b1 and the cursor becomes 2. Pressed again,
            // it shows b2 and the cursor reaches 3, the list size, so redo is disabled. A cursor
            // already at the end makes get throw, and the catch leaves everything unchanged.
            case R.id.art_redo:
                if (text_stickerView != null) {
                    text_stickerView.setLocked(false);
                    text_stickerView.disable();
                }
                if (sticker_stickerView != null) {
                    sticker_stickerView.setLocked(false);
                    sticker_stickerView.disable();
                }
                try {
                    dots_iv.setImageBitmap(dots_bitmap.get(dots_bitmap_size));
                    dots_bitmap_size++;
                    if (dots_bitmap_size == dots_bitmap.size()) {
                        art_redo.setEnabled(false);
                        art_redo.setAlpha(0.5f);
                    }
                    art_undo.setEnabled(true);
                    art_undo.setAlpha(1.0f);
                } catch (IndexOutOfBoundsException e) {

                }
                break;

            // Undo shows the entry before the current one and moves the cursor back. From cursor 3
            // it shows b1 and the cursor becomes 2. From cursor 2, the check first clears the
            // image and disables undo, then get(0) shows the null blank and the cursor becomes 1.
            // At cursor 1 or below, get receives a negative index and throws, and the catch leaves
            // the state unchanged. Redo is enabled whenever a step succeeds.
            case R.id.art_undo:
                if (dots_bitmap_size == 2) {
                    dots_iv.setImageBitmap(null);
                    art_undo.setEnabled(false);
                    art_undo.setAlpha(0.5f);
                }
                try {
                    dots_iv.setImageBitmap(dots_bitmap.get(dots_bitmap_size - 1 - 1));
                    dots_bitmap_size--;
                    art_redo.setEnabled(true);
                    art_redo.setAlpha(1.0f);
                } catch (IndexOutOfBoundsException e) {

                }
                if (text_stickerView != null) {
                    text_stickerView.setLocked(false);
                    text_stickerView.disable();
                }
                if (sticker_stickerView != null) {
                    sticker_stickerView.setLocked(false);
                    sticker_stickerView.disable();
                }
                break;

            case R.id.back:
                onBackPressed();
                break;

            // Color tab: marks the color card, hides the font, texture and shadow panels, and
            // slides the color panel up.
            case R.id.color:
                fontsSelectLayout.setVisibility(View.GONE);
                shadowSelectLayout.setVisibility(View.GONE);
                colorSelectLayout.setVisibility(View.VISIBLE);
                shadersSelectLayout.setVisibility(View.GONE);
                fontRecyclerLayout.setVisibility(View.GONE);
                shadersRecyclerLayout.setVisibility(View.GONE);
                textShadowLayout.setVisibility(View.GONE);
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
                textColorLayout.startAnimation(animation);
                textColorLayout.setVisibility(View.VISIBLE);
                break;

            // Done checks the open area in a fixed order: the frames panel, then the text tools,
            // then the dots layer. It saves only when none of them is open. Each earlier branch
            // just closes its area and sets the label back to Save.
            case R.id.done_main:
                if (text_stickerView != null) {
                    text_stickerView.setLocked(false);
                    text_stickerView.disable();
                }
                if (sticker_stickerView != null) {
                    sticker_stickerView.setLocked(false);
                    sticker_stickerView.disable();
                }
                if (image_stickerView != null) {
                    image_stickerView.setLocked(false);
                    image_stickerView.disable();
                }
                animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
                doneMainLayout.startAnimation(animation);
                if (frames_layout.getVisibility() == View.VISIBLE) {
                    Animation animation2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
                    frames_layout.startAnimation(animation2);
                    frames_layout.setVisibility(View.GONE);
                    mainText.setText("Save");
                    doneButton.setImageResource(R.drawable.ic_save);
                    frame_unselect();
                } else if (textChangesLayout.getVisibility() == View.VISIBLE) {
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
                    bottomBar.setVisibility(View.VISIBLE);
                    mainText.setText("Save");
                    doneButton.setImageResource(R.drawable.ic_save);
                    if (text_stickerView != null) {
                        text_stickerView.setLocked(false);
                        text_stickerView.disable();
                    }
                } else if (dots_layout.getVisibility() == View.VISIBLE) {
                    undoRedoLayout.setVisibility(View.GONE);
                    mainText.setText("Save");
                    doneButton.setImageResource(R.drawable.ic_save);
                    RemoveDotsView();
                    Animation animation2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
                    dots_layout.startAnimation(animation2);
                    dots_layout.setVisibility(View.GONE);
                    animation2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
                    bottomBar.startAnimation(animation2);
                    bottomBar.setVisibility(View.VISIBLE);
                } else {
                    // Saving draws imageLayout and its child views into a bitmap stored in
                    // Resource_Class.setwallpaper, writes it as a JPEG, and passes the file path
                    // to PhotoShare. All three sticker layers were disabled at the top of this
                    // case, before the capture.
                    Resource_Class.setwallpaper = captureScreen(imageLayout);
                    final Intent intent = new Intent(CakesActivity.this, PhotoShare.class);
                    intent.putExtra("path", saveImageToExternalStorage(Resource_Class.setwallpaper));
                    // When an interstitial exists, PhotoShare is started from the ad's close
                    // callback. That callback also counts the ad, restarts the shared timer, and
                    // loads the next ad with this screen's request. Without an interstitial,
                    // PhotoShare starts at once.
                    if (SplashScreenActivity.interstitial != null) {
                        SplashScreenActivity.interstitial.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                startActivity(intent);
                                SplashScreenActivity.adCount = SplashScreenActivity.adCount + 1;
                                SplashScreenActivity.mCountDownTimer.start();
                                SplashScreenActivity.interstitial.loadAd(adRequest);
                            }
                        });
                    } else
                        startActivity(intent);
                    // An ad is shown in two cases: before the timer has completed while no ad has
                    // been shown yet, or after the timer has completed once at least one ad was
                    // shown. If the ad is not loaded yet, PhotoShare starts immediately instead.
                    // In the remaining cases with an interstitial, PhotoShare also starts
                    // immediately.
                    if ((!SplashScreenActivity.timeCompleted && SplashScreenActivity.adCount == 0) || (SplashScreenActivity.timeCompleted && SplashScreenActivity.adCount > 0)) {
                        if (SplashScreenActivity.interstitial != null) {
                            if (SplashScreenActivity.interstitial.isLoaded())
                                SplashScreenActivity.interstitial.show();
                            else
                                startActivity(intent);
                        }
                    } else if (SplashScreenActivity.interstitial != null)
                        // without an interstitial the activity was already started above
                        startActivity(intent);
                }
                break;

            // Opens the dots layer. It shows undo and redo, shows the help dialog if that is
            // enabled, closes the frames panel, and slides the bottom bar out and the dots panel
            // in. The text layer is locked while painting.
            case R.id.dots_layout_touch:
                if (text_stickerView != null) {
                    text_stickerView.setLocked(false);
                    text_stickerView.disable();
                }
                if (sticker_stickerView != null) {
                    sticker_stickerView.setLocked(false);
                    sticker_stickerView.disable();
                }
                undoRedoLayout.setVisibility(View.VISIBLE);
                mainText.setText("Apply");
                doneButton.setImageResource(R.drawable.ic_done);
                iv.setOnTouchListener(null);
                artgif();

                if (frames_layout.getVisibility() == View.VISIBLE) {
                    Animation animation2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
                    frames_layout.startAnimation(animation2);
                    frames_layout.setVisibility(View.GONE);
                    frame_unselect();
                }

                Animation animation1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
                bottomBar.startAnimation(animation1);
                bottomBar.setVisibility(View.GONE);
                Animation animation2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
                dots_layout.startAnimation(animation2);
                dots_layout.setVisibility(View.VISIBLE);
                text_stickerView.setLocked(true);

                dropsEnable = true;
                // One DropView is created on first use, sized to the full display, and reused
                // after that. clearCanvas empties its stars, and the view is added to an emptied
                // container, so only one copy is ever attached.
                if (dropView == null) {
                    dropView = new DropView(getApplicationContext(), displayMetrics.widthPixels, displayMetrics.heightPixels);
                }
                dropView.clearCanvas();
                dots_layout_view.removeAllViews();
                dots_layout_view.addView(dropView);
                break;

            // Edit needs a photo from an earlier pick and crop. The edit screen's result returns
            // under code 3000 and replaces the photo sticker.
            case R.id.edit_layout_touch:
                if (Resource_Class.sticker_image != null) {
                    Intent intent = new Intent(CakesActivity.this, Edit_Image.class);
                    startActivityForResult(intent, 3000);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                } else
                    Toast.makeText(this, "Please Pick Image First", Toast.LENGTH_SHORT).show();
                break;

            // Font tab: marks the font card, hides the other panels, and slides the font list up.
            case R.id.fonts:
                fontsSelectLayout.setVisibility(View.VISIBLE);
                shadowSelectLayout.setVisibility(View.GONE);
                colorSelectLayout.setVisibility(View.GONE);
                shadersSelectLayout.setVisibility(View.GONE);
                shadersRecyclerLayout.setVisibility(View.GONE);
                textColorLayout.setVisibility(View.GONE);
                textShadowLayout.setVisibility(View.GONE);
                animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
                fontRecyclerLayout.startAnimation(animation);
                fontRecyclerLayout.setVisibility(View.VISIBLE);
                break;

            // Toggles the frames panel. Opening it lists both folders again and rebuilds the
            // adapter with validatenames(true), so frames downloaded since the last listing
            // appear. Here the frame listing runs before the thumbnail listing, so
            // Resource_Class.listFile ends up holding the thumbnail files.
            case R.id.frames_layout_touch:
                if (text_stickerView != null) {
                    text_stickerView.setLocked(false);
                    text_stickerView.disable();
                }
                if (sticker_stickerView != null) {
                    sticker_stickerView.setLocked(false);
                    sticker_stickerView.disable();
                }
                if (text_stickerView != null) {
                    text_stickerView.setLocked(false);
                    text_stickerView.disable();
                }
                animation = AnimationUtils.loadAnimation(this, R.anim.button_anim);
                framesIcon.startAnimation(animation);
                if (frames_layout.getVisibility() == View.GONE) {
                    getframenames();
                    getthumbnailnames();
                    validatenames(true);
                    mainText.setText("Apply");
                    doneButton.setImageResource(R.drawable.ic_done);
                    frame_select();
                    animation2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
                    frames_layout.startAnimation(animation2);
                    frames_layout.setVisibility(View.VISIBLE);
                } else if (frames_layout.getVisibility() == View.VISIBLE) {
                    frame_unselect();
                    frames_layout.setVisibility(View.GONE);
                    mainText.setText("Save");
                    doneButton.setImageResource(R.drawable.ic_save);
                }
                break;

            // Taps on the frame area disable the picture and photo layers and leave the text layer
            // as it is.
            case R.id.image_layout:
                if (image_stickerView != null) {
                    image_stickerView.setLocked(false);
                    image_stickerView.disable();
                }
                if (sticker_stickerView != null) {
                    sticker_stickerView.setLocked(false);
                    sticker_stickerView.disable();
                }
                break;

            // Starts the photo chain. Pick_Image returns under 1000, onActivityResult sends the
            // chosen uri to Crop_Activity under 2000, and the cropped bitmap then goes to the edit
            // screen under 3000.
            case R.id.image_layout_touch:
                if (text_stickerView != null) {
                    text_stickerView.setLocked(false);
                    text_stickerView.disable();
                }
                if (sticker_stickerView != null) {
                    sticker_stickerView.setLocked(false);
                    sticker_stickerView.disable();
                }
                if (text_stickerView != null) {
                    text_stickerView.setLocked(false);
                    text_stickerView.disable();
                }

                frame_unselect();
                frames_layout.setVisibility(View.GONE);
                Intent intent = new Intent(CakesActivity.this, Pick_Image.class);
                startActivityForResult(intent, 1000);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;

            // Texture tab: marks the shaders card and slides the texture list up. The color and
            // font panels are hidden.
            case R.id.shaders:
                fontsSelectLayout.setVisibility(View.GONE);
                shadowSelectLayout.setVisibility(View.GONE);
                colorSelectLayout.setVisibility(View.GONE);
                shadersSelectLayout.setVisibility(View.VISIBLE);
                textColorLayout.setVisibility(View.GONE);
                fontRecyclerLayout.setVisibility(View.GONE);
                textShadowLayout.setVisibility(View.GONE);
                animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
                shadersRecyclerLayout.startAnimation(animation);
                shadersRecyclerLayout.setVisibility(View.VISIBLE);
                break;

            // Shadow tab: shows the shadow bars. The bars and the shared shadow fields keep their
            // values across stickers, so the next bar movement applies all the stored values to
            // whichever sticker is current.
            case R.id.shadow:
                fontsSelectLayout.setVisibility(View.GONE);
                shadowSelectLayout.setVisibility(View.VISIBLE);
                colorSelectLayout.setVisibility(View.GONE);
                shadersSelectLayout.setVisibility(View.GONE);
                shadersRecyclerLayout.setVisibility(View.GONE);
                textColorLayout.setVisibility(View.GONE);
                fontRecyclerLayout.setVisibility(View.GONE);
                animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
                textShadowLayout.startAnimation(animation);
                textShadowLayout.setVisibility(View.VISIBLE);
                break;

            // Opens the sticker picker only when the button's animation ends. The from extra names
            // the calling screen for the picker. The result comes back under
            // REQUEST_STICKER_ACTIVITY, and the same ad rules as saving decide whether an
            // interstitial shows first.
            case R.id.stickers_layout_touch:
                mainText.setText("Save");
                doneButton.setImageResource(R.drawable.ic_save);
                frame_unselect();
                if (text_stickerView != null) {
                    text_stickerView.setLocked(false);
                    text_stickerView.disable();
                }
                frames_layout.setVisibility(View.GONE);
                animation = AnimationUtils.loadAnimation(this, R.anim.button_anim);
                stickersIcon.startAnimation(animation);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationStart(Animation animation) {
                    }

                    public void onAnimationEnd(Animation animation) {
                        final Intent intent = new Intent(CakesActivity.this, StickersDownloading_Activity.class);
                        intent.putExtra("from", "vertical_cakes");
                        if (SplashScreenActivity.interstitial != null) {
                            SplashScreenActivity.interstitial.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();
                                    startActivityForResult(intent, REQUEST_STICKER_ACTIVITY);
                                    SplashScreenActivity.adCount = SplashScreenActivity.adCount + 1;
                                    SplashScreenActivity.mCountDownTimer.start();
                                    SplashScreenActivity.interstitial.loadAd(adRequest);
                                }
                            });
                        } else
                            startActivityForResult(intent, REQUEST_STICKER_ACTIVITY);
                        if ((!SplashScreenActivity.timeCompleted && SplashScreenActivity.adCount == 0) || (SplashScreenActivity.timeCompleted && SplashScreenActivity.adCount > 0)) {
                            if (SplashScreenActivity.interstitial != null) {
                                if (SplashScreenActivity.interstitial.isLoaded())
                                    SplashScreenActivity.interstitial.show();
                                else
                                    startActivityForResult(intent, REQUEST_STICKER_ACTIVITY);
                            }
                        } else if (SplashScreenActivity.interstitial != null)
                            // without an interstitial the activity was already started above
                            startActivityForResult(intent, REQUEST_STICKER_ACTIVITY);
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                break;

            // Text entry. After the button animation ends, a dialog with a text field opens and
            // the soft keyboard is forced up. Done with text adds a new sticker, and back cancels
            // the dialog and restores the bottom bar.
            case R.id.text_layout_touch:
                if (text_stickerView != null) {
                    text_stickerView.setLocked(false);
                    text_stickerView.disable();
                }
                if (sticker_stickerView != null) {
                    sticker_stickerView.setLocked(false);
                    sticker_stickerView.disable();
                }

                if (frames_layout.getVisibility() == View.VISIBLE) {
                    frames_layout.setVisibility(View.GONE);
                    frame_unselect();
                }

                if (text_stickerView != null) {
                    text_stickerView.setLocked(false);
                    text_stickerView.disable();
                }
                animation = AnimationUtils.loadAnimation(this, R.anim.button_anim);
                textTouchLayout.startAnimation(animation);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationStart(Animation animation) {
                    }

                    public void onAnimationEnd(Animation animation) {
                        final Dialog dialog = new Dialog(CakesActivity.this);
                        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
                        dialog.setContentView(R.layout.custom_dialog_for_text);
                        // The dialog has no dim and a transparent background, so the canvas stays
                        // visible behind the field. setCancelable(false) means back does not close
                        // it by default; only the key listener below or the done button closes it.
                        dialog.getWindow().getAttributes().dimAmount = 0.0f;
                        dialog.setCancelable(false);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.getWindow().setGravity(Gravity.CENTER);
                        edittext_dialog = dialog.findViewById(R.id.edittext_dialog);
                        edittext_dialog.setFocusable(true);
                        edittext_dialog.requestFocus();
                        dialog.findViewById(R.id.donetext_button).setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                // Only an exactly empty field is refused. A string of spaces is
                                // accepted and becomes a sticker.
                                if (edittext_dialog.getText().toString().equals("")) {
                                    Toast.makeText(CakesActivity.this, "Please Enter Text..", Toast.LENGTH_LONG).show();
                                } else {
                                    closekeyboard();
                                    dialog.dismiss();
                                    try {
                                        // The main thread pauses for 200 ms after the keyboard is
                                        // closed and the dialog dismissed, before the sticker is
                                        // built.
                                        Thread.sleep(200);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    textForSticker = edittext_dialog.getText().toString();
                                    // Every sticker made here starts with font f1, red text and
                                    // centered alignment. resizeText computes the sticker's size
                                    // for its text.
                                    textSticker = new TextSticker(CakesActivity.this);
                                    textSticker.setText(textForSticker);
                                    textSticker.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/f1.ttf"));
                                    textSticker.setTextColor(Color.RED);
                                    textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
                                    textSticker.resizeText();

                                    // The sticker goes into the constrained text layer. sticker2
                                    // is then read back from the layer's current sticker, so the
                                    // tools opened below act on it.
                                    text_stickerView.setConstrained(true);
                                    text_stickerView.addSticker(textSticker);
                                    currentedit = text_stickerView.getCurrentSticker();
                                    if (currentedit instanceof TextSticker) {
                                        sticker2 = (TextSticker) currentedit;
                                    }

                                    Animation animation2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
                                    bottomBar.startAnimation(animation2);
                                    // INVISIBLE keeps the bar's space in the layout. It also makes
                                    // the sticker listeners' VISIBLE check fail, so touching
                                    // stickers while these tools are open does not repeat the
                                    // panel swap.
                                    bottomBar.setVisibility(View.INVISIBLE);
                                    animation2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
                                    textChangesLayout.startAnimation(animation2);
                                    textChangesLayout.setVisibility(View.VISIBLE);
                                    animation2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
                                    fontRecyclerLayout.startAnimation(animation2);
                                    fontRecyclerLayout.setVisibility(View.VISIBLE);
                                    fontsSelectLayout.setVisibility(View.VISIBLE);

                                    mainText.setText("Apply");
                                    doneButton.setImageResource(R.drawable.ic_done);
                                }
                            }
                        });
                        dialog.show();
                        dialog.setOnKeyListener(new Dialog.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialogInterface, int keyCode,
                                                 KeyEvent event) {
                                // Back closes the dialog only on a key-up event that was not
                                // cancelled, and then restores the bottom bar and the done button.
                                // The listener returns true for every key event it receives, so
                                // the dialog's own handling of those events does not run.
                                if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                                    if (event.getAction() == KeyEvent.ACTION_UP
                                            && !event.isCanceled()) {
                                        dialogInterface.cancel();
                                        bottomBar.setVisibility(View.VISIBLE);
                                        doneMainLayout.setVisibility(View.VISIBLE);
                                        return true;
                                    }
                                }
                                return true;
                            }
                        });
                        showkeyboard();
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                break;

            // Gives each character its own random color; see random_color_change.
            case R.id.text_multi_col:
                random_color_change();
                break;

            // Vertical gradient between two random colors over the first 50 pixels. MIRROR repeats
            // it reflected, so text taller than 50 pixels runs from the first color to the second
            // and back. For example, at y 75 the shader shows the color of y 25, halfway between
            // the two. The texture shader is cleared first so the gradient takes its place.
            case R.id.text_multi_gradient:
                text_stickerView.setLocked(false);
                sticker2.setTextShader(null);
                int colors[] = {getRandomColor(), getRandomColor()};

                float[] positions = {0, 1f};

                LinearGradient linearGradient = new LinearGradient(0, 0, 0, 50f, colors, positions, Shader.TileMode.MIRROR);
                sticker2.setLinearShader(linearGradient);
                text_stickerView.invalidate();
                break;
        }
    }

    /**
     * Colors each character of the current text sticker with its own random color. The colors are
     * drawn first into randomColors and then applied as one span per character, so
     * randomColors.get(i) is the color of character i. For the text Cake, four colors are drawn
     * and four spans are set, on [0,1) through [3,4). The texture shader is cleared so the spans
     * show.
     */
    public void random_color_change() {
        randomColors.clear();
        text_stickerView.setLocked(false);

        Sticker sticker = text_stickerView.getCurrentSticker();
        if (sticker instanceof TextSticker) {
            sticker2 = (TextSticker) sticker;
        }

        sticker2.setTextShader(null);
        for (int i = 0; i < sticker2.getText().length(); i++) {
            int color = getRandomColor();
            randomColors.add(color);
        }

        SpannableStringBuilder text = new SpannableStringBuilder();
        Spannable str = new SpannableString(sticker2.getText().toString());

        for (int i = 0; i < sticker2.getText().length(); i++) {
            ForegroundColorSpan cs = new ForegroundColorSpan(randomColors.get(i));
            str.setSpan(cs, i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        sticker2.setmulticolor(str);
        sticker2.resizeText();
    }

    /**
     * Returns a fully opaque color with each channel drawn from 0 to 255. A new Random is created
     * on each call.
     */
    private int getRandomColor() {
        Random rand = new Random();
        return Color.argb(255, rand.nextInt(256), rand.nextInt(256), rand.nextInt(256));
    }

    /**
     * Hides the keyboard using the text dialog's field, so it can only run after that field has
     * been assigned.
     */
    public void closekeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edittext_dialog.getWindowToken(), 0);
    }

    /**
     * Toggles the keyboard with SHOW_FORCED, so it shows even though focus was given from code.
     * Because it is a toggle, calling it while the keyboard is already up hides it.
     */
    public void showkeyboard() {
        InputMethodManager imgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Writes the bitmap as a quality-90 JPEG into Creations/Photos under
     * Resource_Class.mainFolder, creating the folders if needed. The name is Photo, then the
     * millisecond clock value, then .jpg. The path is returned even if writing fails, because the
     * catch only prints the error, and the media scanner is asked to index the file either way.
     */
    private String saveImageToExternalStorage(Bitmap finalBitmap) {
        File myDir = new File(Resource_Class.mainFolder + File.separator + "Creations" + File.separator + "Photos");
        if (!myDir.isDirectory()) {
            myDir.mkdirs();
        }
        fname = "Photo" + System.currentTimeMillis() + ".jpg";
        File file = new File(myDir, fname);
        if (file.exists())
            file.delete();
        try (FileOutputStream out = new FileOutputStream(file)) {
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
        MediaScannerConnection.scanFile(this, new String[]{file.toString()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });

        return file.getAbsolutePath();
    }

    /**
     * Handles the sticker picker result and the three-step photo chain. Only RESULT_OK results are
     * handled, so a cancel at any step ends the chain with nothing changed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_STICKER_ACTIVITY) {
                // The picture layer is unlocked and given width and height 2 before the new
                // sticker is added.
                sticker_stickerView.setLocked(false);
                sticker_stickerView.setwidth(2f);
                sticker_stickerView.setheight(2f);
                // A type of position means a bundled sticker, and the position extra indexes
                // Resource_Class.birthday_stickers. Any other type decodes a bitmap from the path
                // extra. The type extra must be present, because equals is called on it.
                if (data.getStringExtra("type").equals("position")) {
                    int position = data.getIntExtra("position", 0);
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), Resource_Class.birthday_stickers[position]);
                    sticker_stickerView.addSticker(new DrawableSticker(bitmap));
                } else {
                    String path = data.getStringExtra("path");
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    sticker_stickerView.addSticker(new DrawableSticker(bitmap));
                }
            }
            // The picked uri goes to cropping with type square, and that result returns under
            // 2000.
            if (requestCode == 1000 && resultCode == RESULT_OK) {
                Intent intent = new Intent(CakesActivity.this, Crop_Activity.class);
                intent.putExtra("imageuri", (Parcelable) data.getParcelableExtra("imageuri"));
                intent.putExtra("type", "square");
                startActivityForResult(intent, 2000);
            }
            // The cropped bitmap is read from Crop_Activity's static field. When it is present, it
            // is sent on to the edit screen.
            if (requestCode == 2000 && resultCode == RESULT_OK) {
                Resource_Class.sticker_image = Crop_Activity.cropped_bitmap;
                image_stickerView.setLocked(false);
                if (Resource_Class.sticker_image != null) {
                    Intent intent = new Intent(CakesActivity.this, Edit_Image.class);
                    startActivityForResult(intent, 3000);
                }
            }

            // The edited bitmap replaces any earlier photo sticker. removeAllStickers runs before
            // the add, so this path leaves at most one sticker on the photo layer.
            if (requestCode == 3000 && resultCode == RESULT_OK) {
                if (image_stickerView != null) {
                    image_stickerView.removeAllStickers();
                    image_stickerView.addSticker(new DrawableSticker(Edit_Image.final_bitmap));
                }
            }
        }
    }

    /**
     * Loads an image from a uri, scaled down so it ends up near 1.2 million pixels. The first pass
     * reads only the bounds with inJustDecodeBounds. The stream is then opened again for the real
     * decode, because the first read consumed it. Any IOException returns null.
     */
    private Bitmap getBitmap(Uri uri) {
        int THRESHOLD_PIXELS = 1200000;
        InputStream inStream;
        Bitmap bitmap;
        try {
            inStream = getContentResolver().openInputStream(uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(inStream, null, options);
            if (inStream != null)
                inStream.close();
            int sampleSize = 1;
            // Finds the smallest sampleSize whose reduced area fits the limit. A 4000 by 3000
            // image has 12,000,000 pixels: 12,000,000 at size 1, 3,000,000 at 2, about 1,333,333
            // at 3, and 750,000 at 4, so the loop stops at 4.
            while (options.outWidth * options.outHeight * (1 / Math.pow(sampleSize, 2)) > THRESHOLD_PIXELS)
                sampleSize++;

            inStream = getContentResolver().openInputStream(uri);


            // The size steps back by one, to 3 in the example, so the decode stays above the
            // limit. The scaling below then brings it down to the limit itself rather than below
            // it.
            if (sampleSize > 1) {
                sampleSize--;
                options = new BitmapFactory.Options();
                options.inSampleSize = sampleSize;
                Bitmap bits = BitmapFactory.decodeStream(inStream, null, options);
                int w = bits.getWidth();
                int h = bits.getHeight();
                double dHeight = h;
                double dWidth = w;
                // Scales to about 1.2 million pixels at the decoded aspect ratio. For a 4:3 image
                // the ratio is 1.333, the height becomes the square root of 1,200,000 / 1.333,
                // about 948.68, and the width becomes 948.68 × 1.333, about 1264.9. After
                // truncation that gives 1264 by 948. The intermediate bitmap is then recycled.
                dWidth = dWidth / dHeight;
                // The same THRESHOLD_PIXELS as the sampling loop, so the two steps agree.
                dHeight = THRESHOLD_PIXELS / dWidth;
                dHeight = Math.sqrt(dHeight);
                dWidth = dHeight * dWidth;
                bitmap = Bitmap.createScaledBitmap(bits, (int) dWidth, (int) dHeight, true);
                bits.recycle();
                System.gc();
            } else
                bitmap = BitmapFactory.decodeStream(inStream);

            if (inStream != null)
                inStream.close();

            return bitmap;
        } catch (IOException e) {
            return null;
        }

    }

    /**
     * Back closes one layer at a time, in the same order as done: the frames panel, then an open
     * text sub-panel, then the whole text tools, then the dots layer. Only when nothing is open
     * does it leave for DownloadingActivity, passing type and format back and clearing the
     * activities above it.
     */
    @Override
    public void onBackPressed() {
        if (frames_layout.getVisibility() == View.VISIBLE) {
            Animation animation2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
            frames_layout.startAnimation(animation2);
            frames_layout.setVisibility(View.GONE);
            mainText.setText("Save");
            doneButton.setImageResource(R.drawable.ic_save);
            frame_unselect();
        } else if (textChangesLayout.getVisibility() == View.VISIBLE) {
            // Within the text tools, each press closes only the first open sub-panel, in the order
            // textures, color, fonts, shadow. The press after that closes the text tools
            // themselves.
            if (shadersRecyclerLayout.getVisibility() == View.VISIBLE) {
                shadersRecyclerLayout.setVisibility(View.GONE);
                shadersSelectLayout.setVisibility(View.GONE);
            } else if (textColorLayout.getVisibility() == View.VISIBLE) {
                textColorLayout.setVisibility(View.GONE);
                colorSelectLayout.setVisibility(View.GONE);
            } else if (fontRecyclerLayout.getVisibility() == View.VISIBLE) {
                fontRecyclerLayout.setVisibility(View.GONE);
                fontsSelectLayout.setVisibility(View.GONE);
            } else if (textShadowLayout.getVisibility() == View.VISIBLE) {
                textShadowLayout.setVisibility(View.GONE);
                shadowSelectLayout.setVisibility(View.GONE);
            } else {
                textChangesLayout.setVisibility(View.GONE);
                fontRecyclerLayout.setVisibility(View.GONE);
                textShadowLayout.setVisibility(View.GONE);
                bottomBar.setVisibility(View.VISIBLE);
                mainText.setText("Save");
                doneButton.setImageResource(R.drawable.ic_save);
                if (text_stickerView != null) {
                    text_stickerView.setLocked(false);
                    text_stickerView.disable();
                }
            }
        } else if (dots_layout.getVisibility() == View.VISIBLE) {
            undoRedoLayout.setVisibility(View.GONE);
            mainText.setText("Save");
            doneButton.setImageResource(R.drawable.ic_save);
            RemoveDotsView();
            Animation animation2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
            dots_layout.startAnimation(animation2);
            dots_layout.setVisibility(View.GONE);
            animation2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
            bottomBar.startAnimation(animation2);
            bottomBar.setVisibility(View.VISIBLE);
        } else {
            // Leaving follows the same ad rules as saving. When an ad closes here, the next one is
            // loaded with SplashScreenActivity's shared request, not this screen's.
            if (SplashScreenActivity.interstitial != null) {
                SplashScreenActivity.interstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        Intent intent = new Intent(CakesActivity.this, DownloadingActivity.class);
                        intent.putExtra("type", type);
                        intent.putExtra("format", format);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                        SplashScreenActivity.adCount = SplashScreenActivity.adCount + 1;
                        SplashScreenActivity.mCountDownTimer.start();
                        SplashScreenActivity.interstitial.loadAd(SplashScreenActivity.adRequest);
                    }
                });
            } else {
                Intent intent = new Intent(CakesActivity.this, DownloadingActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("format", format);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
            if ((!SplashScreenActivity.timeCompleted && SplashScreenActivity.adCount == 0) || (SplashScreenActivity.timeCompleted && SplashScreenActivity.adCount > 0)) {
                if (SplashScreenActivity.interstitial != null) {
                    if (SplashScreenActivity.interstitial.isLoaded())
                        SplashScreenActivity.interstitial.show();
                    else {
                        Intent intent = new Intent(CakesActivity.this, DownloadingActivity.class);
                        intent.putExtra("type", type);
                        intent.putExtra("format", format);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                }
            } else if (SplashScreenActivity.interstitial != null) {
                // without an interstitial the activity was already started above
                Intent intent = new Intent(CakesActivity.this, DownloadingActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("format", format);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Receives the answer to the read permission request made in onCreate.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An interrupted request answers with empty arrays.
        if (permissions.length == 0) return;
        ActivityCompat.checkSelfPermission(this, permissions[0]);
    }

    /**
     * Dismisses the activity-level progress dialog, if one was set, before the activity goes away.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("mainactivity", "destroy");
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Marks the frames button as active. The icon switches to its second drawable, and the text
     * and background colors are swapped relative to frame_unselect.
     */
    public void frame_select() {
        framesIcon.setImageResource(R.drawable.ic_cakeeeee2);
        framesText.setTextColor(Color.parseColor("#992aec"));
        framesTouchLayout.setBackgroundColor(Color.parseColor("#ffffff"));
    }

    public void frame_unselect() {
        framesIcon.setImageResource(R.drawable.ic_cakeeeee);
        framesText.setTextColor(Color.parseColor("#ffffff"));
        framesTouchLayout.setBackgroundColor(Color.parseColor("#992aec"));
    }

    /**
     * Flattens the dots layer when leaving it. It draws dots_iv's current image with the live drop
     * view on top into a new bitmap the size of dots_iv, shows that bitmap in dots_iv, detaches
     * the drop view, and hides the dots panel. No history entry is added. If a capture returned
     * null, drawBitmap throws and the catch leaves the views unchanged; out-of-memory errors are
     * caught the same way.
     */
    public void RemoveDotsView() {
        try {
            Bitmap cacheBmp = captureScreen(dots_layout_view);
            Bitmap viewBmp = captureScreen(dots_iv);
            Bitmap viewBitmap = Bitmap.createBitmap(dots_iv.getWidth(), dots_iv.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(viewBitmap);

            canvas.drawBitmap(viewBmp, 0, 0, null);
            canvas.drawBitmap(cacheBmp, 0, 0, null);
            dots_iv.setImageBitmap(viewBitmap);

            dots_layout_view.removeAllViews();
            dots_layout.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * Commits one finished stroke; DropView calls it on touch up. It merges the drop view over
     * dots_iv the same way RemoveDotsView does, records the result in the history, and enables
     * undo. It then reattaches the cleared drop view so the next stroke starts empty.
     */
    public void RemoveDotsView2() {
        try {
            Bitmap cacheBmp = captureScreen(dots_layout_view);
            Bitmap viewBmp = captureScreen(dots_iv);
            Bitmap viewBitmap = Bitmap.createBitmap(dots_iv.getWidth(), dots_iv.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(viewBitmap);

            canvas.drawBitmap(viewBmp, 0, 0, null);
            canvas.drawBitmap(cacheBmp, 0, 0, null);
            dots_iv.setImageBitmap(viewBitmap);

            // Each finished stroke is merged into one bitmap and appended after the current
            // state, dropping the states that were undone. The cursor then jumps to the end of
            // the list.
            while (dots_bitmap.size() > Math.max(dots_bitmap_size, 1))
                dots_bitmap.remove(dots_bitmap.size() - 1);
            // Example: after two strokes the list is [null, b1, b2] with cursor 3. One undo sets
            // the cursor to 2. A new stroke then trims b2, appends b3, and sets the cursor back to
            // 3.
            dots_bitmap.add(viewBitmap);
            dots_bitmap_size = dots_bitmap.size();
            art_undo.setEnabled(true);
            art_undo.setAlpha(1.0f);

            dots_layout_view.removeAllViews();

            // Drops stay enabled, and the same DropView instance is cleared and attached again to
            // the emptied container.
            dropsEnable = true;
            dropView.clearCanvas();
            dots_layout_view.addView(dropView);
        } catch (Exception e) {

        } catch (OutOfMemoryError e) {

        }
    }

    /**
     * Draws a view into a new ARGB_8888 bitmap of the view's current size. It returns null for a
     * null view, and also when the bitmap cannot be made, for example a view of width or height 0,
     * which createBitmap rejects, or when memory runs out. Callers get no other signal of failure.
     * System.gc is requested on every call.
     */
    public Bitmap captureScreen(View view) {
        Bitmap screenShot = null;
        if (view != null) {
            try {
                screenShot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(screenShot);
                view.draw(canvas);
            } catch (Exception e) {
            } catch (OutOfMemoryError e) {
            }
        }
        System.gc();
        return screenShot;
    }

    /**
     * Fills the current text with a tiled texture. The shadow is removed first, with radius 0 and
     * a transparent color. The bitmap is decoded from grid_images at the tapped position, and
     * REPEAT in both directions tiles it across text larger than the texture. The shared shadow
     * fields keep their old values.
     */
    @Override
    public void onShadersClicked(int position) {
        text_stickerView.setLocked(false);
        sticker2.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), grid_images[position]);
        Shader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        sticker2.setTextShader(shader);
    }

    /**
     * Item 0 resets the dots layer: the drop view is created if needed, cleared and attached, the
     * stroke image is cleared, the history goes back to [null], and undo and redo are dimmed. Any
     * other item selects style position minus 1. For example, item 6 selects style 5, which
     * DropView maps to drawables 5 to 8.
     */
    @Override
    public void onArtClicked(int position) {
        if (position == 0) {
            dots_layout_view.removeAllViews();
            dots_iv.setImageBitmap(null);
            dropsEnable = true;
            if (dropView == null) {
                dropView = new DropView(getApplicationContext(), displayMetrics.widthPixels, displayMetrics.heightPixels);
            }
            dropView.clearCanvas();
            dots_layout_view.addView(dropView);
            dots_bitmap.clear();
            dots_bitmap.add(0, null);
            art_undo.setAlpha(0.5f);
            art_redo.setAlpha(0.5f);
            dots_type = 0;
        } else
            dots_type = position - 1;
    }

    /**
     * Required by the cakes click interface; the body is empty, so cake positions have no effect
     * on this screen.
     */
    @Override
    public void onCakesClicked(int position) {

    }

    /**
     * Lists the thumbnail folder for the current type, under external storage, newest first, into
     * Resource_Class.thumbnailnames and thumbnailpaths, which stay index-parallel. Each type has
     * its own folder because type is part of the path. Both lists are replaced on every call, so a
     * missing folder leaves them empty.
     */
    public void getthumbnailnames() {
        Resource_Class.thumbnailnames = new ArrayList<>();
        Resource_Class.thumbnailpaths = new ArrayList<>();
        File imagesFolder = new File(Environment.getExternalStorageDirectory(), "/Birthday Wishes Maker/.Thumbnails/." + type + "/");
        if (imagesFolder.isDirectory()) {
            Resource_Class.listFile = imagesFolder.listFiles();
            // Sorts by last-modified time, newest first. Files with equal times keep their
            // relative order from listFiles.
            Arrays.sort(Resource_Class.listFile, new Comparator() {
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
            String name;
            for (File file : Resource_Class.listFile) {
                name = file.getName();
                // The name is cut at the first dot, so cake12.png gives cake12 and a.b.png gives
                // a. A file name with no dot makes indexOf return -1, and substring then throws.
                name = name.substring(0, name.indexOf("."));
                Resource_Class.thumbnailnames.add(name);
                Resource_Class.thumbnailpaths.add(file.getAbsolutePath());
            }
        }
    }

    /**
     * Same listing for the downloaded-frames folder, into framenames and framepaths. validatenames
     * reads only framenames, to test which thumbnails already have a downloaded frame.
     */
    public void getframenames() {
        Resource_Class.framenames = new ArrayList<>();
        Resource_Class.framepaths = new ArrayList<>();
        File imagesFolder = new File(Environment.getExternalStorageDirectory(), "/Birthday Wishes Maker/.Frames/." + type + "/");
        if (imagesFolder.isDirectory()) {
            Resource_Class.listFile = imagesFolder.listFiles();
            Arrays.sort(Resource_Class.listFile, new Comparator() {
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
            String name;
            for (File file : Resource_Class.listFile) {
                name = file.getName();
                name = name.substring(0, name.indexOf("."));
                Resource_Class.framenames.add(name);
                Resource_Class.framepaths.add(file.getAbsolutePath());
            }
        }
    }

    /**
     * Splits the thumbnails into those whose frame is already downloaded and those still to fetch,
     * matches each missing name to its download URL, and then creates or refreshes the frames
     * adapter. Thumbnail order is kept within each group.
     */
    public void validatenames(boolean createadapter) {
        Resource_Class.pathsnotfound = new ArrayList<>();
        Resource_Class.pathsfound = new ArrayList<>();
        Resource_Class.namesfound = new ArrayList<>();
        Resource_Class.namesnotfound = new ArrayList<>();

        // Example: thumbnails [c3, c2, c1] with frames [c1] give namesfound [c1] and namesnotfound
        // [c3, c2], each with its thumbnail path alongside. pathsfound holds thumbnail paths, not
        // frame paths, so the picker shows thumbnails for both groups.
        for (int x = 0; x < Resource_Class.thumbnailnames.size(); x++) {
            if (Resource_Class.framenames.contains(Resource_Class.thumbnailnames.get(x))) {
                Resource_Class.pathsfound.add(Resource_Class.thumbnailpaths.get(x));
                Resource_Class.namesfound.add(Resource_Class.thumbnailnames.get(x));
            } else {
                Resource_Class.pathsnotfound.add(Resource_Class.thumbnailpaths.get(x));
                Resource_Class.namesnotfound.add(Resource_Class.thumbnailnames.get(x));
            }
        }

        // For each name not yet downloaded, takes the URL of the JSON entry whose id is the name
        // (ids and frame_urls are index-parallel). frame_urls_final follows namesnotfound order,
        // and the frames adapter indexes both with the same offset.
        Resource_Class.frame_urls_final = new ArrayList<>();
        for (int i = 0; i < Resource_Class.namesnotfound.size(); i++) {
            try {
                String value = Resource_Class.namesnotfound.get(i);
                for (int j = 0; j < Resource_Class.frame_urls.size(); j++) {
                    // The search runs linearly over frame_urls for each missing name and reads
                    // ids.get(j) with the same index, so ids must be at least as long as
                    // frame_urls. An exception for one name is caught, and that name then gets
                    // null below.
                    if (Resource_Class.ids.get(j).equals(value)) {
                        Resource_Class.frame_urls_final.add(Resource_Class.frame_urls.get(j));
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A name with no entry gets null, so the offsets stay lined up; tapping it fails to
            // download instead of fetching another frame.
            if (Resource_Class.frame_urls_final.size() == i)
                Resource_Class.frame_urls_final.add(null);
        }

        // Passing false only notifies the adapter created earlier, so the first call must pass
        // true.
        if (createadapter) {
            downloadingAdapterOnline = new DownloadingAdapterOnline();
            frames_recycler.setAdapter(downloadingAdapterOnline);
        } else
            downloadingAdapterOnline.notifyDataSetChanged();

    }

    /**
     * Horizontal font picker with one item per fontPaths entry, each shown in its own font.
     * lastclicked tracks the highlighted item. A tap moves the highlight, rebinds all items, and
     * applies the font to sticker2 if one exists.
     */
    class Font_Recycler_Adapter extends RecyclerView.Adapter<Font_Recycler_Adapter.MyViewHolder> {

        private int lastclicked = 0;
        private Context con;
        private LayoutInflater inflater;
        String sampleText;

        public Font_Recycler_Adapter(int lastclicked, Context con, String sampleText) {
            this.lastclicked = lastclicked;
            this.con = con;
            inflater = LayoutInflater.from(con);
            this.sampleText = sampleText;
        }


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // With a null parent, the item root's layout_width and layout_height from the layout
            // file are not applied, and the layout manager's defaults are used instead.
            View view = inflater.inflate(R.layout.recycle_layout_text, null);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder myViewHolder, @SuppressLint("RecyclerView") final int position) {

            // A new typeface is created from the asset on every bind.
            myViewHolder.textView.setTypeface(Typeface.createFromAsset(con.getAssets(), fontPaths[position]));
            myViewHolder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // notifyDataSetChanged rebinds every item, which clears the old highlight and
                    // draws the new one.
                    lastclicked = position;
                    notifyDataSetChanged();

                    text_stickerView.setLocked(false);
                    if (sticker2 != null) {
                        sticker2.setTypeface(Typeface.createFromAsset(con.getAssets(), fontPaths[position]));

                    }
                }
            });
            // Each bind sets the look from lastclicked, so a recycled view never keeps a highlight
            // from the item it showed before.
            if (lastclicked == position) {
                myViewHolder.textView.setBackgroundResource(R.drawable.custombg_text);
                myViewHolder.textView.setTextColor(Color.parseColor("#ffffff"));
            } else {
                myViewHolder.textView.setBackgroundResource(0);
                myViewHolder.textView.setTextColor(Color.parseColor("#000000"));
            }
        }

        @Override
        public int getItemCount() {
            return fontPaths.length;
        }


        class MyViewHolder extends RecyclerView.ViewHolder {
            private final TextView textView;

            MyViewHolder(View itemView) {
                super(itemView);

                textView = itemView.findViewById(R.id.effect_text);
            }
        }

    }

    /**
     * Touch layer that scatters small bitmaps, called stars in this code, along the finger's path.
     * Each touch event can add a Stars_effect carrying the style index current at that moment.
     * onDraw repaints all stored stars on every frame. On touch up, RemoveDotsView2 flattens the
     * result into dots_iv and clears this view for the next stroke.
     */
    public class DropView extends View {
        ArrayList<Stars_effect> stars;
        Paint starPaint, strokePaint;
        int starIndex;
        Context context;
        private float touchX;
        private float touchY;
        private int count = 0;
        boolean touchDown = false;
        private int type;

        public DropView(Context context, int widthpixels, int heightpixels) {
            super(context);
            stars = new ArrayList<Stars_effect>();
            this.context = context;
            touchX = widthpixels / 2;
            touchY = heightpixels / 2;
            strokePaint = new Paint();
            // The stroke paint draws a ring of radius 20 around the touch point while touchDown is
            // true.
            strokePaint.setColor(Color.GREEN);
            strokePaint.setAntiAlias(true);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(3f);
            starPaint = new Paint();
            starPaint.setAntiAlias(true);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            if (touchDown) {
                canvas.drawCircle(touchX, touchY, 20.0f, strokePaint);
            }
            // type is refreshed from the activity's dots_type on every draw, so a style change
            // applies to stars added afterwards. Stars already placed keep their own index.
            type = dots_type;
            drawStars(canvas);
        }

        public Bitmap getBitmap(View v) {
            Bitmap returnedBitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(returnedBitmap);
            v.draw(canvas);
            return returnedBitmap;
        }

        /**
         * Chooses the drawable index for the next star, then paints every stored star. starIndex
         * is chosen again on each draw, and onTouchEvent invalidates after each event. As a
         * result, styles that cover a range give each new star a fresh random pick within that
         * range.
         */
        private void drawStars(Canvas canvas) {
            if (text_stickerView != null) {
                text_stickerView.setLocked(false);
                text_stickerView.disable();
            }
            if (sticker_stickerView != null) {
                sticker_stickerView.setLocked(false);
                sticker_stickerView.disable();
            }
            if (image_stickerView != null) {
                image_stickerView.setLocked(false);
                image_stickerView.disable();
            }

            type = dots_type;
            Random random = new Random();
            // Styles 0 to 4 map to the same index number. Ranged styles pick at random: style 5
            // uses nextInt(4)+5, so 5 to 8; style 6 gives 9 or 10; style 22 gives 37 to 39. A
            // style with no branch here, such as 23, keeps the previous index.
            if (type == 0) {
                starIndex = 0;
            } else if (type == 1) {
                starIndex = 1;
            } else if (type == 2) {
                starIndex = 2;
            } else if (type == 3) {
                starIndex = 3;
            } else if (type == 4) {
                starIndex = 4;
            } else if (type == 5) {
                starIndex = random.nextInt(4) + 5;
            } else if (type == 6) {
                starIndex = random.nextInt(2) + 9;
            } else if (type == 7) {
                starIndex = 11;
            } else if (type == 8) {
                starIndex = random.nextInt(2) + 12;
            } else if (type == 9) {
                starIndex = 14;
            } else if (type == 10) {
                starIndex = random.nextInt(3) + 15;
            } else if (type == 11) {
                starIndex = random.nextInt(3) + 18;
            } else if (type == 12) {
                starIndex = 21;
            } else if (type == 13) {
                starIndex = random.nextInt(2) + 22;
            } else if (type == 14) {
                starIndex = random.nextInt(4) + 24;
            } else if (type == 15) {
                starIndex = 28;
            } else if (type == 16) {
                starIndex = random.nextInt(3) + 29;
            } else if (type == 17) {
                starIndex = 32;
            } else if (type == 18) {
                starIndex = 33;
            } else if (type == 19) {
                starIndex = 34;
            } else if (type == 20) {
                starIndex = 35;
            } else if (type == 21) {
                starIndex = 36;
            } else if (type == 22) {
                starIndex = random.nextInt(3) + 37;
            }
            // Each star is decoded from Resource_Class.dots at its stored index, scaled to a
            // square whose side is the size bar's value, and drawn with its top left corner 10
            // pixels up and left of the touch point. At the default size of 50, the star's center
            // is therefore 15 pixels down and right of the finger. The bitmap is decoded and
            // scaled again for every star on every draw. A size of 0 cannot be scaled to, and the
            // exception ends that draw pass through the catch.
            if (dropsEnable) {
                try {
                    for (int i = 0; i < stars.size(); i++) {
                        Stars_effect star = stars.get(i);
                        if (star.starType == 0) {
                            canvas.drawBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Resource_Class.dots[0]), dots_size.getProgress(), dots_size.getProgress(), false), star.x - 10, star.y - 10, starPaint);
                        } else if (star.starType == 1) {
                            canvas.drawBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Resource_Class.dots[1]), dots_size.getProgress(), dots_size.getProgress(), false), star.x - 10, star.y - 10, starPaint);
                        } else if (star.starType == 2) {
                            canvas.drawBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Resource_Class.dots[2]), dots_size.getProgress(), dots_size.getProgress(), false), star.x - 10, star.y - 10, starPaint);
                        } else if (star.starType == 3) {
                            canvas.drawBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Resource_Class.dots[3]), dots_size.getProgress(), dots_size.getProgress(), false), star.x - 10, star.y - 10, starPaint);
                        } else if (star.starType == 4) {
                            canvas.drawBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Resource_Class.dots[4]), dots_size.getProgress(), dots_size.getProgress(), false), star.x - 10, star.y - 10, starPaint);
                        } else if (star.starType == 5) {
                            canvas.drawBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Resource_Class.dots[5]), dots_size.getProgress(), dots_size.getProgress(), false), star.x - 10, star.y - 10, starPaint);
                        } else if (star.starType == 6) {
                            canvas.drawBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Resource_Class.dots[6]), dots_size.getProgress(), dots_size.getProgress(), false), star.x - 10, star.y - 10, starPaint);
                        } else if (star.starType == 7) {
                            canvas.drawBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Resource_Class.dots[7]), dots_size.getProgress(), dots_size.getProgress(), false), star.x - 10, star.y - 10, starPaint);
                        } else if (star.starType == 8) {
                            canvas.drawBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Resource_Class.dots[8]), dots_size.getProgress(), dots_size.getProgress(), false), star.x - 10, star.y - 10, starPaint);
                        } else if (star.starType == 9) {
                            canvas.drawBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Resource_Class.dots[9]), dots_size.getProgress(), dots_size.getProgress(), false), star.x - 10, star.y - 10, starPaint);
                        } else if (star.starType == 10) {
                            canvas.drawBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Resource_Class.dots[10]), dots_size.getProgress(), dots_size.getProgress(), false), star.x - 10, star.y - 10, starPaint);
                        } else if (star.starType == 11) {
                            canvas.drawBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Resource_Class.dots[11]), dots_size.getProgress(), dots_size.getProgress(), false), star.x - 10, star.y - 10, starPaint);
                        } else if (star.starType == 12) {
                            canvas.drawBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Resource_Class.dots[12]), dots_size.getProgress(), dots_size.getProgress(), false), star.x - 10, star.y - 10, starPaint);
                        } else if (star.starType == 13) {
                            canvas.drawBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Resource_Class.dots[13]), dots_size.getProgress(), dots_size.getProgress(), false), star.x - 10, star.y - 10, starPaint);
                        } else if (star.starType == 14) {
                            canvas.drawBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Resource_Class.dots[14]), dots_size.getProgress(), dots_size.getProgress(), false), star.x - 10, star.y - 10, starPaint);
                        } else if (star.starType == 15) {
                            canvas.drawBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Resource_Class.dots[15]), dots_size.getProgress(), dots_size.getProgress(), false), star.x - 10, star.y - 10, starPaint);
                        } else if (star.starType == 16) {
                            canvas.drawBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Resource_Class.dots[16]), dots_size.getProgress(), dots_size.getProgress(), false), star.x - 10, star.y - 10, starPaint);
                        } else if (star.starType == 17) {
                            canvas.drawBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Resource_Class.dots[17]), dots_size.getProgress(), dots_size.getProgress(), false), star.x - 10, star.y - 10, starPaint);
                        } else if (star.starType == 18) {
                            canvas.drawBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Resource_Class.dots[18]), dots_size.getProgress(), dots_size.getProgress(), false), star.x - 10, star.y - 10, starPaint);
                        } else if (star.starType == 19) {
                            canvas.drawBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Resource_Class.dots[19]), dots_size.getProgress(), dots_size.getProgress(), false), star.x - 10, star.y - 10, starPaint);
                        } else if (star.starType == 20) {
                            canvas.drawBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Resource_Class.dots[20]), dots_size.getProgress(), dots_size.getProgress(), false), star.x - 10, star.y - 10, starPaint);
                        } else if (star.starType == 21) {
                            canvas.drawBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Resource_Class.dots[21]), dots_size.getProgress(), dots_size.getProgress(), false), star.x - 10, star.y - 10, starPaint);
                        } else if (star.starType == 22) {
                            canvas.drawBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Resource_Class.dots[22]), dots_size.getProgress(), dots_size.getProgress(), false), star.x - 10, star.y - 10, starPaint);
                        } else if (star.starType == 23) {
                            canvas.drawBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Resource_Class.dots[23]), dots_size.getProgress(), dots_size.getProgress(), false), star.x - 10, star.y - 10, starPaint);
                        } else if (star.starType == 24) {
                            canvas.drawBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Resource_Class.dots[24]), dots_size.getProgress(), dots_size.getProgress(), false), star.x - 10, star.y - 10, starPaint);
                        } else if (star.starType == 25) {
                            canvas.drawBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Resource_Class.dots[25]), dots_size.getProgress(), dots_size.getProgress(), false), star.x - 10, star.y - 10, starPaint);
                        } else if (star.starType == 26) {
                            canvas.drawBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Resource_Class.dots[26]), dots_size.getProgress(), dots_size.getProgress(), false), star.x - 10, star.y - 10, starPaint);
                        } else if (star.starType == 27) {
                            canvas.drawBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Resource_Class.dots[27]), dots_size.getProgress(), dots_size.getProgress(), false), star.x - 10, star.y - 10, starPaint);
                        } else if (star.starType == 28) {
                            canvas.drawBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Resource_Class.dots[28]), dots_size.getProgress(), dots_size.getProgress(), false), star.x - 10, star.y - 10, starPaint);
                        } else if (star.starType == 29) {
                            canvas.drawBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Resource_Class.dots[29]), dots_size.getProgress(), dots_size.getProgress(), false), star.x - 10, star.y - 10, starPaint);
                        } else if (star.starType == 30) {
                            canvas.drawBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Resource_Class.dots[30]), dots_size.getProgress(), dots_size.getProgress(), false), star.x - 10, star.y - 10, starPaint);
                        } else if (star.starType == 31) {
                            canvas.drawBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Resource_Class.dots[31]), dots_size.getProgress(), dots_size.getProgress(), false), star.x - 10, star.y - 10, starPaint);
                        } else if (star.starType == 32) {
                            canvas.drawBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Resource_Class.dots[32]), dots_size.getProgress(), dots_size.getProgress(), false), star.x - 10, star.y - 10, starPaint);
                        } else if (star.starType == 33) {
                            canvas.drawBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Resource_Class.dots[33]), dots_size.getProgress(), dots_size.getProgress(), false), star.x - 10, star.y - 10, starPaint);
                        } else if (star.starType == 34) {
                            canvas.drawBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Resource_Class.dots[34]), dots_size.getProgress(), dots_size.getProgress(), false), star.x - 10, star.y - 10, starPaint);
                        } else if (star.starType == 35) {
                            canvas.drawBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Resource_Class.dots[35]), dots_size.getProgress(), dots_size.getProgress(), false), star.x - 10, star.y - 10, starPaint);
                        } else if (star.starType == 36) {
                            canvas.drawBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Resource_Class.dots[36]), dots_size.getProgress(), dots_size.getProgress(), false), star.x - 10, star.y - 10, starPaint);
                        } else if (star.starType == 37) {
                            canvas.drawBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Resource_Class.dots[37]), dots_size.getProgress(), dots_size.getProgress(), false), star.x - 10, star.y - 10, starPaint);
                        } else if (star.starType == 38) {
                            canvas.drawBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Resource_Class.dots[38]), dots_size.getProgress(), dots_size.getProgress(), false), star.x - 10, star.y - 10, starPaint);
                        } else if (star.starType == 39) {
                            canvas.drawBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Resource_Class.dots[39]), dots_size.getProgress(), dots_size.getProgress(), false), star.x - 10, star.y - 10, starPaint);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // With drops disabled, the star list is emptied instead of drawn.
                if (stars.size() > 0) {
                    stars.removeAll(stars);
                    System.gc();
                }
            }
        }

        /**
         * Empties the star list and schedules a redraw, which leaves a transparent layer.
         */
        public void clearCanvas() {
            stars.clear();
            invalidate();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            super.onTouchEvent(event);
            touchX = event.getX();
            touchY = event.getY();

            // Intensity sets how many touch events pass per star: value is 10 minus the bar's
            // progress, raised to 1 if it reaches 0. At progress 10 every event adds a star. At
            // progress 7 value is 3, so only every third event does.
            int value = 10 - dots_intencity.getProgress();
            if (value == 0)
                value = 1;

            if (dropsEnable) {
                count++;
                // count only ever increases, so the spacing carries over from one stroke to the
                // next. Star coordinates are truncated to whole pixels.
                if (count % value == 0) {
                    stars.add(new Stars_effect((int) event.getX(), (int) event.getY(), starIndex));
                }
            } else {
                try {
                    if (stars.size() > 0) {
                        stars.removeAll(stars);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // Touch down keeps the dots panel shown, and touch up commits the stroke through
            // RemoveDotsView2 and shows the panel again. Every event returns true, so the move
            // events that follow a down keep arriving.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    dots_layout.setVisibility(View.VISIBLE);
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                    touchDown = false;
                    RemoveDotsView2();
                    dots_layout.setVisibility(View.VISIBLE);
                    break;
            }
            invalidate();
            return true;
        }

        /**
         * One placed star: its touch position in view pixels, and the drawable index chosen when
         * it was added.
         */
        class Stars_effect {
            int x, y, starType;

            Stars_effect(int x, int y, int starType) {
                setPosition(x, y);
                this.starType = starType;
            }

            void setPosition(int x, int y) {
                this.x = x;
                this.y = y;
            }
        }
    }

    /**
     * Frame picker over three groups laid end to end: the bundled frames for the type, then
     * thumbnails whose frame is already downloaded, then thumbnails still to download, which show
     * a download button. Example: with 5 bundled, 2 found and 3 not found there are 10 items.
     * Position 6 is found entry 1, and position 8 is not-found entry 1.
     */
    public class DownloadingAdapterOnline extends RecyclerView.Adapter<DownloadingAdapterOnline.MyViewHolder> {
        private LayoutInflater inflater;

        public DownloadingAdapterOnline() {
            inflater = LayoutInflater.from(CakesActivity.this.getApplicationContext());
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflated with a null parent, as in the font picker, so the layout manager's default
            // params apply to each item.
            View view = inflater.inflate(R.layout.recycler_item2, null);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder myViewHolder, @SuppressLint("RecyclerView") final int position) {

            // Binding uses the same offsets as clicks. Glide loads either the bundled resource or
            // the thumbnail file into the item.
            if (position < Resource_Class.getstaticimages(type).length) {
                Glide.with(getApplicationContext()).load(Resource_Class.getstaticimages(type)[position]).into(myViewHolder.imageView);
                myViewHolder.downloadButton.setVisibility(View.GONE);
            } else {
                int newposition = position - Resource_Class.getstaticimages(type).length;
                if (newposition < Resource_Class.pathsfound.size()) {
                    Glide.with(getApplicationContext()).load(Resource_Class.pathsfound.get(newposition)).into(myViewHolder.imageView);
                    myViewHolder.downloadButton.setVisibility(View.GONE);
                } else {
                    Glide.with(getApplicationContext()).load(Resource_Class.pathsnotfound.get(newposition - Resource_Class.pathsfound.size())).into(myViewHolder.imageView);
                    myViewHolder.downloadButton.setVisibility(View.VISIBLE);
                }
            }
            myViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a bundled frame decodes it from resources and shows it in iv.
                    if (position < Resource_Class.getstaticimages(type).length) {
                        // A new frame only replaces the image in iv. imageLayout keeps the size
                        // fitLayoutToFrame() computed for the first frame.
                        Resource_Class.finalframe = BitmapFactory.decodeResource(getResources(), Resource_Class.getstaticimages(type)[position]);
                        iv.setImageBitmap(Resource_Class.finalframe);
                    } else {
                        int newposition = position - Resource_Class.getstaticimages(type).length;
                        // A position past the found group starts a download. The name and URL come
                        // from namesnotfound and frame_urls_final at the same offset, and the file
                        // name is the name plus format; for example, c3 with .png gives c3.png.
                        // Without a network connection, only a message appears.
                        if (newposition > Resource_Class.namesfound.size() - 1) {
                            if (Resource_Class.isNetworkAvailable(CakesActivity.this)) {
                                String filename = Resource_Class.namesnotfound.get(newposition - Resource_Class.namesfound.size()) + format;
                                String url = Resource_Class.frame_urls_final.get(newposition - Resource_Class.namesfound.size());
                                System.out.println("Urllllllll=" + url);
                                System.out.println("Urllllllll=" + filename);
                                new DownloadImage(url, filename).execute();
                            } else
                                Toast.makeText(CakesActivity.this, "Please connect to internet...", Toast.LENGTH_SHORT).show();
                        } else {
                            // A downloaded frame is decoded from the frames folder for the type
                            // under Resource_Class.mainFolder, using its name plus format.
                            String namefound = Resource_Class.namesfound.get(newposition) + format;
                            Resource_Class.finalframe = BitmapFactory.decodeFile(new File(Resource_Class.mainFolder + File.separator + ".Frames" + File.separator + "." + type) + File.separator + namefound);
                            iv.setImageBitmap(Resource_Class.finalframe);
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // The item count is the sum of the three groups, so validatenames must run before the
            // adapter is bound.
            return (Resource_Class.pathsfound.size() + Resource_Class.pathsnotfound.size() + Resource_Class.getstaticimages(type).length);
        }

        /**
         * Thumbnail size depends on the type and is based on a seventh of the screen width. On a
         * 1080-pixel screen, horizontal items are 154 by 108, square items 154 by 154, and
         * vertical items 154 by 231, where 231 is 1080 × 1.5 / 7 = 231.4 truncated.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            private final ImageView imageView;
            ImageButton downloadButton;

            MyViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.imageview);
                downloadButton = itemView.findViewById(R.id.download_iv);

                if (type.equals("HorizontalCake") || type.equals("HorizontalGreeting")) {
                    imageView.getLayoutParams().width = displayMetrics.widthPixels / 7;
                    imageView.getLayoutParams().height = displayMetrics.widthPixels / 10;
                }
                if (type.equals("SquareCake") || type.equals("SquareGreeting")) {
                    imageView.getLayoutParams().width = displayMetrics.widthPixels / 7;
                    imageView.getLayoutParams().height = displayMetrics.widthPixels / 7;
                }
                if (type.equals("VerticalCake") || type.equals("VerticalGreeting")) {
                    imageView.getLayoutParams().width = displayMetrics.widthPixels / 7;
                    imageView.getLayoutParams().height = (int) (displayMetrics.widthPixels * 1.5 / 7);
                }
            }

        }
    }

    /**
     * Downloads one frame on a background thread behind a modal spinner, then saves it, lists both
     * folders again, refreshes the frames adapter, and shows the new frame. The spinner cannot be
     * cancelled, so it stays up until onPostExecute runs.
     */
    private class DownloadImage extends AsyncTask<Void, Bitmap, Bitmap> {
        String url, fileName;
        ProgressDialog progressDialog;

        public DownloadImage(String url, String fName) {
            this.url = url;
            fileName = fName;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(CakesActivity.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("Downloading Please Wait...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        /**
         * Reads the image from the URL and decodes it. The bitmap is written to myBitmap and to
         * Resource_Class.finalframe from the background thread, and onPostExecute shows
         * finalframe. A null URL, or any network or decode failure, makes the result null.
         */
        protected Bitmap doInBackground(Void... params) {
            myBitmap = null;
            try (InputStream in = new URL(url).openStream()) {
                myBitmap = BitmapFactory.decodeStream(in);
                Resource_Class.finalframe = myBitmap;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If the download fails, null is returned, never an earlier download.
            return myBitmap;
        }

        /**
         * On success the steps run in this order: save the file, list thumbnails and frames again,
         * then call validatenames(false). That call moves the item from the download group to the
         * found group and notifies the existing adapter.
         */
        protected void onPostExecute(Bitmap bitmap) {
            progressDialog.dismiss();
            // A failed download saves nothing, so the item stays in the download group.
            if (bitmap == null) {
                Toast.makeText(CakesActivity.this, "Try after some time...", Toast.LENGTH_SHORT).show();
                return;
            }
            SaveImageToStorage(fileName, bitmap);
            getthumbnailnames();
            getframenames();
            validatenames(false);
            iv.setImageBitmap(Resource_Class.finalframe);
        }
    }

    /**
     * Writes a downloaded frame into the frames folder for the type: as PNG when format is .png,
     * and as JPEG at quality 90 otherwise. It then asks the media scanner to index the file. The
     * folder is not created here, so it must already exist. If the file cannot be opened, the
     * catch only prints the error, and the scan is still requested.
     */
    private void SaveImageToStorage(String filename, Bitmap imageBitmap) {
        File myDir = new File(Resource_Class.mainFolder + File.separator + ".Frames" + File.separator + "." + type);
        File file = new File(myDir, filename);
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (format.equals(".png")) {
                imageBitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            } else {
                imageBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
        MediaScannerConnection.scanFile(this, new String[]{file.toString()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {

                    }
                });
    }
}
