package de.melvovel.databasesupport.tools.iotools;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Vector;

/**
 * Whole-file text helpers. Every method but countLines is static synchronized, so they share the
 * class lock and run one at a time; countLines takes the lock through readAsArray.
 */
public class ASCIIFile {
	
	/**
	 * Static-Method to write an Text in an dest with overwriting
	 * 
	 * @param dest   the destination-file
	 * @param text   the text which has to be written- the text itself only
	 * @param overwrite  boolean-value which shows if an existing dest should be overwritten
	 * @return <code>true</code> if write was succesful, <code>false</code> otherwise
	 * @throws IOException
	 */
	
public static synchronized boolean write(File dest, String text, boolean overwrite) throws IOException{
	
		// With overwrite false nothing is written and false is returned, whether or not dest
		// exists. With true, FileOutputStream creates or truncates dest, and the platform default
		// charset encodes the text.
		if (overwrite == true){
			
			//setting the writer to the output-file
			BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(dest)));
			
			try {
			//writing the whole text to the out-stream
			out.write(text);
			} finally {
			//closing the outputStream
			out.close();
			}
			// Reached only after close; an I/O failure is thrown, never turned into false.
			return true;
			
		}
		return false;
	}
	
	/**
	 * Static-Method to return the text of an file
	 * 
	 * @param source     the source-file
	 * @return           the text 
	 * @throws IOException
	 */
	
public static synchronized String read(File source) throws IOException{
		
		//buffer to hold the text
		StringBuffer rv = new StringBuffer();
		
		//reader on the source
		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(source)));
	
		//content for temporary-use
		String text = "";
			
			try {
			if (in.ready()){
				while ((text = in.readLine()) != null){
					// readLine drops each terminator and "\n" is put back, so "a\r\nb" comes back
					// as "a\nb\n": line ends become "\n" and a final newline is always added.
					rv.append(text+"\n");	
				}
			}// end if
			} finally {
			//closing of input-stream
			in.close();
			}
			
		//returning the given instance
		return rv.toString();
	}
	
	/**
	 * Static-Method to return the text of a file line by line in an Vector
	 * 
	 * @param source     the source-file
	 * @return           a vector containing the lines
	 * @throws IOException
	 */

	
public static synchronized Vector readAsVector(File source) throws IOException{
		
		//buffer to hold the text
		Vector vec = new Vector();
		
		//reader on the source
		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(source)));	
		
			try {
			while (in.ready()){
				String text = "";
				while ((text = in.readLine()) != null){
					vec.add(text);	
				}
			}// end while
			} finally {
			//closing of input-stream
			in.close();
			}
			
		//returning the given instance
		return vec;
	}
	
	
	/**
	 * Static-Method to return the text of a file line by line in an Array
	 * it uses the method readAsVector to get the lines out of the file
	 * and transfers them to an Array
	 * 
	 * @param source     the source-file
	 * @return           an array containing the lines
	 * @throws IOException
	 */
	
public static synchronized String[] readAsArray(File source) throws IOException{
		
		Vector vec = readAsVector(source);
		
		//make a new string array and get the size
		String[] rv = new String[vec.size()];
		for (int i = 0; i < vec.size(); i++){
			rv[i] = vec.get(i).toString();
		}
				
			
		//returning the given instance
		return rv;
	}
	
	/**
	 * Static-Method to append a text to an file
	 * does use the method read to get the text out of the file
	 * 
	 * @param dest   the destination-file
	 * @param text   the text to append to the file
	 * @return       whether the append was successfull or not
	 */
	
public static synchronized boolean append(File dest, String text) {
		
		boolean rv = false;
	
		//append the new text
		try{
			// The whole file is read into memory, extended and rewritten, so with read's newline
			// rule "a" plus "b" gives "a\nb". Any IOException, a missing dest included, yields
			// false.
			StringBuffer textnew = new StringBuffer(read(dest));
			textnew.append(text);
			write(dest, textnew.toString(), true);
			rv = true;
		}
		catch (IOException exc){
			rv = false;
		}
		return rv;
	}


	
	/**
	 * Static-Method to insert a text to an file
	 * does use the method readAsVector to get the lines of the file out
	 * and inserts the new text in this vector then writes it back into the file
	 * 
	 * @param dest   the destination-file
	 * @param text   the text to append to the file
	 * @return       whether the insert was successfull or not
	 * @throws IndexOutOfBoundsException  <code>if index is greater than vectorsize</code>
	 */
	
public static synchronized boolean insert(File dest, String text, int linenumber) throws IndexOutOfBoundsException{
		
		Vector vec = new Vector();
		boolean rv = false;
		StringBuffer newtext = new StringBuffer();
			
			try{
			
			// linenumber is a 0-based line index from 0 up to the line count; a larger one makes
			// insertElementAt throw, and that is not caught here.
			vec = readAsVector(dest);
		
			//insert Text in Vector at position 
			vec.insertElementAt(text,linenumber);
			
			//now doing the append of the Vector-elements to a StringBuffer
			for (int i = 0; i < vec.size(); i++){
				// Lines are joined with "\n"; lines "a","b" with "x" at 1 give "a\nx\nb\n".
				newtext.append(vec.get(i)+"\n");
			}
		
			
			//writing to output-stream
			write(dest, newtext.toString(), true);
			rv = true;
			}
			catch (IOException exc) {
				rv = false;
			}
			return rv;
		}
		
	/**
	 * Static-method counting the number of lines of an sourcefile
	 * 
	 * @param source    the sourcefile to be counted
	 * @return          the number of lines of the file
	 * @throws IOException   if the file being read has expierenced an IOException
	 */
	
public static int countLines(File source) throws IOException{
			
			// Counts the lines readLine splits, so "a\nb" and "a\nb\n" both give 2.
			return readAsArray(source).length;
		}

}
