/*
 * Stand-in for the Siemens game API, which no registry serves: a small working replacement
 * with only the members this project calls, so that the MIDlet runs in MicroEmulator.
 */
package com.siemens.mp.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A sprite of one or more frames of width x height pixels, 1 bit a pixel, rows of whole bytes,
 * frames one after another. A set pixel bit is black, a clear one white; a set mask bit makes
 * the pixel drawn, a clear one leaves it transparent.
 */
public class Sprite extends GraphicObject
{
   private final Image[] frames;
   private int x, y, frame;

   public Sprite(byte[] pixels, int pixelOffset, int width, int height, byte[] mask, int maskOffset,
         int frameCount)
   {
      frames = new Image[frameCount];
      int frameBytes = width * height / 8;
      for (int f = 0; f < frameCount; f++)
         frames[f] = toImage(pixels, pixelOffset + f * frameBytes, mask, maskOffset + f * frameBytes,
               width, height);
   }

   /** Turns 1-bit rows into an image; bytes are read from the most significant bit. */
   static Image toImage(byte[] pixels, int pixelOffset, byte[] mask, int maskOffset, int width,
         int height)
   {
      int[] rgb = new int[width * height];
      for (int i = 0; i < rgb.length; i++)
      {
         int bit = 0x80 >> (i % 8);
         boolean black = (pixels[pixelOffset + i / 8] & bit) != 0;
         boolean drawn = mask == null || (mask[maskOffset + i / 8] & bit) != 0;
         rgb[i] = drawn ? (black ? 0xFF000000 : 0xFFFFFFFF) : 0;
      }
      return Image.createRGBImage(rgb, width, height, true);
   }

   public void setPosition(int x, int y)
   {
      this.x = x;
      this.y = y;
   }

   public void setFrame(int frame)
   {
      this.frame = frame;
   }

   void paint(Graphics g, int originX, int originY)
   {
      g.drawImage(frames[frame], originX + x, originY + y, Graphics.TOP | Graphics.LEFT);
   }
}
