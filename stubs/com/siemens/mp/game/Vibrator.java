/*
 * Stand-in for the Siemens game API, which no registry serves. The vibrator is the phone's
 * device: this plain stand-in keeps whether it vibrates and moves nothing.
 */
package com.siemens.mp.game;

public class Vibrator
{
   /** True from startVibrator until stopVibrator. */
   public static boolean on;
   /** When the last triggerVibrator pulse ends, in System.currentTimeMillis() time. */
   public static long pulseEnd;

   public static void startVibrator()
   {
      on = true;
   }

   public static void stopVibrator()
   {
      on = false;
   }

   public static void triggerVibrator(int millis)
   {
      pulseEnd = System.currentTimeMillis() + millis;
   }
}
