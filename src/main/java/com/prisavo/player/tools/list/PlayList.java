/*
 * Serializable two-level playlist: a list of PlayUnits, each holding VideoAttr segments.
 * currentPlaySign indexes the outer list, and each PlayUnits keeps its own segment index; the
 * static setCurrentPlaySign sets both together. The time methods add up segment times to give the
 * offset where the current unit starts, where its current segment ends, and the total.
 */
package com.prisavo.player.tools.list;

import com.prisavo.plugin.data.ILog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PlayList implements Serializable{

	private List<PlayUnits> playVideoList;
	/**
	 * -1 means no unit is selected: getPlayLastTime then sums nothing and getPlayNextTime adds
	 * nothing.
	 */
	private int currentPlaySign = -1;

    public PlayList(List<PlayUnits> playVideoList){
        this.playVideoList = playVideoList;
    }

	public List<String> getTitleList(){
		if(playVideoList==null || playVideoList.isEmpty() || playVideoList.get(0)==null){
			return null;
		}
		List<String> titleList = new ArrayList<String>();

		for(PlayUnits pu : playVideoList){
			titleList.add(pu.getUnitsVideoName());
		}

		return titleList;
	}

	public void setCurrentPlaySign(int sign){
		currentPlaySign = sign;
	}

	public int getCurrentPlaySign(){
		return currentPlaySign;
	}

	/**
	 * x picks the unit and y the segment; any null or out-of-range step returns null instead of
	 * throwing.
	 */
	public static final String getPlayPath(PlayList mPlayList,int x,int y){

		String path = null;

		if(mPlayList==null || x<0 || y<0){
			return path;
		}

		if(mPlayList.getPlayVideoList()==null || mPlayList.getPlayVideoList().isEmpty()){
			return path;
		}

		if(x>=mPlayList.getPlayVideoList().size() || mPlayList.getPlayVideoList().get(x)==null){
			return path;
		}

		if(mPlayList.getPlayVideoList().get(x).getUnitsVideoList()==null || mPlayList.getPlayVideoList().get(x).getUnitsVideoList().isEmpty()){
			return path;
		}

		if(y>=mPlayList.getPlayVideoList().get(x).getUnitsVideoList().size() || mPlayList.getPlayVideoList().get(x).getUnitsVideoList().get(y)==null){
			return path;
		}

        ILog.d("playlist","x = "+x+" y = "+y);

		path = mPlayList.getPlayVideoList().get(x).getUnitsVideoList().get(y).getPath();

		return path;
	}

	/**
	 * No bounds checks here: an invalid playVideoListSign throws from List.get. Returns the same
	 * instance it was given.
	 */
	public static PlayList setCurrentPlaySign(PlayList mPlayList,int playVideoListSign,int unitsVideoListSign){
		mPlayList.setCurrentPlaySign(playVideoListSign);
		mPlayList.getPlayVideoList().get(playVideoListSign).setNowPlaySign(unitsVideoListSign);
		return mPlayList;
	}

	/**
	 * Sums the totals of all units before the current one; unit totals 100, 200 and 300 with sign
	 * 2 give 300.
	 */
	public int getPlayLastTime(){

		int time=0;

		if(playVideoList==null || playVideoList.isEmpty() || playVideoList.get(0)==null){
			return time;
		}

		for(int i=0;i<currentPlaySign;i++){
			time += playVideoList.get(i).getPlayAllTime();
		}
        ILog.d("playlist","pl LastTim="+time);
		return time;
	}

	/**
	 * Continuing that example, if unit 2's own next time is 50 the result is 350.
	 */
	public int getPlayNextTime(){

		int time=0;

		if(playVideoList==null || playVideoList.isEmpty() || playVideoList.get(0)==null){
			return time;
		}

		time = getPlayLastTime();

		if(currentPlaySign>=0){
			time += playVideoList.get(currentPlaySign).getPlayNextTime();
		}
        ILog.d("playlist","pl NextTime="+time);
		return time;
	}

	public int getPlayAllTime(){

		int time=0;

		if(playVideoList==null || playVideoList.isEmpty() || playVideoList.get(0)==null){
			return time;
		}

		for(PlayUnits pu : playVideoList){
			time += pu.getPlayAllTime();
		}
        ILog.d("playlist","pl AllTime="+time);
		return time;
	}

	public List<PlayUnits> getPlayVideoList(){
		return playVideoList;
	}

}
