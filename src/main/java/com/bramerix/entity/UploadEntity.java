/*
 * Holds one upload's record: user and key identifiers, numeric type codes, an uploaded flag, tag
 * and description text, and paths to 2D and 3D images and videos. Every field is read and written
 * through plain getters and setters that do no checking. equals compares values, but userId, type
 * and serviceType take no part, so records that differ only there compare equal. hashCode reads a
 * subset of the fields that equals compares, so equal records always get equal hashes; any field
 * added to hashCode must also be compared in equals.
 */
package com.bramerix.entity;

import java.io.Serializable;

/**
 * Serializable lets instances go through Java object serialization; every field is a String, int
 * or boolean.
 */
public class UploadEntity implements Serializable {
    private String userId; // 用户Id
    private String key;
    private String notifyId;
    private int type;
    private int serviceType;
    private boolean isUpload; // 是否已经上传到服务器
    private String tagStr; //标签字符串
    private String desStr; // 描述内容
    private String img2dpath; //2D图片地址
    private String img3dpath; // 3D图片地址
    private String video2dpath; // 2D视频地址
    private String video3dpath; // 3D视频地址

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId){
        this.userId = userId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getNotifyId() {
        return notifyId;
    }

    public void setNotifyId(String notifyId) {
        this.notifyId = notifyId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getServiceType() {
        return serviceType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    /**
     * Following bean naming, isUpload and setUpload form a boolean property called upload, not
     * isUpload.
     */
    public boolean isUpload() {
        return isUpload;
    }

    public void setUpload(boolean isUpload) {
        this.isUpload = isUpload;
    }

    public String getTagStr() {
        return tagStr;
    }

    public void setTagStr(String tagStr) {
        this.tagStr = tagStr;
    }

    public String getDesStr() {
        return desStr;
    }

    public void setDesStr(String desStr) {
        this.desStr = desStr;
    }

    public String getImg2dpath() {
        return img2dpath;
    }

    public void setImg2dpath(String img2dpath) {
        this.img2dpath = img2dpath;
    }

    public String getImg3dpath() {
        return img3dpath;
    }

    public void setImg3dpath(String img3dpath) {
        this.img3dpath = img3dpath;
    }

    public String getVideo2dpath() {
        return video2dpath;
    }

    public void setVideo2dpath(String video2dpath) {
        this.video2dpath = video2dpath;
    }

    public String getVideo3dpath() {
        return video3dpath;
    }

    public void setVideo3dpath(String video3dpath) {
        this.video3dpath = video3dpath;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass instead of using instanceof means a subclass instance never equals a
        // plain UploadEntity, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) return false;

        UploadEntity that = (UploadEntity) o;

        if (isUpload != that.isUpload) return false;
        // For tagStr and desStr two nulls match, and null never matches a non-null value.
        if (tagStr != null ? !tagStr.equals(that.tagStr) : that.tagStr != null) return false;
        if (desStr != null ? !desStr.equals(that.desStr) : that.desStr != null) return false;
        // These nested branches apply the same null rule to notifyId, key and the four paths,
        // written out as if/else instead of a ternary.
        if (notifyId == null) {
            if (that.notifyId != null)
                return false;
        } else {
            if (that.notifyId == null)
                return false;
            else {
                if (!notifyId.equals(that.notifyId))
                    return false;
            }
        }
        if (key == null) {
            if (that.key != null)
                return false;
        } else {
            if (that.key == null)
                return false;
            else {
                if (!key.equals(that.key))
                    return false;
            }
        }
        if (img2dpath == null) {
            if (that.img2dpath != null)
                return false;
        } else {
            if (that.img2dpath == null)
                return false;
            else {
                if (!img2dpath.equals(that.img2dpath))
                    return false;
            }
        }
        if (img3dpath == null) {
            if (that.img3dpath != null)
                return false;
        } else {
            if (that.img3dpath == null)
                return false;
            else {
                if (!img3dpath.equals(that.img3dpath))
                    return false;
            }
        }
        if (video2dpath == null) {
            if (that.video2dpath != null)
                return false;
        } else {
            if (that.video2dpath == null)
                return false;
            else {
                if (!video2dpath.equals(that.video2dpath))
                    return false;
            }
        }
        if (video3dpath == null) {
            if (that.video3dpath != null)
                return false;
        } else {
            if (that.video3dpath == null)
                return false;
            else {
                if (!video3dpath.equals(that.video3dpath))
                    return false;
            }
        }
        // Reached only when the flag and all eight compared strings match.
        return true;
    }

    @Override
    public int hashCode() {
        // With isUpload true and every string null, the result grows 1, 31, 961, 29791, 923521,
        // 28629151 and ends at 887503681, which is 31 to the sixth power; with isUpload false and
        // all nulls it stays 0.
        int result = (isUpload ? 1 : 0);
        // A null tagStr or desStr adds 0, as equals treats two nulls as matching.
        result = 31 * result + (tagStr != null ? tagStr.hashCode() : 0);
        result = 31 * result + (desStr != null ? desStr.hashCode() : 0);
        // notifyId and key are left out of the hash, so records that differ only in those fields
        // share a hash value and still compare unequal.
        result = 31 * result + (img2dpath != null ? img2dpath.hashCode() : 0);
        result = 31 * result + (img3dpath != null ? img3dpath.hashCode() : 0);
        result = 31 * result + (video2dpath != null ? video2dpath.hashCode() : 0);
        // The int multiply wraps on overflow without error, so long strings can produce negative
        // hash values.
        result = 31 * result + (video3dpath != null ? video3dpath.hashCode() : 0);
        return result;
    }
}
