/*
 * Stand-in for the Siemens game API, which no registry serves. Sound is the phone's device:
 * this plain stand-in keeps which melody plays and makes no sound.
 */
package com.siemens.mp.game;

/** A tune built by a MelodyComposer. */
public class Melody
{
   /** The melody that plays now, or null. */
   public static Melody playing;

   final int[] notes;

   Melody(int[] notes)
   {
      this.notes = notes;
   }

   public void play()
   {
      playing = this;
   }

   public static void stop()
   {
      playing = null;
   }
}
