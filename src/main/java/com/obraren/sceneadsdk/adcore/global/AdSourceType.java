/*
 * Enumerates seven ad formats, from feed to full-screen video, plus OTHER.
 */
package com.obraren.sceneadsdk.adcore.global;

/**
 * Kinds of ads.
 */
public enum AdSourceType {
    FEED, REWARD_VIDEO, SPLASH, INTERACTION, BANNER, FULL_VIDEO, OTHER
}
