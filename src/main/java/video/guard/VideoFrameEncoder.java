/*
 * Builds a per-pixel RGBA texture from the configured slant and pitch and uploads it to OpenGL ES
 * texture unit 1; it can also upload a caller's RGBA buffer or a bitmap. The constructor reads the
 * film parameters from the shared VideoSdk instance and registers two listeners with it.
 * buildTexture runs every pixel through packPixel, which writes one packed byte per sub-position
 * into the channel chosen by setChannelOrder. It then uploads the result and passes it, with its
 * parameters, to TextureStore. RenderTask is a second path: a RenderScript kernel fills an
 * Allocation, the result is copied into the bitmap, and createTexture uploads it.
 */
package video.guard;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.os.AsyncTask;
import android.os.HandlerThread;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.util.Log;

import com.peldavex.sdk.video.ConfigParams;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;

public final class VideoFrameEncoder {

   
    protected HandlerThread thread;
   
    protected Context context;
   
    /**
     * Holds the name of the texture generated last; each upload method replaces it with a new one.
     */
    private IntBuffer textureIdBuffer;
   
    private int width;
   
    private int height;
   
    /**
     * Copied from the config's slant and used as the per-row shift in the phase formula.
     */
    private float sampleStepX;
   
    /**
     * Copied from the config's pitch; packPixel divides by it, so one pitch of offset spans the
     * whole 28-unit phase cycle.
     */
    private float sampleStepY;
    /**
     * 状态回调
     */
    ParamsListener frameCallback = new ParamUpdater(this);

    ModeListener stateCallback = new ModeChangeHandler(this);
  
    /**
     * Maps the three sub-positions to output channels; with the default all-zero map only
     * sub-position 0 is written.
     */
    private int[] channelMap = {0, 0, 0};
   
    /**
     * Selects the phase formula: 1 adds the sub-position to the horizontal term, 0 adds a third of
     * it to the vertical term.
     */
    private int orientation = 0;
 
    private Bitmap bitmap = null;
   
    private RenderScript renderScript = null;
  
    private Allocation allocation = null;
 
    private RsSlantScript processor = null;
 
    RenderTask task = null;

   
    protected ConfigParams videoConfig;
   
    protected VideoSdk videoSdk = VideoSdk.getInstance("wz_media", false);

    /**
     * 构造
     */
    public VideoFrameEncoder() {
        // No initializer sets videoConfig, so this branch runs on every construction.
        if (videoConfig == null) {
            videoConfig = videoSdk.getFilmParams();
        }
        // Field initializers have already run, so both listeners exist before they are registered.
        videoSdk.addListener(frameCallback);
        videoSdk.setListener(stateCallback);

        sampleStepX = videoConfig.slant;
        sampleStepY = videoConfig.pitch;
    }

