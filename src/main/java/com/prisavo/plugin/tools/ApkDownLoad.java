/*
 * Copies files out of the app's assets into the app data directory /data/data/<package>/files and
 * hands APK files to the system installer. getTargetfile, getfile and getfilePath build that
 * directory path. Install, downloadAssets and Extract all write under it: the first two through
 * openFileOutput, and Extract by unpacking the assets entries of the app's own APK file. An
 * existing target file or directory is treated as already done, so repeated calls skip the copy
 * unless Extract is forced. installApk starts an ACTION_VIEW activity with the APK MIME type.
 */
package com.prisavo.plugin.tools;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.prisavo.plugin.data.ILog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;


public class ApkDownLoad {

    /**
     * Size in bytes of each copy buffer and of the buffered zip streams in Extract.
     */
    private static final int BUFFER = 8192;
    /**
     * 判断apk是否安装
     * @param context
     * @param apkPacketName 想判断是否安装的apk包名
     * @return true 已安装  false 未安装
     */
    public static boolean installed(Context context, String apkPacketName) {
        // Scans the full list from getInstalledPackages(0) and compares package names exactly;
        // apkPacketName must be non-null because equals is called on it.
        boolean r = false;
        PackageManager manager = context.getPackageManager();
        List<PackageInfo> pkgList = manager.getInstalledPackages(0);

        for (int i = 0; i < pkgList.size(); i++) {
            PackageInfo pi = pkgList.get(i);
            if (apkPacketName.equals(pi.packageName)) {
                r = true;
                break;
            }
        }

        return r;
    }

    /**
     * 安装 assets apk
     *
     * @param context
     * @param inputName apk名 从assets中拿到的
     * @param saveName 保存路径下的名 可以随便取
     * @return
     */
    public static boolean Install(Context context, String inputName, String saveName) {
        // The existence check uses getfilePath, while the copy below goes through openFileOutput,
        // which writes the bare file name into the context's own files directory; both must name
        // the same folder for the check to see the copied file.
        String saveFilePath = getfilePath(context);
        File file = new File(saveFilePath, saveName);
        // An APK that is already present is not copied again; the else branch installs it as it
        // is.
        if (!file.exists()) {
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                is = context.getAssets().open(inputName);

                ILog._logNormal("assets 成功 file.getName() = " + file.getAbsolutePath());
                fos = context.openFileOutput(file.getName(), Context.MODE_WORLD_READABLE);
                byte[] buffer = new byte[BUFFER];
                int count;
                // read returns -1 at the end of the stream, so the loop stops there; each chunk is
                // at most BUFFER bytes.
                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
                try{
                    // The directory gets 755 and the file 644 so that other processes, such as the
                    // package installer, can enter the folder and read the APK; waitFor makes each
                    // chmod finish before the install intent is sent.
                    String chmodFile = "644";
                    String chmodDir = "755";
                    String cmdf = "chmod " + chmodFile + " " + saveFilePath +"/"+ saveName;
                    String cmdfStr = "chmod " + chmodDir + " " + saveFilePath;
                    Runtime.getRuntime().exec(cmdfStr).waitFor();
                    Runtime.getRuntime().exec(cmdf).waitFor();

                }catch (IOException e){
                    e.printStackTrace();
                    // Returning here leaves the copied file in place, so the next call skips the
                    // copy and goes straight to installApk.
                    return false;
                }

                installApk(context, file);
                return true;
            } catch (FileNotFoundException e) {
                // A missing asset returns false without deleting anything.
                ILog.d("err", "该文件没有发现: " + inputName);
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                // Any other failure, including an interrupted waitFor, deletes the partly written
                // file so that the next call copies it afresh.
                FileUtils.deleteQuietly(file);
                return false;
            } finally {
                try {
                    if (null != fos) {
                        fos.close();
                    }
                    if (null != is) {
                        is.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // A return in finally replaces the earlier result, so a failed close yields
                    // false even after the install activity was started.
                    return false;
                }

            }

        } else {
            installApk(context, file);
            return true;
        }
    }


