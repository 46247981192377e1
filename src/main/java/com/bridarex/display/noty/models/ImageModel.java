/*
 * Holds a clock's name plus two int image values. SelectClockAdapter passes thumImgClock to
 * setImageResource, so it is a drawable id. The empty constructor leaves the name null and both
 * ints 0 until the setters fill them.
 */
package com.bridarex.display.noty.models;

public class ImageModel {
    private String nameClock;
    private int thumImgClock;

    private int imgClock;

    public ImageModel(String nameClock, int thumClock, int imgClock) {
        this.nameClock = nameClock;
        this.thumImgClock = thumClock;
        this.imgClock = imgClock;
    }

    public ImageModel() {
    }

    public String getNameClock() {
        return nameClock;
    }

    public int getThumImgClock() {
        return thumImgClock;
    }

    public void setThumImgClock(int thumImgClock) {
        this.thumImgClock = thumImgClock;
    }

    public void setNameClock(String nameClock) {
        this.nameClock = nameClock;
    }

    public int getImgClock() {
        return imgClock;
    }

    public void setImgClock(int imgClock) {
        this.imgClock = imgClock;
    }




}
