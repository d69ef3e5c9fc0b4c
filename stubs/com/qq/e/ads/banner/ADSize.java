// Stand-in for the GDT ad SDK (com.qq.e), an outside ad service: the banner sizes.
package com.qq.e.ads.banner;

public enum ADSize {
    BANNER
}
