/*
 * Keeps the device media store in step with file renames and deletions. Each public method skips
 * directories and splits the old file name with FileTools.getFileName. An exact "mp3" extension
 * goes to the audio table and any other extension goes to the video table; a name without a dot
 * gives a null extension and nothing is changed. The private helpers scan every row of the chosen
 * external-content table for a DATA value equal to the old absolute path, close the cursor, then
 * update or delete the first matching row by its _ID.
 */
package com.prisavo.player.tools.file;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;

public class ContentResolverFile {

    /**
     * Only the two paths and names are read; the files on disk are neither moved nor checked here.
     * The extension test is case-sensitive, so "song.MP3" yields "MP3" and goes to
     * updateVideoName.
     */
    public static void updateFileName(Context mContext, File oldFile, File newFile){
        if(oldFile.isDirectory()){
            return;
        }

        String[] name = FileTools.getFileName(oldFile);
        if(name[1]!=null){
            if(name[1].equals("mp3")){
                updateAudioName(mContext,oldFile,newFile);
            }else{
                updateVideoName(mContext,oldFile,newFile);
            }
        }

    }

    /**
     * With no selection the query returns all video rows; cursor indexes 0 and 1 follow the
     * projection order, so they read _ID and DATA. The id stays at the sentinel -1 when no row's
     * path matches, and then no write happens.
     */
    private static void updateVideoName(Context mContext, File oldFile, File newFile){

        ContentResolver cr = mContext.getContentResolver();
        Cursor cursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI ,new String[]{ MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE}, null, null, null);
        int id = -1;
        if(cursor!=null){
            if(cursor.moveToFirst()){
                do{
                    String data = cursor.getString(1);
                    if(data.equals(oldFile.getAbsolutePath())){
                        id = cursor.getInt(0);
                        break;
                    }
                }while(cursor.moveToNext());
            }

            // Closed whether or not a row matched, before the update is sent.
            cursor.close();

            if(id!=-1){
                ContentValues cValue = new ContentValues();
                cValue.put(MediaStore.Video.Media.DATA, newFile.getAbsolutePath());
                // TITLE gets the new name without its last extension, so "/sdcard/a.b.mp4" becomes
                // "a.b".
                cValue.put(MediaStore.Video.Media.TITLE, FileTools.getFileName(newFile)[0]);
                // The where clause is built from the numeric id, so only the first row found with
                // the old path is changed.
                cr.update(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,cValue,MediaStore.Video.Media._ID + " = " + id,null);
            }
        }

    }

    /**
     * Same scan and update as updateVideoName, applied to the audio table.
     */
    private static void updateAudioName(Context mContext, File oldFile, File newFile){
        ContentResolver cr = mContext.getContentResolver();
        Cursor cursor = cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI ,new String[]{ MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE}, null, null, null);
        int id = -1;
        if(cursor!=null){
            if(cursor.moveToFirst()){
                do{
                    String data = cursor.getString(1);
                    if(data.equals(oldFile.getAbsolutePath())){
                        id = cursor.getInt(0);
                        break;
                    }
                }while(cursor.moveToNext());
            }

            cursor.close();
            if(id!=-1){
                ContentValues cValue = new ContentValues();
                cValue.put(MediaStore.Audio.Media.DATA, newFile.getAbsolutePath());
                cValue.put(MediaStore.Audio.Media.TITLE, FileTools.getFileName(newFile)[0]);
                cr.update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,cValue,MediaStore.Audio.Media._ID + " = " + id,null);
            }
        }

    }

    /**
     * Uses the same dispatch as updateFileName; only the media store row is removed, not the file
     * itself.
     */
    public static void deleteFileName(Context mContext, File oldFile){
        if(oldFile.isDirectory()){
            return;
        }

        String[] name = FileTools.getFileName(oldFile);
        if(name[1]!=null){
            if(name[1].equals("mp3")){
                deleteAudioName(mContext,oldFile);
            }else{
                deleteVideoName(mContext,oldFile);
            }
        }

    }

    /**
     * Finds the first video row whose DATA equals the old absolute path, then deletes that row by
     * _ID; with no match (id still -1) nothing is deleted.
     */
    private static void deleteVideoName(Context mContext, File oldFile){

        ContentResolver cr = mContext.getContentResolver();
        Cursor cursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI ,new String[]{ MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE}, null, null, null);
        int id = -1;
        if(cursor!=null){
            if(cursor.moveToFirst()){
                do{
                    String data = cursor.getString(1);
                    if(data.equals(oldFile.getAbsolutePath())){
                        id = cursor.getInt(0);
                        break;
                    }
                }while(cursor.moveToNext());
            }

            cursor.close();

            if(id!=-1){
                cr.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,MediaStore.Video.Media._ID + " = " + id,null);
            }
        }

    }

    /**
     * Audio-table counterpart of deleteVideoName.
     */
    private static void deleteAudioName(Context mContext, File oldFile){
        ContentResolver cr = mContext.getContentResolver();
        Cursor cursor = cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI ,new String[]{ MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE}, null, null, null);
        int id = -1;
        if(cursor!=null){
            if(cursor.moveToFirst()){
                do{
                    String data = cursor.getString(1);
                    if(data.equals(oldFile.getAbsolutePath())){
                        id = cursor.getInt(0);
                        break;
                    }
                }while(cursor.moveToNext());
            }

            cursor.close();
            if(id!=-1){
                cr.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,MediaStore.Audio.Media._ID + " = " + id,null);
            }
        }

    }

}
