/*
 * Builds the GPUImage filters behind the filter screen's effects and maps slider percentages onto
 * the settings of the adjustable filters. getEffectList lists every FilterType in declaration
 * order, and createFilterForType turns one into a new filter. FilterAdjuster wraps a filter so
 * that a 0-100 slider value is applied to it through a straight-line range.
 */
package com.daldero.hardapps.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToonFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

/**
 * The effects that the filter screen offers, and the slider ranges of its seven adjustments.
 */
public class GPUImageFilterTools {

    /**
     * The effects in the order of the thumbnails in assets/thumb.
     */
    public enum FilterType {
        /**
         * A new constant here also appears in getEffectList; without a case in createFilterForType
         * it gets the plain base filter.
         */
        NORMAL, GRAYSCALE, SEPIA, INVERT, SKETCH, TOON, POSTERIZE, EMBOSS
    }

    public static class FilterList {
        public List<FilterType> filters = new ArrayList<>();
    }

    /**
     * Returns a new list on each call, so callers may change it without touching the enum.
     */
    public static FilterList getEffectList() {
        FilterList filterList = new FilterList();
        filterList.filters.addAll(Arrays.asList(FilterType.values()));
        return filterList;
    }

    /**
     * Each call creates a fresh filter instance. NORMAL falls through to the default, a base
     * GPUImageFilter that draws the picture unchanged.
     */
    public static GPUImageFilter createFilterForType(Context context, FilterType type) {
        switch (type) {
            case GRAYSCALE:
                return new GPUImageGrayscaleFilter();
            case SEPIA:
                return new GPUImageSepiaToneFilter();
            case INVERT:
                return new GPUImageColorInvertFilter();
            case SKETCH:
                return new GPUImageSketchFilter();
            case TOON:
                return new GPUImageToonFilter();
            case POSTERIZE:
                return new GPUImagePosterizeFilter();
            case EMBOSS:
                return new GPUImageEmbossFilter();
            default:
                return new GPUImageFilter();
        }
    }

    /**
     * Turns a slider percentage (0-100) into the value of one adjustable filter. The ranges put
     * the filter screen's start positions on neutral values: brightness 1 is about 0, contrast 25
     * and saturation 50 are 1.0, sharpen 50 is 0.0, white balance 50 is 5000 K, vignette 100
     * starts past the corners, and blur 50 is GPUImage's own blur size of 1.0.
     */
    public static class FilterAdjuster {

        /**
         * Held by reference, so adjust changes the caller's filter object directly.
         */
        private final GPUImageFilter filter;

        public FilterAdjuster(GPUImageFilter filter) {
            this.filter = filter;
        }

        /**
         * True for exactly the seven types that adjust handles, so a caller can use it to hide the
         * slider for other filters.
         */
        public boolean canAdjust() {
            return filter instanceof GPUImageBrightnessFilter || filter instanceof GPUImageContrastFilter
                    || filter instanceof GPUImageSharpenFilter || filter instanceof GPUImageSaturationFilter
                    || filter instanceof GPUImageWhiteBalanceFilter || filter instanceof GPUImageVignetteFilter
                    || filter instanceof GPUImageGaussianBlurFilter;
        }

        public void adjust(int percentage) {
            // Checks run in order and the first matching type wins; a filter of none of these
            // types is left as it was.
            if (filter instanceof GPUImageBrightnessFilter) {
                ((GPUImageBrightnessFilter) filter).setBrightness(range(percentage, 0.0f, 1.0f));
            } else if (filter instanceof GPUImageContrastFilter) {
                ((GPUImageContrastFilter) filter).setContrast(range(percentage, 0.0f, 4.0f));
            } else if (filter instanceof GPUImageSharpenFilter) {
                ((GPUImageSharpenFilter) filter).setSharpness(range(percentage, -4.0f, 4.0f));
            } else if (filter instanceof GPUImageSaturationFilter) {
                ((GPUImageSaturationFilter) filter).setSaturation(range(percentage, 0.0f, 2.0f));
            } else if (filter instanceof GPUImageWhiteBalanceFilter) {
                ((GPUImageWhiteBalanceFilter) filter).setTemperature(range(percentage, 2000.0f, 8000.0f));
            } else if (filter instanceof GPUImageVignetteFilter) {
                // The farthest point from the centre lies about 0.71 away: a start of 0.75 leaves no vignette.
                ((GPUImageVignetteFilter) filter).setVignetteStart(range(percentage, 0.0f, 0.75f));
            } else if (filter instanceof GPUImageGaussianBlurFilter) {
                ((GPUImageGaussianBlurFilter) filter).setBlurSize(range(percentage, 0.0f, 2.0f));
            }
        }

        /**
         * Linear map: 0 gives start and 100 gives end, e.g. range(75, 0, 2) = 0 + 2 * 75 / 100 =
         * 1.5. Values outside 0-100 are not clamped and extrapolate past the ends.
         */
        private static float range(int percentage, float start, float end) {
            // (end - start) is a float, so the product and the division stay in float and do not
            // truncate as integer division would.
            return start + (end - start) * percentage / 100.0f;
        }
    }
}
