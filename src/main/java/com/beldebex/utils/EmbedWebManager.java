package com.beldebex.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Gates the embedded web so that at most one user holds it at a time.
 */
public class EmbedWebManager {

	public static final String BROADCAST_NEWEMBEDDEDWEB = EmbedWebManager.class.getName() + ".NEW_WEBVIEW";
	
	private static EmbedWebManager sSingleton;
	
	public static synchronized EmbedWebManager getSingleton(){
		if (sSingleton == null){
			sSingleton = new EmbedWebManager();
		}
		return sSingleton;
	}

	private int sNumUsersEmbedWeb = 0;
	
	private EmbedWebManager(){
		sNumUsersEmbedWeb = 0;
	}
	
	/**
	 * call this synched method just before you start using the embedded web
	 */
	public synchronized void usingEmbeddedWeb(){
		// Blocks until the current user releases it. An interrupt does not end the wait, because
		// the loop checks again.
		while(sNumUsersEmbedWeb > 0){
			try {
				wait();
			} catch (InterruptedException e) {			
			}
		}
		sNumUsersEmbedWeb++;
	}
	
	/**
	 * call this synced method when you are done using the embedded web
	 */
	public synchronized void notUsingEmbeddedWeb(){
		// Must be paired with exactly one earlier usingEmbeddedWeb. notify wakes a single waiting
		// caller.
		sNumUsersEmbedWeb--;
		notify();
	}
	
	/**
	 * Returns the directory that keeps the website 
	 * where the embeddedwebserver roots its content.
	 */
	public static File getEmbedwebBaseDir(Context c) {
		return c.getDir("www", Context.MODE_PRIVATE);
	
	}
	
	/**
	 * returns the version of the www folder or empty String if non existent
	 * Should use this to see if new web-content for the embeddedwebserver is available
	 */
	public static String getVersion(Context context) throws FileNotFoundException, IOException{
		// Stays empty when the context is null as well.
		String retval = "";
		if (context != null){
			File versionFile = new File(EmbedWebManager.getEmbedwebBaseDir(context), "version.txt");
			if (versionFile.exists()){
				retval = StringUtils.loadString(new FileInputStream(versionFile));
			}
		}
		return retval;
	}
}
