package com.belvaro.mshow.custom;

import com.facebook.react.ReactPackage;

/**
 * The app's own React Native package; it adds no modules of its own to the host.
 */
public class CommunicatePackage implements ReactPackage {
}
