/*
 * Stand-in for the Siemens game API, which no registry serves: a small working replacement
 * with only the members this project calls, so that the MIDlet runs in MicroEmulator.
 */
package com.siemens.mp.game;

import javax.microedition.lcdui.Graphics;

/** Something that a GraphicObjectManager draws: shown or hidden. */
public abstract class GraphicObject
{
   boolean visible = true;

   public void setVisible(boolean visible)
   {
      this.visible = visible;
   }

   public boolean getVisible()
   {
      return visible;
   }

   /** Draws the object with the manager's origin at x, y. */
   abstract void paint(Graphics g, int x, int y);
}
