// Stand-in for the JNI part of React Native's ReadableNativeArray: hands the Java code its items and
// their types from the list kept by ShadowNativeArray.
package com.obmevan.rnshadows;

import com.facebook.react.bridge.ReadableNativeArray;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ReadableNativeArray.class)
public class ShadowReadableNativeArray extends ShadowNativeArray {
  @Implementation
  protected Object[] importArray() {
    return items.toArray();
  }

  @Implementation
  protected Object[] importTypeArray() {
    return items.stream().map(ShadowNativeArray::typeOf).toArray();
  }
}
