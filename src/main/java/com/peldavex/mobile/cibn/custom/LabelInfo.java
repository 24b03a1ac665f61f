/*
 * Holds one label slot: its type and id, a poster image reference and its local image path, a
 * float size and position, and a level. Type, id and level are fixed at construction, while the
 * poster reference, image path, size and position can be changed through setters.
 */
package com.peldavex.mobile.cibn.custom;

public class LabelInfo {
	private int labelType;
	private int labelId;
	private String posterFid;
	private String imagePath;
	private float width;
	private float height;
	private float posX;
	private float posY;
	private int level;
	public LabelInfo(int labelType, int labelId){
		this.labelType=labelType;
		this.labelId = labelId;
		// The text "null", not a null reference, marks a slot without a poster; LabelViewUtils
		// skips slots carrying this text when it dispatches labels.
		posterFid="null";
	}
	public LabelInfo(int labelType, int labelId, String posterFid){
		this.labelType=labelType;
		this.labelId=labelId;
		this.posterFid = posterFid;
	}
	public LabelInfo(int labelType, int labelId, String posterFid, int level){
		this.labelType=labelType;
		this.labelId=labelId;
		this.posterFid = posterFid;
		this.level = level;
	}
	public LabelInfo() {
	}
	public int getLevel() {
		return level;
	}
	public int getLabelType(){
		return labelType;
	}
	public int getLabelId(){
		return labelId;
	}
	public String getPosterFid(){
		return posterFid;
	}
	public float getHeight() {
		return height;
	}
	public void setHeight(float height) {
		this.height = height;
	}
	public float getPosY() {
		return posY;
	}
	public void setPosY(float posY) {
		this.posY = posY;
	}
	public float getPosX() {
		return posX;
	}
	public void setPosX(float posX) {
		this.posX = posX;
	}
	public float getWidth() {
		return width;
	}
	public void setWidth(float width) {
		this.width = width;
	}
	public String getImagePath() {
		return imagePath;
	}
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
	public void setPosterFid(String fid) {
		posterFid = fid;
	}
}
