/* Stand-in for the Amazon ads SDK, which is not served here: no ad loads unless a test calls AdRegistration.enableTesting(true). */
package com.amazon.device.ads;

public class AdSize {
    public static final AdSize DEFAULT = new AdSize(320, 50);
    public static final AdSize DIRECT_TV = new AdSize(728, 90);

    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
