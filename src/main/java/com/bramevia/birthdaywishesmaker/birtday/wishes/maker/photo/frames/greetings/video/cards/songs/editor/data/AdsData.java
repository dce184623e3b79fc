/*
 * Holds an app name, an icon server link, a store link, a local icon path and a version number
 * behind plain accessors, plus a method that copies all five into a new instance. Implementing
 * Serializable lets instances go through Java serialization.
 */
package com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.data;

import java.io.Serializable;

public class AdsData implements Serializable {
    String appName;
    String appIconServerLink;
    String appPlayStoreLink;
    String phonePathForAppIcon;

    public String getPhonePathForAppIcon() {
        return phonePathForAppIcon;
    }

    public void setPhonePathForAppIcon(String phonePathForAppIcon) {
        this.phonePathForAppIcon = phonePathForAppIcon;
    }

    /**
     * Stays 0 until setVersionNumber is called.
     */
    int versionNumber;

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppIconServerLink(String appIconServerLink) {
        this.appIconServerLink = appIconServerLink;
    }

    public void setAppPlayStoreLink(String appPlayStoreLink) {
        this.appPlayStoreLink = appPlayStoreLink;
    }

    public void setVersionNumber(int versionNumber) {
        this.versionNumber = versionNumber;
    }


    public String getAppName() {
        return appName;
    }

    public String getAppIconServerLink() {
        return appIconServerLink;
    }

    public String getAppPlayStoreLink() {
        return appPlayStoreLink;
    }

    public int getVersionNumber() {
        return versionNumber;
    }

    /**
     * Copies from the argument, not from this object, so any instance can serve as the receiver.
     * The copy shares the same String references, and since Strings are immutable, a later setter
     * on either object does not affect the other. A null argument throws NullPointerException.
     */
    public AdsData clone(AdsData adsData) {
        AdsData copy = new AdsData();
        copy.setAppName(adsData.appName);
        copy.setAppIconServerLink(adsData.appIconServerLink);

        copy.setAppPlayStoreLink(adsData.appPlayStoreLink);

        copy.setPhonePathForAppIcon(adsData.phonePathForAppIcon);
        copy.setVersionNumber(adsData.versionNumber);

        return copy;
    }

}
