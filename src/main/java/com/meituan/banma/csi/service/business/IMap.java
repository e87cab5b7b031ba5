/*
 * Declares map navigation: listing installed map apps, setting and reading the preferred map, and
 * starting route planning between two CsiLocation points. The int constants fill three IntDef
 * groups. Scene names where to go afterwards, MapType names the map app, and NvMode names the
 * travel mode.
 */
package com.meituan.banma.csi.service.business;

import androidx.annotation.IntDef;

import com.meituan.banma.csi.annotation.CsiMethod;
import com.meituan.banma.csi.annotation.CsiParam;
import com.meituan.banma.csi.annotation.ICsi;
import com.meituan.banma.csi.base.CsiError;
import com.meituan.banma.csi.bean.CsiLocation;
import com.meituan.banma.csi.bean.MapAppInfo;
import com.meituan.banma.csi.utils.ServiceUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public interface IMap extends ICsi {
    final String TAG = "IMap";
    final IMap sInstance = (IMap) ServiceUtils.getService(ICsi.class, TAG);

    //意图
    final int NORMAL = 0;       //从哪里来的就回哪里去
    /**
     * Scene values run from 0 to 2 and reach startRoutePlan through its scene parameter.
     */
    final int WAYBILL_LIST = 1; //跳转到运单列表tab
    final int WAYBILL_DETAIL = 2; //跳转到运单详情

    @IntDef({NORMAL, WAYBILL_LIST, WAYBILL_DETAIL})
    @Retention(RetentionPolicy.SOURCE)
    @interface Scene {
    }

    /**
     * MAP_UNKNOWN is -1, which keeps 0 through 3 for real map types.
     */
    final int MAP_UNKNOWN = -1;
    final int MAP_GD = 0;
    final int MAP_TX = 1;
    final int MAP_BD = 2;
    final int MAP_MT = 3;
    /**
     * HEAT_MAP holds 3, the same value as MAP_MT, and is not listed in MapType.
     */
    final int HEAT_MAP = 3;  //热力图

    @IntDef({MAP_UNKNOWN, MAP_GD, MAP_TX, MAP_BD, MAP_MT,})
    @Retention(RetentionPolicy.SOURCE)
    @interface MapType {    //type同步一下老程序的type
    }

    final int MODE_DEFAULT = 0;
    final int MODE_WALK = 1;    //步行
    final int MODE_DRIVE = 2;   //驾车
    final int MODE_RIDE = 3;    //骑行
    /**
     * MODE_MULTI jumps to 9, leaving 4 to 8 unassigned. MODE_DEFAULT is 0 even though it comes
     * last in the NvMode list, because list order does not change a value.
     */
    final int MODE_MULTI = 9;   //多点规划（一个起点，多个终点）

    @IntDef({MODE_WALK, MODE_DRIVE, MODE_RIDE, MODE_MULTI, MODE_DEFAULT})
    @Retention(RetentionPolicy.SOURCE)
    @interface NvMode {
    }

    //支持跳转poi检索和路径规划的地图类型list，所以忽略MAP_MT
    @CsiMethod
    List<MapAppInfo> getInstalledMap();

    @CsiMethod
    void setNavigationMap(@CsiParam(name = "type") @MapType int type);

    @CsiMethod
    @MapType
    int getNavigationMap();

    @CsiMethod
    void startRoutePlan(@CsiParam(name = "startLocation") CsiLocation startLocation, @CsiParam(name = "endLocation") CsiLocation endLocation,
                        @CsiParam(name = "mode") @NvMode int mode, @CsiParam(name = "from") String from,
                        @CsiParam(name = "to") String to, @CsiParam(name = "scene") @Scene int scene) throws CsiError;
}
