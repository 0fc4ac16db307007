package cz.obderen.drawing;

import java.awt.image.BufferedImage;

/**
 * Stack blur of all four channels (a triangle-weighted box blur built from running sums, so the
 * cost per pixel does not grow with the radius). The colour channels are weighted by alpha, so
 * the transparent background lends no dark rim to the edges of a shape.
 */
public class AlphaStackBlur {

    /**
     * Blurs src into dst (which may be the same image, for blurring in place). A radius below 1
     * leaves the image as it is.
     */
    public static void fastblur(BufferedImage src, BufferedImage dst, int radius) {
        int w = src.getWidth();
        int h = src.getHeight();
        int[] pixels = src.getRGB(0, 0, w, h, null, 0, w);
        if (radius >= 1) {
            // channel 0 is alpha, 1..3 are red, green and blue premultiplied by alpha
            int[][] ch = new int[4][w * h];
            for (int i = 0; i < pixels.length; i++) {
                int a = pixels[i] >>> 24;
                ch[0][i] = a;
                ch[1][i] = ((pixels[i] >> 16) & 0xff) * a;
                ch[2][i] = ((pixels[i] >> 8) & 0xff) * a;
                ch[3][i] = (pixels[i] & 0xff) * a;
            }
            long[] line = new long[Math.max(w, h)];
            for (int[] c : ch) {
                for (int y = 0; y < h; y++) {
                    blurLine(c, y * w, 1, w, radius, line);
                }
                for (int x = 0; x < w; x++) {
                    blurLine(c, x, w, h, radius, line);
                }
            }
            for (int i = 0; i < pixels.length; i++) {
                int a = ch[0][i];
                if (a == 0) {
                    pixels[i] = 0;
                } else {
                    int r = Math.min(255, (ch[1][i] + a / 2) / a);
                    int g = Math.min(255, (ch[2][i] + a / 2) / a);
                    int b = Math.min(255, (ch[3][i] + a / 2) / a);
                    pixels[i] = (a << 24) | (r << 16) | (g << 8) | b;
                }
            }
        }
        dst.setRGB(0, 0, w, h, pixels, 0, w);
    }

    /**
     * Blurs n values of data starting at offset, stride apart, with the weights r+1-|k| for
     * k = -r..r; positions past either end take the end value.
     */
    private static void blurLine(int[] data, int offset, int stride, int n, int r, long[] out) {
        long div = (long) (r + 1) * (r + 1);
        // sum: weighted sum at i; left: values i-r..i; right: values i+1..i+r+1
        long sum = 0, left = 0, right = 0;
        for (int k = -r; k <= r; k++) {
            sum += (r + 1 - Math.abs(k)) * (long) get(data, offset, stride, n, k);
        }
        for (int k = -r; k <= 0; k++) {
            left += get(data, offset, stride, n, k);
        }
        for (int k = 1; k <= r + 1; k++) {
            right += get(data, offset, stride, n, k);
        }
        for (int i = 0; i < n; i++) {
            out[i] = (sum + div / 2) / div;
            sum += right - left;
            left += get(data, offset, stride, n, i + 1) - get(data, offset, stride, n, i - r);
            right += get(data, offset, stride, n, i + r + 2) - get(data, offset, stride, n, i + 1);
        }
        for (int i = 0; i < n; i++) {
            data[offset + i * stride] = (int) out[i];
        }
    }

    private static int get(int[] data, int offset, int stride, int n, int i) {
        return data[offset + Math.max(0, Math.min(n - 1, i)) * stride];
    }
}
