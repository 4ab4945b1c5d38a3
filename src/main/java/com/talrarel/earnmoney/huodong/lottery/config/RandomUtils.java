/*
 * Static helpers over one shared Random for inclusive integer ranges and percent chances.
 */
package com.talrarel.earnmoney.huodong.lottery.config;

import java.util.Random;

/**
 * 随机数
 */
public class RandomUtils {

    private static final Random RANDOM = new Random();

    /**
     * min..max 之间的随机整数 (含两端)
     */
    public static int randomBetween(int min, int max) {
        // nextInt gives 0..max-min, so randomBetween(1, 6) yields 1..6. max must not be below min.
        return min + RANDOM.nextInt(max - min + 1);
    }

    /**
     * 以 percent% 的概率为 true
     */
    public static boolean isPercent(int percent) {
        return RANDOM.nextInt(100) < percent;
    }
}
