/* Stand-in for React Native, an engine that is not rebuilt here: the host is built but runs no JavaScript. */
package extra.react.bridge.modules;

import com.facebook.react.ReactPackage;

public class ExtraReactPackage implements ReactPackage {
}
