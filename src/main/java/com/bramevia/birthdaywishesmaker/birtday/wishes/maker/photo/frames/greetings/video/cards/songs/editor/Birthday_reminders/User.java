/*
 * Plain holder returned by DatabaseHandler and read by the reminder receiver and the birthday
 * screens; it has no setters, so code outside its package sets the fields only through the
 * four-argument constructor.
 */
package com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.Birthday_reminders;

/**
 * One saved birthday. The birth date is epoch millis; year 2050 means no year was given. The image
 * is a file path, or "1" for none.
 */
public class User {

    int _id;
    String _name;
    long _birthday;
    String _image;

    /**
     * Leaves id 0, birthday 0 and name and image null.
     */
    public User() {
    }

    public User(int id, String name, long birthday, String image) {
        this._id = id;
        this._name = name;
        this._birthday = birthday;
        this._image = image;
    }

    public int get_id() {
        return _id;
    }

    public String get_name() {
        return _name;
    }

    public long get_birthday() {
        return _birthday;
    }

    public String get_image() {
        return _image;
    }
}
