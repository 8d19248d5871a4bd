/*
 * Holds one test record that MakeHTMLLog turns into an HTML section. A filled record comes from
 * the seven-argument constructor and is completed through setters. A marker record from the
 * two-argument constructor yields only an anchor and a link-list entry. makeHTML takes the class
 * name, tester and date from the first filled record in its array.
 */
package de.melvovel.databasesupport.tools.test;

import java.util.Vector;

/**
 * Ein Hilfskonstrukt für die Testklasse
 * 
 */

public class TestedMethod
{
private long date;
private String methodName;
private String methodDescription;
private String usedMethodDescription;
private String methodLog;
private String exceptionLog;
private String classname;
private String tester;
private String[] parameter;
private boolean existsResult;
private boolean withoutException;
/**
 * True only through the two-argument constructor; bodyHTML then writes just an anchor and a link
 * for methodName and ignores every other field.
 */
private boolean emptyTestedMethod;
private Vector resultLog;
private String testClass;

public TestedMethod (String classname, String methodName){
	this.methodName = methodName;
	this.classname = classname;
	this.emptyTestedMethod = true;
}

public TestedMethod (String classname, String methodName, String methodDescription, String tester, String usedMethodDescription, long date, String testClass){
	this.methodName = methodName;
	this.methodDescription = methodDescription;
	this.usedMethodDescription = usedMethodDescription;
	this.classname = classname;
	this.tester = tester;
	this.date = date;
	this.existsResult = false; 
	// Starts false, so the report shows the exception section with exceptionLog unless
	// setWithoutException(true) is called.
	this.withoutException = false;
	this.testClass = testClass;
}

public String getClassname(){
	return this.classname;
}

public String getTestClass(){
	return this.testClass;
}

public boolean isEmptyTestedMethod(){
	return this.emptyTestedMethod;
}

public String getMethodDescription(){
	return this.methodDescription;
}

/**
 * Set this on every filled record before rendering, since bodyHTML loops over
 * getParameter().length.
 */
public void setParameter(String[] parameter){
	this.parameter = parameter;
}

public String getTester(){
	return this.tester;
}

public void setMethodLog(String methodLog){
	this.methodLog = methodLog;	
}

public void setExceptionlog(String exceptionLog){
	this.exceptionLog = exceptionLog;	
}

/**
 * bodyHTML reads resultLog only when this is true.
 */
public void setExistsResult(boolean existsResult){
	this.existsResult = existsResult;
}

public void setWithoutException(boolean withoutException){
	this.withoutException = withoutException;
}

public void setResultlog(Vector resultLog){
	this.resultLog = resultLog;
}

public String getMethodName(){
	return this.methodName;
}

public long getDate(){
	return this.date;
}

public String getUsedMethodDescription(){
	return this.usedMethodDescription;
}

public String[] getParameter(){
	return this.parameter;
}

public String getMethodLog(){
	return this.methodLog;
}

public boolean isExistsResult(){
	return this.existsResult;
}

public Vector getResultlog(){
	return this.resultLog;
}

public boolean isWithoutException(){
	return this.withoutException;
}

public String getExceptionlog(){
	return this.exceptionLog;
}



}
