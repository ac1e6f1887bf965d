// Stand-in for the JNI part of React Native's WritableNativeMap: puts go into the entries kept by
// ShadowNativeMap.
package com.obmevan.rnshadows;

import com.facebook.jni.HybridData;
import com.facebook.react.bridge.ReadableNativeArray;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.WritableNativeMap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

@Implements(WritableNativeMap.class)
public class ShadowWritableNativeMap extends ShadowReadableNativeMap {
  @Implementation
  protected static HybridData initHybrid() {
    // Returns null, so no native peer exists, unlike React Native, whose native initHybrid creates
    // the C++ map that HybridData holds.
    return null;
  }

  @Implementation
  public void putBoolean(String key, boolean value) {
    values.put(key, value);
  }

  @Implementation
  public void putDouble(String key, double value) {
    values.put(key, value);
  }

  @Implementation
  public void putInt(String key, int value) {
    values.put(key, (double) value);
  }

  @Implementation
  public void putNull(String key) {
    values.put(key, null);
  }

  @Implementation
  public void putString(String key, String value) {
    values.put(key, value);
  }

  @Implementation
  protected void putNativeMap(String key, ReadableNativeMap value) {
    values.put(key, value);
  }

  @Implementation
  protected void putNativeArray(String key, ReadableNativeArray value) {
    values.put(key, value);
  }

  @Implementation
  protected void mergeNativeMap(ReadableNativeMap source) {
    values.putAll(((ShadowNativeMap) Shadow.extract(source)).values);
  }
}
