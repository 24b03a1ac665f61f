/*
 * An ImageView that draws its image clipped to a rounded rectangle, optionally inside a solid
 * rounded border. Each image setter turns its input into a Bitmap through toBitmap. update then
 * rebuilds two ShapeDrawables: borderDrawable covers the whole view, and imageDrawable is a
 * BitmapShader shape inset by the border width and scaled to that inset size. onDraw paints the
 * border, then the image shifted by the border width, and uses plain ImageView drawing when there
 * is no image shape. Size changes and the corner, colour and width setters also call update, so
 * the shapes follow the current view size.
 */
package com.peldavex.mobile.cibn.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.peldavex.mobile.cibn.R;

/**
 * 圆角图片
 * 
 */
public class CircleImageView extends ImageView {
    /**
     * Background set when a nine-patch drawable arrives, because no bitmap can be taken from it.
     */
    private static int defaultBackgroundRes = R.drawable.circle_image_background;
    private static final int DEFAULT_BORDER_WIDTH = R.dimen.circle_image_border_width;
    private boolean isCircle;
    private Bitmap bitmap;
    private ShapeDrawable imageDrawable;
    private ShapeDrawable borderDrawable;
    private final int    defaultSize  = 10;
    /**
     * Corner radius in pixels; 0 gives square corners, and in circle mode update replaces it with
     * a value based on the view size.
     */
    private float        cornerRadius;
    private int          borderWidth;
    private int          borderColor  = Color.BLUE;

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Indexes 0, 1 and 2 of the styleable are read as corner radius, border width and border
        // colour.
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.CircleImageView);
        cornerRadius = a
                .getDimensionPixelOffset(0, 0);
        borderColor = a.getColor(2, 0);
        borderWidth = (int) a.getDimension(
                1, 0);
        a.recycle();

        // A missing radius and an explicit 0 both fall back to the dimension resource.
        if (cornerRadius == 0f) {
            cornerRadius = getResources().getDimensionPixelSize(R.dimen.circle_image_corner_radius);
        }

        // Each setter calls update; a radius of -1 switches on circle mode.
        setCornerRadius(cornerRadius);
        setBorderColor(borderColor);
        setBorderWidth(borderWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no drawable, or one with zero intrinsic width or height, nothing is drawn at all.
        if ((getDrawable() == null) || (getDrawable().getIntrinsicWidth() == 0)
                || (getDrawable().getIntrinsicHeight() == 0)) {
            return;
        }
        if (borderDrawable != null) {
            borderDrawable.draw(canvas);
        }
        if (imageDrawable != null) {
            canvas.save();
            // The image shape was bounded from 0,0 at the inset size, so moving the canvas by the
            // border width places it inside the border.
            if (borderWidth > 0)
                canvas.translate(borderWidth, borderWidth);
            imageDrawable.draw(canvas);
            canvas.restore();
        } else {// 当没有bitmap时，直接画
            super.onDraw(canvas);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
        update();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // super runs first so ImageView keeps the drawable, while the converted bitmap is what
        // update clips.
        bitmap = toBitmap(drawable);
        update();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // The drawable is resolved inside super, so it is read back with getDrawable.
        bitmap = toBitmap(getDrawable());
        update();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        bitmap = toBitmap(getDrawable());
        update();
    }

    private void update() {
        // Without a usable bitmap, imageDrawable is cleared so onDraw falls back to ImageView
        // drawing; borderDrawable is left unchanged.
        if ((bitmap == null) || (bitmap.getWidth() == 0) || (bitmap.getHeight() == 0)) {
            imageDrawable = null;
            return;
        }
        // In circle mode a square view takes its width as the radius, e.g. 100x100 gives 100. A
        // non-square or unmeasured view gets 0, which means square corners.
        if (isCircle) {
            if (getWidth() == 0 || getHeight() == 0 || getWidth() != getHeight()) {
                cornerRadius = 0f;
            } else {
                cornerRadius = getWidth();
            }
        }
        // The border and the image are both built from the current radius and size; invalidate
        // then schedules a redraw.
        buildBorder();
        buildImage();
        invalidate();
    }

    private void buildBorder() {
        if (borderWidth != 0) {
            float r = 0f;
        if (cornerRadius != 0) {// 非方框
            // The outer radius adds the border width so the outer curve runs the border's distance
            // outside the image corner, e.g. radius 20 and border 4 give 24.
            r = cornerRadius + borderWidth;
        }
            float[] outerR = new float[] { r, r, r, r, r, r, r, r };
            borderDrawable = new ShapeDrawable(
                    new RoundRectShape(outerR, null, null));
            borderDrawable.getPaint().setColor(borderColor);
            borderDrawable.getPaint().setAntiAlias(true);
            // The border fills the whole view, and the image drawn on top leaves only a margin one
            // border wide showing.
            borderDrawable.setBounds(0, 0, getWidth(), getHeight());
        } else {
            borderDrawable = null;
        }
    }

    private void buildImage() {
        float[] innerR = new float[] { cornerRadius, cornerRadius,
                cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                cornerRadius, cornerRadius };
        // The image area is the view minus one border on each side, e.g. 100x80 with a border of 5
        // gives 90x70.
        int iw = (int) ((float)getWidth() - borderWidth * 2);
        int ih = (int) ((float)getHeight() - borderWidth * 2);

        // 设置imageDrawable
        imageDrawable = new ShapeDrawable(new RoundRectShape(innerR, null, null));
        BitmapShader shader = new BitmapShader(bitmap,
                    Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        imageDrawable.getPaint().setShader(shader);
        imageDrawable.setBounds(0, 0, iw, ih);

        // 设置imageDrawable的shader
        if (getWidth() != 0 && getHeight() != 0) {
            // The shader stretches the whole bitmap to the inset area, e.g. a 180x140 bitmap into
            // 90x70 scales by 0.5 both ways; aspect ratio is not kept. At zero size the shader
            // stays unscaled.
            Matrix shaderMatrix = new Matrix();
            shaderMatrix.setScale((float) iw
                    / (float) bitmap.getWidth(), (float) ih / (float) bitmap.getHeight());
            shader.setLocalMatrix(shaderMatrix);

        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Bounds and the circle radius depend on the view size, so the shapes are rebuilt.
        update();
    }

    /**
     * Returns null for null and nine-patch drawables, and for any drawable whose rendering throws,
     * e.g. a non-positive intrinsic size, which createBitmap rejects.
     */
    private Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof NinePatchDrawable) {// 9-patch无法提取bitmap
            imageDrawable = null;
            setScaleType(ScaleType.CENTER_INSIDE);// 防止拉伸
            setBackgroundResource(defaultBackgroundRes);
            return null;
        } else {
            setScaleType(ScaleType.FIT_XY);
        }

        if (drawable instanceof TransitionDrawable) {// 渐变Drawable也需要特殊处理
            // Layer 1 is the end image of the transition and is used when present; otherwise the
            // transition itself is rendered.
            Drawable da = ((TransitionDrawable) drawable).getDrawable(1);
            if (da != null) {
                drawable = da;
            }
        }

        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();

        } else {// drawable转成bitmap
            Bitmap bitmap;
            try {
                // A ColorDrawable has no intrinsic size, so a fixed 10x10 bitmap is filled and
                // stretched later.
                if (drawable instanceof ColorDrawable) {
                    bitmap = Bitmap
                            .createBitmap(defaultSize, defaultSize, Bitmap.Config.ARGB_8888);
                } else {
                    bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                            drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                }
                Canvas canvas = new Canvas(bitmap);
                // The bounds match the bitmap so the drawable fills all of it.
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
                return bitmap;
            } catch (Exception e) {
                return null;
            }
        }
    }

    public void setCornerRadius(float cornerRadius) {
        // -1 is the circle marker: the stored radius becomes 0 until update derives one from a
        // square view's size.
        if (cornerRadius == -1) {
            isCircle = true;
            cornerRadius = 0f;
        } else {
            isCircle = false;
        }
        this.cornerRadius = cornerRadius;
        update();
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        update();
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        update();
    }

    /**
     * This only sets the flag; the shapes change on the next update, from a size change or one of
     * the other setters.
     */
    public void setCircle(boolean isCircle){
        this.isCircle = isCircle;
    }
}
