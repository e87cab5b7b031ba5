/*
 * Typed preference API over FileSharedPreference: each value is kept as text in the file named by
 * its key and parsed back on read. Numbers and booleans go through putObject, which writes
 * String.valueOf(value). The getters read through getString and return the caller's default when
 * the text is empty, missing or not parseable for the requested type. The Context given to the
 * constructor is passed on every call, and every method first checks PatchProxy and dispatches
 * there when it reports a redirect.
 */
package com.meituan.banma.databoard.sp;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PreferenceHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used on each call to resolve the storage directory; no values are cached, so every get reads
     * the file again.
     */
    public Context context;
    public PreferenceHelper(Context context){
        if(PatchProxy.isSupport(new Object[]{context},this,changeQuickRedirect,5218458)){
            PatchProxy.accessDispatch(new Object[]{context},this,changeQuickRedirect,5218458);
        }else {
            this.context=context;
        }

    }
    public void putObject(String key ,Object value){
        if(PatchProxy.isSupport(new Object[]{key,value},this,changeQuickRedirect,10207140)){
             PatchProxy.accessDispatch(new Object[]{key,value},this,changeQuickRedirect,10207140);
        }else {
            // String.valueOf on a null object gives "null", so putObject(k, null) stores those
            // four characters and contains(k) becomes true, unlike putString(k, null), which
            // stores "".
            FileSharedPreference.putString(context,key,String.valueOf(value));
        }

    }
    public void putString(String key,String value){
        if(PatchProxy.isSupport(new Object[]{key,value},this,changeQuickRedirect,10817407)){
             PatchProxy.accessDispatch(new Object[]{key,value},this,changeQuickRedirect,10817407);
        }else{
            FileSharedPreference.putString(context,key,value);
        }

    }
    public String getString(String key,String defValue){
        if(PatchProxy.isSupport(new Object[]{key,defValue},this,changeQuickRedirect,5506910)){
            return (String) PatchProxy.accessDispatch(new Object[]{key,defValue},this,changeQuickRedirect,5506910);
        }else {
            String value=FileSharedPreference.getString(context,key);
            // Empty covers both a stored "" and the null that comes back after a read error.
            if(TextUtils.isEmpty(value))return defValue;
            return value;
        }

    }
    public void putInt(String key, int value){
        if(PatchProxy.isSupport(new Object[]{key,value},this,changeQuickRedirect,9787517)){
            PatchProxy.accessDispatch(new Object[]{key,value},this,changeQuickRedirect,9787517);
        }else{
            putObject(key, value);
        }

    }
    public int getInt(String key, int defValue){
        if(PatchProxy.isSupport(new Object[]{key,defValue},this,changeQuickRedirect,368249)){
            return (Integer) PatchProxy.accessDispatch(new Object[]{key,defValue},this,changeQuickRedirect,368249);
        }else{
            try{
                // A missing key yields "", which Integer.valueOf rejects with
                // NumberFormatException, so defValue is returned; text such as "1.5" from
                // putFloat, or "3000000000" from putLong, also fails and gives defValue.
                return Integer.valueOf(getString(key,""));
            }catch (NumberFormatException e){
                return defValue;
            }
        }
    }
    public void putLong(String key, long value){
        if(PatchProxy.isSupport(new Object[]{key,value},this,changeQuickRedirect,12159173)){
             PatchProxy.accessDispatch(new Object[]{key,value},this,changeQuickRedirect,12159173);
        }else{
            putObject(key, value);
        }

    }
    public long getLong(String key, long defValue){
        if(PatchProxy.isSupport(new Object[]{key,defValue},this,changeQuickRedirect,16452256)){
            return (Long) PatchProxy.accessDispatch(new Object[]{key,defValue},this,changeQuickRedirect,16452256);
        }else{
            try{
                // Long.valueOf rejects decimal text, so a value written by putFloat or putDouble
                // reads back as defValue.
                return Long.valueOf(getString(key,""));
            }catch (NumberFormatException e){
                return defValue;
            }
        }
    }
    public void putFloat(String key, float value){
        if(PatchProxy.isSupport(new Object[]{key,value},this,changeQuickRedirect,1031584)){
             PatchProxy.accessDispatch(new Object[]{key,value},this,changeQuickRedirect,1031584);
        }else {
            putObject(key, value);
        }

    }
    public float getFloat(String key, float defValue){
        if(PatchProxy.isSupport(new Object[]{key,defValue},this,changeQuickRedirect,16608460)){
            return (Float) PatchProxy.accessDispatch(new Object[]{key,defValue},this,changeQuickRedirect,16608460);
        }else {
            try {
                // Float.valueOf also accepts integer text, e.g. "42" from putInt reads as 42.0f,
                // as well as the "NaN" and "Infinity" that String.valueOf writes.
                return Float.valueOf(getString(key,""));
            }catch (NumberFormatException e){
                return defValue;
            }
        }
    }

    public void putDouble(String key, double value){
        if(PatchProxy.isSupport(new Object[]{key,value},this,changeQuickRedirect,13837759)){
             PatchProxy.accessDispatch(new Object[]{key,value},this,changeQuickRedirect,13837759);
        }else {
            putObject(key, value);
        }
    }
    public double getDouble(String key, double defValue){
        if(PatchProxy.isSupport(new Object[]{key,defValue},this,changeQuickRedirect,5269948)){
            return (Double) PatchProxy.accessDispatch(new Object[]{key,defValue},this,changeQuickRedirect,5269948);
        }else {
            try{
                // Text written by putDouble parses back to the same double, since Double.toString
                // output always parses back to the value it came from.
                return Double.valueOf(getString(key,""));
            }catch (NumberFormatException e){
                return defValue;
            }
        }

    }
    public void putBoolean(String key, boolean value){
        // The boolean is handed to the patch check boxed as a Byte of 1 or 0.
        if(PatchProxy.isSupport(new Object[]{key,new Byte(value ? (byte) 1 : (byte) 0)},this,changeQuickRedirect,3177962)){
             PatchProxy.accessDispatch(new Object[]{key,new Byte(value ? (byte) 1 : (byte) 0)},this,changeQuickRedirect,3177962);
        }else {
            putObject(key, value);
        }
    }
    public boolean getBoolean(String key, boolean defValue){
        if(PatchProxy.isSupport(new Object[]{key,new Byte(defValue ? (byte) 1 : (byte) 0)},this,changeQuickRedirect,14963206)){
            return (Boolean) PatchProxy.accessDispatch(new Object[]{key,new Byte(defValue ? (byte) 1 : (byte) 0)},this,changeQuickRedirect,14963206);
        }else {
            try{
                String bool=getString(key, "");
                // This empty check is what yields defValue; Boolean.valueOf maps every text but
                // "true", ignoring case, to false, so a stored "1" or "yes" reads as false.
                if(TextUtils.isEmpty(bool))return defValue;
                return Boolean.valueOf(bool);
            }catch (NumberFormatException e){
                return defValue;
            }
        }
    }
    public void remove(String key){
        if (PatchProxy.isSupport(new Object[]{key},this,changeQuickRedirect,13249890)){
            PatchProxy.accessDispatch(new Object[]{key},this,changeQuickRedirect,13249890);
        }
        else {
            // Deletes only the value file; a later read of this key recreates it empty.
            FileSharedPreference.remove(context,key);
        }
    }
    public boolean contains(String key){
        if(PatchProxy.isSupport(new Object[]{key},this,changeQuickRedirect,16386584)){
            return (Boolean) PatchProxy.accessDispatch(new Object[]{key},this,changeQuickRedirect,16386584);
        }else {
            // True only for non-empty stored text; the check reads through getString, so an
            // unknown key is left behind as an empty file.
            return FileSharedPreference.contains(context,key);
        }

    }

}
