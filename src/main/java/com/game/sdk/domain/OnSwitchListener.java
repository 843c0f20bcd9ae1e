/*
 * A single callback; YTSDKManager keeps the game's instance in onSwitchListener.
 */
package com.game.sdk.domain;

/**
 * 切换账号回调
 */
public interface OnSwitchListener {
    void callSwitch();
}
