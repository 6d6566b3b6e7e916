package com.norretia.cash.entity;

/**
 * 一项认证的状态
 */
public class CertificateBean {

    private String type; // realName / information / operator / zhima
    private String code; // "0" 未认证, "1" 已过期, "2" 已通过
    private AlipayDataBean data; // zhima 项的支付宝审核数据

    public String getType() {
        return type;
    }

    public String getCode() {
        return code;
    }

    public AlipayDataBean getData() {
        return data;
    }

    /**
     * 支付宝审核数据
     */
    public static class AlipayDataBean {

        private int status; // 0 未提交, 1 审核中, 2 被拒绝, 3 审核不通过, 4 审核通过

        public int getStatus() {
            return status;
        }
    }
}
