/*
 * Stand-in for the Siemens game API, which no registry serves: a small working replacement
 * with only the members this project calls, so that the MIDlet runs in MicroEmulator.
 */
package com.siemens.mp.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.Rectangle;
import org.microemu.device.j2se.J2SEDeviceDisplay;

/** An off-screen image that the game draws into and then puts on the phone's screen. */
public class ExtendedImage
{
   private final Image image;

   public ExtendedImage(Image image)
   {
      this.image = image;
   }

   public Image getImage()
   {
      return image;
   }

   /** Fills the image with one colour: 0 white, any other value black. */
   public void clear(byte color)
   {
      Graphics g = image.getGraphics();
      g.setColor(color == 0 ? 0xFFFFFF : 0);
      g.fillRect(0, 0, image.getWidth(), image.getHeight());
   }

   /**
    * Copies the image onto the emulator's screen with its top left corner at x, y of the part
    * where the canvas is drawn.
    */
   public void blitToScreen(int x, int y)
   {
      J2SEDeviceDisplay display = (J2SEDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay();
      Image screen = display.getDisplayImage();
      Rectangle canvas = display.getDisplayPaintable();
      if (screen != null)
         screen.getGraphics().drawImage(image, canvas.x + x, canvas.y + y, Graphics.TOP | Graphics.LEFT);
   }
}
