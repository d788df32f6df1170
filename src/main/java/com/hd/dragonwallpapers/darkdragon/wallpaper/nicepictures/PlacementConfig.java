/*
 * Turns one comma-separated record into six long values and two strings, all assigned in the
 * constructor. The fields are package-private and there are no getters. The isNumeric check on the
 * first six fields decides between the parsed values and the all-zero, empty-string result.
 */
package com.hd.dragonwallpapers.darkdragon.wallpaper.nicepictures;

/**
 * Parses one ad placement's comma-separated record. Anything with fewer than eight fields, or
 * whose first six fields fail the check below, leaves every number 0 and both strings empty.
 */
public class PlacementConfig {
    /**
     * Filled in order from record positions 0 to 5: impressionCap, sampat, clickCap, startCount,
     * interval, maxClick.
     */
    long impressionCap, sampat, clickCap, startCount, interval, maxClick;
    String adType, adUnitId;

    /**
     * True only for text that Long.parseLong accepts, meaning an optional sign and digits within
     * long range. For example, "" and "12.5" give false.
     */
    public boolean isNumeric(String s) {
        try
        {
            Long.parseLong(s);
        }
        catch(NumberFormatException nfe)
        {
            return false;
        }
        return true;
    }

    public PlacementConfig(String s) {
        // split drops trailing empty fields, so "1,2,3,4,5,6,," yields length 6 and takes the zero
        // branch. A null s throws.
        String val[] = s.split(",");

        // Eight fields, indices 0 to 7, are the minimum. Any fields past index 7 are ignored.
        if (val.length > 7) {
            // Spaces are stripped from each field before use, so " 12" and "1 2" both read as 12.
            if (isNumeric(val[0].replace(" ", "")) && isNumeric(val[1].replace(" ", "")) && isNumeric(val[2].replace(" ", "")) && isNumeric(val[3].replace(" ", "")) && isNumeric(val[4].replace(" ", "")) && isNumeric(val[5].replace(" ", ""))) {
                // Parsing cannot throw here because isNumeric already accepted the same stripped
                // text.
                impressionCap = Long.parseLong(val[0].replace(" ", ""));
                sampat = Long.parseLong(val[1].replace(" ", ""));
                clickCap = Long.parseLong(val[2].replace(" ", ""));
                startCount = Long.parseLong(val[3].replace(" ", ""));
                interval = Long.parseLong(val[4].replace(" ", ""));

                // interval is floored at 1 only on this path: "0" or "-5" become 1, while the
                // empty-record branches below keep 0.
                if (interval < 1)
                    interval = 1;

                maxClick = Long.parseLong(val[5].replace(" ", ""));
                // adType is lowercased; adUnitId keeps its case.
                adType = val[6].replace(" ", "").toLowerCase();
                // Fields 6 and 7 are never validated, so empty text is accepted.
                adUnitId = val[7].replace(" ", "");
            } else {
                // A single bad number, such as "x" in field 2, discards the whole record.
                impressionCap = 0;
                sampat = 0;
                clickCap = 0;
                startCount = 0;
                interval = 0;
                maxClick = 0;
                adType = "";
                adUnitId = "";
            }

        } else {
            impressionCap = 0;
            sampat = 0;
            clickCap = 0;
            startCount = 0;
            interval = 0;
            maxClick = 0;
            adType = "";
            adUnitId = "";
        }
    }
}
