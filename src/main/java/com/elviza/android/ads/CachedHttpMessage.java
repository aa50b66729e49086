/*
 * An HttpMessage whose getString answers from a file in the app's files directory when that file
 * exists, refreshing it from the network on a background thread. When the file is absent, it
 * fetches synchronously and stores the result. Only the three-argument constructor sets the
 * context and file name that getString needs.
 */
package com.elviza.android.ads;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.MalformedURLException;

class CachedHttpMessage extends HttpMessage {
	private static final String LOG_TAG = "CachedHttpMessage";
    private String fileName;
    private Context appContext;
    
    
    CachedHttpMessage(Context context, String cacheFileName, String urlSpec) throws MalformedURLException {
    	super(urlSpec);
    	fileName = cacheFileName;
    	appContext = context;
    }
    
    CachedHttpMessage(String urlSpec) throws MalformedURLException {
    	super(urlSpec);
    }

    
    @Override
    public String getString() throws IOException {

    	String folder = appContext.getFilesDir().getAbsolutePath();
    	String fullName = folder + "/" + fileName;
    	final File file = new File(fullName);
    	// 12000 is only an initial capacity; longer responses still fit.
    	final StringBuilder response = new StringBuilder(12000);
    	if (file.exists()) {
        	
    		BufferedReader reader = new BufferedReader(new FileReader(file));
    		String line = null;
    		// readLine drops line terminators, so the cached text is returned with its lines
    		// joined.
    		while ((line = reader.readLine()) != null) {
    			response.append(line);
    		}
    		reader.close();
    		
    		// Refresh the cache in the background while returning the cached copy
    		Thread thread = new Thread() {
        		public void run() {
        			try {
        				saveResponse(file, response.toString());
        			}catch (Exception ex) {
        		    	ChocolateLogger.e(LOG_TAG, "getString() failed: ", ex);
        		    }
        		}
        	};
        	thread.start();
    		ChocolateLogger.d(LOG_TAG, "returning cached response: " + response.length());
        	return response.toString();
    	} else {
    		ChocolateLogger.d(LOG_TAG, "fetching remote data");
    		// With no cache yet, the caller waits for the network fetch, which also creates the
    		// file.
    		return saveResponse(file, null);
    	}
    }
    
    /**
     * Fetches through HttpMessage.getString. Equal content skips the write; otherwise the file is
     * overwritten and the fresh text returned.
     */
    private String saveResponse(File file, String cachedResponse) throws IOException {
    	 String fileContent = super.getString();
    	 if ( cachedResponse != null && fileContent != null  && cachedResponse.equals(fileContent)) {
    		 ChocolateLogger.d(LOG_TAG, "no need to save response again (same as cache): " + cachedResponse.length());
    		 return cachedResponse;
    	 }

         FileWriter writer = new FileWriter(file);  
 		 writer.write(fileContent);
 		 writer.flush();
 		 writer.close();
 		 ChocolateLogger.d(LOG_TAG, "saved response into cache: " + (fileContent != null ? fileContent.length() : 0 ));
 		return fileContent;
    }
}
