// Stand-in for the JNI part of React Native's WritableNativeArray: pushes go into the list kept by
// ShadowNativeArray.
package com.obmevan.rnshadows;

import com.facebook.jni.HybridData;
import com.facebook.react.bridge.ReadableNativeArray;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.WritableNativeArray;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(WritableNativeArray.class)
public class ShadowWritableNativeArray extends ShadowReadableNativeArray {
  @Implementation
  protected static HybridData initHybrid() {
    // Returns null, so no native peer exists, unlike React Native, whose native initHybrid creates
    // the C++ array that HybridData holds.
    return null;
  }

  @Implementation
  public void pushNull() {
    items.add(null);
  }

  @Implementation
  public void pushBoolean(boolean value) {
    items.add(value);
  }

  @Implementation
  public void pushDouble(double value) {
    items.add(value);
  }

  @Implementation
  public void pushInt(int value) {
    items.add((double) value);
  }

  @Implementation
  public void pushString(String value) {
    items.add(value);
  }

  @Implementation
  protected void pushNativeArray(ReadableNativeArray value) {
    items.add(value);
  }

  @Implementation
  protected void pushNativeMap(ReadableNativeMap value) {
    items.add(value);
  }
}