    /**
     * 读取文件内容，返回一个字符串
     *
     * @param context
     * @param inputName
     * @return
     */
    public static String readAssets(Context context, File inputName) {
        // Reads the given file from the file system line by line, trimming each line and ending it
        // with a newline; an empty file gives "" and any read failure gives null.
        String v = null;
        BufferedReader reader = null;
        try {
            v = "";
            InputStream is = new FileInputStream(inputName);
            reader = new BufferedReader(new InputStreamReader(is));
            String line = null;
            while ((line = reader.readLine()) != null) {
                v += (line.trim() + "\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }
        return v;
    }

    /**
     * 下载assets文件
     *
     * @param context
     * @param inputName
     * @return
     */
    public static boolean downloadAssets(Context context, String inputName, String outputName) {
        String saveFilePath = getfilePath(context);
        File file = new File(saveFilePath, outputName);
        // As in Install, an existing file is left untouched and the method reports true without
        // copying or comparing content.
        if (!file.exists()) {
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                is = context.getAssets().open(inputName);

                fos = context.openFileOutput(file.getName(), Context.MODE_WORLD_READABLE);
                byte[] buffer = new byte[BUFFER];
                int count;
                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Deleting the partial output on failure keeps the exists check above from taking
                // a broken copy for a finished one.
                FileUtils.deleteQuietly(file);
                return false;
            } finally {
                try {
                    if (null != fos) {
                        fos.close();
                    }
                    if (null != is) {
                        is.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 移动assets下的文件及目录到data/data/packageName/files下
     *
     * @param context
     * @param isforceMove 是否强制重新移动
     */
    public static boolean moveAssetsFiles(Context context, boolean isforceMove) {
        ApplicationInfo appInfo = context.getApplicationInfo();
        // The parameter is reused to hold Extract's result; appInfo.sourceDir is the path of the
        // installed APK, a zip archive whose assets folder is extracted.
        isforceMove = Extract(context, appInfo.sourceDir, context.getPackageName(),
                isforceMove);
        if (!isforceMove) {
            // 失败后清理文件夹,再次解压文件
            File file = getfile(context);
            // After a failed extraction the whole files directory is removed, so the next call
            // finds no directory and extracts from scratch.
            if (file.exists()) {
                FileUtils.deleteQuietly(file);
            }
        }
        return isforceMove;
    }

    /**
     * 移动zip包中assets下的所有文件目录 到data/data/packageName/files下
     *
     * @param context
     * @param archive     压缩包路径
     * @param packageName 包名
     * @param isforceMove 是否强制重新移动
     */
    public static boolean Extract(Context context, String archive, String packageName,
                                  boolean isforceMove) {
        File uncompressDir = getfile(context);
        // An existing directory counts as a completed extraction unless isforceMove is set; in
        // that case it is deleted with everything in it, including files copied by Install or
        // downloadAssets.
        if (uncompressDir.exists()) {
            if (isforceMove) {
                // 移动文件,这边做清空文件夹
                FileUtils.deleteQuietly(uncompressDir);
            } else {
                return true;
            }
        }

        boolean extracted = true;
        ZipFile z = null;
        BufferedInputStream bufferedInputStream = null;
        BufferedOutputStream bos = null;
        try {
            // mkdir creates only the files folder itself; deeper folders are made per entry below.
            uncompressDir.mkdir();
            z = new ZipFile(archive);
            Enumeration<?> en = z.entries();
            while (en.hasMoreElements()) {
                ZipEntry zipEntry = (ZipEntry) en.nextElement();
                String entryName = zipEntry.getName();
                // Only non-directory entries whose names begin with "assets" are copied; for
                // example "assets/plugin/a.apk" passes, while "classes.dex" is skipped.
                if (!entryName.startsWith("assets") || zipEntry.isDirectory()) {
                    continue;
                }
                // Removing the "assets" prefix keeps the leading slash, so "assets/plugin/a.apk"
                // maps to <files>//plugin/a.apk, which File normalises to <files>/plugin/a.apk.
                File nf = new File(uncompressDir.getAbsolutePath() + "/"
                        + entryName.substring("assets".length()));
                File pf = nf.getParentFile();
                if (!pf.exists()) {
                    pf.mkdirs();
                }
                bufferedInputStream = new BufferedInputStream(
                        z.getInputStream(zipEntry), BUFFER);
                byte[] buffer = new byte[BUFFER];
                FileOutputStream fos = new FileOutputStream(nf);
                bos = new BufferedOutputStream(fos, BUFFER);
                int count;
                while ((count = bufferedInputStream.read(buffer, 0, BUFFER)) != -1) {
                    bos.write(buffer, 0, count);
                }
                // The streams for each entry are closed here, before the variables move on to the
                // next entry; the finally block only has to close the ones an exception left open.
                bos.flush();
                bos.close();
                bufferedInputStream.close();
            }

        } catch (IOException e) {
            // The first I/O error stops the whole extraction; files already written stay until
            // moveAssetsFiles clears the folder.
            extracted = false;
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(bos);
            IOUtils.closeQuietly(bufferedInputStream);
            IOUtils.closeQuietly(z);
        }
        return extracted;
    }

    /**
     * 得到程序数据文件路径
     *
     * @param context
     * @return data/data/packageName/files
     */
    public static String getfilePath(Context context) {
        File file = getfile(context);
        return file.getAbsolutePath();
    }

    /**
     * 得到程序数据文件路径
     *
     * @param context
     * @return data/data/packageName/files
     */
    private static File getfile(Context context) {

        File targetfile = getTargetfile(context);
        // The path is the fixed /data/data/<package> prefix with /files appended, built from the
        // package name alone.
        String strpath = targetfile.getAbsolutePath() + "/files";
        return new File(strpath);
    }

    /**
     * 得到程序数据目录
     *
     * @param context
     * @return data/data/packageName
     */
    private static File getTargetfile(Context context) {
        String packageName = context.getPackageName();
        String strapkDataDir = "/data/data/" + packageName;
        return new File(strapkDataDir);
    }


    /**
     * 安装apk
     *
     * @param context
     * @param file
     */
    public static boolean installApk(Context context, File file) {
        // Returns false without starting anything when the file is missing.
        if (!file.exists()) {
            return false;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // NEW_TASK is required when startActivity is called from a non-Activity context such as a
        // Service or the Application.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ILog.d("apk", "安装的apk目录 uri = " + Uri.fromFile(file));
        context.startActivity(intent);
        return true;
    }

    /*
     * filePath 安装路径
     * fileStr 安装文件名（含后缀名）
     */
    public static boolean installApk(Context context, String filePath, String fileStr) {//加后缀名
        // Works like installApk(Context, File), but builds the file from a directory and a file
        // name given with its extension.
        File file = new File(filePath, fileStr);
        if (!file.exists()) {
            return false;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ILog.d("apk", "安装的apk目录 uri = " + Uri.fromFile(file));
        context.startActivity(intent);
        return true;
    }
}
