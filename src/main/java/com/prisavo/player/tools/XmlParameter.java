/*
 * Loads the asset parameter.xml once and exposes each recognised setting through static getters.
 * initXmlParameter creates the singleton and, only on that first call, parses the file with
 * XMLInformationFeedback and copies matching entries into the static fields; later calls return
 * the same instance without rereading. Until that first call every getter, getInstance included,
 * returns null, and a setting missing from the file stays null afterwards. Every stored value is
 * lower-cased, so callers comparing values must use lower-case text.
 */
package com.prisavo.player.tools;

import android.content.Context;

import com.prisavo.player.tools.xml.Parameter;
import com.prisavo.player.tools.xml.XMLInformationFeedback;
import com.prisavo.plugin.data.ILog;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class XmlParameter {
	private static volatile XmlParameter instance = null;
	/**
	 * All settings are static and volatile, so they are shared by every caller, and a value
	 * written during parsing is visible to other threads reading through the getters.
	 */
	private static volatile String videoType = null,backDialogColor=null,lineDialogColor=null,
			waitbar=null,findText=null,epgMode=null,endMode=null,paraUDPPort=null,p2pTitle=null
			,plugCustomSecurity=null,plugOrder=null,vlcRelocation=null,transcodeCustom=null
			,transcodeM3u8totsCCTV=null,transcodeFlvtots=null,p2pStartSign=null,p2pStopSign=null
			,plugNginx=null,p2pDownload=null,p2pRequestList=null,intranetHost=null;

	/**
	 * Each getter returns the raw lower-cased text from the file or null; none of them parses
	 * numbers or colours, so callers convert values such as paraUDPPort themselves.
	 */
	public static String getIntranetHost() {
		return intranetHost;
	}
	public static String getPlugNginx() {
		return plugNginx;
	}
	public static String getP2pDownload() {
		return p2pDownload;
	}
	public static String getP2pRequestList() {
		return p2pRequestList;
	}
	public static String getParaUDPPort() {
		return paraUDPPort;
	}
	public static String getPlugCustomSecurity() {
		return plugCustomSecurity;
	}
	public static String getEndMode() {
		return endMode;
	}
	public static String getP2pTitle() {
		return p2pTitle;
	}
	/**
	 * Returns null until initXmlParameter has run; the getters below read the static fields
	 * directly and do not need the instance.
	 */
	public static XmlParameter getInstance() {
		return instance;
	}
	public static String getEpgMode() {
		return epgMode;
	}
	public static String getVideoType() {
		return videoType;
	}
	public static String getPlugOrder() {
		return plugOrder;
	}
	public static String getVlcRelocation() {
		return vlcRelocation;
	}
	public static String getTranscodeCustom() {
		return transcodeCustom;
	}
	public static String getTranscodeM3u8totsCCTV() {
		return transcodeM3u8totsCCTV;
	}
	public static String getTranscodeFlvtots() {
		return transcodeFlvtots;
	}
	public static String getP2pStartSign() {
		return p2pStartSign;
	}
	public static String getP2pStopSign() {
		return p2pStopSign;
	}
	public static String getBackDialogColor() {
		return backDialogColor;
	}
	public static String getLineDialogColor() {
		return lineDialogColor;
	}
	public static String getWaitbar() {
		return waitbar;
	}
	public static String getFindText() {
		return findText;
	}
	
	/**
	 * 获取参数文件
	 */
	public static synchronized  XmlParameter initXmlParameter(Context context){
		// The null check inside this synchronized method makes concurrent first calls parse only
		// once; because instance is set first, no later call parses again, even if the first parse
		// found nothing.
		if(instance == null){
			instance = new XmlParameter();
			setAdapter(context);
		}
		return instance;
	}

	
	/**
	 * 获取解析结果，赋给相应变量
	 */
	private static boolean setAdapter(Context context){
		InputStream is= null;
		List<Parameter> Parameters=null;
		
		try {
			// An IOException from opening or parsing is printed and ends the method with the
			// settings left unset; the finally block closes the stream either way.
			is= context.getAssets().open("parameter.xml");
			Parameters = XMLInformationFeedback.getParameters(context,is);
		} catch (IOException e) {
			e.printStackTrace();
			return true;
		}finally{

			if(is!=null){
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
 
		// The loop runs only when the list is non-empty and its first entry is non-null.
		if(Parameters!=null && !Parameters.isEmpty()){

			if(Parameters.get(0)!=null){
				// Each entry's name is trimmed and matched exactly, case included, against the
				// known setting names. Unknown names are ignored, and a repeated name overwrites
				// the earlier value, so the last occurrence wins. Values are lower-cased but not
				// trimmed, e.g. a value "VLC " is stored as "vlc ".
				for(Parameter product:Parameters){
					
					// Each branch logs the stored value under the tag para, so the parsed settings
					// can be checked in the log.
					if(product.getName().trim().equals("videoType")){
						
						videoType=product.getValue().toLowerCase();
						ILog.d("para", "videoType: "+videoType);

					}else if(product.getName().trim().equals("vlcRelocation")){
						
						vlcRelocation=product.getValue().toLowerCase();
						ILog.d("para", "vlcRelocation: "+vlcRelocation);
						
					}else if(product.getName().trim().equals("plugOrder")){
	
						plugOrder=product.getValue().toLowerCase();
						ILog.d("para", "plugOrder: "+plugOrder);
						
					}else if(product.getName().trim().equals("transcodeCustom")){

						transcodeCustom=product.getValue().toLowerCase();
						ILog.d("para", "transcodeCustom: "+transcodeCustom);
						
					}else if(product.getName().trim().equals("transcodeM3u8totsCCTV")){

						transcodeM3u8totsCCTV=product.getValue().toLowerCase();
						ILog.d("para", "transcodeM3u8totsCCTV: "+transcodeM3u8totsCCTV);
						
					}else if(product.getName().trim().equals("transcodeFlvtots")){

						transcodeFlvtots=product.getValue().toLowerCase();
						ILog.d("para", "transcodeFlvtots: "+transcodeFlvtots);
						
					}else if(product.getName().trim().equals("p2pStartSign")){

						p2pStartSign=product.getValue().toLowerCase();
						ILog.d("para", "p2pStartSign: "+p2pStartSign);
						
					}else if(product.getName().trim().equals("p2pStopSign")){

						p2pStopSign=product.getValue().toLowerCase();
						ILog.d("para", "p2pStopSign: "+p2pStopSign);
						
					}else if(product.getName().trim().equals("backDialogColor")){

						backDialogColor=product.getValue().toLowerCase();
						ILog.d("para", "backDialogColor: "+backDialogColor);
						
					}else if(product.getName().trim().equals("lineDialogColor")){

						lineDialogColor=product.getValue().toLowerCase();
						ILog.d("para", "lineDialogColor: "+lineDialogColor);
						
					}else if(product.getName().trim().equals("waitbar")){

						waitbar=product.getValue().toLowerCase();
						ILog.d("para", "waitbar: "+waitbar);
						
					}else if(product.getName().trim().equals("findText")){

						findText=product.getValue().toLowerCase();
						ILog.d("para", "findText: "+findText);
						
					}else if(product.getName().trim().equals("epgMode")){

						epgMode=product.getValue().toLowerCase();
						ILog.d("para", "epgMode: "+epgMode);
						
					}else if(product.getName().trim().equals("p2pTitle")){

						p2pTitle=product.getValue().toLowerCase();
						ILog.d("para", "p2pTitle: "+p2pTitle);
						
					}else if(product.getName().trim().equals("endMode")){

						endMode=product.getValue().toLowerCase();
						ILog.d("para", "endMode: "+endMode);
						
					}else if(product.getName().trim().equals("plugCustomSecurity")){

						plugCustomSecurity=product.getValue().toLowerCase();
						ILog.d("para", "plugCustomSecurity: "+plugCustomSecurity);
						
					}else if(product.getName().trim().equals("paraUDPPort")){

						paraUDPPort=product.getValue().toLowerCase();
						ILog.d("para", "paraUDPPort: "+paraUDPPort);
						
					}else if(product.getName().trim().equals("p2pRequestList")){

						p2pRequestList=product.getValue().toLowerCase();
						ILog.d("para", "p2pRequestList: "+p2pRequestList);
						
					}else if(product.getName().trim().equals("p2pDownload")){

						p2pDownload=product.getValue().toLowerCase();
						ILog.d("para", "p2pDownload: "+p2pDownload);
						
					}else if(product.getName().trim().equals("plugNginx")){

						plugNginx=product.getValue().toLowerCase();
						ILog.d("para", "plugNginx: "+plugNginx);
						
					}else if(product.getName().trim().equals("intranetHost")){

						intranetHost=product.getValue().toLowerCase();
						ILog.d("para", "intranetHost: "+intranetHost);
						
					}

				}
			}
		}
		return true;
	}	
	
}
