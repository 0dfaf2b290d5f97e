/*
 * On boxes whose model contains "MBX DVBT" or "ICS", screenMode edits the sysfs screen_mode file
 * in place. It does nothing when the model check fails or the file is absent. Errors are printed
 * and swallowed, and the file is closed in finally.
 */
package com.prisavo.player.movie.box;

import android.os.Build;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class Amlogic {
	
	public static final String MODEL01 = "MBX DVBT";
	public static final String MODEL02 = "ICS";
	public static final String ORDER_PATH = "/sys/class/video/screen_mode";
	
	public static boolean isBuildModel(){
		String model = android.os.Build.MODEL;
		return (model != null && (model.indexOf(MODEL01) != -1 ||  model.indexOf(MODEL02) != -1));
	}
	
	public static void screenMode(){
		if(isBuildModel()){
	    	RandomAccessFile RAFile = null;  
			try {  
			    File original = new File(ORDER_PATH);  
			    if(original.exists()) {  
			        RAFile = new RandomAccessFile(ORDER_PATH, "rw");  
			        // Walks the file byte by byte and seeks again before the write, so each write
			        // lands on the byte just read; a '0' becomes '1' and other bytes stay as they
			        // are.
			        for(int i = 0; i < RAFile.length(); i++) {  
			            RAFile.seek(i);  
			            byte tmp = RAFile.readByte();  
			            if(tmp == '0') {  
			            	RAFile.seek(i);  
			            	RAFile.writeByte(tmp+1);  
			            }  
			        }  
			    }  
			} catch(Exception e) {  
			    e.printStackTrace();  
			} finally {  
			    if(RAFile != null) {  
			        try {  
			            RAFile.close();  
			        } catch(IOException e) {  
			            e.printStackTrace();  
			        }  
			    }  
			}  
		}
	}
}
