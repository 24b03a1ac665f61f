/*
 * Formats num for display: above 9999 it becomes whole ten-thousands plus "万+", e.g. 25800 gives
 * "2万+".
 */
package com.bramerix.utils;

public class CommentUtils {
    public static String getCommentNum(int count, int num) {
        String commentNum;
        if (num > 9999) {
            commentNum = num / 10000 + "万+";
        } else {
            commentNum = num + "";
        }
        return commentNum;
    }
}
