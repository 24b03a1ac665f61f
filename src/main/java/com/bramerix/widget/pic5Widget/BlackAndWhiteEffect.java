/*
 * Builds the source of a GLSL ES fragment shader that turns each texel grey. The surface size and
 * the type code are written into main as literal assignments, not passed as uniforms, so each call
 * reads the current size and rebuilds the string. Type 1 or 2 first remaps the texture coordinate
 * so that alternating pixel columns or rows sample different halves of the texture. Any other type
 * samples the texture unchanged.
 */
package com.bramerix.widget.pic5Widget;

import android.opengl.GLSurfaceView;

public class BlackAndWhiteEffect implements ShaderInterface {
    /**
     * Overwritten on each call and used only to build the string.
     */
    private float mWidth;
    private float mHeight;
    @Override
    public String getShader(GLSurfaceView glSurfaceView,int type) {
        mWidth = glSurfaceView.getWidth();
        mHeight = glSurfaceView.getHeight();

        // The float fields print with a decimal point (for example 1280.0), which is the float
        // literal form GLSL needs; type prints as a plain int.
        String typestr = "type = " + type + ";\n";
        String w =    "screenW = " + mWidth + ";\n";
        String h =   "screenH = " + mHeight + ";\n";

        // Type 2 example: at y = 0.6 an even pixel row samples y = 0.3 and an odd row samples 0.8.
        // Each channel is set to the plain mean of r, g and b, so (0.9, 0.3, 0.0) becomes (0.4,
        // 0.4, 0.4), and alpha is kept.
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
                        "  float colorR = (color.r + color.g + color.b) / 3.0;\n" +
                        "  float colorG = (color.r + color.g + color.b) / 3.0;\n" +
                        "  float colorB = (color.r + color.g + color.b) / 3.0;\n" +
                        "  gl_FragColor = vec4(colorR, colorG, colorB, color.a);\n" +
                        "}\n";

        // Returns only the source text; nothing here compiles or checks it.
        return FRAGMENT_SHADER_1;
    }
}
