package de.melvovel.databasesupport.tools.test;

import de.melvovel.databasesupport.tools.iotools.ASCIIFile;

import java.io.File;
import java.io.IOException;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.util.Vector;

/**
 * Klasse um einen Array von TestedMethods in eine HTML-Datei
 * zu verpacken
 * 
 */

public class MakeHTMLLog
{
	/**
	 * Shared by all calls: bodyHTML adds one link per empty TestedMethod, and makeHTML clears it
	 * first, so each page lists only its own links.
	 */
	public static Vector links = new Vector();
	


	/**
	 * makes the HTML-file out of the array of TestedMethods
	 * 
	 * @param tMethods
	 * @param dest
	 * @param overwrite
	 * @return boolean if successfull true, false otherwise
	 * @throws IOException
	 */
	  
	  public static boolean makeHTML(String classDescription, TestedMethod[] tMethods, File dest, boolean overwrite)
	    throws IOException
	  {
		  
		int filledCounter = 0;  
		long datelong = 0;  
		  
		// An empty array writes nothing and returns false.
		if (tMethods.length > 0){  

			// Klassenname, Tester und Datum stammen aus dem ersten
			// gefüllten TestedMethod-Objekt des Arrays
			
			for (int i = 0; i < tMethods.length; i++){  
				// Empty entries are section markers holding only names. If every entry is empty,
				// index 0 is used, giving a null tester and date 0.
				if (!(tMethods[i].isEmptyTestedMethod())){
					filledCounter = i;
					break;
				}	
			}
			
		  String classname = tMethods[filledCounter].getClassname();
		  String tester = tMethods[filledCounter].getTester();
			
		  datelong = tMethods[filledCounter].getDate();
		  // java.sql.Date and Time print yyyy-mm-dd and hh:mm:ss in the default time zone; date 0
		  // gives 1970-01-01 00:00:00 at UTC.
		  String date = getDate(datelong);
		  String time = getTime(datelong);
		  
		  StringBuffer test = new StringBuffer();
		  test.append(headerHTML(classname, classDescription, tester, date,time));
		  // Must run before generateLinkList, because bodyHTML is what fills links.
		  links.clear();
		  String body = bodyHTML(tMethods);
		  test.append(generateLinkList(links));
		  test.append(body);
		  test.append(footerHTML());
		  // With overwrite false nothing is written and false is returned.
		  return ASCIIFile.write(dest, test.toString(), overwrite);
		}
		else
		{
			return false;
		}
	  }
	  
	  public static String getDate(long date){
		  Date datum = new Date(date);
		  return datum.toString();
	  }
	  
	  public static String getTime(long date){
		  Time time = new Time(date);
		 return time.toString();
	  }
	  