    /**
     * 纹理处理
     */
    private void packPixel(int x, int y, byte[] first, byte[] second, byte[] third) {
        // Entries are read in pairs, segment and segment + 1, to interpolate across each 4-unit
        // slice of the 28-unit phase.
        double[] levels = {2.33D, 1.0D, 2.0D, 3.0D, 4.0D, 5.0D, 3.67D, 2.33D};
        float pixelX = x;
        // Flips the row so y counts upward from the bottom edge.
        float pixelY = this.height - y;
        double phase = 0.0D;
        for (int sub = 0; sub < 3; ++sub) {
            if (this.orientation == 1) {
                // Offset from the image centre is scaled by 28 over the pitch and reduced modulo
                // 28; Java's % keeps the sign, so the step below adds 28 to negative results.
                phase = ((pixelX - this.width / 2.0D) * 3.0D + (pixelY - this.height / 2.0D) * this.sampleStepX + sub) * 28.0D / this.sampleStepY % 28.0D;
            } else if (this.orientation == 0) {
                phase = ((pixelX - this.width / 2.0D) * 3.0D + (pixelY + sub / 3.0D - this.height / 2.0D) * this.sampleStepX) * 28.0D / this.sampleStepY % 28.0D;
            }
            if (phase < 0.0D) {
                phase += 28.0D;
            }
            // Example: phase 6.0 gives segment 1, fraction 0.5 and levels 1 and 2.
            int segment = (int) (phase / 4.0D);
            double fraction = phase / 4.0D - segment;
            double weight = 1.0D - fraction;
            int startLevel = (int) levels[segment];
            int endLevel = (int) levels[segment + 1];
            int low;
            int high;
            // The last two segments scale the truncated levels by 9/7 instead; phase 26 gives
            // levels 3 and 2, so low is 3, high is 2, and the weight becomes the fraction 0.5.
            if (segment >= 6) {
                high = (int) (endLevel * 9.0D / 7.0D);
                low = (int) (startLevel * 9.0D / 7.0D);
            } else {
                // Continuing phase 6.0: (1*4*0.5 + 0.5*8)*8/28 ≈ 1.714, so low is 1, the weight is
                // about 0.286 and high is 2.
                phase = (startLevel * 4 * weight + fraction * (endLevel * 4)) * 8.0D / 28.0D;
                low = (int) phase;
                fraction = phase - low;
                weight = 1.0D - fraction;
                high = (int) ((low + 1) % 9.0D);
            }
            // When low is not above high, or low is 8, the weight stays and high collapses to low;
            // in the phase 6.0 example high becomes 1.
            if (low > high && low != 8) {
                weight = fraction;
            } else {
                high = low;
            }

            // The weight times 16 fills the low nibble; the example gives (int)(0.286*16) = 4.
            byte value = (byte) ((int) (weight * 16.0D));
            // A full weight would give 16, which does not fit in four bits, so it becomes 0 and
            // the level steps down, wrapping from 0 to 8.
            if (value == 16) {
                high = high > 0 ? high - 1 : 8;
                value = 0;
            }

            // The level goes in the upper nibble and the weight in the lower one: the example
            // packs 4 + 1*16 = 20.
            byte packed = (byte) (value + (byte) high * 16);
            // The first map entry equal to sub wins; buildTexture reads only byte 0 of each array.
            if (sub == this.channelMap[0]) {
                first[0] = packed;
                first[1] = 0;
                first[2] = 0;
                first[3] = 0;
            } else if (sub == this.channelMap[1]) {
                second[0] = packed;
                second[1] = 0;
                second[2] = 0;
                second[3] = 0;
            } else if (sub == this.channelMap[2]) {
                third[0] = packed;
                third[1] = 0;
                third[2] = 0;
                third[3] = 0;
            }
        }

    }

    /**
     * glGetError returns 0 when no error is pending; any other code is logged and thrown, which
     * stops the caller's GL sequence.
     */
    private static void checkGlError(String message) {
        int error;
        if ((error = GLES20.glGetError()) != 0) {
            Log.e("dhg", message + ": glError " + error);
            throw new RuntimeException(message + ": glError " + error);
        }

    }

