package com.peldavex.mobile.cibn.beans;

import java.util.List;

/**
 * Data of the feedback call: the text, a contact, the attached pictures as base64 JPEG and the order id.
 */
public class FeedbackRequest {
    public String content;
    public String contact;
    public List<String> pics;
    /** The order the feedback is about, when sent from an order. */
    public String orderId;

    public FeedbackRequest(String content, String contact, List<String> pics) {
        this.content = content;
        this.contact = contact;
        this.pics = pics;
    }
}
