/*
 * Shared static state and resource tables used across screens: lists of frame paths, names and
 * URLs filled by other code, bitmaps passed between screens, the app's storage folder, a
 * connectivity check, and arrays of drawable IDs. getstaticimages maps a category name to one of
 * the frame, greeting or cake arrays. All mutable fields are public and static, so any screen can
 * read or overwrite them with no locking, and their values last for the life of the process.
 */
package com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

public class Resource_Class {

    /**
     * No initializer, so these stay null until some other code assigns them; reading them earlier
     * throws a NullPointerException.
     */
    public static ArrayList<String> framepaths;
    public static ArrayList<String> framenames;

    /**
     * These start empty and persist across screens, so filling them again appends to the old
     * entries unless a caller clears them first.
     */
    public static ArrayList<String> frame_urls = new ArrayList<>();
    public static ArrayList<String> frame_urls_final = new ArrayList<>();
    public static ArrayList<String> thumbnail_urls = new ArrayList<>();
    public static ArrayList<String> ids = new ArrayList<>();

    /**
     * A bitmap held in a static field stays in memory until it is replaced or set back to null.
     */
    public static Bitmap finalframe = null;
    public static String dbname = null;

    /**
     * Like framepaths, these four lists are null until assigned elsewhere.
     */
    public static ArrayList<String> pathsfound;
    public static ArrayList<String> namesfound;
    public static ArrayList<String> pathsnotfound ;
    public static ArrayList<String> namesnotfound;

    public static ArrayList<String> thumbnailpaths;
    public static ArrayList<String> thumbnailnames;

    /**
     * Starts true and is reset only when a new process loads the class.
     */
    public static boolean isfirsttime = true;

    public static Bitmap setwallpaper = null;

    public static int click_for_video = 0;

    public static Bitmap sticker_image;

    /**
     * Built once at class load from the external storage root; constructing a File does not create
     * the folder on disk.
     */
    public static File mainFolder = new File(Environment.getExternalStorageDirectory()
            + File.separator + "Birthday Wishes Maker");

    /**
     * Null until assigned elsewhere.
     */
    public static File[] listFile;

    /**
     * The system property bwm.content.link, when set, points this at another server (the content
     * stand-in in stubs/); otherwise the given address stays.
     */
    public static String link = System.getProperty("bwm.content.link", "https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/BirthdayWishesMakerJson.txt?alt=media&token");

    /**
     * Returns false when there is no active network, since getActiveNetworkInfo gives null then,
     * and also while a network is still connecting; only a connected network yields true.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();

    }


    /**
     * Twenty-one mask drawables; masks_frame lists the matching frame drawables in the same order
     * shifted by one, so masks[0] (mask1) lines up with masks_frame[1] (mask_f1).
     */
    public static final Integer[] masks = {
            R.drawable.mask1,
            R.drawable.mask2,
            R.drawable.mask3,
            R.drawable.mask4,
            R.drawable.mask5,
            R.drawable.mask6,
            R.drawable.mask7,
            R.drawable.mask8,
            R.drawable.mask9,
            R.drawable.mask6,
            R.drawable.mask10,
            R.drawable.mask11,
            R.drawable.mask12,
            R.drawable.mask13,
            R.drawable.mask14,
            R.drawable.mask15,
            R.drawable.mask16,
            R.drawable.mask17,
            R.drawable.mask18,
            R.drawable.mask19,
            R.drawable.mask20,
    };

    /**
     * Twenty-two entries, with border_on at index 0 ahead of the sequence that parallels masks.
     */
    public static final Integer[] masks_frame = {
            R.drawable.border_on,
            R.drawable.mask_f1,
            R.drawable.mask_f2,
            R.drawable.mask_f3,
            R.drawable.mask_f4,
            R.drawable.mask_f5,
            R.drawable.mask_f6,
            R.drawable.mask_f7,
            R.drawable.mask_f8,
            R.drawable.mask_f9,
            R.drawable.mask_f6,
            R.drawable.mask_f10,
            R.drawable.mask_f11,
            R.drawable.mask_f12,
            R.drawable.mask_f13,
            R.drawable.mask_f14,
            R.drawable.mask_f15,
            R.drawable.mask_f16,
            R.drawable.mask_f17,
            R.drawable.mask_f18,
            R.drawable.mask_f19,
            R.drawable.mask_f20,
    };

    /**
     * Twenty-four entries: no_obj1 first, then a subset of the art drawables in rising order.
     */
    public static final Integer[] dots1 = {
            R.drawable.no_obj1,
            R.drawable.art0,
            R.drawable.art1,
            R.drawable.art2,
            R.drawable.art3,
            R.drawable.art4,
            R.drawable.art5,
            R.drawable.art10,
            R.drawable.art11,
            R.drawable.art12,
            R.drawable.art14,
            R.drawable.art15,
            R.drawable.art18,
            R.drawable.art21,
            R.drawable.art22,
            R.drawable.art24,
            R.drawable.art28,
            R.drawable.art29,
            R.drawable.art32,
            R.drawable.art33,
            R.drawable.art34,
            R.drawable.art35,
            R.drawable.art36,
            R.drawable.art37,

    };

