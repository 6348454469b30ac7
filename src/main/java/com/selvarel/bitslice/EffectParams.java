package com.selvarel.bitslice;

/**
 * Strengths (0..1) of the preview effects while they are on: how much of the colour filter is
 * mixed in, how dark the vignette gets, and how much of the blurred frame the blur and the edge
 * blur take.
 */
public class EffectParams {

    public float intensity = 1f;
    public float vignette = 0.7f;
    public float blur = 1f;
    public float edgeBlur = 1f;
}
