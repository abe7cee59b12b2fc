// Stand-in for the Baidu Mobads SDK (not served by any registry): request options for the content feed view; with no feed to request, nothing reads them.
package com.baidu.mobads.sdk.api;

public class CPUWebAdRequestParam {
    private CPUWebAdRequestParam() {
    }

    public static class Builder {
        public Builder setLpFontSize(CpuLpFontSize lpFontSize) {
            return this;
        }

        public Builder setLpDarkMode(boolean lpDarkMode) {
            return this;
        }

        public Builder setCustomUserId(String customUserId) {
            return this;
        }

        public Builder setSubChannelId(String subChannelId) {
            return this;
        }

        public CPUWebAdRequestParam build() {
            return new CPUWebAdRequestParam();
        }
    }
}
