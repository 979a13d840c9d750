package com.belnovia.cube.activity;

class ArenaButtonEnabler implements Runnable {
    final LookCubeActivity activity;

    ArenaButtonEnabler(final LookCubeActivity activity) {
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
