package com.mivira.pujiang.util;

import android.os.Environment;

import java.io.File;

public class FileUtils {

    private static final FileUtils INSTANCE = new FileUtils();

    public static FileUtils getInst() {
        return INSTANCE;
    }

    /**
     * The app's folder in the shared DCIM directory, without a trailing "/".
     */
    public String getSystemPhotoPath() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "PujiangCruise").getPath();
    }

    /**
     * Creates the folder with any missing parents.
     */
    public boolean mkdir(File dir) {
        return dir.mkdirs();
    }
}
