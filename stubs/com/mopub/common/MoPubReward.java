// Stand-in for the MoPub SDK, whose own dependencies are not served here: the reward of a video.
package com.mopub.common;

/**
 * Empty here; the real reward carries a label and an amount.
 */
public class MoPubReward {
}
