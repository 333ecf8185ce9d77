/*
 * Holds the unified order response: a nested pay info object with the trade number, app, partner
 * and prepay ids, package, nonce, timestamp and sign. Its fields are filled reflectively, since no
 * setters exist.
 */
package com.cybevan.freewifi.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 统一下单的返回数据
 */
public class UnifiedOrderBean {

    private PayInfoBean payInfo;

    public PayInfoBean getPayInfo() {
        return payInfo;
    }

    public static class PayInfoBean {
        private String out_trade_no;
        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * The JSON key is "package", which is a Java keyword and can't name a field, so Gson maps
         * it onto packageX.
         */
        @SerializedName("package")
        private String packageX;
        private String noncestr;
        /**
         * The timestamp is parsed as an int, so it must fit in 32 bits.
         */
        private int timestamp;
        private String sign;

        public String getOut_trade_no() {
            return out_trade_no;
        }

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public int getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
