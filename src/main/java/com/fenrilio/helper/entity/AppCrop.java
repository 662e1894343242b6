/*
 * Holds one crop flag; setCrop returns this so calls can be chained.
 */
package com.fenrilio.helper.entity;

/** Crop options of AppV4PictureActivity. */
public class AppCrop {

    private boolean crop;

    public AppCrop setCrop(boolean crop) {
        this.crop = crop;
        return this;
    }

    public boolean isCrop() {
        return crop;
    }
}
