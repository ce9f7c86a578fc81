package com.daldero.hardapps.utils;

import android.os.Environment;

/**
 * Values shared by the activities, which take them in by implementing this interface.
 */
public interface Constant {

    /**
     * The app's folder on external storage: every saved creation goes here, and My Creation lists it.
     */
    String FOLDER_NAME = Environment.getExternalStorageDirectory().getAbsolutePath() + "/HardApps";
}
