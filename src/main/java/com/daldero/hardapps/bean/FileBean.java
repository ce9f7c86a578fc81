package com.daldero.hardapps.bean;

import java.io.Serializable;

/**
 * One saved creation. Serializable, since lists of them travel in an Intent.
 */
public class FileBean implements Serializable {

    public String filePath;
}
