/*
 * Holds a fixed snapshot of display size and density, read through getters.
 */
package com.belnovia.cube.solve;

/**
 * Display size in pixels and densities, taken once from DisplayMetrics.
 */
public class ScreenInfo {
    private final int width;
    private final int height;
    private final float density;
    private final float scaledDensity;

    /**
     * Stores the values as given; nothing is checked or derived.
     */
    public ScreenInfo(int width, int height, float density, float scaledDensity) {
        this.width = width;
        this.height = height;
        this.density = density;
        this.scaledDensity = scaledDensity;
    }

    public int getHeight() {
        return height;
    }

    public float getDensity() {
        return density;
    }

    /**
     * Returns the shorter side in either orientation; 1080 by 1920 gives 1080.
     */
    public int getMinSize() {
        return Math.min(width, height);
    }
}
