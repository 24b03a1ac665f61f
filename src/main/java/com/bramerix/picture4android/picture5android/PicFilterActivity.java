/*
 * Previews a local picture through a selectable fragment shader on a GLSurfaceView and saves the
 * filtered result. On the UI thread, the radio group writes the chosen filter to the volatile
 * filter field and asks for a redraw. On the GL thread, FilterRenderer reads that field each frame
 * and builds a program from it. Going on either passes the picture unchanged when there is no
 * filter, or sets the volatile saving flag. The next frame is then read back, written as a JPEG in
 * the cache folder, and reported on the UI thread through onSuccess or onError.
 */
package com.bramerix.picture4android.picture5android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.bramerix.entity.BucketImgEntity;
import com.bramerix.picture4android.R;
import com.bramerix.widget.pic5Widget.BeautyWhiteEffect;
import com.bramerix.widget.pic5Widget.BlackAndWhiteEffect;
import com.bramerix.widget.pic5Widget.ShaderInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The upload's filter step: the chosen picture ("data") drawn through the chosen filter shader;
 * going on saves the filtered picture and opens the upload (Upload5Activity) with it as
 * "uploadImg". With no filter the picture goes on as it is.
 */
public class PicFilterActivity extends Activity implements View.OnClickListener, PicFilterSaveCallback {

    /**
     * Labels pair with filters by index: button i carries tag i and selects filters[i].
     */
    private static final String[] FILTER_NAMES = {"原图", "黑白", "美白"};
    /**
     * The null at index 0 is the no-filter choice: onDrawFrame then uses PLAIN_SHADER, and
     * continuing skips the save.
     */
    private final ShaderInterface[] filters = {null, new BlackAndWhiteEffect(), new BeautyWhiteEffect()};

    /**
     * Shared vertex stage: passes each position through unchanged and hands the texture coordinate
     * on to the fragment stage.
     */
    private static final String VERTEX_SHADER = "attribute vec4 aPosition;\n"
            + "attribute vec2 aTextureCoord;\n"
            + "varying highp vec2 vTextureCoord;\n"
            + "void main() {\n"
            + "gl_Position = aPosition;\n"
            + "vTextureCoord = aTextureCoord;\n}\n";
    /**
     * Fragment stage for no filter: samples the picture texture as it is.
     */
    private static final String PLAIN_SHADER = "precision mediump float;\n"
            + "varying highp vec2 vTextureCoord;\n"
            + "uniform sampler2D sTexture;\n"
            + "void main() {\n"
            + "gl_FragColor = texture2D(sTexture, vTextureCoord);\n}\n";

