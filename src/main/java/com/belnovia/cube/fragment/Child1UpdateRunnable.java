/*
 * Relabels the play button for the cube's current state: states 0 and 3 each get their own label,
 * and other states keep the old text. It then re-enables the button, undoing the disable done by
 * the play click.
 */
package com.belnovia.cube.fragment;

class Child1UpdateRunnable implements Runnable {

    final Child1TurnListener listener;

    Child1UpdateRunnable(Child1TurnListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        switch (listener.fragment.cubeView.getState()) {
            case 0:
                listener.fragment.playButton.setText("播放");
                break;
            case 3:
                listener.fragment.playButton.setText("重置");
                break;
            default:
                break;
        }
        listener.fragment.playButton.setEnabled(true);
    }
}
