/*
 * One callback carrying the position of a clicked item.
 */
package com.daldero.hardapps.utils;

public interface onItemClickedListener {
    void itemClicked(int position);
}
