/*
 * Stores each key's string value as the whole content of its own file in an app-private directory,
 * so that separate processes of the app see the same values. Reads and writes run getString or
 * putString, then acquireLock, getFile, readFile or writeFile, then releaseLock. The class-level
 * synchronized methods keep threads of one process apart, and an exclusive lock on a sibling
 * "<name>.lock" file keeps processes apart. A missing file is created empty on first access, and
 * contains treats an empty file as absent. Each method first asks PatchProxy whether a redirect is
 * installed and, if so, returns its dispatched result instead of running the local body.
 */
package com.meituan.banma.databoard.sp;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileLock;

public class FileSharedPreference {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Passed to Context.getDir on every call and not final, so changing it moves all later reads,
     * writes, removals and lock files to another directory.
     */
    public static String directory="file_sp";
    public static boolean contains(Context context,String name){
        if(PatchProxy.isSupport(new Object[]{context,name},null,changeQuickRedirect,12829224)){
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context,name},null,changeQuickRedirect,12829224);
        }else {
            // An empty file and a missing one both give false, so after putString(name, null),
            // which stores "", contains still returns false.
            return !TextUtils.isEmpty(getString(context,name));
        }
    }
    public static void remove(Context context,String name){
        if(PatchProxy.isSupport(new Object[]{context,name},null,changeQuickRedirect,11717395)){
             PatchProxy.accessDispatch(new Object[]{context,name},null,changeQuickRedirect,11717395);
        }else{
            // Only the value file is deleted; its "<name>.lock" file stays in the directory.
            File file=new File(context.getDir(directory,0),name);
            file.delete();
        }

    }
    public static synchronized String getString(Context context, String name){
        if (PatchProxy.isSupport(new Object[]{context,name},null,changeQuickRedirect,13874148)){
            return (String) PatchProxy.accessDispatch(new Object[]{context,name},null,changeQuickRedirect,13874148);
        }else {
            // Read order is lock, read, release; if acquireLock returns null the read still runs,
            // and releaseLock ignores the null holder.
            FileLockHolder holder=acquireLock(context, name);
            // getFile creates the file when absent, so the first read of an unknown name returns
            // "" and leaves an empty file behind.
            String result=readFile(getFile(context,name));
            releaseLock(holder);
            return result;
        }
    }
    public static synchronized void putString(Context context,String name,String value){
        if(PatchProxy.isSupport(new Object[]{context,name,value},null,changeQuickRedirect,1955328)){
             PatchProxy.accessDispatch(new Object[]{context,name,value},null,changeQuickRedirect,1955328);
        }else if(value==null){
            putString(context, name, "");
        }else{
            FileLockHolder holder=acquireLock(context, name);
            writeFile(getFile(context, name), value);
            releaseLock(holder);
        }

    }
    private static void writeFile(File file,String content){
        if(PatchProxy.isSupport(new Object[]{file,content},null,changeQuickRedirect,2303133)){
             PatchProxy.accessDispatch(new Object[]{file,content},null,changeQuickRedirect,2303133);
        }else{
            // getBytes uses the platform default charset, the same one readFile decodes with;
            // changing one without the other would garble non-ASCII values.
            byte[] bs=content.getBytes();
            FileOutputStream fos=null;
            try{
                // Opening without append truncates the file, so each write replaces the whole
                // previous value.
                fos=new FileOutputStream(file);
                fos.write(bs);
            }catch (IOException e){
                Logger2.error("FileSharedPreference",e);
            }finally {
                if(fos!=null){
                    try{
                        fos.close();
                    }catch (IOException e){
                        Logger2.warn("FileSharedPreference",e);
                    }
                }
            }
        }


    }


    private static File getFile(Context context,String name){
        if (PatchProxy.isSupport(new Object[]{context,name},null,changeQuickRedirect,1274027)){
            return (File) PatchProxy.accessDispatch(new Object[]{context,name},null,changeQuickRedirect,1274027);
        }else {
            // getDir creates the directory if needed; if createNewFile fails the error is only
            // logged and the File is still returned, so the later open is where the failure shows.
            File result=new File(context.getDir(directory,0),name);
            if(!result.exists()){
                try{
                    result.createNewFile();
                }catch (IOException e){
                    Logger2.error("FileSharedPreference","getFile:"+e.toString());
                }

            }
            return result;
        }
    }
    private static String readFile(File file){
        if (PatchProxy.isSupport(new Object[]{file},null,changeQuickRedirect,5061368)){
            return  (String) PatchProxy.accessDispatch(new Object[]{file},null,changeQuickRedirect,5061368);
        }else {
            FileInputStream fis=null;
            try{
                fis=new FileInputStream(file);
                // The buffer is sized from the file's current length, e.g. a 5-byte file gives a
                // 5-byte array; callers hold the lock, so the length matches what the last locked
                // write left.
                byte[] bs=new byte[(int)file.length()];
                fis.read(bs);
                return new String(bs);
            }catch (IOException e){
                Logger2.error("FileSharedPreference","read file error:"+e);
            }finally {
                if(fis!=null){
                    try{
                        fis.close();
                    }catch (IOException e){
                        Logger2.warn("FileSharedPreference",e);
                    }

                }
            }
            // Reached only after an IOException, so null here means a read error, not an empty
            // value.
            return null;
        }

    }

    // Returns null when the lock file could not be opened or locked
    public static FileLockHolder acquireLock(Context context,String name){
        if(PatchProxy.isSupport(new Object[]{context,name},null,changeQuickRedirect,14811587)){
            return (FileLockHolder) PatchProxy.accessDispatch(new Object[]{context,name},null,changeQuickRedirect,14811587);
        }else {
            FileLockHolder holder=null;
            FileOutputStream outputStream=null;
            try{
                // The lock file goes through getFile, so it is created beside the value file; for
                // the name "token" the lock is taken on "token.lock".
                File editFile = getFile(context, (name+".lock"));
                outputStream=new FileOutputStream(editFile);
                // lock() waits until no other process holds a lock on this file; an overlapping
                // request from the same JVM throws OverlappingFileLockException, which ends in the
                // catch below and yields null.
                final FileLock lock = outputStream.getChannel().lock();
                holder = new FileLockHolder(lock, outputStream);
            }catch (Exception e){
                Logger2.warn("FileSharedPreference",e);
                // The stream is closed on failure so the descriptor is not held open; holder stays
                // null.
                if(outputStream!=null){
                    try{
                        outputStream.close();
                    }catch (IOException ce){
                        Logger2.warn("FileSharedPreference",ce);
                    }
                }
            }
            return holder;
        }


    }
    private static void releaseLock(FileLockHolder holder){
        if(PatchProxy.isSupport(new Object[]{holder},null,changeQuickRedirect,5032802)){
             PatchProxy.accessDispatch(new Object[]{holder},null,changeQuickRedirect,5032802);
        }else if(holder!=null){
            // The lock is released before its stream is closed; each step has its own catch, so a
            // failure releasing the lock still lets the stream be closed.
            if (holder.lock!=null){
                try{
                    holder.lock.release();
                }catch (Exception e){
                    Logger2.warn("FileSharedPreference",e);
                }
            }
            if(holder.stream!=null){
                try{
                    holder.stream.close();
                }catch (Exception e){
                    Logger2.warn("FileSharedPreference",e);
                }
            }
        }
    }
    /**
     * Keeps the lock with the stream whose channel it came from, because releaseLock must release
     * the one and close the other.
     */
    private static class FileLockHolder{
        public static ChangeQuickRedirect changeQuickRedirect;
        public FileLock lock;
        public FileOutputStream stream;
        public FileLockHolder(FileLock lock,FileOutputStream stream){
            if(PatchProxy.isSupport(new Object[]{lock,stream},this,changeQuickRedirect,12552527)){
                 PatchProxy.accessDispatch(new Object[]{lock,stream},this,changeQuickRedirect,12552527);
            }else {
                this.lock=lock;
                this.stream=stream;
            }

        }
    }
}
