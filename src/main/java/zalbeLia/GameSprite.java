/*
 * Builds a Siemens game Sprite from bytes read through cMIDlet's shared static stream. Three
 * header bytes give width, height and frame count, and two equal-sized data blocks follow,
 * separated by one skipped byte. Because the loaded flag is static, only the first instance opens
 * the resource. Later instances keep reading from wherever the stream stopped. The copy
 * constructor reuses another instance's arrays.
 */
package zalbeLia;

import com.siemens.mp.game.Sprite;

class GameSprite
{
   static boolean loaded = false;
   byte[] frameData, positionData;

   public Sprite sprite;
   
   int width, height, frameCount;
   
   public GameSprite(String filen, int x, int y)
   {
   	  if (!loaded)
   	  {
   	  	cMIDlet.openResource(filen);
   	  	loaded  = true;
   	  }
   	  
   	  width  = cMIDlet.readByte();
   	  height = cMIDlet.readByte();
   	  frameCount = cMIDlet.readByte();
   	  	   
   	  // The block size is width*height*frameCount/8 with integer division, so 16x16 with 4 frames
   	  // reads 128 bytes.
   	  frameData = cMIDlet.readBytes(width * height * frameCount / 8);
  		cMIDlet.readByte(); 
  		positionData  = cMIDlet.readBytes(width * height * frameCount / 8); 
        
      try
      {
         sprite = new Sprite(frameData, 0, width, height, positionData, 0, frameCount);
      }
      catch (Exception e) {return;}

      initSprite(x,y);
      C.I(100);
   }
   
   /**
    * No stream is read here, so this constructor does not move the shared resource position.
    */
   public GameSprite(GameSprite gs, int x, int y)
   {
   	 frameData = gs.frameData;
   	 positionData = gs.positionData;
   	 
   	 this.width = gs.width;
   	 this.height = gs.height;
   	 this.frameCount = gs.frameCount;
   	 
      try
      {
         sprite = new Sprite(frameData, 0, width, height, positionData, 0, frameCount);
      }
      catch (Exception e) {return;}

      initSprite(x,y);
      C.I(100);
   }
   
   private void initSprite(int x, int y)
   {
      sprite.setPosition(0, 0);
      sprite.setVisible(false);
      sprite.setFrame(0);
   }
}
