package com.belnovia.cube.activity;

class ArenaButtonEnabler implements Runnable {
    final LookCubeActivity activity;

    ArenaButtonEnabler(final LookCubeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Loops over BUTTON_IDS length, so buttons must hold at least that many entries.
        for (int i = 0; i < LookCubeActivity.BUTTON_IDS.length; i++) {
            activity.buttons[i].setEnabled(true);
        }
    }
}
