// Stand-in for com.zomato.photofilters' SampleFilters: its five preset filters.
package com.zomato.photofilters;

import com.zomato.photofilters.imageprocessors.Filter;

public class SampleFilters {
    public static Filter getStarLitFilter() {
        return new Filter(20, 1.2f, 1.1f, 0x20FFE0A0);
    }

    public static Filter getBlueMessFilter() {
        return new Filter(0, 1.1f, 0.8f, 0x403060FF);
    }

    public static Filter getAweStruckVibeFilter() {
        return new Filter(10, 1.4f, 1.3f, 0x18FF60C0);
    }

    public static Filter getLimeStutterFilter() {
        return new Filter(5, 1.1f, 1.2f, 0x3080FF40);
    }

    public static Filter getNightWhisperFilter() {
        return new Filter(-40, 1.3f, 0.6f, 0x30102060);
    }
}
