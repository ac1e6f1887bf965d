// Stand-in for React Native's native array (folly::dynamic in libreactnativejni.so): a Robolectric shadow
// keeping the items of NativeArray and its subclasses in a Java list (numbers as Double, as JNI hands them).
package com.obmevan.rnshadows;

import com.facebook.react.bridge.NativeArray;
import com.facebook.react.bridge.ReadableNativeArray;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.ReadableType;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(NativeArray.class)
public class ShadowNativeArray {
  final List<Object> items = new ArrayList<>();

  @Implementation
  public String toString() {
    return items.toString();
  }

  static ReadableType typeOf(Object value) {
    if (value == null) return ReadableType.Null;
    if (value instanceof Boolean) return ReadableType.Boolean;
    if (value instanceof Number) return ReadableType.Number;
    if (value instanceof String) return ReadableType.String;
    if (value instanceof ReadableNativeMap) return ReadableType.Map;
    if (value instanceof ReadableNativeArray) return ReadableType.Array;
    throw new IllegalArgumentException("Not a JS value: " + value.getClass());
  }
}
