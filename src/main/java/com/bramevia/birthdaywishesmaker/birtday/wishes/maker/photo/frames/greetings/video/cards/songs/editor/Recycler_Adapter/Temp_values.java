/*
 * Holds only the FrameType enum, which ButtonsAdapter_recycler switches on to choose the callback
 * that receives a tap.
 */
package com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.Recycler_Adapter;

/**
 * Which list an adapter shows, and so which of the activity's callbacks a tap reaches.
 */
public class Temp_values {

    public enum FrameType {
        SHADERS,
        ART,
        FRAMES,
        CAKES
    }
}
