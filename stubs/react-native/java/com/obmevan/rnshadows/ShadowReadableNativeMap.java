// Stand-in for the JNI part of React Native's ReadableNativeMap: hands the Java code its keys, values and
// types from the entries kept by ShadowNativeMap.
package com.obmevan.rnshadows;

import com.facebook.react.bridge.ReadableNativeMap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ReadableNativeMap.class)
public class ShadowReadableNativeMap extends ShadowNativeMap {
  @Implementation
  protected String[] importKeys() {
    return values.keySet().toArray(new String[0]);
  }

  @Implementation
  protected Object[] importValues() {
    return values.values().toArray();
  }

  @Implementation
  protected Object[] importTypes() {
    return values.values().stream().map(ShadowNativeArray::typeOf).toArray();
  }
}
