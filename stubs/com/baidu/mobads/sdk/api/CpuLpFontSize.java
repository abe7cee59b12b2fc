// Stand-in for the Baidu Mobads SDK (not served by any registry): font size of the content feed's landing pages.
package com.baidu.mobads.sdk.api;

public enum CpuLpFontSize {
    REGULAR
}
