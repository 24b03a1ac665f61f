/*
 * Checks which filter class Renderer3D picks for three picture layouts, and the integer parameter
 * arrays that both renderers pass on.
 */
package com.galvinor.sdk.image.render;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.galvinor.sdk.image.StereoSource;

import org.junit.Test;

/**
 * The interlace renderer picks its filter from the picture layout and passes the eye order.
 */
public class FilterChoiceTest {

    @Test
    public void layoutPicksFilter() {
        assertEquals(Sudoku9Filter.class, Renderer3D.chooseFilter(StereoSource.SRC_SUDO_9, false));
        assertEquals(LrtFilter.class, Renderer3D.chooseFilter(StereoSource.SRC_LR_FULL, true));
        assertEquals(SideBySideFilter.class, Renderer3D.chooseFilter(StereoSource.SRC_LR_HALF, false));
    }

    @Test
    public void eyeOrderAndDepthFactorReachTheFilters() {
        // Only the last value changes with the argument, 1 for 0 and 0 for 1. Renderer2D3D passes
        // width and height through as its last two values.
        assertArrayEquals(new int[]{1, 8, 1}, Renderer3D.params(0));
        assertArrayEquals(new int[]{1, 8, 0}, Renderer3D.params(1));
        assertArrayEquals(new int[]{1, 4, 0, 1080, 1920}, Renderer2D3D.params(40, 3, 1080, 1920));
    }
}
