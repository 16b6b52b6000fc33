/*
 * Points offer passed to IConfirmOrderView.showPoint, shaped like the sample in the class comment.
 * It holds whether points can be used, amount and points figures, a message, and the ids of goods
 * allowed to use points. All figures are kept as strings, so values like "15.00" stay exactly as
 * given and no arithmetic is done here.
 */
package com.dorvivo.ipss_home.classes.module.shop.bean;

public class PointsBean {
    /**
     * canExchange : true                      是否兑换
     * exchangeAmounts : 15.00
     * exchangePoints : 150.00
     * exchangePoint : 450
     * exchangeAmount : 0.15
     * msg : 可抵扣购买金额￥15.00,需支付￥85.00
     */

    boolean canExchange;
    /**
     * The plural and singular names are separate fields; in the sample, exchangeAmounts and
     * exchangePoints carry different values from exchangeAmount and exchangePoint.
     */
    String exchangeAmounts;
    String exchangePoints;
    String exchangePoint;
    String exchangeAmount;
    String msg;
    String shopIds;                            //允许使用积分抵用金额的商品id串

    public String getShopIds() {
        return shopIds;
    }

    public void setShopIds(String shopIds) {
        this.shopIds = shopIds;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns false when never set.
     */
    public boolean isCanExchange() {
        return canExchange;
    }

    public void setCanExchange(boolean canExchange) {
        this.canExchange = canExchange;
    }

    public String getExchangeAmounts() {
        return exchangeAmounts;
    }

    public void setExchangeAmounts(String exchangeAmounts) {
        this.exchangeAmounts = exchangeAmounts;
    }

    public String getExchangePoints() {
        return exchangePoints;
    }

    public void setExchangePoints(String exchangePoints) {
        this.exchangePoints = exchangePoints;
    }

    public String getExchangePoint() {
        return exchangePoint;
    }

    public void setExchangePoint(String exchangePoint) {
        this.exchangePoint = exchangePoint;
    }

    public String getExchangeAmount() {
        return exchangeAmount;
    }

    public void setExchangeAmount(String exchangeAmount) {
        this.exchangeAmount = exchangeAmount;
    }

    @Override
    public String toString() {
        // Leaves out msg and shopIds.
        return "PointsBean{" +
                "canExchange=" + canExchange +
                ", exchangeAmounts='" + exchangeAmounts + '\'' +
                ", exchangePoints='" + exchangePoints + '\'' +
                ", exchangePoint='" + exchangePoint + '\'' +
                ", exchangeAmount='" + exchangeAmount + '\'' +
                '}';
    }
}
