/*
 * Produces Bitmaps in three ways: from an activity's decor-view drawing cache, by downloading and
 * decoding an image from a URL, or by running an ffmpeg binary through CommandExecutor and then
 * decoding the frame it writes. createBitmapFromFFmpeg and getBitmap(String, String) both name the
 * image pathData/imgFileName.jpg. So a caller runs the first and then reads the result with the
 * second, passing the same two values. Failures are logged and show up as false or null rather
 * than exceptions, except a null stream in bmpFromURL.
 */
package com.prisavo.plugin.file;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.prisavo.plugin.data.ILog;
import com.prisavo.plugin.tools.CommandExecutor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.commons.io.FileUtils;

public class ManagePic {
	public static Bitmap getDisktopImage(Activity context) {
		 WindowManager windowManager = context.getWindowManager();
         Display display = windowManager.getDefaultDisplay();
         int screenWidth = display.getWidth();
         int screenHeight = display.getHeight();
         View view = context.getWindow().getDecorView();
         // getDrawingCache then returns the view's cached bitmap, which belongs to the view and
         // can be null.
         view.setDrawingCacheEnabled(true);
         return  view.getDrawingCache();
	}
	
	private class PatchInputStream extends FilterInputStream {        
	    protected PatchInputStream(InputStream in) {
			super(in);
		}

		@Override
	public long skip(long n) throws IOException {
	        long m = 0L;
	        // Repeats skip until n bytes are skipped or a call skips none: with n=100, a 60-byte
	        // skip then a 40-byte skip returns 100, while a 0-byte skip returns the count so far.
	        while (m < n) {
	            long _m = in.skip(n-m);
	            if (_m == 0L) break;
	            m += _m;
	        }
	        return m;
	    }

	};
	
	
	//////////////////////download pic from net/////////////////////////
	public static Bitmap bmpFromURL(URL urL) {
        Bitmap bmp = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) urL.openConnection();
            conn.setDoInput(true);
            conn.connect();

            InputStream is = conn.getInputStream();
            if (is != null) {

                try {
                	// The whole response is buffered in memory first; decodeByteArray returns null
                	// when the bytes are not a decodable image.
                	byte[] bit = readStream(is);
                    if (bit != null)
                        bmp = BitmapFactory.decodeByteArray(bit, 0, bit.length);
                } catch (Exception e) {
                	e.printStackTrace();
                }

                is.close();
            } else {
                // This RuntimeException is not caught by the IOException handler below, so it
                // reaches the caller.
                throw new RuntimeException("stream is null");
            }
        } catch (IOException e) {
            // Connection failures and HTTP error responses, which make getInputStream throw, end
            // here with a null result.
            e.printStackTrace();
        }

        return bmp;
    }

    /**
     * Reads until -1 and closes the caller's stream before returning the collected bytes.
     */
    private static byte[] readStream(InputStream inputStream) throws Exception {
        byte[] buffer = new byte[1024];
        int len = -1;
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        while ((len = inputStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        outStream.close();
        inputStream.close(); // 关闭输入流

        return outStream.toByteArray();
    }
    
    
    /*****************************
     * 获取图片用ffmpeg
     */
    
    public static boolean createBitmapFromFFmpeg(String pathData, String targetPath,String ffmpegBinaryPath, int w, int h,String imgFileName, int intervelTime, float time){
    	//ffmpeg -y -i Movie.m4v -f image2 -ss 10 -t 0.001 -s 900x560 a.jpg
    	ILog.d("bitmap", "createBitmapFromFFmpeg");
        // The ffmpeg binary is resolved relative to pathData; false is returned without running
        // anything when it is absent.
        File ffmpegFile = new File(pathData, ffmpegBinaryPath);
        if (!ffmpegFile.exists()) {
            return false;
        }

        // Removing the old image means a failed run leaves no file, so getBitmap will not pick up
        // a stale frame.
        File imgFile = new File(pathData, imgFileName+".jpg");
        if(imgFile.exists()){
        	FileUtils.deleteQuietly(imgFile);
        }
        
        // The second command uses "./" and a bare output name, which resolve against the directory
        // this cd selects.
        String cmd0 = "cd " + shellQuote(pathData);
        // With w=900, h=560, intervelTime=10, time=0.001 and imgFileName "a", the arguments are -y
        // -i '<target>' -f image2 -ss 10 -t 0.001 -s 900x560 'a.jpg': overwrite, seek 10 s, take
        // 0.001 s, scale to 900x560.
        String cmd1 = shellQuote("./" + ffmpegBinaryPath) + " -y -i " + shellQuote(targetPath) + " -f image2 -ss " + intervelTime + " -t " + time + " -s " + w+"x"+h+" "+shellQuote(imgFileName+".jpg");
        String[] cmds = new String[]{cmd0, cmd1};
        int counter = 0;
        for (String cmd : cmds) {
        	counter++;
        	ILog.d("bitmap", "Command"+counter+" = "+cmd);
        }
        // The result reflects only what execCommands reports; whether an image was really written
        // is found later by getBitmap.
        if(CommandExecutor.execCommands(cmds)){
        	ILog.d("bitmap", "申请创建图片成功" );
        	return true;
        }else {
        	ILog.d("bitmap", "申请创建图片失败");
        	return false;
        }
    }
    
    private static String shellQuote(String arg) {
        // Wraps in single quotes and rewrites each inner quote as '\'': O'Brien becomes
        // 'O'\''Brien'; null becomes 'null' through String.valueOf.
        return "'" + String.valueOf(arg).replace("'", "'\\''") + "'";
    }
    
    public static Bitmap getBitmap(String pathData, String imgFileName){
		File imgFile = new File(pathData, imgFileName+".jpg");
		return getBitmap(imgFile);
    }
    
    public static Bitmap getBitmap(File imgFile){
		Bitmap bitmap = null;
		// A missing file returns null without opening anything.
		if(imgFile.exists()){
    		ILog.d("bitmap", "生成图片成功");
    		FileInputStream fis = null;
    		try {
				fis = new FileInputStream(imgFile);
				// decodeStream returns null for data it cannot decode, and that null is returned
				// to the caller.
				bitmap = BitmapFactory.decodeStream(fis);
	        	if(bitmap != null){
	        		ILog.d("bitmap", "图片获得成功");
	        	}else{
	        		ILog.d("bitmap", "图片获得失败");;
	        	}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}finally{
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
    	}
		return bitmap;
    }
}
