/*
 * A mutable holder with one getter and one setter per field and no validation. Every field starts
 * at 0, so fields of a partly filled result read as 0.
 */
package com.sydevia.fontsize.api;

/**
 * Result of one eye computation: lens phase, pitch and slant for the weave, plus the face's eye
 * points, box and distances.
 */
public class K3DEyeResult {
    /**
     * phase, pitch and slant are plain floats with no range check here; callers choose their
     * units.
     */
    private float phase;
    private float pitch;
    private float slant;
    private float distance;
    private float actualDistance;
    /**
     * Eye points are floats, so they can hold sub-pixel positions. The face box below uses ints.
     */
    private float leftX;
    private float leftY;
    private float rightX;
    private float rightY;
    /**
     * The mid point is set separately and is not computed here from the two eye points; whoever
     * fills the result must keep them consistent.
     */
    private float midX;
    private float midY;
    /**
     * The face box is stored as corner x, y plus width and height.
     */
    private int faceX;
    private int faceY;
    private int faceWidth;
    private int faceHeight;

    public float getPhase() { return phase; }
    public void setPhase(float phase) { this.phase = phase; }
    public float getPitch() { return pitch; }
    public void setPitch(float pitch) { this.pitch = pitch; }
    public float getSlant() { return slant; }
    public void setSlant(float slant) { this.slant = slant; }
    public float getDistance() { return distance; }
    public void setDistance(float distance) { this.distance = distance; }
    public float getActualDistance() { return actualDistance; }
    public void setActualDistance(float actualDistance) { this.actualDistance = actualDistance; }
    public float getLeftX() { return leftX; }
    public void setLeftX(float leftX) { this.leftX = leftX; }
    public float getLeftY() { return leftY; }
    public void setLeftY(float leftY) { this.leftY = leftY; }
    public float getRightX() { return rightX; }
    public void setRightX(float rightX) { this.rightX = rightX; }
    public float getRightY() { return rightY; }
    public void setRightY(float rightY) { this.rightY = rightY; }
    public float getMidX() { return midX; }
    public void setMidX(float midX) { this.midX = midX; }
    public float getMidY() { return midY; }
    public void setMidY(float midY) { this.midY = midY; }
    public int getFaceX() { return faceX; }
    public void setFaceX(int faceX) { this.faceX = faceX; }
    public int getFaceY() { return faceY; }
    public void setFaceY(int faceY) { this.faceY = faceY; }
    public int getFaceWidth() { return faceWidth; }
    public void setFaceWidth(int faceWidth) { this.faceWidth = faceWidth; }
    public int getFaceHeight() { return faceHeight; }
    public void setFaceHeight(int faceHeight) { this.faceHeight = faceHeight; }

    @Override
    public String toString() {
        // Prints only phase, pitch, slant, both distances and the mid point. Eye points and the
        // face box do not appear in logs.
        return "K3DEyeResult{phase=" + phase + ", pitch=" + pitch + ", slant=" + slant + ", distance=" + distance
                + ", actualDistance=" + actualDistance + ", mid=" + midX + "," + midY + "}";
    }
}
