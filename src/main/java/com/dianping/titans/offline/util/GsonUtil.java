/*
 * Lazily builds one shared Gson that reads and writes only fields marked with @Expose; the
 * pre-download code uses it to log configuration and download lists.
 */
package com.dianping.titans.offline.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GsonUtil {

	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * jsonObject与JavaBean转换
	 */
	public static Gson gson=null;
	public synchronized static Gson getGson(){
		Object[] objArr = new Object[0];
		ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
		if (PatchProxy.isSupport(objArr,null,changeQuickRedirect2,5762684)){
			return (Gson) PatchProxy.accessDispatch(objArr,null,changeQuickRedirect2,5762684);
		}
		// Because the method is synchronized on the class, concurrent first calls create a single
		// instance.
		if(gson==null){
			gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
		}
		return gson;
	}

}
