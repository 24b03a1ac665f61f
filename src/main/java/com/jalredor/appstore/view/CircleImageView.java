/*
 * Draws an image with rounded corners, or as a circle, inside an optional solid border. Each way
 * of setting an image turns the drawable into a bitmap. Every setter except setCircle, and every
 * size change, calls initDrawable. initDrawable rebuilds a border shape covering the whole view
 * and an inset rounded shape that paints the bitmap through a shader scaled to fill the space
 * inside the border. onDraw paints the border first and the image on top, offset by the border
 * width; with no usable bitmap, plain ImageView drawing is used instead.
 */
package com.jalredor.appstore.view;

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

import com.jalredor.appstore.R;

/**
 * App 人像显示控件
 */
public class CircleImageView extends ImageView {

    private float circleRadiu;                      // 圆角半径
    private boolean isCircle;                       // 圆圈
    private int borderColor;                        // 边的颜色
    private int borderWidth;                        // 边的宽度
    private ShapeDrawable borderDrawable;           // 边框Drawable
    private ShapeDrawable circleDrawable;           // 圆角Drawable
    private Bitmap mBitmap;                         // 显示图片
    private static int defaultBackground = R.drawable.bN;       // 默认空Item背景（9点图）
    private static int defaultBackground_10 = R.drawable.bO;       // 默认空Item背景（9点图）
    private final int DEFAULT_WIDTH = 10;           // 默认宽度

