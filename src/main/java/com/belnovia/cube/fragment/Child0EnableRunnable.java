/*
 * Re-enables all move buttons of the fragment it reaches through the turn listener. It is posted
 * to the UI thread after a turn finishes.
 */
package com.belnovia.cube.fragment;

class Child0EnableRunnable implements Runnable {

    final Child0TurnListener listener;

    Child0EnableRunnable(Child0TurnListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        for (int i = 0; i < PrimaryChild0Fragment.buttonIds.length; ++i) {
            listener.fragment.buttons[i].setEnabled(true);
        }
    }
}
