/*
 * Opens one of the bundled SQLite message databases by name. On the first open, the asset with the
 * same name is copied into the app's databases folder, and the file is then opened directly with
 * SQLiteDatabase.openDatabase. Because of this, the empty onCreate and onUpgrade callbacks play no
 * part in that path.
 */
package com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.Birthday_messages;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ExternalDbHelper extends SQLiteOpenHelper {

    /**
     * Static, so each new helper replaces the context that every instance uses.
     */
    static Context appContext;
    public static final int DATABASE_VERSION = 1;
    public String DATABASE_NAME = null;


    public ExternalDbHelper(Context context, String name) {
        super(context, name, null, DATABASE_VERSION);
        DATABASE_NAME = name;
        appContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Streams the asset in 1024-byte chunks to dataDir/databases/DATABASE_NAME, creating the
     * folder first when it is missing.
     */
    public void CopyDataBaseFromAsset() throws IOException {
        InputStream myInput = appContext.getAssets().open(DATABASE_NAME);
        String outputFileName = getDatabasePath();
        File f = new File(appContext.getApplicationInfo().dataDir + "/databases/");
        //Make sure the directory exists
        if (!f.exists()) {
            f.mkdir();
        }
        OutputStream myOutput = new FileOutputStream(outputFileName);
        //transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;
        // A read that returns 0 or -1 ends the copy.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        //Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    private String getDatabasePath() {
        return appContext.getApplicationInfo().dataDir + "/databases/" + DATABASE_NAME;
    }

    public SQLiteDatabase openDataBase() {
        File dbFile = appContext.getDatabasePath(DATABASE_NAME);
        // The copy runs only when no file exists yet, so a file already on the device is never
        // refreshed from the asset.
        if (!dbFile.exists()) {
            try {
                CopyDataBaseFromAsset();
            } catch (IOException e) {
                // Wraps the IOException so that callers do not have to declare it.
                throw new RuntimeException("Error creating source database", e);
            }
        }
        return SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.CREATE_IF_NECESSARY);
    }
}
