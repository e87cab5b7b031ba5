/*
 * Describes the goods table of a waybill as a serializable bean: regular, necessary, refunding and
 * refunded goods lists, box and delivery parts, package value and price, plus info and price rows.
 * Two constructors fill overlapping field sets, and both assign refundedGoods; any field a
 * constructor skips keeps its Java default of null or 0.0. Every constructor with arguments, and
 * GoodsItem.isEmpty, first asks PatchProxy whether changeQuickRedirect redirects that call; when
 * it does, the redirected call runs and the body below it is skipped.
 */
package com.meituan.banma.bizcommon.waybill;

import android.text.TextUtils;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.ArrayList;

public class GoodsDetailTableJson extends BaseBean implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public BoxBean box;
    public DeliveryBean delivery;
    public ArrayList<GoodsItem> goods;
    /**
     * Deprecated, yet the six-list constructor still assigns it.
     */
    @Deprecated
    public ArrayList<String> giftName;
    public String manualGoods;
    public ArrayList<GoodsItem> necessaryGoods;
    public ArrayList<InfoItem> infoItems;
    public ArrayList<PriceItem> priceItems;
    /**
     * Numeric amount paired with pkgPriceStr; the box-and-delivery constructor sets only the
     * double, so the string stays null unless something else assigns it.
     */
    public double pkgPrice;
    public String pkgPriceStr;
    public double pkgValue;
    public String pkgValueStr;
    public ArrayList<GoodsItem> refundedGoods;
    public ArrayList<GoodsItem> refundingGoods;

    public static class InfoItem extends BaseBean implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String name;
        public String value;
    }

    public static class PriceItem extends BaseBean implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String name;
        public double money;
        /**
         * Each two-argument constructor sets money or moneyStr but not the other, so a reader must
         * cope with 0.0 beside a string, or a null string beside a number.
         */
        public String moneyStr;

        public PriceItem() {
        }

        public PriceItem(String name, double money) {
            // When a redirect exists for this constructor, the arguments are passed on with money
            // boxed as a Double, and name and money stay unset.
            if (PatchProxy.isSupport(new Object[]{name, new Double(money)}, this, changeQuickRedirect, 4532978)) {
                PatchProxy.accessDispatch(new Object[]{name, new Double(money)}, this, changeQuickRedirect, 4532978);
                return;
            }
            this.name = name;
            this.money = money;
        }

        public PriceItem(String name, String moneyStr) {
            if (PatchProxy.isSupport(new Object[]{name, moneyStr}, this, changeQuickRedirect, 9249050)) {
                PatchProxy.accessDispatch(new Object[]{name, moneyStr}, this, changeQuickRedirect, 9249050);
                return;
            }
            this.name = name;
            this.moneyStr = moneyStr;
        }
    }


    public static class GoodsItem extends BaseBean implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int cartId;
        public int count;
        public String goodSpec;
        public String name;
        public String prompt;
        public double money;
        public String moneyStr;
        public String comboContent;

        public GoodsItem() {
        }

        /**
         * Sets only name, count and money; cartId stays 0, and goodSpec, prompt, moneyStr and
         * comboContent stay null.
         */
        public GoodsItem(String name, int count, double money) {
            if (PatchProxy.isSupport(new Object[]{name, new Integer(count), new Double(money)}, this, changeQuickRedirect, 11397107)) {
                PatchProxy.accessDispatch(new Object[]{name, new Integer(count), new Double(money)}, this, changeQuickRedirect, 11397107);
                return;
            }
            this.name = name;
            this.count = count;
            this.money = money;
        }

        /**
         * An item counts as empty when name is null or empty or count is zero or negative. For
         * example, name Rice with count 0 is empty, and money is never examined.
         */
        public boolean isEmpty() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6730305)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6730305)).booleanValue();
            }
            return TextUtils.isEmpty(this.name) || this.count <= 0;
        }
    }

    public GoodsDetailTableJson() {
    }

    /**
     * Builds the list form; goods, box and delivery stay null, and pkgValue and pkgPrice stay 0.0.
     */
    public GoodsDetailTableJson(ArrayList<GoodsItem> necessaryGoods, ArrayList<GoodsItem> refundingGoods, ArrayList<GoodsItem> refundedGoods, ArrayList<String> giftName, ArrayList<InfoItem> infoItems, ArrayList<PriceItem> priceItems) {
        if (PatchProxy.isSupport(new Object[]{necessaryGoods, refundingGoods, refundedGoods, giftName, infoItems, priceItems}, this, changeQuickRedirect, 2581396)) {
            PatchProxy.accessDispatch(new Object[]{necessaryGoods, refundingGoods, refundedGoods, giftName, infoItems, priceItems}, this, changeQuickRedirect, 2581396);
            return;
        }
        this.necessaryGoods = necessaryGoods;
        this.refundingGoods = refundingGoods;
        this.refundedGoods = refundedGoods;
        this.giftName = giftName;
        this.infoItems = infoItems;
        this.priceItems = priceItems;
    }

    /**
     * Builds the box-and-delivery form; necessaryGoods, refundingGoods, giftName, infoItems and
     * priceItems stay null, and pkgValueStr and pkgPriceStr are not derived from the doubles.
     */
    public GoodsDetailTableJson(ArrayList<GoodsItem> goods, ArrayList<GoodsItem> refundedGoods, BoxBean box, DeliveryBean delivery, double pkgValue, double pkgPrice) {
        if (PatchProxy.isSupport(new Object[]{goods, refundedGoods, box, delivery, new Double(pkgValue), new Double(pkgPrice)}, this, changeQuickRedirect, 153123)) {
            PatchProxy.accessDispatch(new Object[]{goods, refundedGoods, box, delivery, new Double(pkgValue), new Double(pkgPrice)}, this, changeQuickRedirect, 153123);
            return;
        }
        this.goods = goods;
        this.refundedGoods = refundedGoods;
        this.box = box;
        this.delivery = delivery;
        this.pkgValue = pkgValue;
        this.pkgPrice = pkgPrice;
    }
}
