/*
 * Declares a single callback method that receives an integer mode value.
 */
package video.guard;

public interface ModeListener {
    void onModeChanged(int mode);
}
