// Stand-in for React Native's native map (folly::dynamic in libreactnativejni.so): a Robolectric shadow
// keeping the entries of NativeMap and its subclasses in a Java map (numbers as Double, as JNI hands them).
package com.obmevan.rnshadows;

import com.facebook.react.bridge.NativeMap;
import java.util.LinkedHashMap;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(NativeMap.class)
public class ShadowNativeMap {
  final Map<String, Object> values = new LinkedHashMap<>();

  @Implementation
  public String toString() {
    return values.toString();
  }
}
