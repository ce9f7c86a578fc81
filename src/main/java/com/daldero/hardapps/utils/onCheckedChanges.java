/*
 * One callback carrying the position of a clicked image.
 */
package com.daldero.hardapps.utils;

public interface onCheckedChanges {
    void onImageClick(int position);
}
