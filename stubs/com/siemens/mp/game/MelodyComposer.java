/*
 * Stand-in for the Siemens game API, which no registry serves. Sound is the phone's device:
 * this plain stand-in only collects the notes of a melody.
 */
package com.siemens.mp.game;

/** Builds a Melody from notes, each a tone and a length. */
public class MelodyComposer
{
   public static final int TONE_C2 = 0, TONE_D2 = 1, TONE_E2 = 2, TONE_F2 = 3, TONE_G2 = 4,
         TONE_A2 = 5, TONE_H2 = 6, TONE_C3 = 7, TONE_D3 = 8, TONE_E3 = 9, TONE_F3 = 10, TONE_G3 = 11,
         TONE_A3 = 12, TONE_H3 = 13, TONE_C4 = 14, TONE_PAUSE = 15;
   public static final int NOTELENGTH_1_4 = 4, NOTELENGTH_1_8 = 8, NOTELENGTH_1_16 = 16;

   private int[] notes = new int[0];

   public void appendNote(int tone, int length)
   {
      int[] longer = new int[notes.length + 2];
      System.arraycopy(notes, 0, longer, 0, notes.length);
      longer[notes.length] = tone;
      longer[notes.length + 1] = length;
      notes = longer;
   }

   public Melody getMelody()
   {
      return new Melody(notes);
   }
}
