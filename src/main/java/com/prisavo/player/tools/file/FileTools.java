/*
 * File-name helpers for the media code: a filename-filter style accept test for playable files, a
 * split of a name into base and last extension, and a replacement of a trailing suffix. accept is
 * an instance method that reads mFilter; the others are static and keep no state.
 */
package com.prisavo.player.tools.file;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Arrays;

public class FileTools{

    /**
     * Lowercase extensions separated by '#'; accept splits it on every call and matches whole
     * entries only.
     */
    private String mFilter="3gp#amv#ape#asf#avi#flac#flv#hlv#mkv#mov#mp3#mp4#mpeg#mpg#rm#rmvb#tta#wav#wma#wmv#xml";

    public boolean accept(File dir, String filename) {
        // Dot-prefixed names are rejected before any file system access.
        if (filename.startsWith(".")) {
            return false;
        }

        File file = new File(String.format("%s/%s", dir.getAbsolutePath(), filename));

        // ignore hidden files
        if (file.isHidden()) {
            return false;
        }

        // if it's a directory then allow it (to allow recursion)
        if (file.isDirectory()) {
            return true;
        }

        // check the extension against the filter or the mime-type
        filename = filename.toLowerCase();
        int dot = filename.lastIndexOf('.');
        // No dot, or a dot as the last character as in "clip.", leaves no extension to test.
        if (dot < 0 || dot == filename.length() - 1) {
            return false;
        }
        String ext = filename.substring(dot + 1).toLowerCase();
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        // Passes if the extension is one of mFilter's entries or its MIME type starts with
        // "video".
        return Arrays.asList(mFilter.split("#")).contains(ext) || mime != null && mime.startsWith("video");
    }

    /**
     * Splits on every dot: the first piece and any middle pieces are rejoined with dots into
     * name[0], and the last piece goes to name[1]. "a.b.mp4" gives {"a.b", "mp4"}; "readme" gives
     * {"readme", null}.
     */
    public static String[] getFileName(String path){
        File dir = new File(path);
        String[] names = dir.getName().split("\\.");
        int len = names.length;
        String[] name = new String[2];
        for(int i=0;i<len;i++){
            if(i==0){
                name[0] = names[i];
            }else if(i==len-1){
                name[1] = names[i];
            }else{
                if(i>0){
                    name[0] = name[0]+"."+names[i];
                }
            }
        }

        return name;
    }

    /**
     * Same split as the String overload, applied to the File's own name.
     */
    public static String[] getFileName(File dir){
        String[] names = dir.getName().split("\\.");
        int len = names.length;
        String[] name = new String[2];
        for(int i=0;i<len;i++){
            if(i==0){
                name[0] = names[i];
            }else if(i==len-1){
                name[1] = names[i];
            }else{
                if(i>0){
                    name[0] = name[0]+"."+names[i];
                }
            }
        }

        return name;
    }

    /**
     * Finds the last occurrence of which and compares the text after its first character with it.
     * On a match that text is replaced by what; otherwise s is returned unchanged. ("a.mp4",
     * "mp4", ".", "mp3") gives "a.mp3".
     */
    public static String lastCodeReplayce(String s,String it,String which,String what){
        int endSign = s.lastIndexOf(which);
        if(endSign!=-1){
            String currentSufix = s.substring(endSign+1, s.length());
            if(currentSufix.equals(it)){
                s = s.substring(0, endSign+1)+what;
            }
        }

        return s;
    }



}