    private BucketImgEntity imgEntity;
    private GLSurfaceView glView;
    /**
     * Written on the UI thread and read on the GL thread, hence volatile; null means no filter.
     */
    private volatile ShaderInterface filter;
    /**
     * Set on the UI thread to ask for one save. The GL thread clears it before saving, so one
     * request saves once.
     */
    private volatile boolean saving;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_filter);
        imgEntity = (BucketImgEntity) getIntent().getSerializableExtra("data");
        glView = (GLSurfaceView) findViewById(R.id.gl_filter);
        // Must come before setRenderer; the renderer makes only GLES20 calls.
        glView.setEGLContextClientVersion(2);
        glView.setRenderer(new FilterRenderer());
        // Frames are drawn only on request (and on surface changes), so each filter change and
        // each save request calls requestRender.
        glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        RadioGroup group = (RadioGroup) findViewById(R.id.rg_filter);
        for (int i = 0; i < FILTER_NAMES.length; i++) {
            RadioButton button = new RadioButton(this);
            button.setText(FILTER_NAMES[i]);
            // The index tag links the button to filters[] in the change listener.
            button.setTag(i);
            group.addView(button);
        }
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Example: tapping the second button (tag 1) sets filter to the
                // BlackAndWhiteEffect.
                filter = filters[(Integer) group.findViewById(checkedId).getTag()];
                glView.requestRender();
            }
        });
        ((RadioButton) group.getChildAt(0)).setChecked(true);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_goon).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // GLSurfaceView must follow the activity's lifecycle so it can pause and resume its GL
        // thread.
        glView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        glView.onPause();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_goon) {
            // With no filter the original file is used as it is, and onSuccess(null) leaves the
            // save path null.
            if (filter == null) {
                onSuccess(null);
            } else {
                // The next frame is read back and saved on the GL thread.
                saving = true;
                glView.requestRender();
            }
        }
    }

    @Override
    public void onSuccess(String path) {
        // Runs on the UI thread in both cases: directly from onClick with null, or through
        // runOnUiThread with the cache JPEG path.
        imgEntity.setSavePath(path);
        Intent intent = new Intent(this, Upload5Activity.class);
        intent.putExtra("uploadImg", imgEntity);
        startActivity(intent);
    }

    @Override
    public void onError() {
        Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
    }

    /** Draws the picture over the whole view through the chosen filter's fragment shader. */
    private final class FilterRenderer implements GLSurfaceView.Renderer {

        /**
         * Four vertices of a full-view triangle strip, each stored as x, y, s, t (16 bytes). t is
         * 1 at the bottom and 0 at the top, so the bitmap's first row shows at the top.
         */
        private final FloatBuffer vertices = buffer(new float[]{-1, -1, 0, 1, 1, -1, 1, 1, -1, 1, 0, 0, 1, 1, 1, 0});
        /**
         * Texture id, valid only in the GL context that created it, so it is remade each time the
         * surface is created.
         */
        private int texture;
        /**
         * Surface size in pixels, used by save to read back the whole frame.
         */
        private int width;
        private int height;

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            // CLAMP_TO_EDGE with non-mipmap filtering is what GLES 2.0 requires for textures whose
            // sides are not powers of two.
            int[] ids = new int[1];
            GLES20.glGenTextures(1, ids, 0);
            texture = ids[0];
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            // Decoded at full size. If decoding fails, no image is uploaded and the texture stays
            // empty.
            Bitmap bitmap = BitmapFactory.decodeFile(imgEntity.getImgPath());
            if (bitmap != null) {
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
                // texImage2D copies the pixels into GL, so the bitmap can be freed right away.
                bitmap.recycle();
            }
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int w, int h) {
            width = w;
            height = h;
            // The viewport covers the whole view, so the picture is stretched to the view's shape.
            GLES20.glViewport(0, 0, w, h);
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            // Read once so the whole frame uses one filter even if the UI thread changes it
            // meanwhile.
            ShaderInterface current = filter;
            // A program is built fresh for each frame from the current shader and deleted once the
            // frame is drawn.
            int program = program(current == null ? PLAIN_SHADER : current.getShader(glView, 0));
            GLES20.glUseProgram(program);
            int position = GLES20.glGetAttribLocation(program, "aPosition");
            int coord = GLES20.glGetAttribLocation(program, "aTextureCoord");
            vertices.position(0);
            // Position reads the first two floats of each 16-byte vertex; the coordinate pointer
            // below starts at float 2 of the same buffer.
            GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, vertices);
            GLES20.glEnableVertexAttribArray(position);
            vertices.position(2);
            GLES20.glVertexAttribPointer(coord, 2, GLES20.GL_FLOAT, false, 16, vertices);
            GLES20.glEnableVertexAttribArray(coord);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            // Four vertices drawn as a triangle strip make two triangles that cover the view.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            GLES20.glDeleteProgram(program);
            // Saving runs after drawing and before the frame is swapped, so glReadPixels sees the
            // filtered picture.
            if (saving) {
                saving = false;
                save();
            }
        }

        /** Reads the frame back (GL's rows run bottom up) and writes it as a JPEG. */
        private void save() {
            // Four bytes per RGBA pixel; for example, a 1080 x 1920 surface needs 8,294,400 bytes.
            ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
            GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
            Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // ARGB_8888 keeps its pixels in memory as RGBA bytes, so the read-back copies without
            // conversion.
            frame.copyPixelsFromBuffer(pixels);
            Matrix flip = new Matrix();
            // GL returns the bottom row first; scaling y by -1 turns the picture upright.
            flip.preScale(1, -1);
            Bitmap picture = Bitmap.createBitmap(frame, 0, 0, width, height, flip, false);
            // The timestamp in the name gives each save its own file.
            final File file = new File(getCacheDir(), "filter_" + System.currentTimeMillis() + ".jpg");
            boolean saved;
            try (FileOutputStream out = new FileOutputStream(file)) {
                // compress reports a failed write by returning false; an exception while opening
                // or writing also counts as a failure.
                saved = picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
            } catch (Exception e) {
                saved = false;
            }
            final boolean ok = saved;
            // onSuccess starts an activity and onError shows a Toast, so both must run on the UI
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (ok) {
                        onSuccess(file.getAbsolutePath());
                    } else {
                        onError();
                    }
                }
            });
        }

        /**
         * Shaders deleted after linking are only marked for deletion; GL frees them along with the
         * program.
         */
        private int program(String fragmentShader) {
            int program = GLES20.glCreateProgram();
            int vertex = shader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
            int fragment = shader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);
            GLES20.glAttachShader(program, vertex);
            GLES20.glAttachShader(program, fragment);
            GLES20.glLinkProgram(program);
            GLES20.glDeleteShader(vertex);
            GLES20.glDeleteShader(fragment);
            return program;
        }

        private int shader(int type, String source) {
            int shader = GLES20.glCreateShader(type);
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            return shader;
        }
    }

    /**
     * A direct buffer in native byte order, which glVertexAttribPointer needs for client memory;
     * its position is reset to 0 for reading.
     */
    private static FloatBuffer buffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values);
        buffer.position(0);
        return buffer;
    }
}
