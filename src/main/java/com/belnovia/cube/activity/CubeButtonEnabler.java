package com.belnovia.cube.activity;

class CubeButtonEnabler implements Runnable {
    final LookCubeActivity activity;

    CubeButtonEnabler(final LookCubeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Loops over cubeButtonIds length, so cubeButtons must hold at least that many entries.
        for (int i = 0; i < LookCubeActivity.cubeButtonIds.length; i++) {
            activity.cubeButtons[i].setEnabled(true);
        }
    }
}
