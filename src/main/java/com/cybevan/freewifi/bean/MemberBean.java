/*
 * Holds the member price categories from a response: a list of entries, each with an id, a times
 * text, current and original prices as strings, and two int flags, all read through getters.
 */
package com.cybevan.freewifi.bean;

import java.util.List;

/**
 * 会员价格分类的返回数据
 */
public class MemberBean {

    /**
     * There is no setter, so this stays null unless it is set reflectively, as a JSON parser does.
     */
    private List<CateListBean> cateList;

    public List<CateListBean> getCateList() {
        return cateList;
    }

    public static class CateListBean {
        private int id;
        private String times;
        private String price;
        private String original_price;
        private int is_th;
        private int is_mr;

        public int getId() {
            return id;
        }

        public String getTimes() {
            return times;
        }

        public String getPrice() {
            return price;
        }

        public String getOriginal_price() {
            return original_price;
        }

        public int getIs_th() {
            return is_th;
        }

        public int getIs_mr() {
            return is_mr;
        }
    }
}