	  public static String headerHTML(String classname, String classDescription, String tester, String date, String time)
	  {
	    StringBuffer rv = new StringBuffer();
	    rv.append("<html>\n");
	    rv.append("<head>\n");
	    rv.append("<title>Test - protocol of "+classname+"</title>\n");
	    rv.append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-1\">\n");
	    rv.append("</head>\n");
	    rv.append("<body bgcolor=\"#FFFFCC\" text=\"#000000\">\n");
	    rv.append("<hr noshade width=\"100%\" size=\"10\">\n");
	    rv.append("<h1 align=\"center\">Test-protocol of class : &quot;"+classname);
	    rv.append("&quot;</h1>\n");
	    rv.append("<h2 align=\"center\">Tested by "+tester+"</h2>\n");
	    rv.append("<h2 align=\"center\">Date "+date+"&nbsp;&nbsp;&nbsp;&nbsp;Time ");
	    rv.append(time+"</h2>\n");
	    rv.append("<hr noshade width=\"100%\" size=\"10\">\n");
	    rv.append("<h2 align=\"center\">Description of class:</h2>\n");
	    rv.append("<h2 align=\"center\">"+classDescription+"</h2>\n");
	    rv.append("<hr noshade width=\"100%\" size=\"10\">\n");
	    return rv.toString();	    	    
	  }
	  
	  public static String headerHTML(String title)
	  {
	    StringBuffer rv = new StringBuffer();
	    rv.append("<html>\n");
	    rv.append("<head>\n");
	    rv.append("<title>"+title+"</title>\n");
	    rv.append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-1\">\n");
	    rv.append("</head>\n");
	    rv.append("<body>\n");
	    return rv.toString();	    	    
	  }
	  
	  public static String footerHTML()
	  {
	    return "</body>\n</html>\n";
	  }
	  
	  public static String bodyHTML(TestedMethod[] tMethods)
	  {
	    StringBuffer rv = new StringBuffer();

	    for (int i=0; i<tMethods.length;i++)
	    {
	    	// A marker entry opens a section: its anchor, a link in the list, and a "To Top" bar
	    	// that closes the previous section, skipped at index 0 where no section precedes it.
	    	if (tMethods[i].isEmptyTestedMethod() == true)
	    	{
	    		rv.append(MakeHTMLLog.makeAnchorTarget(
	    				tMethods[i].getMethodName()));
	    		links.add(MakeHTMLLog.generateLink
	    				(tMethods[i].getMethodName()));
	    		if (i > 0){
	    		rv.append(MakeHTMLLog.makeToTop());
	    		}
	    	}
	    	else {

	    		rv.append("<hr noshade width=\"100%\" size=\"5\">\n");
	    		rv.append("Name of method: <b>"+tMethods[i].getMethodName()+"</b><br>\n");
	    		rv.append("Date: "+MakeHTMLLog.getDate(tMethods[i].getDate())+"&nbsp;&nbsp;&nbsp;&nbsp;Time: "+
	    				MakeHTMLLog.getTime(tMethods[i].getDate())+"<br>\n");
	    		rv.append("Testerclass: "+tMethods[i].getTestClass()+"\n");
	    		rv.append("<hr noshade width=\"50%\" size=\"2\" align=\"left\">\n");
	    		rv.append("<b>Description of method usages:</b><br>\n");
	    		rv.append(tMethods[i].getUsedMethodDescription()+"\n"); 
	    		rv.append("<hr noshade width=\"50%\" size=\"2\" align=\"left\">\n");
	    		rv.append("<font color=\"#006633\"><b>Parameter: </b></font> "); 
	    		rv.append("\n<ul>\n");

	    		// getParameter must not be null for a filled entry; an empty array gives an empty
	    		// list.
	    		for (int k=0;k<tMethods[i].getParameter().length;k++) {
	    			rv.append("<li>"+tMethods[i].getParameter()[k]+"</li>\n");
	    		}

	    		rv.append("</ul>\n");
	    		rv.append("<hr noshade width=\"50%\" size=\"2\" align=\"left\">\n");
	    		rv.append("<b>Method-Log:</b><br>\n");
	    		rv.append(tMethods[i].getMethodLog()+"\n");

	    		// With existsResult set, the result log must be non-null; each element goes on its
	    		// own line.
	    		if (tMethods[i].isExistsResult()==true){
	    			rv.append("<hr noshade width=\"50%\" size=\"2\" align=\"left\">\n");
	    			rv.append("<b>Result:</b>\n");
	    			rv.append("<blockquote>\n");

	    			for (int k=0;k<tMethods[i].getResultlog().size();k++){
	    				rv.append(tMethods[i].getResultlog().get(k).toString()+"<br>\n");
	    			}

	    			rv.append("</blockquote><br>\n");
	    		}
	
	    		// The full constructor sets withoutException false, so this block appears unless
	    		// setWithoutException(true) was called.
	    		if (tMethods[i].isWithoutException() != true){
	    			rv.append("<hr noshade width=\"50%\" size=\"2\" align=\"left\">\n");
	    			rv.append("<font color=\"#FF0000\"><b>Method has thrown exception:</b><br></font>\n");
	    			rv.append(tMethods[i].getExceptionlog()+"\n");

	    		}
	    		rv.append("<hr noshade width=\"100%\" size=\"5\" align=\"left\">\n");
	    	}
	    }
	    // Closes the last section, which no following marker does.
	    rv.append(MakeHTMLLog.makeToTop());
	    return rv.toString();	    	    
	  }
	  
	  public static String bodyHTML(TestedMethod tMethod)
	  {
		  TestedMethod[] testM = new TestedMethod[1];
		  testM[0] = tMethod;
		  return MakeHTMLLog.bodyHTML(testM);	  
	  }
	  
	  public static String generateLinkList(Vector links){
		  
		  if (links.size() > 0){
		     
			  StringBuffer rv = new StringBuffer();
			  // The "linklist" anchor is the target of every makeToTop link.
			  rv.append("<a name=\"linklist\"></a><h3>Tested methods:</h3> <br>\n");
			  rv.append("<blockquote>\n");
			  rv.append("<ul>\n");
			  
			  for (int i = 0; i < links.size(); i++){
				  rv.append("<li>"+links.get(i).toString()+"</li>\n");
			  }
			 
			  rv.append("</ul>\n"); 
			  rv.append("</blockquote>\n");
			  rv.append("<hr noshade width=\"100%\" size=\"10\">\n");
			  return rv.toString();
		  }
		  else
		  {return "";}
	  }
	  
	  public static String generateLink(String methodName){
		  
		// The fragment must equal the name written by makeAnchorTarget; "insert" gives <a
		// href="#insert">insert</a>.
		return "<a href=\"#"+methodName+"\">"+methodName+"</a>\n";
	  }
	  
	  public static String makeAnchorTarget(String methodName){
		  return "<a name=\""+methodName+"\"></a>";
	  }
	  
	  public static String makeToTop(){
	
		  return "<center><a href=\"#linklist\">To Top</a></center><br>\n<hr noshade width=\"100%\" size=\"10\">\n";
	  }
	  	
	 /**
	   * Method to show the result of a SQL-query
	   * as a Vector of text-lines.
	   * 
	   * @param resultset  the ResultSet to be shown
	   * @return           the vector to be written to the file
	   */ 
		  
		  public static Vector showResult(ResultSet resultset){
		  
		  	// Vector to hold the results
		  	Vector resultvec = new Vector();
		  	
		  	// No exception leaves this method; every failure becomes lines in the returned Vector.
		  	try{
		  	
	 		// condition for a non null-ResultSet
	 		if (resultset != null){
	 		  		
	 		// creating the ResultSetMetaData, for using it
	 		ResultSetMetaData meta = resultset.getMetaData();
	 
	 		// getting the column count
	 		int ccount = meta.getColumnCount();
	 		
	 		// and adding the ColumnCount to the ResultSet-Vector
	 		resultvec.add("ResultSet contains "+ccount+" columns.");
	 		resultvec.add("");
	 				   
	 		try{
	 			
	 			// iterating machine of the ResultSet
	 			while (resultset.next()){
	 			  	 			
	 			  	// adding a linesplitting
	 			  	resultvec.add("...........................");
	 			  	
	 			  	// Declared outside the inner try so the catch can still print the column name.
	 			  	String cname = "";
	 			  	
	 				// iterating machine for columns
	 				for (int i = 1; i <= ccount; i++){
	 					 	
	 					//try-block to catch nullPointers
	 					try{
	 					  	 					
	 						// getting the columnname
	 						cname = meta.getColumnName(i);
	 					
	 						//getting the values of the columns
	 						Object cvalue = resultset.getObject(i);
	 												
	 					//adding the column-values...
	 					resultvec.add((i+". "+cname+" contains "+cvalue.toString()));
	 	
	 					} //end of try-block
	 					
	 					// catch-block for null-point-exceptions within the RS
	 					catch (NullPointerException exc) {
			 					// A SQL NULL comes back as a null object; its toString throws, and
			 					// this prints "null" for it instead.
			 					resultvec.add((i+". "+cname+" contains null"));
	 						}
	 				} //end of for-loop 
	 			}//end of while-loop  --> iteration over all ResultSet records
	 		}
	 			
	 	catch (SQLException exc) {
	 		// A SQLException while reading rows ends the listing; lines added before it stay.
	 		resultvec.add("There was no row");
	 		resultvec.add(exc.toString());
	 	}	 		
	 	} //end of if-condition for non-null RS
	 		else {
	 			resultvec.add("ResultSet was null.");
	 		} //end of else-condition for non-null RS 
		  	}
	 		catch (Exception ex) {
	 			// although all Exceptions are tried to be catched,
	  			// this exception catcher might be used if other then SQL errors
	  			// occured
	 			resultvec.add("Error in showing ResultSet");
	 			resultvec.add("Exception:");
	 			resultvec.add(ex.toString());
	 		}
		  	
	 		return resultvec;
		  }
	  
		  
	  /**
	   * Method to show the result of a StringArray
	   * 
	   * @param array      the array to be shown
	   * @return           the vector to be written to the file
	   */
		  
	public static Vector showStringArray(String[] array){
			
		// Vector to hold the results
		Vector resultvec = new Vector();
	
           // condition for a non null-array
	 	   if (array == null){
		 		resultvec.add("Array was null");
		   }
		   else{
			    resultvec.add("Result of Array:");
		 		resultvec.add("");
		 	    
		 	    // getting the number of elements
		 		int ccount = array.length;
		 		
		 		// and adding the element count to the result-Vector
		 		resultvec.add("Array contains "+ccount+" String-objects.");
		 		resultvec.add("");
		 		
		 		// {"a","b"} gives "Result of Array:", "", "Array contains 2 String-objects.", "",
		 		// "0. a", "1. b"; a null element prints as "null".
		 		for (int i = 0; i < ccount; i++){

		 				//adding the element-values...
		 				resultvec.add(i+". "+array[i]);
		 	
		 		} //end of for-loop
	 	   }
	   return resultvec;	
	}

	  /**
	   * Method to show the result of a StringVector
	   * 
	   * @param vec  the Vector to be shown
	   * @return           the vector to be written to the file
	   */
		
	public static Vector showStringVector(Vector vec){
				
		// Vector to hold the results
		Vector resultvec = new Vector();

		// condition for a non null-vector
	   if (vec == null){
		   resultvec.add("Vector was null");
		  }
	  else{
	    resultvec.add("Result of Vector:");
		resultvec.add("");		 	   		 	    		 		
		resultvec.add("Vector contains "+vec.size()+" String-objects.");
		resultvec.add("");
		   			   
		 		// Elements must be non-null, since toString is called on each.
		 		for (int i = 0; i < vec.size(); i++){
		 			//adding the element-values...
		 			resultvec.add(i+". "+vec.get(i).toString());
		 		} //end of for-loop
		 	   }
		   return resultvec;	
		}

}
