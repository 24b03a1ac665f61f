package com.peldavex.mobile.cibn.beans;

import java.util.List;

/**
 * Data of the feedback call: the text, a contact, and the attached pictures as base64 JPEG.
 */
public class FeedbackRequest {
    public String content;
    public String contact;
    public List<String> pics;

    public FeedbackRequest(String content, String contact, List<String> pics) {
        this.content = content;
        this.contact = contact;
        this.pics = pics;
    }
}