    /**
     * Uploads the bitmap field to a new texture on unit 1, so the bitmap must already hold pixels;
     * RenderTask fills it before calling this.
     */
    public final void createTexture() {
        this.textureIdBuffer = IntBuffer.allocate(1);
        GLES20.glGenTextures(1, this.textureIdBuffer);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureIdBuffer.get(0));
        // Nearest filtering stops the packed bytes being blended with neighbouring texels when
        // sampled.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, this.bitmap, 0);
        checkGlError("create_texture Bitmap");
    }

    public final void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /**
     * 按像素计算通道数据，上传为纹理并保存
     */
    public final void buildTexture(int width, int height) {
        Log.d("", "create_texture portrait:" + this.orientation + " " + this.channelMap);
        this.width = width;
        this.height = height;
        // Four bytes per pixel in row-major order, with alpha left at 0.
        byte[] pixels = new byte[this.width * this.height * 4];
        byte[] first = new byte[4];
        byte[] second = new byte[4];
        byte[] third = new byte[4];

        for (int row = 0; row < this.height; ++row) {
            for (int column = 0; column < this.width; ++column) {
                this.packPixel(column, row, first, second, third);
                pixels[(this.width * row + column) * 4] = first[0];
                pixels[(this.width * row + column) * 4 + 1] = second[0];
                pixels[(this.width * row + column) * 4 + 2] = third[0];
                pixels[(this.width * row + column) * 4 + 3] = 0;
            }
        }

        // A new texture name is generated and bound to unit 1; like all the GL calls here, this
        // needs a current context on the calling thread.
        this.textureIdBuffer = IntBuffer.allocate(1);
        GLES20.glGenTextures(1, this.textureIdBuffer);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureIdBuffer.get(0));
        checkGlError("create_texture13");
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
        checkGlError("create_texture15");
        checkGlError("create_texture16");
        ByteBuffer buffer;
        // wrap uses the pixels array without copying, and position 0 makes the upload read from
        // its start.
        buffer = ByteBuffer.wrap(pixels);
        ((Buffer) buffer).position(0);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, this.width, this.height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        if (this.thread != null) {
            this.thread.quit();
        }

        int textureWidth = this.width;
        int textureHeight = this.height;
        // The steps are stored as integers scaled by 10000, so 0.25 becomes 2500 and any further
        // digits are truncated.
        int scaledStepX = (int) (this.sampleStepX * 10000.0F);
        int scaledStepY = (int) (this.sampleStepY * 10000.0F);
        int channel = this.channelMap[0];
        int secondChannel = this.channelMap[1];
        int thirdChannel = this.channelMap[2];
        // The channel order is packed as three decimal digits, so the map {2, 1, 0} is saved as
        // 210.
        TextureStore.saveTexture(pixels, textureWidth, textureHeight, scaledStepX, scaledStepY, channel * 100 + secondChannel * 10 + thirdChannel, this.orientation);
    }

    /**
     * Entries are matched against sub-positions 0 to 2, so call this before buildTexture.
     */
    public final void setChannelOrder(int first, int second, int third) {
        this.channelMap[0] = first;
        this.channelMap[1] = second;
        this.channelMap[2] = third;
    }

    public final void setContext(Context context) {
        this.context = context;
    }

    /**
     * Uploads a caller's RGBA buffer of width*height*4 bytes without converting it and leaves the
     * stored width and height unchanged.
     */
    public final void uploadFrame(ByteBuffer buffer, int width, int height) {
        this.textureIdBuffer = IntBuffer.allocate(1);
        GLES20.glGenTextures(1, this.textureIdBuffer);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureIdBuffer.get(0));
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
        ((Buffer) buffer).position(0);
        // The position was reset just before, so the upload starts at byte 0 whatever the caller
        // had already read.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        checkGlError("create_texture17");
    }

    /**
     * 渲染任务
     */
    private final class RenderTask extends AsyncTask {

        /**
         * Passes the current size, steps, first channel entry and orientation to the kernel, runs
         * it over the allocation and copies the result into the bitmap; processor, allocation and
         * bitmap must be set first, and nothing runs if the task is cancelled.
         */
        @Override
        protected final Object doInBackground(Object[] params) {
            if (!this.isCancelled()) {
                VideoFrameEncoder.this.processor.setWeightA(VideoFrameEncoder.this.width);
                VideoFrameEncoder.this.processor.setWeightB(VideoFrameEncoder.this.height);
                VideoFrameEncoder.this.processor.setOffsetA(VideoFrameEncoder.this.sampleStepX);
                VideoFrameEncoder.this.processor.setOffsetB(VideoFrameEncoder.this.sampleStepY);
                VideoFrameEncoder.this.processor.setLevelSelect(VideoFrameEncoder.this.channelMap[0]);
                VideoFrameEncoder.this.processor.setModeSelect(VideoFrameEncoder.this.orientation);
                VideoFrameEncoder.this.processor.processAllocation(VideoFrameEncoder.this.allocation);
                VideoFrameEncoder.this.allocation.copyTo(VideoFrameEncoder.this.bitmap);
            }
            return 0;
        }

        /**
         * AsyncTask calls this on the main thread after doInBackground returns, so the bitmap is
         * already filled when createTexture uploads it.
         */
        @Override
        protected final void onPostExecute(Object result) {
            VideoFrameEncoder.this.createTexture();
        }
    }
}
