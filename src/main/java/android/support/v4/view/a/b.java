package android.support.v4.view.a;

import android.view.accessibility.AccessibilityEvent;

class b {
    static int a(AccessibilityEvent event) {
        return event.getContentChangeTypes();
    }

    static void a(AccessibilityEvent event, int types) {
        event.setContentChangeTypes(types);
    }
}
