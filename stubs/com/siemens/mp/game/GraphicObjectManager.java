/*
 * Stand-in for the Siemens game API, which no registry serves: a small working replacement
 * with only the members this project calls, so that the MIDlet runs in MicroEmulator.
 */
package com.siemens.mp.game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/** An ordered list of graphic objects, drawn first to last. */
public class GraphicObjectManager
{
   private final Vector objects = new Vector();

   public void addObject(GraphicObject object)
   {
      objects.addElement(object);
   }

   public void insertObject(GraphicObject object, int index)
   {
      objects.insertElementAt(object, index);
   }

   public void deleteObject(int index)
   {
      objects.removeElementAt(index);
   }

   public void deleteObject(GraphicObject object)
   {
      objects.removeElement(object);
   }

   public GraphicObject getObjectAt(int index)
   {
      return (GraphicObject) objects.elementAt(index);
   }

   /** Draws the visible objects in order into the image, with their origin at x, y. */
   public void paint(ExtendedImage image, int x, int y)
   {
      Graphics g = image.getImage().getGraphics();
      for (int i = 0; i < objects.size(); i++)
      {
         GraphicObject object = getObjectAt(i);
         if (object.getVisible())
            object.paint(g, x, y);
      }
   }
}
