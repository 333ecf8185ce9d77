/*
 * Holds the membership answer: a member info object with an expiry time and an ad-exemption range,
 * both kept as text.
 */
package com.cybevan.freewifi.bean;

/**
 * 会员信息的返回数据
 */
public class AdVipInfoBean {

    private MemberInfoBean memberInfo;

    public MemberInfoBean getMemberInfo() {
        return memberInfo;
    }

    public static class MemberInfoBean {
        /**
         * 到期时间，单位秒
         */
        private String expire_time;
        /**
         * Stored as received. Nothing here parses or checks the range.
         */
        private String exempt_ad_range;

        public String getExpire_time() {
            return expire_time;
        }

        public String getExempt_ad_range() {
            return exempt_ad_range;
        }
    }
}
