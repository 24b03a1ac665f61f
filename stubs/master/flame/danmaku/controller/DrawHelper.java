// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry serves: it keeps the
// danmaku items it is given (loaded, added, removed) and their play clock; nothing is drawn by GL.
package master.flame.danmaku.controller;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class DrawHelper {
    public static boolean useDrawColorToClearCanvas;
    public static boolean clearWithPaint;
    private static final Paint TEXT = new Paint();

    static {
        TEXT.setColor(Color.RED);
        TEXT.setTextSize(30);
    }

    public static void useDrawColorToClearCanvas(boolean useDrawColor, boolean withPaint) {
        useDrawColorToClearCanvas = useDrawColor;
        clearWithPaint = withPaint;
    }

    /** Draws a debug line at the foot of the canvas. */
    public static void drawFPS(Canvas canvas, String text) {
        canvas.drawText(text, 10, canvas.getHeight() - 50, TEXT);
    }
}
