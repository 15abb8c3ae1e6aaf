/*
 * Runs the MIDlet and provides static helpers that read one resource stream at a time. startApp
 * creates the canvas C and starts its thread when initialized is false, then makes the canvas
 * current. Every read helper uses the one static input field, so a caller must open a resource,
 * read its fields in order, and close it before opening another. Failures are caught and ignored,
 * so a failed read leaves earlier contents in the shared buffers.
 */
package zalbeLia;

import com.siemens.mp.game.TiledBackground;

import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class cMIDlet extends MIDlet
{
   private Display display;
   private C canvas;
   
   private boolean initialized;

   private static InputStream input = null;
   static byte[] oneByte = new byte[1], twoBytes = new byte[2], buffer = new byte[2040];
   static int value, count, tileWidth, tileHeight;
   static byte[] tileData;


   public cMIDlet()
   {
      try
      {
         System.gc();
         Thread.sleep(200);
      }
      catch (Exception ex) {}

      initialized = true;

      initialized = false;
   }

   protected final void startApp()
   {
      if (display == null)
         display = Display.getDisplay(this);

      try
      {
      System.out.println("cMIDlet.startApp1");
         if (!initialized)
         {
            try
            {
               System.gc();
               Thread.sleep(200);
            }
            catch (Exception ex) {}

            System.out.println("cMIDlet.startApp2");

            canvas = new C(this);
            System.out.println("cMIDlet.startApp3");
            canvas.Z();
            System.out.println("cMIDlet.startApp4");
            C.I(60);
            System.out.println("cMIDlet.startApp5");
            new Thread(canvas).start();
            System.out.println("cMIDlet.startApp6");
         }

      	System.out.println("cMIDlet.startApp7");
         // This runs on every startApp call, including when the MIDlet resumes.
         display.setCurrent(canvas);
      	System.out.println("cMIDlet.startApp8");
      }
      catch (Exception e) {}    
  }

   protected final void pauseApp() {}

   protected final void destroyApp(boolean unconditional) {}

   static final void openResource(String resource)
   {
      try { input = Connector.openInputStream("resource:" + resource);
      } catch (Exception e) {}
   }

   static final void closeInput()
   {
   	if (input == null) return;
      try { input.close(); input = null;
      } catch (Exception e) {}
   }

   static final void closeResource(String resource)
   {
   	if (input == null) return;
      try { input.close(); input = null;
      } catch (Exception e) {}
   }

   static final void readInto(byte [] buf, int count)
   {
      try { input.read(buf, 0, count);
      } catch (Exception e) {}
   }

   /**
    * On OutOfMemoryError it runs gc and retries once. If the retry also fails, temp stays null,
    * the read's exception is caught, and null is returned.
    */
   static final byte[] readBytes(int len)
   {
      byte[] temp = null;
      try { temp = new byte[len];
      } catch (OutOfMemoryError e)
      {
      	System.gc();
      	try { temp = new byte[len]; } catch (OutOfMemoryError e1) {} 
      }
      try { input.read(temp);
      } catch (Exception e) {}
      return temp;
   }

   static final int readByte()
   {
      try { input.read(oneByte); } catch (Exception e) {}
      // Java bytes are signed, so adding 256 maps negatives into 0..255, e.g. -1 becomes 255.
      value = oneByte[0];
      if (oneByte[0] < 0) value += 256;
      return value;
   }

   // little-endian 16-bit value
   static final int readShort ()
   {
      try { input.read(twoBytes); } catch (Exception e) {}
      // For example, bytes 0x34,0x12 give 0x1234 = 4660. A low byte of 0xFF reads as -1, so 256 is
      // added to restore 255.
      value = (twoBytes[1] << 8) + twoBytes[0];
      if (twoBytes[0] < 0) value += 256;
      return value;
   }

   static final TiledBackground loadTiledBackground (String name)
   {
      openResource(name);
      tileWidth = readShort();
      tileHeight = readShort();
      tileData = new byte[tileWidth * tileHeight];
      readInto(tileData, tileWidth * tileHeight);
      closeResource (name);

      try
      {
         // The shared buffer is written only by loadColors, so loadColors should run before this
         // to fill it.
         return new TiledBackground(buffer, null, tileData, tileWidth, tileHeight);
      }
      catch (Exception ex)
      {
         return null;
      }
   }

   static final void loadColors(String name)
   {
      openResource(name);
      count = readByte();
      // count is at most 255, so at most 255*8 = 2040 bytes are read, which exactly fills buffer.
      readInto(buffer, count * 8);
      closeResource(name);
   }
}
