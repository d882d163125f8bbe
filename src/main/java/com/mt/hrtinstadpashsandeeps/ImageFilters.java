/*
 * Static helpers that recolor an ImageView by building a 4x5 color matrix, wrapping it in a
 * ColorMatrixColorFilter and installing it with setColorFilter. Each matrix row computes one
 * output channel (red, green, blue, then alpha) as a weighted sum of the input channels plus an
 * offset in 0–255 units, and results are clamped to 0–255. An ImageView holds a single color
 * filter, so each call replaces whatever an earlier call set instead of stacking with it. Every
 * public method returns the ImageView it was given, and a null argument throws.
 */
package com.mt.hrtinstadpashsandeeps;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

public class ImageFilters {
    /**
     * Builds the matrix used by applyTint: full desaturation, then blue scaled to 0.8 while red
     * and green stay at 1, so greys take a warm cast; a pixel that greys to 200 ends as (200, 200,
     * 160).
     */
    private static ColorMatrix platinumMatrix() {
        //custom filter
        ColorMatrix cm = new ColorMatrix();

        final float SATURATION = 0;
        final float R_SCALE = 1.0f;
        final float G_SCALE = 1.0f;
        final float B_SCALE = 0.8f;

        // Adjust color saturation
        cm.setSaturation(SATURATION);

        // Adjust RGB color scale
        ColorMatrix scaleMatrix = new ColorMatrix();
        scaleMatrix.setScale(R_SCALE, G_SCALE, B_SCALE, 1);
        // postConcat makes the scale run after the desaturation; the reverse order would shrink
        // blue before the channels are mixed into one grey, giving a slightly darker grey with no
        // tint.
        cm.postConcat(scaleMatrix);

        return cm;
    }

    /**
     * Every color channel becomes the same sum 0.213R + 0.715G + 0.072B while alpha passes
     * through, so pure red (255, 0, 0) becomes a grey of about 54.
     */
    public static ImageView applyGrayscale(ImageView imageView) {
        //grayscale
        float[] matrix = {
                0.213f,	0.715f, 0.072f, 0, 0,
                0.213f, 0.715f, 0.072f, 0, 0,
                0.213f, 0.715f, 0.072f, 0, 0,
                0,		0,		0,		1, 0
        };
        ColorMatrix colorMatrix = new ColorMatrix(matrix);
        ColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
        imageView.setColorFilter(colorFilter);
        return imageView;
    }

    public static ImageView applyInvert(ImageView imageView) {
        // Subtracts 60 from red and green and 90 from blue; the alpha row adds 255 to a
        // non-negative luminance sum, so alpha always clamps to 255 and every pixel turns opaque,
        // e.g. (100, 150, 200) gives (40, 90, 110, 255).
        float[] matrix = {
                1,  0,  0,		0,	-60 ,
                0,  1,  0,		0,	-60 ,
                0,  0,  1,		0,	-90 ,
                0.213f, 0.715f, 0.072f, 0, 255,
        };
        ColorMatrix colorMatrix = new ColorMatrix(matrix);
        ColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
        imageView.setColorFilter(colorFilter);
        return imageView;
    }

    public static ImageView applyInvertGrayscale(ImageView imageView) {
        // Same color shifts as applyInvert, but alpha becomes 255 minus the luminance sum,
        // ignoring the input alpha: white gets alpha 0, black 255, and luminance 200 gives 55.
        float[] matrix = {
                1,  0,  0,		0,	-60 ,
                0,  1,  0,		0,	-60 ,
                0,  0,  1,		0,	-90 ,
                -0.213f, -0.715f, -0.072f, 0, 255,
        };
        ColorMatrix colorMatrix = new ColorMatrix(matrix);
        ColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
        imageView.setColorFilter(colorFilter);
        return imageView;
    }

    public static ImageView applyBrighten(ImageView imageView) {
        // Red and green are unchanged, blue gains 90 up to the 255 clamp, and alpha is forced to
        // 255 as in applyInvert.
        float[] matrix = {
                1,  0,  0,		0,	0 ,
                0,  1,  0,		0,	0,
                0,  0,  1,		0,	90,
                0.213f, 0.715f, 0.072f, 0, 255,
        };
        ColorMatrix colorMatrix = new ColorMatrix(matrix);
        ColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
        imageView.setColorFilter(colorFilter);
        return imageView;
    }

    public static ImageView applyTint(ImageView imageView) {
        ColorMatrix colorMatrix = platinumMatrix();
        ColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
        imageView.setColorFilter(colorFilter);
        return imageView;
    }

