// Stand-in for the ad SDK's custom-data controller (the real ad SDK is not available here): the
// game may override what it lets the SDK collect; this stand-in collects nothing.
package com.tapsdk.tapad;

public abstract class TapAdCustomController {
}
