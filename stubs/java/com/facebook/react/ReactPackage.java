/* Stand-in for React Native, an engine that is not rebuilt here: the host is built but runs no JavaScript. */
package com.facebook.react;

public interface ReactPackage {
}
