/*
 * run blocks on the network and on file writes, so it belongs off the main thread. It writes under
 * Resource_Class.mainFolder and reports back only through the handler, which delivers the message
 * on its own thread. Only threadNo travels back, so the caller tells jobs apart by it and must
 * check for the file to learn whether the job succeeded.
 */
package com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.Downloading;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.Resource_Class;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * One download job for a thread pool. It saves the file at url as id + extension in the folder its
 * flags name, then sends handler a message whose what is threadNo, whether or not the download
 * worked:
 * thumbnail: mainFolder/.Thumbnails/.type, frame: mainFolder/.Frames/.type, folder:
 * mainFolder/.type (type "Stickers" gives .Stickers).
 */
public class LongThread implements Runnable {

    Context context;
    int threadNo;
    String url;
    String id;
    Handler handler;
    String type;
    String extension;
    boolean thumbnail;
    boolean frame;
    boolean folder;

    public LongThread(Context context, int threadNo, String url, String id, Handler handler, String type, String extension, boolean thumbnail, boolean frame, boolean folder) {
        this.context = context;
        this.threadNo = threadNo;
        this.url = url;
        this.id = id;
        this.handler = handler;
        this.type = type;
        this.extension = extension;
        this.thumbnail = thumbnail;
        this.frame = frame;
        this.folder = folder;
    }

    @Override
    public void run() {
        File directory = null;
        // Flags are checked in this order and the first true one wins.
        if (thumbnail) {
            directory = new File(Resource_Class.mainFolder + File.separator + ".Thumbnails" + File.separator + "." + type);
        } else if (frame) {
            directory = new File(Resource_Class.mainFolder + File.separator + ".Frames" + File.separator + "." + type);
        } else if (folder) {
            directory = new File(Resource_Class.mainFolder + File.separator + "." + type);
        }
        try {
            // The whole file is read before it is written, so a folder scan never lists a file
            // that is still arriving.
            InputStream inputStream = new URL(url).openStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Reads in 8 KB chunks until read returns -1 at end of stream; the whole file sits in
            // memory before anything is written.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
            inputStream.close();
            // Creates any missing parent folders; the result is ignored, so a folder that cannot
            // be made shows up as a failure when the file is opened below.
            directory.mkdirs();
            // An existing file with the same name is overwritten.
            FileOutputStream outputStream = new FileOutputStream(new File(directory, id + extension));
            outputStream.write(bytes.toByteArray());
            outputStream.close();
        } catch (Exception e) {
            // Any failure is only logged, and control still reaches the message below.
            e.printStackTrace();
        }
        // The message's what carries threadNo; it is sent on success and failure alike, so the
        // caller sees every job end.
        handler.sendMessage(Message.obtain(handler, threadNo));
    }
}
