/*
 * Stand-in for the Siemens game API, which no registry serves: a small working replacement
 * with only the members this project calls, so that the MIDlet runs in MicroEmulator.
 */
package com.siemens.mp.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A map of 8x8 tiles. Each tile takes 8 bytes of tilePixels, one byte a row; a map byte n
 * (0-255) picks tile n. With no mask the tiles are opaque. The map's pixel at the position set
 * by setPositionInMap is drawn at the manager's origin; outside the map nothing is drawn.
 */
public class TiledBackground extends GraphicObject
{
   private final byte[] tilePixels, tileMask, map;
   private final Image[] tiles = new Image[256];
   private final int widthInTiles, heightInTiles;
   private int mapX, mapY;

   public TiledBackground(byte[] tilePixels, byte[] tileMask, byte[] map, int widthInTiles,
         int heightInTiles)
   {
      this.tilePixels = tilePixels;
      this.tileMask = tileMask;
      this.map = map;
      this.widthInTiles = widthInTiles;
      this.heightInTiles = heightInTiles;
   }

   public void setPositionInMap(int x, int y)
   {
      mapX = x;
      mapY = y;
   }

   void paint(Graphics g, int originX, int originY)
   {
      int clipW = g.getClipX() + g.getClipWidth() - originX, clipH = g.getClipY() + g.getClipHeight() - originY;
      for (int row = Math.max(0, mapY / 8); row < heightInTiles && row * 8 - mapY < clipH; row++)
         for (int col = Math.max(0, mapX / 8); col < widthInTiles && col * 8 - mapX < clipW; col++)
         {
            int n = map[row * widthInTiles + col] & 0xFF;
            if (tiles[n] == null)
               tiles[n] = Sprite.toImage(tilePixels, n * 8, tileMask, n * 8, 8, 8);
            g.drawImage(tiles[n], originX + col * 8 - mapX, originY + row * 8 - mapY,
                  Graphics.TOP | Graphics.LEFT);
         }
   }
}
