/*
 * Serializable value holder for one comment, with its author's name and avatar and its reply and
 * praise counts; identity is the numeric id alone.
 */
package com.bramerix.shortvideo;

import java.io.Serializable;

public class CommentList implements Serializable{

    private String content;

    private long id;

    private String ip;

    private long praise;
    private long replyNum;
    private String createdAt;
    private String username;
    private String avatarfid;

   /**
    * Getter names differ from the fields: getComment returns content, getUserName returns username
    * and getUserImg returns avatarfid.
    */
   public String  getComment(){
       return content;
   }

    public long getId() {
        return id;
    }

    public String getIp() {
        return ip;
    }

    public long getPraise() {
        return praise;
    }

    public long getReplyNum() {
        return replyNum;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUserName() {
        return username;
    }

    public String getUserImg() {
        return avatarfid;
    }

    @Override
    public String toString() {
        return "CommentList{" +
                "content='" + content + '\'' +
                ", id=" + id +
                ", ip='" + ip + '\'' +
                ", praise=" + praise +
                ", replyNum=" + replyNum +
                ", createdAt='" + createdAt + '\'' +
                ", username='" + username + '\'' +
                ", avatarfid='" + avatarfid + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CommentList that = (CommentList) o;

        // Only id is compared, so two comments with the same id are equal even if their text or
        // counts differ.
        return id == that.id;

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XOR of its two halves. For id 4294967301 the high
        // half is 1 and the low half is 5, giving 4.
        return (int) (id ^ (id >>> 32));
    }
}
