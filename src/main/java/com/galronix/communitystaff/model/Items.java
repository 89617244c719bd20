package com.galronix.communitystaff.model;

/**
 * One entry of a list answer: a withdrawal record or an order.
 */
public class Items {
    public String order_id;
    public String type;
    public String status;
    public String reason;
    /**
     * Unix time in seconds.
     */
    public String dateline;
    public String account_info;
    public String money;
}
