/*
 * Holds one unified native ad and a flag marking it loaded; the flag can only be set to true,
 * never cleared, and is not tied to the ad field, so callers set both.
 */
package com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class NativeAds {

    private boolean isUnifiedNativeAppAdLoaded;
    private UnifiedNativeAd nativeAppAd;


    public NativeAds(){

    }

    public boolean isUnifiedNativeAppAdLoaded() {
        return isUnifiedNativeAppAdLoaded;
    }


    public void setUnifiedNativeAppAdLoaded() {
        isUnifiedNativeAppAdLoaded = true;
    }


    public UnifiedNativeAd getUnifiedNativeAppAd() {
        return nativeAppAd;
    }

    public void setUnifiedNativeAppAd(UnifiedNativeAd nativeAppAd){
        this.nativeAppAd = nativeAppAd;
    }
}
