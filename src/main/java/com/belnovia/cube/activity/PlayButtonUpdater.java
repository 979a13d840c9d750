/*
 * Refreshes SingleFormulaActivity's play button from the cube view's state and then re-enables it.
 */
package com.belnovia.cube.activity;

class PlayButtonUpdater implements Runnable {
    final SingleFormulaActivity activity;


    PlayButtonUpdater(SingleFormulaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // States 0 and 3 each set their own label. Any other state keeps the current text, but the
        // button is enabled either way.
        switch (activity.cubeView.getState()) {
            case 0:
                activity.playButton.setText("播放");
                break;
            case 3:
                activity.playButton.setText("重置");
                break;
            default:
                break;
        }
        activity.playButton.setEnabled(true);

    }
}
