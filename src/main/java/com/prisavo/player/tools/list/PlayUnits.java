/*
 * One named playlist entry: an ordered list of VideoAttr segments and the index of the segment now
 * playing. Its time sums over those segments are what PlayList adds across units.
 */
package com.prisavo.player.tools.list;

import com.prisavo.plugin.data.ILog;

import java.io.Serializable;
import java.util.List;

public class PlayUnits implements Serializable{

    private List<VideoAttr> unitsVideoList;
    private String unitsVideoName;
    /**
     * -1 means no segment is chosen, so the start offset is 0 and the end offset adds nothing.
     */
    private int nowPlaySign = -1;

    public PlayUnits(List<VideoAttr> unitsVideoList,String unitsVideoName){
        this.unitsVideoList=unitsVideoList;
        this.unitsVideoName = unitsVideoName;
    }

    public int getCurrentPlaySign(){
        return nowPlaySign;
    }

    public String getUnitsVideoName(){
        return unitsVideoName;
    }

    public int getPlayLastTime(){

        int time=0;

        if(unitsVideoList==null || unitsVideoList.isEmpty() || unitsVideoList.get(0)==null){
            return time;
        }

        // Adds the times of segments before nowPlaySign; times 10, 20 and 30 with sign 2 give 30.
        for(int i=0;i<nowPlaySign;i++){
            time += unitsVideoList.get(i).getTime();
        }
        ILog.d("playlist","pu LastTime="+time);
        return time;
    }

    public int getPlayNextTime(){

        int time=0;

        if(unitsVideoList==null || unitsVideoList.isEmpty() || unitsVideoList.get(0)==null){
            return time;
        }

        time = getPlayLastTime();

        // With the same numbers this adds 30 for a result of 60; a sign at or past the list size
        // throws.
        if(nowPlaySign>=0){
            time += unitsVideoList.get(nowPlaySign).getTime();
        }
        ILog.d("playlist","pu NextTime="+time);
        return time;
    }

    public int getPlayAllTime(){

        int time=0;

        if(unitsVideoList==null || unitsVideoList.isEmpty() || unitsVideoList.get(0)==null){
            return time;
        }

        for(VideoAttr va : unitsVideoList){
            time += va.getTime();
        }
        ILog.d("playlist","pu AllTime="+time);
        return time;
    }

    public void setNowPlaySign(int sign){
        nowPlaySign = sign;
    }

    public List<VideoAttr> getUnitsVideoList(){
        return unitsVideoList;
    }

}
