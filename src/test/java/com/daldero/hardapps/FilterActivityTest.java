/*
 * Drives the filter screen under Robolectric on a 40 x 30 PNG passed by intent extras, then checks
 * the effect strip, the edit mode with its slider, the start value of each adjuster and the cancel
 * confirmation. Each test reaches strip cells through TestSupport.cell, which lays the list out so
 * a view holder exists at the position. The tests read the rendered chain back from the
 * GPUImageView's filter group.
 */
package com.daldero.hardapps;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.daldero.hardapps.activity.FilterActivity;
import com.daldero.hardapps.utils.GPUImageFilterTools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FilterActivityTest {

    private FilterActivity activity;
    private RecyclerView strip;

    @Before
    public void startWithAPicture() throws Exception {
        // Must run before buildActivity, because setup() inflates the layout that holds the
        // GPUImageView.
        TestSupport.reportGlEs2();
        Application app = RuntimeEnvironment.getApplication();
        Uri picture = Uri.fromFile(TestSupport.writePicture(app.getCacheDir(), "photo.png", 40, 30));
        // The extras carry the picture's URI as a string plus its pixel size, the same keys
        // MainActivityTest shows the main screen sending.
        Intent intent = new Intent(app, FilterActivity.class).putExtra("uri", picture.toString())
                .putExtra("width", 40).putExtra("height", 30);
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views can be found and clicked at once.
        activity = Robolectric.buildActivity(FilterActivity.class, intent).setup().get();
        strip = activity.findViewById(R.id.recyclerView);
    }

    private void tap(int position) {
        TestSupport.cell(strip, position).performClick();
    }

    @Test
    public void tappingAnEffectPutsItFirstAndTheSevenAdjustmentsAfter() {
        // Before any tap the strip shows one cell for each entry of getEffectList.
        assertEquals(GPUImageFilterTools.getEffectList().filters.size(), strip.getAdapter().getItemCount());

        // SEPIA is tapped by its index in the same list, so the test holds wherever SEPIA sits in
        // it.
        tap(GPUImageFilterTools.getEffectList().filters.indexOf(GPUImageFilterTools.FilterType.SEPIA));

        // After the tap the view's filter is a group with the chosen effect first and seven
        // adjustments after it, 1 + 7 = 8. Only slot 0 (sepia), slot 1 (brightness) and slot 7
        // (Gaussian blur) are checked.
        List<GPUImageFilter> chain = ((GPUImageFilterGroup) ((GPUImageView) activity.findViewById(R.id.gpuimage)).getFilter()).getFilters();
        assertEquals(8, chain.size());
        assertTrue(chain.get(0) instanceof GPUImageSepiaToneFilter);
        assertTrue(chain.get(1) instanceof GPUImageBrightnessFilter);
        assertTrue(chain.get(7) instanceof GPUImageGaussianBlurFilter);
    }

    @Test
    public void editShowsTheSevenAdjustmentsAndTheSliderKeepsEachOnesValue() {
        SeekBar seekBar = activity.findViewById(R.id.seekBar);
        // textEdit switches the strip from effects to the seven adjustments.
        activity.findViewById(R.id.textEdit).performClick();
        assertEquals(7, strip.getAdapter().getItemCount());

        // Adjustment 1 opens the slider at 25, and 60 then set on it must stay with that
        // adjustment: adjustment 2 opens at its own 50, and going back to 1 shows 60 again.
        tap(1);
        assertEquals(View.VISIBLE, seekBar.getVisibility());
        assertEquals(25, seekBar.getProgress());
        seekBar.setProgress(60);

        tap(2);
        assertEquals(50, seekBar.getProgress());
        tap(1);
        assertEquals(60, seekBar.getProgress());

        // Returning to the effect list hides the slider.
        activity.findViewById(R.id.textFilter).performClick();
        assertEquals(View.GONE, seekBar.getVisibility());
    }

    @Test
    public void theStartPositionsLeaveThePictureUnchanged() {
        // Each line sets an adjuster to the percentage its slider starts at and reads the filter's
        // field back; the expected values are the neutral ones, such as contrast 1.0 at 25
        // percent.
        assertEquals(1.0f, adjusted(new GPUImageContrastFilter(), 25, "contrast"), 1e-6f);
        assertEquals(0.0f, adjusted(new GPUImageSharpenFilter(), 50, "sharpness"), 1e-6f);
        assertEquals(1.0f, adjusted(new GPUImageSaturationFilter(), 50, "saturation"), 1e-6f);
        // White balance is neutral at 5000, a larger scale, hence the 1e-3 tolerance.
        assertEquals(5000f, adjusted(new GPUImageWhiteBalanceFilter(), 50, "temperature"), 1e-3f);
        // The 0.02 tolerance allows a value near, but not exactly, zero at 1 percent.
        assertEquals(0.0f, adjusted(new GPUImageBrightnessFilter(), 1, "brightness"), 0.02f);
        // The corners lie about 0.71 from the centre: a vignette starting beyond them darkens nothing.
        assertTrue(adjusted(new GPUImageVignetteFilter(), 100, "vignetteStart") > 0.71f);
        // Sepia's adjuster reports that it has nothing to adjust.
        assertFalse(new GPUImageFilterTools.FilterAdjuster(new GPUImageSepiaToneFilter()).canAdjust());
    }

    /**
     * Runs the adjuster on the filter and reads the named field by reflection; the name must match
     * the filter's field exactly or getField fails.
     */
    private static float adjusted(GPUImageFilter filter, int percent, String field) {
        new GPUImageFilterTools.FilterAdjuster(filter).adjust(percent);
        return ReflectionHelpers.<Float>getField(filter, field);
    }

    @Test
    public void cancelAsksBeforeClosing() {
        // The first click only opens a confirmation dialog, so the activity is not yet finishing;
        // the positive button ends it.
        activity.findViewById(R.id.textCancel).performClick();
        assertFalse(activity.isFinishing());

        TestSupport.pressPositiveButton();
        assertTrue(activity.isFinishing());
    }
}
