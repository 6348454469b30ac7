/*
 * Wraps a GPUImage filter whose uniforms drive a push-warp shader. The public setters store a
 * value on the inner Stage and ask it to upload. Stage.apply sends all four uniforms only once the
 * program is initialised, and onInitialized and onOutputSizeChanged call it again, so values set
 * before GL setup are kept and applied later.
 */
package com.selvarel.bitslice;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * The slim-body brush: runs the given fragment shader (assets slimbody/slimface_fragment_shader.glsl),
 * which pushes the pixels around the start point towards the end point. Points are fractions of
 * the image (0..1, top left 0,0); the strength is the radius of the pushed area as a fraction of
 * the image width.
 */
public class SlimShader extends ImageFilter {
    /**
     * The same Stage instance that was handed to the superclass, kept so the setters can reach its
     * fields.
     */
    private final Stage stage;

    public SlimShader(String fragmentShader) {
        this(new Stage(fragmentShader));
    }

    /**
     * This private constructor lets one Stage object be both passed to super and stored in the
     * field.
     */
    private SlimShader(Stage stage) {
        super(stage);
        this.stage = stage;
    }

    public void setStrength(float strength) {
        stage.strength = strength;
        stage.apply();
    }

    /**
     * The array is stored, not copied, so changing it later changes what the next apply uploads.
     */
    public void setStartPoint(float[] point) {
        stage.startPoint = point;
        stage.apply();
    }

    public void setEndPoint(float[] point) {
        stage.endPoint = point;
        stage.apply();
    }

    /**
     * The shader program and its uniforms; the values are set again whenever the program is
     * built, since uniform locations exist only then.
     */
    private static class Stage extends GPUImageFilter {
        float strength;
        float[] startPoint = {0f, 0f};
        float[] endPoint = {0f, 0f};
        float aspectRatio = 1f;
        int strengthLocation;
        int startLocation;
        int endLocation;
        int aspectLocation;

        Stage(String fragmentShader) {
            super(NO_FILTER_VERTEX_SHADER, fragmentShader);
        }

        @Override
        public void onInit() {
            super.onInit();
            // Locations are looked up by uniform name; a name the shader lacks gives -1.
            strengthLocation = GLES20.glGetUniformLocation(getProgram(), "strength");
            startLocation = GLES20.glGetUniformLocation(getProgram(), "startPoint");
            endLocation = GLES20.glGetUniformLocation(getProgram(), "endPoint");
            aspectLocation = GLES20.glGetUniformLocation(getProgram(), "aspectRatio");
        }

        @Override
        public void onInitialized() {
            super.onInitialized();
            apply();
        }

        @Override
        public void onOutputSizeChanged(int width, int height) {
            super.onOutputSizeChanged(width, height);
            // Height over width: a 1080-wide, 1920-high output gives about 1.78.
            aspectRatio = (float) height / width;
            apply();
        }

        void apply() {
            // Before initialisation the locations are not set, so values are only stored until
            // onInitialized uploads them.
            if (isInitialized()) {
                setFloat(strengthLocation, strength);
                setFloatVec2(startLocation, startPoint);
                setFloatVec2(endLocation, endPoint);
                setFloat(aspectLocation, aspectRatio);
            }
        }
    }
}
