/*
 * Extracts the entries under "assets" from a zip, by default the app's own APK, into a private app
 * directory, and builds fixed paths below that directory. Callers get the one shared instance from
 * getFileOperateUtil, which keeps the Context from the first call. The root, native and html paths
 * are static and computed once on first use, with native and html built on getRootPath. The
 * Extract(boolean) overload writes to app_<package>/assets inside the app's data directory, which
 * is where getRootPath points when that data directory is /data/data/<package>.
 */
package com.prisavo.plugin.file;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Environment;

import com.prisavo.plugin.data.ILog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public class FileOperateUtil {
	private static final String TAG = "FileOperateUtil";
	
	private static void log(String string) {
    	ILog.d(TAG, string);
	}
	
	
	private Context mCon;
	/**
	 * Created on the first call and reused afterwards; later calls ignore the context they pass.
	 */
	private static FileOperateUtil myUtil = null;
	/**
	 * These cached paths are set on first use and never reset for the life of the process.
	 */
	private static String rootPath = null;
	private static String rootNativePath = null;
	private static String RootHtmlPath = null;
	
	private FileOperateUtil(Context context){
		this.mCon = context;
	}
	
	public static FileOperateUtil getFileOperateUtil(Context context){
		if(myUtil == null){
	    	myUtil = new FileOperateUtil(context);
		}
		return myUtil;
	}

	public String getSdcardPath(){
		return Environment.getExternalStorageDirectory().toString();
	}
	
	@Deprecated
	public String Extract(String ZipFile, String extractPath, boolean forceRefresh){
		// getDir returns the private directory app_<extractPath>, creating it if needed.
		File destinationPath = mCon.getDir(extractPath, Context.MODE_PRIVATE);
		String target = destinationPath.getAbsolutePath();
		target = target+"/"+"assets";
		File path = new File(target);
		// An existing assets directory is treated as already complete unless forceRefresh deletes
		// it first.
		if(path.exists()){
			if(forceRefresh){
				FileUtils.deleteQuietly(path);
			}else{
				return target;
			}
			
		}
		ZipFile apkFile = null;
		BufferedInputStream is = null;
		BufferedOutputStream dest = null;
		try {
			// Create Dir
			path.mkdir();
			apkFile = new ZipFile(ZipFile);
			for (Enumeration<?> emu = apkFile.entries(); emu.hasMoreElements();) {
				ZipEntry entry = (ZipEntry) emu.nextElement();
				String ename = entry.getName();
				// Entries keep their full names, so they land under destinationPath/assets, which
				// is target; the prefix test also matches names such as "assetsX/a".
				if(ename.startsWith("assets") && !entry.isDirectory()){
					File destinationFile = new File(destinationPath+"/"+ename);
					File destinationParent = destinationFile.getParentFile();
					destinationParent.mkdirs();
					is = new BufferedInputStream(apkFile.getInputStream(entry), BUFFER);

					byte data[] = new byte[BUFFER];
			        // write the current file to disk
			        FileOutputStream fos = new FileOutputStream(destinationFile);
			        // dest wraps fos, so closing dest also closes fos.
			        dest = new BufferedOutputStream(fos, BUFFER);
			        int currentByte;
			        while ((currentByte = is.read(data, 0, BUFFER)) != -1) {
			        	dest.write(data, 0, currentByte);
			        }
			        dest.flush();
			        dest.close();
					is.close();
				}
			
			}// end unzip
		} catch (IOException e) {
			e.printStackTrace();
			// On failure the caller gets null, while any files already written stay on disk.
			target = null;
		} finally {
			IOUtils.closeQuietly(dest);
			IOUtils.closeQuietly(is);
			IOUtils.closeQuietly(apkFile);
		}
		return target;
	}
	@Deprecated
	public String Extract(String ZipFile, String extractPath){
		return Extract(ZipFile, extractPath, false);
	}
	
	private final int BUFFER = 8192;
	
	@Deprecated
	public String Extract(boolean forceRefresh){
		ApplicationInfo appInfo=mCon.getApplicationInfo();
		// Extracts from the installed APK at sourceDir into app_<package name>.
		return Extract(appInfo.sourceDir, mCon.getPackageName(), forceRefresh);
	}
	@Deprecated
	public static String readFile(String path) {

	     StringBuilder text = new StringBuilder();
	     BufferedReader br = null;

	     try {
	         FileInputStream fileInput = new FileInputStream(path);
	         br = new BufferedReader(new InputStreamReader(fileInput));
	         String line;

	         // readLine drops line endings and '\n' is appended to each line, so "a\r\nb" becomes
	         // "a\nb\n"; an IOException is swallowed, so a missing file yields "".
	         while ((line = br.readLine()) != null) {
	             text.append(line);
	             text.append('\n');
	         }
	     }
	     catch (IOException e) {
	     }
	     finally {
	         IOUtils.closeQuietly(br);
	     }

	     return text.toString();

	 }


	public String getRootPath(){
		if(rootPath == null ){
			rootPath = "/data/data/"+mCon.getPackageName()+"/app_"+mCon.getPackageName() + "/assets";
		}
		return rootPath;
	}

	public String getRootNativePath(){
		if(rootNativePath == null ){
			rootNativePath = getRootPath() + "/native";
		}
		return rootNativePath;
	}
	
	public String getRootHtmlPath(){
		if(RootHtmlPath == null ){
			RootHtmlPath = getRootPath() + "/html";
		}
		return RootHtmlPath;
	}
}
