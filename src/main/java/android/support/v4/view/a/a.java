/*
 * Routes reads and writes of an AccessibilityEvent's content-change types through one
 * implementation, picked once in the static block from the running SDK level. On 19 and above, b
 * forwards to AccessibilityEventCompat. Below that, c ignores writes and reads back 0, and a_2,
 * used on 14 to 18, inherits c unchanged.
 */
package android.support.v4.view.a;

import android.os.Build;
import android.support.v4.view.accessibility.AccessibilityEventCompat;
import android.support.v4.view.accessibility.AccessibilityRecordCompat;
import android.view.accessibility.AccessibilityEvent;

public class a {
   /**
    * Set once per process, before any static method can run, so every call sees the same
    * implementation.
    */
   private static d a;

   public static AccessibilityRecordCompat a(AccessibilityEvent event) {
      return new AccessibilityRecordCompat(event);
   }

   public static void a(AccessibilityEvent event, int i) {
      a.a(event, i);
   }

   public static int b(AccessibilityEvent event) {
      return a.a(event);
   }

   static {
      if(Build.VERSION.SDK_INT >= 19) {
         a = new b();
      } else if(Build.VERSION.SDK_INT >= 14) {
         a = new a_2();
      } else {
         a = new c();
      }

   }

   interface d {
      int a(AccessibilityEvent event);

      void a(AccessibilityEvent event, int i);
   }

   static class a_2 extends c {
   }

   static class b extends a_2 {
      @Override
      public int a(AccessibilityEvent event) {
         return AccessibilityEventCompat.getContentChangeTypes(event);
      }

      @Override
      public void a(AccessibilityEvent event, int i) {
         AccessibilityEventCompat.setContentChangeTypes(event, i);
      }
   }

   static class c implements d {
      @Override
      public int a(AccessibilityEvent event) {
         return 0;
      }

      @Override
      public void a(AccessibilityEvent event, int i) {
      }
   }
}