    public static ImageView applyColorShift(ImageView imageView) {
        // Halves red, keeps a fifth of green and multiplies blue by -1.8, which the clamp always
        // turns into 0; the alpha row subtracts red, so an opaque (200, 100, 50) becomes (100, 20,
        // 0) with alpha 55.
        float[] matrix = {
                0.5f  , 0.0f  , 0.0f  , 0.0f, 0.0f,
                0.0f  , 0.2f  , 0.0f  , 0.0f, 0.0f,
                0.0f  , 0.0f  , -1.8f , 0.0f, 0.0f,
                -1.0f , 0.0f  , 0.0f  , 1.0f, 0.0f,
        };
        ColorMatrix colorMatrix = new ColorMatrix(matrix);
        ColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
        imageView.setColorFilter(colorFilter);
        return imageView;
    }

    public static ImageView applyStrongContrast(ImageView imageView) {
        // Each channel v maps to 3.2v - 280.5, which leaves 127.5 fixed and pushes other values
        // away from it: inputs up to 87 clip to 0, inputs from 168 clip to 255, and only the band
        // between keeps intermediate shades.
        float scale = 3.2f;
        float rgBias = -140.25f;
        float bBias = -140.25f;
        float[] matrix = {
                scale, 0, 0, 0, rgBias * 2,
                0, scale, 0, 0, rgBias * 2,
                0, 0, scale, 0, bBias * 2,
                0, 0, 0, 1, 0,
        };

        ColorMatrix colorMatrix = new ColorMatrix(matrix);
        ColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
        imageView.setColorFilter(colorFilter);
        return imageView;
    }

    public static ImageView applyHighContrast(ImageView imageView) {
        // Milder form of the same idea: v maps to 1.5v - 63.75, fixed at 127.5, with inputs up to
        // 42 clipping to 0 and inputs from 213 clipping to 255.
        float scale = 1.5f;
        float rgBias = -42.5f;
        float bBias = -42.5f;
        float[] matrix = {
                scale, 0, 0, 0, rgBias * 1.5f,
                0, scale, 0, 0, rgBias * 1.5f,
                0, 0, scale, 0, bBias * 1.5f,
                0, 0, 0, 1, 0,
        };

        ColorMatrix colorMatrix = new ColorMatrix(matrix);
        ColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
        imageView.setColorFilter(colorFilter);
        return imageView;
    }

    public static ImageView applyOverexpose(ImageView imageView) {
        // Doubling saturates any channel at 128 or above to 255, and the 0.5 alpha weight leaves a
        // fully opaque image half transparent.
        float scale = 2.0f;
        float[] matrix = {
                scale, 0, 0,		0,	0 ,
                0,  scale,  0,		0,	0 ,
                0,  0,  scale,		0,	0 ,
                0, 0, 0, 0.5f,		0,
        };
        ColorMatrix colorMatrix = new ColorMatrix(matrix);
        ColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
        imageView.setColorFilter(colorFilter);
        return imageView;
    }

    public static ImageView applyVivid(ImageView imageView) {
        // Doubles each color channel with alpha unchanged; for example (60, 100, 140) becomes
        // (120, 200, 255).
        float scale = 2.0f;
        float bias = -.1f;
        float[] matrix = {
                scale,  0,  0,  0,   0,
                0,  scale,  0,  0,   0,
                0,  0,  scale,  0,   0,
                0,  0,  0,  1,   0,
                bias,  bias,  bias,  0,   1,
        };
        ColorMatrix colorMatrix = new ColorMatrix(matrix);
        ColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
        imageView.setColorFilter(colorFilter);
        return imageView;
    }

    public static ImageView applySilhouette(ImageView imageView) {
        // The input color is discarded: every pixel is painted (60, 60, 90) with alpha 255 minus
        // its luminance, so dark areas stay solid and bright areas turn transparent.
        float[] matrix = {
                0,  0,  0,		0,	60 ,        //last column is an additive offset
                0,  0,  0,		0,	60,
                0,  0,  0,		0,	90,
                -0.213f,  -0.715f, -0.072f,0, 255,
        };
        ColorMatrix colorMatrix = new ColorMatrix(matrix);
        ColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
        imageView.setColorFilter(colorFilter);
        return imageView;
    }

    public static ImageView applyDim(ImageView imageView){
        // Channels below the subtracted amounts clip to 0, e.g. (50, 100, 200) becomes (0, 40,
        // 110); alpha is untouched.
        float[] matrix = {
                1, 0, 0, 0 ,-60,
                0, 1, 0, 0, -60,
                0, 0, 1, 0, -90,
                0, 0, 0, 1, 0
        };
        ColorMatrix colorMatrix = new ColorMatrix(matrix);
        ColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
        imageView.setColorFilter(colorFilter);
        return imageView;
        }

    public static ImageView applyIdentity(ImageView imageView){
        // Installing this identity matrix replaces any earlier filter from this class and shows
        // the original colors.
        float[] matrix = {
                1, 0, 0, 0 ,0,
                0, 1, 0, 0, 0,
                0, 0, 1, 0, 0,
                0, 0, 0, 1, 0
        };
        ColorMatrix colorMatrix = new ColorMatrix(matrix);
        ColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
        imageView.setColorFilter(colorFilter);
        return imageView;
        }

}
