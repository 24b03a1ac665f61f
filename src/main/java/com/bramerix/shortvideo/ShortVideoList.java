/*
 * Serializable data holder for one short video entry, with plain getters and setters for media,
 * uploader and comment fields. Identity rests on id alone: equals and hashCode both use only id,
 * so two entries with the same id compare equal whatever their other fields hold. That matters for
 * List.contains, List.remove and any hashed collection. Some getters expose fields under other
 * names: getKeywords and getTag both return tag, getUserImg returns avatarfid, and getComment
 * returns commentList.
 */
package com.bramerix.shortvideo;

import java.io.Serializable;
import java.util.ArrayList;

public class ShortVideoList  implements Serializable{

	
	private String coderate;
	private String duration;
	private long  filesize;
	private String filetype;
	private int id;
	private int isInk;
	private String mediaId;
	private String mediaName;
	private String mediaUrl;
	private String posterUrl;
	private String resolutionrate;
	private int state;

	/**
	 * Returned by both getTag and getKeywords.
	 */
	private String tag ;

	private int type ;
	private int userId ;
	/**
	 * userName and username are separate fields with their own accessors; setting one leaves the
	 * other unchanged.
	 */
	private String userName ;
	private String username ;

	/**
	 * Read through getUserImg.
	 */
	private String avatarfid;
	private String uploadTime ;
    private int shareNum;

	/**
	 * Its getter and setter are declared further down, apart from the other accessors.
	 */
	private int commentTimes ;

	/**
	 * getComment returns this reference itself, so callers share the list; it stays null until
	 * setCommentList is called.
	 */
	private ArrayList<CommentList> commentList ;
	public void setCoderate(String coderate){
		this.coderate = coderate;
	}
	public void setDuration(String duration){
		this.duration = duration;
	}
	public void setFilesize(long filesize){
		this.filesize = filesize;
	}
	public void setFiletype(String filetype){
		this.filetype = filetype;
	}
	public void setId(int id){
		this.id = id;
	}
	public void setIsInk(int isInk){
		this.isInk = isInk;
	}
	public void setMediaId(String mediaId){
		this.mediaId = mediaId;
	}
	public void setMediaName(String mediaName){
		this.mediaName = mediaName;
	}
	public void setMediaUrl(String mediaUrl){
		this.mediaUrl = mediaUrl;
	}
	public void setPosterUrl(String posterUrl){
		this.posterUrl = posterUrl;
	}
	public void setResolutionrate(String resolutionrate){
		this.resolutionrate = resolutionrate;
	}
	public void setState(int state){
		this.state = state;
	}
	public void setTag(String tag){
		this.tag = tag;
	}
	public void setType(int type){
		this.type = type;
	}
	public void setUserId(int userId){
		this.userId = userId;
	}
	public void setUserName(String userName){
		this.userName = userName;
	}
	public void setUsername(String username){
		this.username = username;
	}
	public void setAvatarfid(String avatarfid){
		this.avatarfid = avatarfid;
	}
	public void setUploadTime(String uploadTime){
		this.uploadTime = uploadTime;
	}
	public void setShareNum(int shareNum){
		this.shareNum = shareNum;
	}
	public void setCommentList(ArrayList<CommentList> commentList){
		this.commentList = commentList;
	}
	public String getCoderate(){
		return coderate;
	}
	public String getDuration(){
		return duration;
	}
	public long getFilesize(){
		return filesize;
	}
	public String getFiletype(){
		return filetype;
	}
	public int getId(){
		return id;
	}
	public int getIsInk(){
		return isInk;
	}
	public String getMediaId(){
		return mediaId;
	}
	public String getMediaName(){
		return mediaName;
	}
	public String getMediaUrl(){
		return mediaUrl;
	}
	public String getPosterUrl(){
		return posterUrl;
	}
	public String getResolutionrate(){
		return resolutionrate;
	}
	public int getState(){
		return state;
	}

	public String getKeywords(){
		return tag;
	}

	public int getType(){
		return type;
	}
	public int getUserId(){
		return userId;
	}
	public String getUserName(){
		return userName;
	}
	public String getUsername(){
		return username;
	}

	public String getUserImg(){
		return avatarfid;
	}

	public String getUploadTime(){
		return uploadTime;
	}


	public String getTag(){
		return tag ;
	}

	public int getShareNum(){
		return shareNum;
	}

	public int getCommentTimes() {
		return commentTimes;
	}

	public void setCommentTimes(int commentTimes) {
		this.commentTimes = commentTimes;
	}

	public ArrayList<CommentList> getComment(){
		return commentList;
	}

	@Override
	public String toString() {
		// Includes every field, with commentList rendered through its own toString.
		return "ShortVideoList{" +
				"coderate='" + coderate + '\'' +
				", duration='" + duration + '\'' +
				", filesize=" + filesize +
				", filetype='" + filetype + '\'' +
				", id=" + id +
				", isInk=" + isInk +
				", mediaId='" + mediaId + '\'' +
				", mediaName='" + mediaName + '\'' +
				", mediaUrl='" + mediaUrl + '\'' +
				", posterUrl='" + posterUrl + '\'' +
				", resolutionrate='" + resolutionrate + '\'' +
				", state=" + state +
				", tag='" + tag + '\'' +
				", type=" + type +
				", userId=" + userId +
				", userName='" + userName + '\'' +
				", username='" + username + '\'' +
				", avatarfid='" + avatarfid + '\'' +
				", uploadTime='" + uploadTime + '\'' +
				", shareNum=" + shareNum +
				", commentTimes=" + commentTimes +
				", commentList=" + commentList +
				'}';
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		ShortVideoList list = (ShortVideoList) o;

		// Only id is compared; for example, two entries with id 42 but different mediaUrl values
		// are equal.
		return id == list.id;

	}

	@Override
	public int hashCode() {
		// Matches equals, since the id itself serves as the hash.
		return id;
	}

}
