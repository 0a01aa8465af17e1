/* Stand-in for React Native, an engine that is not rebuilt here: the host is built but runs no JavaScript. */
package com.facebook.react.shell;

import com.facebook.react.ReactPackage;

public class MainReactPackage implements ReactPackage {
}
