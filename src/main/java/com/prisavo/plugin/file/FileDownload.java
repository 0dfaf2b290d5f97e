/*
 * Copies bundled data out of the app into files on disk. It can join numbered asset parts into one
 * file, unzip the first entry of a raw zip resource, copy a raw resource byte for byte, or write a
 * string. Each static method works on its own, logs and swallows its failures, and reports success
 * as a boolean. The three copy methods and fileDownLoadString return true at once when the target
 * already exists, and delete a partly written target when they fail. writeFile instead deletes any
 * existing target first, so it always rewrites it.
 */
package com.prisavo.plugin.file;

import android.content.Context;

import com.prisavo.plugin.data.ILog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.FileUtils;

public class FileDownload {
	private static volatile int oneCutByte = 10620000;
	
	// joins the numbered asset parts filename.0001, filename.0002, ... into PATHDATA
	public static boolean fileunion(Context context, String filename , int nums, String PATHDATA){
        // myInput holds the stream of the current part; if an exception leaves the loop, the
        // finally block closes the one still open.
        InputStream myInput = null;  
        OutputStream myOutput = null; 
        boolean re = false;
        try {
        	// FileOutputStream truncates an existing PATHDATA, so the joined file is rebuilt from
        	// the first part on every call.
        	myOutput = new FileOutputStream(PATHDATA);  
            int i = 1;
        	// Parts are numbered 1 to nums inclusive; with nums of 0 or less no part is opened,
        	// and the result is an empty file and true.
        	for(i = 1; i <= nums; i ++){
	            String subtitle="";
	            // Zero-pads the index to four digits: i=7 gives ".0007", i=42 gives ".0042", i=305
	            // gives ".0305"; from 1000 up the number is used as is, so 1000 gives ".1000".
	            if(i < 1000){
	            	if(i < 100){
	            		if(i < 10){
	            			subtitle = ".000" + i;
	            		}else{
	            			subtitle = ".00" + i;
	            		}
	            	}else{
	            		subtitle = ".0" + i;
	            	}
	            }else{
	            	subtitle = "."+i;
	            }
	            ILog._logNormal(subtitle);
	            // A missing part makes open throw, which skips to the catch and returns false; the
	            // bytes already copied from earlier parts stay in PATHDATA.
	            myInput =context.getAssets().open(filename + subtitle);
	            
	            byte[] buffer = new byte[1024];  
	            int length = myInput.read(buffer);
	            while (length > 0)  
	            {  
	                myOutput.write(buffer, 0, length);
	                myOutput.flush();
	                length = myInput.read(buffer);
	            }
	            myInput.close();
        	}
            ILog._logNormal("下载成功！");
            re = true;
        } catch (Exception e){  
            e.printStackTrace();  
            ILog._logNormal("so文件下载出错！");
            re = false;
        } finally {  
            try {  
            	if (myOutput != null) {
            		myOutput.flush();  
            		myOutput.close();  
            	}
            	if (myInput != null) {
            		myInput.close();  
            	}
            } catch (IOException e) {  
                e.printStackTrace();  
                // A failure while closing turns an otherwise successful join into false.
                re = false;
            }  
        }
        return re; 
	}
	// unzips the first entry of a raw zip resource to path/name
	public static boolean fileDownLoadBig1MFromZip(Context context, String path,
            String name, int whatIDdownVar) {
		String downLoadSoPath = path + "/" + name;
		ILog._logThread("fileDownLoadBig1MFromZip path = " + path + " name = " + name);
		File testFileDes = new File(downLoadSoPath);
		boolean copyFlag = false;
		// An existing file counts as already installed without any check of its content.
		if(testFileDes.exists()){
			ILog._logThread(downLoadSoPath + "已经存在");
			return true;
		}
		BufferedInputStream entryBufferedInputStream = null;  
        FileOutputStream outputStream = null;
        InputStream in = null;
        ZipInputStream zipinputstream = null; 
        int readSum = 0;
		byte[] buffer = new byte[1024];
		// Only IOException is caught; a RuntimeException, such as a bad resource id, propagates,
		// but the finally block still deletes the target first.
		try {
			File file = new File(path);
	        // mkdir creates only the last directory level; if the parent is missing,
	        // FileOutputStream throws and the method returns false.
	        if (!file.exists()) {
	            file.mkdir();
	        }  
				in = context.getResources().openRawResource(whatIDdownVar);  
				outputStream = new FileOutputStream(downLoadSoPath);
				zipinputstream  = new ZipInputStream(new BufferedInputStream(in));
				// Only the first entry is extracted and any others are ignored; if the zip has no
				// entries, reads return -1 at once and an empty file is kept with true.
				zipinputstream.getNextEntry();  
				entryBufferedInputStream = new BufferedInputStream(zipinputstream); 
				int count = 0;
				while( (count = entryBufferedInputStream.read(buffer)) > 0){
					outputStream.write(buffer, 0, count);
					readSum += count;
				}
				outputStream.flush();
				copyFlag = true;
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			try {
                if (entryBufferedInputStream != null) {
                	entryBufferedInputStream.close();
                }
                if (outputStream != null) {
                	outputStream.close();
                }
                if (in != null) {
                	in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                ILog._logThread("不能安装"+name+"到"+path);
            }
			// Deleting the partial output matters because the exists check at the top would
			// otherwise report it as installed on the next call.
			if (!copyFlag) {
				FileUtils.deleteQuietly(testFileDes);
			}
		}
		return copyFlag;
	}
	public static boolean writeFile(Context context, String path,
            String name, String xml) {
		ILog._logThread("StringDownLoadToXml path = " + path + " name = " + name );
		String downLoadSoPath = path + "/" + name;
		File testFileDes = new File(downLoadSoPath);
		// Unlike the copy methods, an existing target is removed so the new string always replaces
		// it.
		if(testFileDes.exists()){
			FileUtils.deleteQuietly(testFileDes);
			ILog._logThread(downLoadSoPath + "已经删除");
		}
		File file = new File(path);
		boolean copyFlag = false;
        try {
            if (!file.exists()) {
                file.mkdir();
            }
            PrintWriter printWriter;
            try {
            	// These two exceptions are handled here, and copyFlag stays false.
            	printWriter = new PrintWriter(new File(downLoadSoPath), "UTF-8");
				printWriter.print(xml);
				printWriter.close();
				ILog._logThread(downLoadSoPath + "已经生成");
				copyFlag = true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

        } catch (Exception e) {
            // This outer catch sees only failures outside the inner try, for example a
            // SecurityException from mkdir.
            e.printStackTrace();
            ILog._logThread("不能安装"+name+"到"+path);
            ILog._logNormal(e.getMessage());
        }
		return copyFlag;
	}
	@Deprecated
	public static boolean stringDownLoadToXml(Context context, String path,
            String name, String xml) {
		// Delegates, so it shares writeFile's overwrite behaviour and UTF-8 encoding.
		return writeFile(context, path, name, xml);
	}
	
	
	/********************
	 * Copies a raw resource to path/name unless that file already exists.
	 */
	@Deprecated
	public static boolean fileDownLoad(Context context, String path,
            String name, int whatIDdownVar) {
		ILog._logThread("fileDownLoad path = " + path + " name = " + name);
		String downLoadSoPath = path + "/" + name;
		boolean copyFlag = false;
		InputStream in = null;
        FileOutputStream out = null;
        
        File testFileDes = new File(downLoadSoPath);
        if(testFileDes.exists()){
			ILog._logThread(downLoadSoPath + "已经存在");
			return true;
		}
		
		try {
			File file = new File(path);
	        if (!file.exists()) {
	            file.mkdir();
	        }  
				in = context.getResources().openRawResource(whatIDdownVar);  
				out = new FileOutputStream(downLoadSoPath);
				
				byte[] buffer = new byte[8192];
                int count = 0;
                // Copies in 8192-byte blocks until read signals end of stream with -1.
                while ((count = in.read(buffer)) > 0) {
                    out.write(buffer, 0, count);
                }
				copyFlag = true;
		} catch (Exception e) {
			e.printStackTrace();
            ILog._logThread("不能安装"+name+"到"+path);
            ILog._logNormal(e.getMessage());
		}finally{
			try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
			// Removes a partial copy so a later call does not skip it as already present.
			if (!copyFlag) {
				FileUtils.deleteQuietly(testFileDes);
			}
		}
		return copyFlag;
	}
	
	/********************
	 * Writes xml to path/name unless that file already exists.
	 */
	@Deprecated
	public static boolean fileDownLoadString(Context context, String path,
            String name, String xml) {
		String downLoadSoPath = path + "/" + name;
		File testFileDes = new File(downLoadSoPath);
		boolean copyFlag = false;
		if(testFileDes.exists()){
			ILog._logThread(downLoadSoPath + "已经存在");
			return true;
		}
		
        FileOutputStream out = null;
		try {
			File file = new File(path);
	        if (!file.exists()) {
	            file.mkdir();
	        }  
	        out = new FileOutputStream(downLoadSoPath);
	        
	        // getBytes uses the platform default charset, unlike writeFile's explicit UTF-8; a
	        // null xml throws here, so the file is deleted and false is returned.
	        out.write(xml.getBytes());
	        copyFlag = true;
		} catch (Exception e) {
			e.printStackTrace();
            ILog._logThread("不能安装"+name+"到"+path);
            ILog._logNormal(e.getMessage());
		}finally{
			try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
			if (!copyFlag) {
				FileUtils.deleteQuietly(testFileDes);
			}
		}
		return copyFlag;
	}
}
