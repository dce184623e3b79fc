/*
 * Holds one string, numbersString, behind a getter and setter, and implements Serializable for
 * Java serialization.
 */
package com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.data;

import java.io.Serializable;

public class AdsNumbers implements Serializable {
    String numbersString;

    public String getNumbersString() {
        return numbersString;
    }

    public void setNumbersString(String numbersString) {
        this.numbersString = numbersString;
    }


}
