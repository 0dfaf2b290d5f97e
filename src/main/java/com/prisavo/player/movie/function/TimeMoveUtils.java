package com.prisavo.player.movie.function;

import android.annotation.SuppressLint;
import android.util.Log;

import com.prisavo.player.tools.XmlParameter;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.HashMap;

import org.apache.commons.io.IOUtils;

public class TimeMoveUtils {

	//通道ID列表
	private static HashMap<String, String> channelNo2streamID = new HashMap<String, String>();
	static{
		channelNo2streamID.put("1", "5b53152f52f2efe9b4f85bd55f3751dd");
		channelNo2streamID.put("2", "5b53152f52f2efe9b4f85bd55f3751dd");
		channelNo2streamID.put("3", "5b53152f52f2efe9b4f85bd55f3751dd");
	}
	
	public static final String STREAM_ID_01 = "1";
	
	public static final String STREAM_ID_02 = "2";
	
	public static final String STREAM_ID_03 = "3";
	
	/**
	 * Declared before the static blocks below, which read it during class initialization. It comes
	 * from parameter.xml's intranetHost; while it is null, each block uses its own default host.
	 */
	private static final String INTRANET_HOST = XmlParameter.getIntranetHost();
	
	/**
	 * Sewise的服务，目前只支持该架构下的流媒体服务
	 */
	private static String sewiseBaseAddr = null;
	
	static{
		String ip = (INTRANET_HOST == null) ? "203.0.113.10" : INTRANET_HOST;
		sewiseBaseAddr = "http://"+ip+":5080/hls/timeshift/";
	}
	
	/**
	 * SWAX的服务
	 */
	private static String swaxBaseAddr = null;
	
	static{
		String ip = (INTRANET_HOST == null) ? "203.0.113.20" : INTRANET_HOST;
		swaxBaseAddr = "http://"+ip+":8000/127.0.0.1/timeshift/13?bandwidth=2000&stype=ts&action=4&";
	}
	
	//同一个时刻之支持一种
	private static StreamServer streamServerProvider = StreamServer.SEWISE;
	
	enum StreamServer {
		SEWISE, SWAX;
	}
	
	/**
	 * Returns null for a blank channel or a null start time. endTime may be null.
	 * streamServerProvider alone picks the server.
	 */
	@SuppressLint("NewApi")
	public static String getVideoStreamAddr(String channelNo, String startTime, String endTime){
		//参数校验
		String result = null;
		if(channelNo == null || channelNo.trim().length() <= 0 ){
			Log.e("timeMove", "Channel No can't be null ");
			return result;
		}
		if(startTime == null){
			Log.e("timeMove", "Start Time can't be null ");
			return result;
		}
		
		switch(streamServerProvider){
			case SEWISE:
				result = getVideoStreamAddrSEWISEInner(channelNo, startTime, endTime);
				break;
			case SWAX:
				result = getVideoStreamAddrSWAXInner(channelNo, startTime, endTime);
				break;
			default:
				break;
		}
		Log.d("player", "timeMove :Player Result: "+result);
		return result;
	}
	
	public static String getVideoStreamAddrSWAXInner(String channelNo, String startTime, String endTime){
		// A blank endTime asks for a stream open from startTime onward.
		if(endTime == null || endTime.trim().length() <= 0){
			return swaxBaseAddr+"start="+startTime;
		}else{
			return swaxBaseAddr+"start="+startTime+"&end="+endTime;
		}
	}
	
	/**
	 * Makes two steps. A GET on base + streamId + startTime returns a body whose first 8
	 * characters name the playlist, and the method returns base + those + ".m3u8". An unknown
	 * channel, a non-200 reply, a body shorter than 8 characters or an IO error gives null.
	 */
	public static String getVideoStreamAddrSEWISEInner(String channelNo, String startTime, String endTime){
		if(!channelNo2streamID.containsKey(channelNo))
			return null;
		String idLiveUrl = sewiseBaseAddr;
		idLiveUrl += channelNo2streamID.get(channelNo);	//ChannelNo to StreamId
		idLiveUrl += startTime;
		
		System.out.println("Session ID Addr: "+idLiveUrl);
		
		//返回url地址
		HttpURLConnection conn = null;
        try {
			URL urlStr = new URL(idLiveUrl);
			conn = (HttpURLConnection) urlStr.openConnection();
			conn.setRequestMethod("GET");
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream inputStream = null;
				try {
				    inputStream = conn.getInputStream();
				    String result = org.apache.commons.io.IOUtils.toString(inputStream);
				    //截取前8位+".m3u8"
				    String trueUrl = sewiseBaseAddr+result.substring(0, 8)+".m3u8";
				    System.out.println("TRUEURL: "+trueUrl+"--");
				    return trueUrl;
				} catch (IOException | IndexOutOfBoundsException e) {
				    e.printStackTrace();
				} finally {
				    if (inputStream != null) {
				        try {
				        	inputStream.close();
				        } catch (IOException e) {
				        	e.printStackTrace();
				        }
				    }
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (ProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally{
			// Runs on every exit path, the successful return included.
			if(conn != null){
				conn.disconnect();
			}
		}
        return null;//read url address failed
	}

}
