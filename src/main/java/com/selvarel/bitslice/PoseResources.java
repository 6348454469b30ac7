package com.selvarel.bitslice;

/**
 * Drawable ids of the camera's pose guides. The pose panel shows a thumbnail set and, on a tap,
 * overlays the image at the same position of its paired set: G with H, F with E, A with B,
 * C with D and I with J, so paired sets have the same length.
 */
public final class PoseResources {

    /** Pose A: thumbnails. */
    public static final Integer[] POSE_A = {R.drawable.pose_a_1, R.drawable.pose_a_2, R.drawable.pose_a_3, R.drawable.pose_a_4, R.drawable.pose_a_5, R.drawable.pose_a_6};

    /** Pose B: overlays. */
    public static final Integer[] POSE_B = {R.drawable.pose_b_1, R.drawable.pose_b_2, R.drawable.pose_b_3, R.drawable.pose_b_4, R.drawable.pose_b_5, R.drawable.pose_b_6};

    /** Pose C: thumbnails. */
    public static final Integer[] POSE_C = {R.drawable.pose_c_1, R.drawable.pose_c_2, R.drawable.pose_c_3, R.drawable.pose_c_4, R.drawable.pose_c_5, R.drawable.pose_c_6};

    /** Pose D: overlays. */
    public static final Integer[] POSE_D = {R.drawable.pose_d_1, R.drawable.pose_d_2, R.drawable.pose_d_3, R.drawable.pose_d_4, R.drawable.pose_d_5, R.drawable.pose_d_6};

    /** Pose E: overlays. */
    public static final Integer[] POSE_E = {R.drawable.pose_e_1, R.drawable.pose_e_2, R.drawable.pose_e_3, R.drawable.pose_e_4, R.drawable.pose_e_5, R.drawable.pose_e_6};

    /** Pose F: thumbnails. */
    public static final Integer[] POSE_F = {R.drawable.pose_f_1, R.drawable.pose_f_2, R.drawable.pose_f_3, R.drawable.pose_f_4, R.drawable.pose_f_5, R.drawable.pose_f_6};

    /** Pose G: thumbnails. */
    public static final Integer[] POSE_G = {R.drawable.pose_g_1, R.drawable.pose_g_2, R.drawable.pose_g_3, R.drawable.pose_g_4, R.drawable.pose_g_5, R.drawable.pose_g_6};

    /** Pose H: overlays. */
    public static final Integer[] POSE_H = {R.drawable.pose_h_1, R.drawable.pose_h_2, R.drawable.pose_h_3, R.drawable.pose_h_4, R.drawable.pose_h_5, R.drawable.pose_h_6};

    /** Pose I: thumbnails. */
    public static final Integer[] POSE_I = {R.drawable.pose_i_1, R.drawable.pose_i_2, R.drawable.pose_i_3, R.drawable.pose_i_4, R.drawable.pose_i_5, R.drawable.pose_i_6};

    /** Pose J: overlays. */
    public static final Integer[] POSE_J = {R.drawable.pose_j_1, R.drawable.pose_j_2, R.drawable.pose_j_3, R.drawable.pose_j_4, R.drawable.pose_j_5, R.drawable.pose_j_6};
}
