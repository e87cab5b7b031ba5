package com.meituan.banma.bizcommon.waybill;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class MapNoteInfo extends BaseBean {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String address;//文字描述
    public String range;//影响范围
    public double lng;//经度
    public double lat;//纬度
    public List<SignList> signList;//聚合点属性
    /**
     * signSize is not computed from signList here, so the two can disagree.
     */
    public int signSize;//聚合点个数
    public int rank;//权限值
    public String description;//描述
    public String signId;
    public String pointId;

    /**
     * Each SignList is one sign despite the name. Its descriptions nest in locationDescList.
     */
    public static class SignList extends BaseBean {

        public static ChangeQuickRedirect changeQuickRedirect;

        public String address;//文字描述
        public String range;//影响范围
        public int markType;//标签类型
        /**
         * utime and ctime are 32-bit ints, unlike the long times elsewhere.
         */
        public int utime;//最后使用时间
        public int ctime;//创建时间
        public double lng;//经度
        public double lat;//纬度
        public int order;//排序
        public int isLiked;//是否点赞
        public int likedNum;//点赞数
        public int unLikedNum;//点踩数
        /**
         * Holds one of three states, not a 0/1 flag.
         */
        public int isPublic;//是公有 or 私有 or互助式状态
        public List<LocationDescList> locationDescList;//描述
        public int riderId;//骑手id
        public String riderName;//骑手姓名
        public int isPass;
        public List<String> signImageList;//骑手上传的实景图
        public List<String> aoiImageList;//aoi链接
        public String aoiName;//aoi名称
        public String aoiDesc;//aoi 描述
        public double distance;//距离
        /**
         * Same names as the enclosing point's signId and pointId, kept per sign.
         */
        public String signId;
        public String pointId;

    }

    public static class LocationDescList extends BaseBean {
        public static ChangeQuickRedirect changeQuickRedirect;

        public String description;//标签描述
        public String tagName;//标签名字
    }
}
