/*
 * Builds SpannableStrings that color parts of a text, matched by one regex, by several regexes, or
 * by each character in a set. Each match gets its own ForegroundColorSpan. The int argument is
 * passed straight to the span as a color value, which is why the orange and purple wrappers pass
 * Color.parseColor results. Those wrappers fix the color and delegate.
 */
package com.jalredor.appstore.utils;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextStyleUtils {
    public static SpannableString highlightByRegex(int colorRes, String content, String regex){
        SpannableString s=new SpannableString(content);
        Pattern p_emotion= Pattern.compile(regex);
        Matcher m_emotion=p_emotion.matcher(s);
        // find() walks non-overlapping matches from left to right, so regex "aa" on "aaa" colors
        // only indexes 0 to 2. An invalid regex throws PatternSyntaxException from compile.
        while(m_emotion.find()){
            int start=m_emotion.start();
            int end=m_emotion.end();
            s.setSpan(new ForegroundColorSpan(colorRes), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return s;
    }

    public static SpannableString highlightOrange(String content, String regex){
        return highlightByRegex(Color.parseColor("#FB7822"),content,regex);
    }

    public static SpannableString highlightByRegexes(int colorRes, String content, String[] regexes){
        SpannableString s=new SpannableString(content);
        // Each pattern runs on its own over the same text, so matches from different regexes that
        // overlap just stack spans of the same color.
        for(int i=0,length=regexes.length;i<length;i++){
            Pattern p_emotion= Pattern.compile(regexes[i]);
            Matcher m_emotion=p_emotion.matcher(s);
            while(m_emotion.find()){
                int start=m_emotion.start();
                int end=m_emotion.end();
                s.setSpan(new ForegroundColorSpan(colorRes), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return s;
    }

    /**
     * Works per UTF-16 char. For content "abcab" with chars "ab", indexes 0, 1, 3 and 4 are
     * colored. A repeated character adds a second identical span.
     */
    public static SpannableString highlightByChars(int colorRes, String content, String chars){
        SpannableString s=new SpannableString(content);
        for(int i=0,count=chars.length();i<count;i++){
            // Each character is compiled as a separate literal pattern. Every occurrence of each character
            // is colored, and metacharacters such as "." match only themselves.
            Pattern p_emotion= Pattern.compile(Pattern.quote(chars.substring(i, i+1)));
            Matcher m_emotion=p_emotion.matcher(s);
            while(m_emotion.find()){
                s.setSpan(new ForegroundColorSpan(colorRes), m_emotion.start(), m_emotion.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return s;
    }

    /**
     * 高亮紫色
     */
    public static SpannableString highlightPurple(String content,String chars){
        return highlightByChars(Color.parseColor("#9783F7"),content,chars);
    }
}
