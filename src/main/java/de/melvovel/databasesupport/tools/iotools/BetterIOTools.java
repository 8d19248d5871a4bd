package de.melvovel.databasesupport.tools.iotools;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Class <code>BetterIOTools</code> for the Java-IO-Classes
 * using direct byte-output in faster manner
 */

public class BetterIOTools extends IOTools
{
    /**
     * size of the copy-buffer in bytes
     */
  private static int BUFFERSIZE = 30000;

     /**
     * Static-Method to copy an Source-File to an Destination-File
     * directly using a byte-buffer for faster manner.
     * 
     * @param source     the source-file
     * @param destination   the destination-file
     * @throws FileNotFoundException   <code>when there was no source-file found</code>
     * @throws IOException
     */
    public static void filecopy( String source, String destination )
     throws FileNotFoundException, IOException           
    {
      File src = new File( source );
      byte[] buffer = new byte[BUFFERSIZE];
    
      // Checked first so a missing source or a directory gets this message instead of the one from
      // FileInputStream.
      if( !src.exists() || src.isDirectory() )
        throw new FileNotFoundException( "Datei "+source+" nicht vorhanden" );
    
      BufferedInputStream
        bis = new BufferedInputStream(  new FileInputStream(  source ) );
    
      BufferedOutputStream
        bos = null;
      try {
      bos = new BufferedOutputStream( new FileOutputStream( destination ) );
    
      /* read and write source to destination */
        int bytesRead;
        // Bytes are copied unchanged. read returns -1 at end of stream and at least one byte
        // before it, so > 0 stops only at the end.
        while( ( bytesRead = bis.read( buffer, 0, BUFFERSIZE ) ) > 0 )
          bos.write( buffer, 0, bytesRead );
      } finally {
      /* rest the Datastreams */
      bis.close();
      bis = null;
      // close flushes the buffered output; without it the last buffered bytes never reach the
      // file.
      if( bos != null )
        bos.close();
      bos = null;
      }
    }

    /**
     * Static-Method to copy an Source-File to an Destination-File byte by byte
     * with overwriting when existing (the boolean-value); IOTools' variant would copy characters
     * 
     * @param source     the source-file
     * @param destination   the destination-file
     * @return              a boolean returning if the copy was successfull or not 
     * @throws FileNotFoundException     when no source-file is found
     * @throws IOException
     */
    public static boolean filecopy( String source, String destination, boolean overwrite )
     throws FileNotFoundException, IOException
    {
      if(  new File( destination ).exists() && !overwrite )
        return false;
    
      filecopy( source, destination );
      
      return true;
    }

  }