    /**
     * Radius, border color and border width come from XML attributes, and a zero radius falls back
     * to a dimension resource.
     */
    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderColor = Color.BLUE;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.dD);
        circleRadiu = a.getDimensionPixelOffset(R.styleable.dD_dG, 0);
        borderColor = a.getColor(R.styleable.dD_dE, 0);
        borderWidth = (int) a.getDimension(R.styleable.dD_dF, 0);
        a.recycle();
        if (circleRadiu == 0) {
            circleRadiu = getResources().getDimensionPixelSize(R.dimen.qX);
        }
        // Each setter calls initDrawable; with no bitmap yet, that only clears circleDrawable.
        setCircleRadiu(circleRadiu);
        setBorderColor(borderColor);
        setBorderWidth(borderWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For a missing or zero-sized drawable nothing is drawn, not even the border.
        if (getDrawable() == null ||
                getDrawable().getIntrinsicWidth() == 0 ||
                getDrawable().getIntrinsicHeight() == 0) {
            return;
        }

        if (borderDrawable != null) {
            borderDrawable.draw(canvas);
        }
        if (circleDrawable != null) {
            canvas.save();
            // Inset by the border width so the border ring shows around the image.
            canvas.translate(borderWidth, borderWidth);
            circleDrawable.draw(canvas);
            canvas.restore();
        }
        else {
            super.onDraw(canvas);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        mBitmap = bm;
        initDrawable();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        mBitmap = getBitmapFromDrawable(drawable);
        initDrawable();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        mBitmap = getBitmapFromDrawable(getDrawable());
        initDrawable();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        mBitmap = getBitmapFromDrawable(getDrawable());
        initDrawable();
    }

    /**
     * 初始化Drawable
     */
    private void initDrawable() {
        // With no usable bitmap, the rounded image is dropped and the drawable is drawn as is.
        if (mBitmap == null || mBitmap.getWidth() == 0 || mBitmap.getHeight() == 0) {
            circleDrawable = null;
            return;
        }

        // A circle needs a measured, square view, and its radius becomes the width (80 for an
        // 80x80 view). An unmeasured or non-square view gets square corners. onSizeChanged reruns
        // this, so the radius is set once the view is laid out.
        if (isCircle) {
            if (getWidth() == 0 || getHeight() == 0 || getWidth() != getHeight()) {
                circleRadiu = 0;
            }
            else {
                circleRadiu = getWidth();
            }
        }
        // Border first, since it reads the radius just computed; both use the current view size.
        initBorderDrawable();
        initCircleDrawable();
        invalidate();
    }

    /**
     * 初始化边框Drawable
     */
    private void initBorderDrawable() {
        if (borderWidth == 0) {
            borderDrawable = null;
            return;
        }

        // The outer radius adds the border width so the border follows the inset image's curve:
        // radius 10 with border 2 gives 12. A zero radius keeps square corners.
        float radiu = 0;
        if (circleRadiu != 0) {
            radiu = circleRadiu + borderWidth;
        }
        else {
            radiu = 0;
        }
        // The eight values are the x and y radii of the four corners; with no inner hole the shape
        // is filled, and the image covers its middle.
        float[] outerR = new float[] {
                radiu,radiu,radiu,radiu,radiu,radiu,radiu,radiu
        };
        borderDrawable = new ShapeDrawable(new RoundRectShape(outerR, null, null));
        borderDrawable.getPaint().setColor(borderColor);
        borderDrawable.getPaint().setAntiAlias(true);
        borderDrawable.setBounds(0, 0, getWidth(), getHeight());
    }

    /**
     * 初始化人像圆角Drawable
     */
    private void initCircleDrawable() {
        float[] outerR = new float[] {
                circleRadiu,circleRadiu,circleRadiu,circleRadiu,circleRadiu,circleRadiu,circleRadiu,circleRadiu
        };

        // Space inside the border on each side: a 100x100 view with border 4 gives 92x92.
        int circeWidth = (int)(getWidth() - borderWidth * 2);
        int circleHeight = (int)(getHeight() - borderWidth * 2);

        circleDrawable = new ShapeDrawable(new RoundRectShape(outerR, null, null));
        BitmapShader bitmapShader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        circleDrawable.getPaint().setShader(bitmapShader);
        circleDrawable.setBounds(0, 0, circeWidth, circleHeight);

        // Before layout the shader keeps the bitmap unscaled. After layout, x and y are scaled
        // separately to fill the area, so aspect ratio is not kept: a 200x100 bitmap in 92x92
        // scales by 0.46 and 0.92.
        if (getWidth() != 0 && getHeight() != 0) {
            Matrix shaderMatrix = new Matrix(); //创建绘图从标矩阵
            shaderMatrix.setScale((float)circeWidth / mBitmap.getWidth(), (float)circleHeight / mBitmap.getHeight()); //根据ImageView的宽高设置缩放比例
            bitmapShader.setLocalMatrix(shaderMatrix); //把变换矩阵应用到BitmapShader中
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        initDrawable();
    }

    /**
     * 获取Bitmap对象
     */
    private Bitmap getBitmapFromDrawable(Drawable drawable) {
        Bitmap bitmap;

        if (drawable == null) {
            return null;
        }
        // A nine-patch yields no bitmap, so the rounded image is dropped and the drawable is drawn
        // as is. A background is set as well.
        if (drawable instanceof NinePatchDrawable) {
            circleDrawable = null;
            setScaleType(ScaleType.CENTER_INSIDE);
            setBackgroundResource(defaultBackground_10);
            return null;
        }
        setScaleType(ScaleType.FIT_XY);

        // For a transition, layer 1, the image being faded to, is used.
        if (drawable instanceof TransitionDrawable) {
            Drawable newDrawable = ((TransitionDrawable) drawable).getDrawable(1);
            if (newDrawable != null) {
                drawable = newDrawable;
            }
        }

        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        }
        else {
            try {
                // A color has no intrinsic size, so it is drawn into a 10x10 bitmap.
                if (drawable instanceof ColorDrawable) {
                    bitmap = Bitmap.createBitmap(DEFAULT_WIDTH, DEFAULT_WIDTH, Bitmap.Config.ARGB_8888);
                }
                else {
                    // createBitmap throws for a zero or negative size, and the catch turns that
                    // into null.
                    bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                }
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
            } catch (Exception e) {
                return null;
            }
        }
        return bitmap;
    }

    /**
     * 设置圆角半径
     * @param circleRadiu 圆角半径，为-1时创建圆图
     */
    public void setCircleRadiu(float circleRadiu) {
        // -1 requests a circle; initDrawable then works out the real radius from the view size.
        if (circleRadiu == -1) {
            this.isCircle = true;
            circleRadiu = 0;
        }
        else {
            this.isCircle = false;
        }
        this.circleRadiu = circleRadiu;
        initDrawable();
    }

    /**
     * 设置边框颜色
     */
    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        initDrawable();
    }

    /**
     * 设置边框宽度
     */
    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        initDrawable();
    }

    /**
     * 设置创建圆图
     */
    public void setCircle(boolean isCircle) {
        // Unlike the other setters, this does not call initDrawable, so it takes effect at the
        // next image change, size change or border setter.
        this.isCircle = isCircle;
    }
}
