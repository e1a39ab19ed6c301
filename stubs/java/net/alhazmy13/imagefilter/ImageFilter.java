// Stand-in for net.alhazmy13.imagefilter's ImageFilter: simple deterministic per-pixel effects.
package net.alhazmy13.imagefilter;

import android.graphics.Bitmap;

public class ImageFilter {
    /**
     * Ten of the library's filters; the real enum also has OIL, HDR and others.
     */
    public enum Filter {
        GRAY, NEON, TV, BLOCK, SHARPEN, LIGHT, LOMO, SOFT_GLOW, SKETCH, GOTHAM
    }

    /**
     * Takes no options, unlike the library's varargs applyFilter; each effect is a simple
     * per-pixel formula.
     */
    public static Bitmap applyFilter(Bitmap src, Filter f) {
        int w = src.getWidth(), h = src.getHeight();
        int[] px = new int[w * h], out = new int[w * h];
        src.getPixels(px, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = px[y * w + x], n = px[Math.min(y + 1, h - 1) * w + Math.min(x + 1, w - 1)];
                int l = lum(p), e = Math.abs(l - lum(n)), o = p & 0xff000000;
                double dx = (x - w / 2.0) / w, dy = (y - h / 2.0) / h, vig = 1 - 1.5 * (dx * dx + dy * dy);
                for (int s = 0; s <= 16; s += 8) {
                    o |= Math.max(0, Math.min(255, map(f, p >> s & 255, n >> s & 255, l, e, vig, y, s))) << s;
                }
                out[y * w + x] = o;
            }
        }
        Bitmap bm = src.copy(Bitmap.Config.ARGB_8888, true);
        bm.setPixels(out, 0, w, 0, 0, w, h);
        return bm;
    }

    private static int lum(int p) {
        return ((p >> 16 & 255) * 3 + (p >> 8 & 255) * 6 + (p & 255)) / 10;
    }

    private static int map(Filter f, int v, int n, int l, int e, double vig, int y, int s) {
        switch (f) {
            case GRAY:
                return l;
            case NEON:
                return v * e / 16;
            case TV:
                return y % 2 == 0 ? v : v / 2;
            case BLOCK:
                return v / 64 * 85;
            case SHARPEN:
                return 2 * v - n;
            case LIGHT:
                return v * 5 / 4 + 20;
            case LOMO:
                return (int) (v * vig);
            case SOFT_GLOW:
                return (v + 255 - (255 - v) * (255 - v) / 255) / 2;
            case SKETCH:
                return 255 - 4 * e;
            default:
                return (v + l) * 3 / 4 - (s == 0 ? 40 : 64);
        }
    }
}
