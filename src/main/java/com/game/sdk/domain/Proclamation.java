/*
 * Announcement data held in YTAppService.proclation; its text fields default to empty.
 */
package com.game.sdk.domain;

/**
 * 公告
 */
public class Proclamation {
    public int proid;
    public String title = "";
    public String content = "";
}
