package mp.mp4u.app.mosaiceffect;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * The photo filters. Each effect sets a colour matrix filter on the view; applyEffectNone clears
 * it.
 */
public class MosaicPhoto_Effects {

    /** Sets the filter that applies the steps in order. */
    private static void apply(ImageView view, ColorMatrix... steps) {
        ColorMatrix matrix = new ColorMatrix();
        for (ColorMatrix step : steps) {
            matrix.postConcat(step);
        }
        view.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    private static ColorMatrix saturation(float saturation) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation);
        return matrix;
    }

    /** Multiplies each channel by its factor, then adds the offset. */
    private static ColorMatrix scale(float red, float green, float blue, float offset) {
        return new ColorMatrix(new float[] {
                red, 0, 0, 0, offset,
                0, green, 0, 0, offset,
                0, 0, blue, 0, offset,
                0, 0, 0, 1, 0 });
    }

    /** Each output channel takes the input channel given for it (0 red, 1 green, 2 blue). */
    private static ColorMatrix channels(int red, int green, int blue) {
        float[] matrix = new float[20];
        matrix[red] = matrix[5 + green] = matrix[10 + blue] = matrix[18] = 1;
        return new ColorMatrix(matrix);
    }

    /** Turns the colours around one channel's axis (0 red, 1 green, 2 blue). */
    private static ColorMatrix rotate(int axis, float degrees) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setRotate(axis, degrees);
        return matrix;
    }

    public static void applyEffectNone(ImageView view) {
        view.clearColorFilter();
    }

    // greyscale
    public static void applyEffect1(ImageView view) {
        apply(view, saturation(0));
    }

    // sepia
    public static void applyEffect2(ImageView view) {
        apply(view, saturation(0), scale(1.07f, 0.74f, 0.43f, 0));
    }

    // inverted
    public static void applyEffect3(ImageView view) {
        apply(view, scale(-1, -1, -1, 255));
    }

    // more saturation
    public static void applyEffect4(ImageView view) {
        apply(view, saturation(2));
    }

    // less saturation
    public static void applyEffect5(ImageView view) {
        apply(view, saturation(0.4f));
    }

    // channels turned: red takes green, green takes blue, blue takes red
    public static void applyEffect6(ImageView view) {
        apply(view, channels(1, 2, 0));
    }

    // channels turned the other way
    public static void applyEffect7(ImageView view) {
        apply(view, channels(2, 0, 1));
    }

    // red and blue swapped
    public static void applyEffect8(ImageView view) {
        apply(view, channels(2, 1, 0));
    }

    // brighter
    public static void applyEffect9(ImageView view) {
        apply(view, scale(1, 1, 1, 60));
    }

    // darker
    public static void applyEffect12(ImageView view) {
        apply(view, scale(0.6f, 0.6f, 0.6f, 0));
    }

    // more contrast
    public static void applyEffect13(ImageView view) {
        apply(view, scale(1.5f, 1.5f, 1.5f, -64));
    }

    // less contrast
    public static void applyEffect14(ImageView view) {
        apply(view, scale(0.6f, 0.6f, 0.6f, 51));
    }

    // warm
    public static void applyEffect15(ImageView view) {
        apply(view, scale(1.2f, 1, 0.8f, 0));
    }

    // cool
    public static void applyEffect16(ImageView view) {
        apply(view, scale(0.8f, 1, 1.2f, 0));
    }

    // colours turned around the red axis
    public static void applyEffect17(ImageView view) {
        apply(view, rotate(0, 90));
    }

    // colours turned around the green axis
    public static void applyEffect18(ImageView view) {
        apply(view, rotate(1, 90));
    }

    // colours turned around the blue axis
    public static void applyEffect19(ImageView view) {
        apply(view, rotate(2, 90));
    }

    // greyscale tinted green
    public static void applyEffect20(ImageView view) {
        apply(view, saturation(0), scale(0.6f, 1.1f, 0.6f, 0));
    }

    // greyscale tinted blue
    public static void applyEffect21(ImageView view) {
        apply(view, saturation(0), scale(0.6f, 0.8f, 1.2f, 0));
    }

    // inverted greyscale
    public static void applyEffect22(ImageView view) {
        apply(view, saturation(0), scale(-1, -1, -1, 255));
    }
}
