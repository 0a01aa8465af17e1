/* Stand-in for the Amazon ads SDK, which is not served here: no ad loads unless a test calls AdRegistration.enableTesting(true). */
package com.amazon.device.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
