/*
 * Holder with no behaviour; whatever maps the database node onto it fills tyagraja and relation
 * directly.
 */
package com.hd.dragonwallpapers.darkdragon.wallpaper.nicepictures;

/**
 * Pairs a RemoteConfig with its version number, in the shape of the Realtime Database node.
 * Field names must match the node's keys.
 */
public class VersionedConfig {
    public RemoteConfig tyagraja;
    public long relation;
}
