/*
 * Turns a text list of video entries into VideoAttr items. Null or blank input returns null. If
 * the text contains any comma, each line is parsed as seconds and path; otherwise each line is
 * just a path with time 0.
 */
package com.prisavo.player.tools.list;

import java.util.ArrayList;
import java.util.List;

public abstract class ManagerVideoList {
	
	public static List<VideoAttr> getVideoVariableList(String url){
		String urls = url;
		String itemTime,itemPath;
		List<VideoAttr> netVideoList = new ArrayList<VideoAttr>();
		if(urls!=null){
			
			urls=urls.trim();
			if(urls.equals("")){
				return null;
			}else{
				String[] movieItems = null;
				String[] itemParams = null;
				if(urls.indexOf(',')!=-1){

					// entries are "time,path", separated by literal "\n" or real line breaks
					String[] movieItems1,movieItems2;
					int count;
					movieItems1 = urls.split("\\\\n");
					movieItems2 = urls.split("\n");

					// Uses whichever separator gives more pieces, preferring the literal "\n" on a
					// tie; "1.5,a", a real line break, then "2,b" splits into 2 real lines versus
					// 1.
					if(movieItems2.length>movieItems1.length){
						movieItems = movieItems2;
					}else{
						movieItems = movieItems1;
					}
					
					if(movieItems==null || movieItems.length==0){
						return null;
					}else{
						count = movieItems.length;
						for(int index=0; index<count; index++){
							itemParams = movieItems[index].trim().split(",");
							// Lines without exactly two comma fields are skipped, so a path that
							// itself contains a comma is dropped.
							if(itemParams.length!=2 || itemParams[1].trim().equals("")){
								continue;
							}
							itemTime = itemParams[0].trim();
							itemPath = itemParams[1].trim();
							if (itemTime.equals("") || itemPath.equals(""))
								continue;
							
							int time;
							// Seconds become milliseconds, so "1.5" gives 1500; a non-numeric time
							// throws NumberFormatException out of this method.
							time = (int)(Float.parseFloat(itemTime) * 1000);
							netVideoList.add(new VideoAttr(itemPath, time));
						}
					}
					

				}else{
				
					// Only the literal "\n" separates entries in this branch.
					movieItems = urls.split("\\\\n");
					
					if(movieItems==null || movieItems.length==0){
						return null;
					}else{
						int count = movieItems.length;
						for(int i=0; i<count; i++){
							itemPath = movieItems[i].trim();
							int time=0;
	
							if (itemPath.equals(""))
								continue;
	
							netVideoList.add(new VideoAttr(itemPath, time));
						}
					}
				
				}
				
			}
		}else{
			return null;
		}
		
		return netVideoList;
	}
	
	

}
