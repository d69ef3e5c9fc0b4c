// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), an outside ad service: what one
// ad request asks for. Only the members the adapters call.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    private String codeId;
    private boolean supportDeepLink;
    private int imageWidth;
    private int imageHeight;

    public String getCodeId() {
        return codeId;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            slot.supportDeepLink = support;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            slot.imageWidth = width;
            slot.imageHeight = height;
            return this;
        }

        /**
         * Unlike Pangle, every build() returns this same, still mutable slot.
         */
        public AdSlot build() {
            return slot;
        }
    }
}
