/*
 * Writes every message to the Android log at debug level. When the matching flag is set, it also
 * appends the message to a dated, per-type text file in external storage. logError is error
 * without a throwable.
 */
package com.a.protocol;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Calendar;

public final class Logger{
	public static boolean debugEnabled=true;
	public static boolean errorEnabled=true;
	public static String logPrefix="";
	public static void debug(String tag, String msg){
		Log.d(tag, msg);
		if( debugEnabled )
			writeLog( tag,msg, "debug", null);
	}
	
	/**
	 * The file name is a fixed prefix, the type, logPrefix, then the unpadded year, month and day
	 * joined by underscores, plus .log; any dash in logPrefix also becomes an underscore. Each
	 * entry holds the date, an unpadded H:M:S time, the tag and message, an optional stack trace
	 * and a blank line. I/O errors are swallowed.
	 */
	private static void writeLog(String tag, String msg, String type, Throwable throwable) {
		
		Calendar calendar= Calendar.getInstance();
		int nyear= calendar.get(Calendar.YEAR );
		int nmonth= calendar.get( Calendar.MONTH )+1;
		int ndate= calendar.get( Calendar.DATE );
		String sdate= ""+nyear+"-"+ nmonth+ "-"+ ndate;
		String slogpath= logPrefix +sdate+ ".log";
		String sfilepath= Environment.getExternalStorageDirectory().toString()
				+ File.separator +"brightcorp_"+type+ slogpath.replace("-", "_");
		try{		
			File logfile = new File( sfilepath );
			if( !logfile.exists() ){
				logfile.createNewFile();
			}
			 FileWriter writer= new FileWriter( logfile,true);
			 writer.write( sdate + " "+ calendar.get( calendar.HOUR_OF_DAY)+":"
					 + calendar.get(calendar.MINUTE)+":"+ calendar.get(calendar.SECOND) ); 
			 writer.write(" tag="+ tag );
			 writer.write(" msg="+ msg );
			 writer.write("\r\n");			 
			 if( throwable !=null ){
				 PrintWriter printWriter = new PrintWriter(writer);
				 throwable.printStackTrace(printWriter);
			 }
			 writer.write("\r\n");
			 writer.flush();
			 writer.close();
			 
		} catch (FileNotFoundException e) {		 
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
		}
	}
	
	public static void error(String tag, String msg, Throwable throwable){
		Log.d(tag, msg);
		if( errorEnabled )
			writeLog( tag,msg, "error", throwable );
	}
	public static void logError(String tag, String msg){
		error( tag,msg,null);
	}
}
