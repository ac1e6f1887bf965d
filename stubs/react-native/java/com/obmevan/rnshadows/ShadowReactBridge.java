// Stand-in for React Native's native bridge library (libreactnativejni.so, which cannot load on a JVM):
// a Robolectric shadow whose ReactBridge.staticInit loads nothing.
package com.obmevan.rnshadows;

import com.facebook.react.bridge.ReactBridge;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ReactBridge.class)
public class ShadowReactBridge {
  @Implementation
  protected static void staticInit() {}
}
