/* Stand-in for React Native, an engine that is not rebuilt here: the host is built but runs no JavaScript. */
package com.video;

import com.facebook.react.ReactPackage;

public class VideoReactPackage implements ReactPackage {
}
