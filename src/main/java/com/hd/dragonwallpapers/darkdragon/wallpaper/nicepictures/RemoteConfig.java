/*
 * Has no logic of its own: eight scalar fields and eighteen strings, all read through public
 * fields.
 */
package com.hd.dragonwallpapers.darkdragon.wallpaper.nicepictures;

/**
 * Plain holder filled by Gson from the "coldfusion" preference. Field names must match the JSON
 * keys, and absent keys stay null or 0.
 */
public class RemoteConfig {
    public long mainly;
    public String scissors;
    public long arcadia;
    public String billed;
    public long closure;
    public String cmos;
    public long confirmed;
    public long smith;
    public String baladhitya;
    /**
     * The niranjan strings follow a two-digit suffix pattern, with the first digit 1 to 3 and the
     * second 1 to 6. Gson matches each field by name, so renaming one changes which key fills it.
     */
    public String niranjan11;
    public String niranjan12;
    public String niranjan13;
    public String niranjan14;
    public String niranjan15;
    public String niranjan16;
    public String niranjan21;
    public String niranjan22;
    public String niranjan23;
    public String niranjan24;
    public String niranjan25;
    public String niranjan26;
    public String niranjan31;
    public String niranjan32;
    public String niranjan33;
    public String niranjan34;
    public String niranjan35;
    public String niranjan36;
}
