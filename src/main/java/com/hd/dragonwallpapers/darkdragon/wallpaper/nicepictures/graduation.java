package com.hd.dragonwallpapers.darkdragon.wallpaper.nicepictures;

/**
 * Parses one comma-separated record. Anything with fewer than eight fields, or whose first six
 * fields fail the check below, leaves every number 0 and both strings empty.
 */
public class graduation {
    long screwed, sampat, refill, spun, prov, causal;
    String grille, increased;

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

    public graduation(String s) {
        String val[] = s.split(",");

        if (val.length > 7) {
            // Spaces are stripped from each field before use, so " 12" and "1 2" both read as 12.
            if (isNumeric(val[0].replace(" ", "")) && isNumeric(val[1].replace(" ", "")) && isNumeric(val[2].replace(" ", "")) && isNumeric(val[3].replace(" ", "")) && isNumeric(val[4].replace(" ", "")) && isNumeric(val[5].replace(" ", ""))) {
                screwed = Long.parseLong(val[0].replace(" ", ""));
                sampat = Long.parseLong(val[1].replace(" ", ""));
                refill = Long.parseLong(val[2].replace(" ", ""));
                spun = Long.parseLong(val[3].replace(" ", ""));
                prov = Long.parseLong(val[4].replace(" ", ""));

                // prov is floored at 1 only on this path: "0" or "-5" become 1, while the
                // empty-record branches below keep 0.
                if (prov < 1)
                    prov = 1;

                causal = Long.parseLong(val[5].replace(" ", ""));
                // grille is lowercased; increased keeps its case.
                grille = val[6].replace(" ", "").toLowerCase();
                increased = val[7].replace(" ", "");
            } else {
                screwed = 0;
                sampat = 0;
                refill = 0;
                spun = 0;
                prov = 0;
                causal = 0;
                grille = "";
                increased = "";
            }

        } else {
            screwed = 0;
            sampat = 0;
            refill = 0;
            spun = 0;
            prov = 0;
            causal = 0;
            grille = "";
            increased = "";
        }
    }
}
