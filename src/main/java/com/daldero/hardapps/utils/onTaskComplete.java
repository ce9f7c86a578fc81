/*
 * Callback with a result string; Utility's dialogs pass the pressed button's text.
 */
package com.daldero.hardapps.utils;

public interface onTaskComplete {
    void onComplete(String result);
}
