/*
 * Holds a background's display name and two int values. The adapter passes thum_image to
 * setImageResource, so it is a drawable resource id. The constructor sets all three values, and
 * each has a plain getter and setter with no checks.
 */
package com.bridarex.display.noty.models;

public class ImageBackgroundModel {

    private String nameBackground;
    private int    thum_image;
    private int bg_image;

    public ImageBackgroundModel(String nameBackground, int thum_image, int bg_image) {
        this.nameBackground = nameBackground;
        this.thum_image = thum_image;
        this.bg_image = bg_image;
    }

    public String getNameBackground() {
        return nameBackground;
    }

    public void setNameBackground(String nameBackground) {
        this.nameBackground = nameBackground;
    }

    public int getThum_image() {
        return thum_image;
    }

    public void setThum_image(int thum_image) {
        this.thum_image = thum_image;
    }

    public int getBg_image() {
        return bg_image;
    }

    public void setBg_image(int bg_image) {
        this.bg_image = bg_image;
    }
}
