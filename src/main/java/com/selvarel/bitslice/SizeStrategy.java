/*
 * Selects how CameraManager.chooseSize picks among supported sizes that match the requested
 * aspect.
 */
package com.selvarel.bitslice;

public enum SizeStrategy {
    /**
     * 最小值适应
     */
    Min,
    /**
     * 最大值适应（包括黑边的最大适应）
     */
    Max,
    /**
     * 优先大图中的最大适应
     */
    Larger,
    /**
     * 优先小图中的最大适应
     */
    Lower
}
