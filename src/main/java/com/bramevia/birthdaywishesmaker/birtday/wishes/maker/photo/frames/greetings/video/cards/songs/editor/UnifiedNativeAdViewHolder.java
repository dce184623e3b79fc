package com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * Caches the asset views of one native ad layout, so a recycled holder reuses the same registered
 * views.
 */
public class UnifiedNativeAdViewHolder extends RecyclerView.ViewHolder {


    private UnifiedNativeAdView adView;

    public UnifiedNativeAdView getAdView() {
        return adView;
    }

    public UnifiedNativeAdViewHolder(View view) {
        super(view);
        // The layout must contain a UnifiedNativeAdView with id ad. If it is missing, the next
        // line throws a NullPointerException, and a view of another type fails the cast here.
        adView = view.findViewById(R.id.ad);

        // The MediaView will display a video asset if one is present in the ad, and the first image
        // asset otherwise.
        adView.setMediaView(adView.findViewById(R.id.ad_media));

        // Register the view used for each individual asset.
        adView.setHeadlineView( adView.findViewById(R.id.ad_headline));
        adView.setBodyView( adView.findViewById(R.id.ad_body));
        adView.setCallToActionView( adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView( adView.findViewById(R.id.ad_app_icon));
        // Each asset view is registered even when it is absent, in which case null is passed.
        adView.setPriceView( adView.findViewById(R.id.ad_price));
        adView.setStarRatingView( adView.findViewById(R.id.ad_stars));
        adView.setStoreView( adView.findViewById(R.id.ad_store));
    }
}
