/*
 * Builds the source of a GLSL ES fragment shader that brightens each texel with a log curve. The
 * surface size and the type code are written into main as literal assignments, not passed as
 * uniforms, so each call reads the current size and rebuilds the whole string. Type 1 or 2 first
 * remaps the texture coordinate so that alternating pixel columns or rows sample different halves
 * of the texture. Any other type samples the texture unchanged.
 */
package com.bramerix.widget.pic5Widget;

import android.opengl.GLSurfaceView;

public class BeautyWhiteEffect  implements ShaderInterface {
    /**
     * Overwritten on each call and used only to build the string.
     */
    private float mWidth;
    private float mHeight;
    @Override
    public String getShader(GLSurfaceView glSurfaceView, int type) {
        mWidth = glSurfaceView.getWidth();
        mHeight = glSurfaceView.getHeight();

        // The float fields print with a decimal point (for example 720.0), which is the float
        // literal form GLSL needs; type prints as a plain int.
        String typestr = "type = " + type + ";\n";
        String w =    "screenW = " + mWidth + ";\n";
        String h =   "screenH = " + mHeight + ";\n";

        // Type 1 example: at x = 0.4 an even pixel column samples x = 0.2 in the left half and an
        // odd column samples 0.7 in the right half. The curve log(3c+1)/log(4) keeps 0 at 0 and 1
        // at 1 and lifts 0.25 to about 0.40. Alpha passes through unchanged.
        String  FRAGMENT_SHADER_1 =
                "precision mediump float;\n"
                        + "varying highp vec2 vTextureCoord;\n"
                        + "uniform sampler2D sTexture;\n"
                        +  " float screenW;\n"
                        +  " float screenH;\n"
                        +  " int type;\n"
                        + "void main() {\n"+
                        w +
                        h +
                        typestr +
                        "highp vec2 coord; \n"
                        + "coord.x = vTextureCoord.x; \n"
                        + "coord.y = vTextureCoord.y ;\n"+
                        "if(type==1) {\n" +
                        "float idx = floor(coord.x * screenW); \n" +
                        "int factor = (mod(idx, 2.0) == 0.0 ? 0 : 1); " +
                        " \n" +
                        "highp float coordx = (factor == 0 ? 0.5 * vTextureCoord.x : 0.5 * (vTextureCoord.x + 1.0)); \n" +
                        "coord.x = coordx ;\n" +
                        " }\n" +
                        "if(type==2) {\n" +
                        "float idy = floor(coord.y * screenH); \n" +
                        "int factor = (mod(idy, 2.0) == 0.0 ? 0 : 1); \n" +
                        "highp float coordy = (factor == 0 ? 0.5 * vTextureCoord.y : 0.5 * vTextureCoord.y + 0.5 ); \n" +
                        "coord.y = coordy ;\n" +
                        " }\n" +
                        "vec4 color = texture2D(sTexture, coord);\n"+
                        "color.r = log(color.r * 3.0+1.0) / log(4.0);\n"+
                        "color.g = log(color.g * 3.0+1.0) / log(4.0);\n"+
                        "color.b = log(color.b * 3.0+1.0) / log(4.0);\n"+
                        "gl_FragColor = color;\n}\n";

        return FRAGMENT_SHADER_1;
    }
}