    /**
     * Forty art drawables, a longer list than dots1 and without the no_obj1 entry at its head.
     */
    public static final Integer[] dots = {
            R.drawable.art0,
            R.drawable.art1,
            R.drawable.art2,
            R.drawable.art3,
            R.drawable.art4,
            R.drawable.art5,
            R.drawable.art6,
            R.drawable.art7,
            R.drawable.art8,
            R.drawable.art9,
            R.drawable.art10,
            R.drawable.art11,
            R.drawable.art12,
            R.drawable.art13,
            R.drawable.art14,
            R.drawable.art15,
            R.drawable.art16,
            R.drawable.art17,
            R.drawable.art18,
            R.drawable.art19,
            R.drawable.art20,
            R.drawable.art21,
            R.drawable.art22,
            R.drawable.art23,
            R.drawable.art24,
            R.drawable.art23,
            R.drawable.art26,
            R.drawable.art27,
            R.drawable.art28,
            R.drawable.art29,
            R.drawable.art30,
            R.drawable.art31,
            R.drawable.art32,
            R.drawable.art33,
            R.drawable.art34,
            R.drawable.art35,
            R.drawable.art36,
            R.drawable.art37,
            R.drawable.art38,
            R.drawable.art39,
    };

    /**
     * songs_text, songs_icons and songs_url each hold six entries read by the same index, e.g.
     * index 2 pairs "Love" with ic5 and the third URL.
     */
    public static final String[] songs_text = {
            "Birthday",
            "Happy",
            "Love",
            "Rocking",
            "Peaceful",
            "Inspire",};

    public static final Integer[] songs_icons = {
            R.drawable.sticker1,
            R.drawable.ic7,
            R.drawable.ic5,
            R.drawable.ic6,
            R.drawable.ic8,
            R.drawable.ic9,
    };

    public static final Integer[] birthday_stickers = {
            R.drawable.sticker1,
            R.drawable.sticker7,
            R.drawable.sticker15,
            R.drawable.sticker24,
            R.drawable.sticker35,
            R.drawable.sticker43,
    };




    public static final String[] songs_url = {
            "",
            "",
            "https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/Songs%2Flove.mp3?alt=media&token",
            "https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/Songs%2Facoustic.mp3?alt=media&token",
            "https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/Songs%2Fpeaceful.mp3?alt=media&token",
            "https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/Songs%2Finspire.mp3?alt=media&token",
    };

    /**
     * Unlike the other tables this is a plain int[] and not final, so the reference itself can be
     * replaced at run time.
     */
    public static int[] texture = {
            R.drawable.t21,
            R.drawable.t25,
            R.drawable.t27,
            R.drawable.t30,
            R.drawable.t33,
            R.drawable.t26,
            R.drawable.t44,
            R.drawable.t45,
            R.drawable.t41,
            R.drawable.t43
    };

    /**
     * Frames, greetings and cakes each come in square, horizontal and vertical arrays; most hold
     * four IDs, while squarecakes holds three.
     */
    public static final Integer[] verticalframes = {
            R.drawable.vf1,
            R.drawable.vf3,
            R.drawable.vf10,
            R.drawable.vf23
    };
    public static final Integer[] squareframes = {
            R.drawable.sf2,
            R.drawable.sf3,
            R.drawable.sf4,
            R.drawable.sf8
    };
    public static final Integer[] horizontalframes = {
            R.drawable.hf5,
            R.drawable.hf11,
            R.drawable.hf12,
            R.drawable.hf13
    };

    public static final Integer[] squaregreetings = {
            R.drawable.sg8,
            R.drawable.sg9,
            R.drawable.sg2,
            R.drawable.sg4,
    };
    public static final Integer[] horizontalgreetings = {
            R.drawable.hg11,
            R.drawable.hg3,
            R.drawable.hg7,
            R.drawable.hg1,
    };
    public static final Integer[] verticalgreetings = {
            R.drawable.vg1,
            R.drawable.vg2,
            R.drawable.vg14,
            R.drawable.vg15
    };

    public static final Integer[] squarecakes = {
            R.drawable.sc1,
            R.drawable.sc5,
            R.drawable.sc6,
    };
    public static final Integer[] horizontalcakes = {
            R.drawable.hc1,
            R.drawable.hc9,
            R.drawable.hc11,
            R.drawable.hc12
    };
    public static final Integer[] verticalcakes = {
            R.drawable.vc1,
            R.drawable.vc2,
            R.drawable.vc6,
            R.drawable.vc8,
    };

    /**
     * Nine category names, each matching exactly one case in getstaticimages; their order here
     * differs from the order of the switch cases.
     */
    public static final String[] framesnames = {
            "SquareFrame",
            "HorizontalFrame",
            "VerticalFrame",
            "SquareCake",
            "HorizontalCake",
            "VerticalCake",
            "SquareGreeting",
            "HorizontalGreeting",
            "VerticalGreeting",
    };

    /**
     * Matches the name with String.equals in a switch; "SquareCake", for example, returns
     * squarecakes with its three IDs. An unknown name falls through to the empty array, and a null
     * name throws a NullPointerException. The shared array itself is returned, not a copy, so
     * writing into it changes the table for every caller.
     */
    public static Integer[] getstaticimages(String name){
        Integer[] images = {};
        switch (name) {
            case "SquareFrame":
                images = Resource_Class.squareframes;
                break;
            case "VerticalFrame":
                images = Resource_Class.verticalframes;
                break;
            case "HorizontalFrame":
                images = Resource_Class.horizontalframes;
                break;
            case "SquareGreeting":
                images = Resource_Class.squaregreetings;
                break;
            case "VerticalGreeting":
                images = Resource_Class.verticalgreetings;
                break;
            case "HorizontalGreeting":
                images = Resource_Class.horizontalgreetings;
                break;
            case "SquareCake":
                images = Resource_Class.squarecakes;
                break;
            case "VerticalCake":
                images = Resource_Class.verticalcakes;
                break;
            case "HorizontalCake":
                images = Resource_Class.horizontalcakes;
                break;
        }
        return images;
    }
}
