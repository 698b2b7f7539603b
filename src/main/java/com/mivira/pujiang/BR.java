/*
 * Integer ids for binding variables, numbered from 0 in alphabetical order of their names, with
 * _all first.
 */
package com.mivira.pujiang;

public class BR {
    /**
     * In Android data binding, notifying with this id reports that every bindable property changed
     * at once.
     */
    public static final int _all = 0;
    public static final int banner = 1;
    public static final int cameraModel = 2;
    public static final int cruiseInfo = 3;
    public static final int header = 4;
    public static final int imageBrowse = 5;
    public static final int imgViewModel = 6;
    public static final int line = 7;
    public static final int location = 8;
    public static final int mapModel = 9;
    public static final int media = 10;
    public static final int model = 11;
    public static final int pageResource = 12;
    public static final int playerViewModel = 13;
    public static final int previewViewModel = 14;
    public static final int product = 15;
    public static final int scenic = 16;
    public static final int scenicDetail = 17;
    public static final int scenicDtViewModel = 18;
    public static final int title = 19;
    public static final int visible = 20;
}
