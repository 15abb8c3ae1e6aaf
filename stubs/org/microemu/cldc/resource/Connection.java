/*
 * Stand-in for the phone's "resource:" connections, which MicroEmulator does not have: it looks
 * a scheme up as org.microemu.cldc.<scheme>.Connection. This one serves the MIDlet's own
 * resource of the name after the colon.
 */
package org.microemu.cldc.resource;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.InputConnection;

import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection, InputConnection
{
   private String name;

   public javax.microedition.io.Connection open(String url)
   {
      name = url.substring(url.indexOf(':') + 1);
      return this;
   }

   public InputStream openInputStream() throws IOException
   {
      InputStream in = Connection.class.getResourceAsStream("/" + name);
      if (in == null)
         throw new ConnectionNotFoundException(name);
      return in;
   }

   public DataInputStream openDataInputStream() throws IOException
   {
      return new DataInputStream(openInputStream());
   }

   public void close() {}
}
