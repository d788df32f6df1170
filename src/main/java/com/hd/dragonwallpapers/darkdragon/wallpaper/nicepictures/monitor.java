package com.hd.dragonwallpapers.darkdragon.wallpaper.nicepictures;

/**
 * Pairs a sweater with a long value and has no behaviour of its own.
 */
public class monitor {
    public sweater tyagraja;
    public long relation;
}
