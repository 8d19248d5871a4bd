package de.melvovel.databasesupport.tools.iotools;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;

/**
 * Class <code>IOTools</code> for the Java-IO-Classes.
 */

public class IOTools
{
	    /**
     * Static-Method to copy an Source-File to an Destination-File
     * 
     * @param source     the source-file
     * @param destination   the destination-file
     * @throws FileNotFoundException   <code>when there was no source-file found</code>
     * @throws IOException
     */
    public static void filecopy( String source, String destination )
     throws FileNotFoundException, IOException
    {
      File       src = new File( source );
    
      // A missing source or a directory is rejected before any stream is opened, so destination is
      // not touched then.
      if( !src.exists() || src.isDirectory() )
        throw new FileNotFoundException( "Datei "+source+" nicht vorhanden" );
    
      Reader     r   = new BufferedReader(  new FileReader(  source ) );
      Writer     w   = null;
      try {
      // FileReader and FileWriter use the platform default charset, so the content is decoded and
      // re-encoded; BetterIOTools.filecopy keeps the exact bytes.
      w = new PrintWriter( new BufferedWriter( new FileWriter( destination ) ) );
    
      for( int ic; (ic=r.read()) != -1; )
        w.write( ic );
      } finally {
      r.close();
      // close flushes the buffered writer; the destination stays incomplete without it.
      if( w != null )
        w.close();
      }
    }

    /**
     * Static-Method to copy an Source-File to an Destination-File
     * with overwriting when existing (the boolean-value)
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
      File       dest = new File( destination );
    
      // Only an existing destination with overwrite false is refused; source problems still throw
      // from the two-argument copy.
      if(  dest.exists() && !overwrite )
        return false;
    
      filecopy( source, destination );
      
      return true;
    }

}
