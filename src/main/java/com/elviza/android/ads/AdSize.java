/*
 * Fixed ad sizes in dp, given as four shared constants; the private constructor means no other
 * size can be made, and toString gives the WIDTHxHEIGHT form.
 */
package com.elviza.android.ads;

/**
 * Size of an ad, in dp.
 */
public class AdSize {

    public static final AdSize BANNER_320_50 = new AdSize(320, 50);
    public static final AdSize MEDIUM_RECTANGLE_300_250 = new AdSize(300, 250);
    public static final AdSize LEADERBOARD_728_90 = new AdSize(728, 90);
    /**
     * The size in which full-screen house ads are requested.
     */
    public static final AdSize PREROLL_320_480 = new AdSize(320, 480);

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * @return the size as "WIDTHxHEIGHT", e.g. "320x50"
     */
    @Override
    public String toString() {
        return width + "x" + height;
    }
}
