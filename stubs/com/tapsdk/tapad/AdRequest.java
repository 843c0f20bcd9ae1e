// Stand-in for the ad SDK's ad request (the real ad SDK is not available here).
package com.tapsdk.tapad;

public class AdRequest {
    int spaceId;

    public static class Builder {
        private final AdRequest request = new AdRequest();

        public Builder withSpaceId(int spaceId) {
            request.spaceId = spaceId;
            return this;
        }

        public AdRequest build() {
            return request;
        }
    }
}
