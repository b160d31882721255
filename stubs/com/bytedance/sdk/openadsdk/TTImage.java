/*
 * Stand-in for a Pangle ad image (com.bytedance.sdk.openadsdk.TTImage): a placeholder ad has no
 * image URL, so it is not valid and nothing is fetched.
 */
package com.bytedance.sdk.openadsdk;

public final class TTImage {
    private final String imageUrl;

    public TTImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isValid() {
        return imageUrl != null && !imageUrl.isEmpty();
    }
}
