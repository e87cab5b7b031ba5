/*
 * A food cabinet site with an id, integer coordinates, a selected flag, a text guide, tips and a
 * list of ImageDetailBean images.
 */
package com.meituan.banma.bizcommon.waybill;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class FoodCabinetBean extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int id;
    public List<ImageDetailBean> imageDetail;
    public int lat;
    public int lng;
    public int selected;
    public String site;
    public String textGuide;
    public String tips;
}
