/*
 * Holds one image's file path and whether it is picked.
 */
package com.jalbevel.valentinevideomaker;

/**
 * One image of the gallery.
 */
public class CustomGallery {
    public String sdcardPath;
    public boolean isSelected;
}
