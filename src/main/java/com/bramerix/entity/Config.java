package com.bramerix.entity;

import java.io.Serializable;

/**
 * The picture server's settings: upload (qiNiu) account, DIY switch, default user background.
 */
public class Config extends BaseEntity implements Serializable {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /** The settings. */
    public static class Data implements Serializable {
        private String diySwitch;
        private String userBgImg;
        private QiNiu qiNiu;
    
        public String getDiySwitch() {
            return diySwitch;
        }
    
        public String getUserBgImg() {
            return userBgImg;
        }
    
        public QiNiu getQiNiu() {
            return qiNiu;
        }
    }

    /** Where uploads go: the file host, bucket, upload token and its expiry. */
    public static class QiNiu implements Serializable {
        private String host;
        private String bucket;
        private String upToken;
        private long expires;
    
        public String getHost() {
            return host;
        }
    
        public String getBucket() {
            return bucket;
        }
    
        public String getUpToken() {
            return upToken;
        }
    
        public long getExpires() {
            return expires;
        }
    }
}
