// Stand-in for SoLoader's loading of native libraries (.so files cannot load on a JVM):
// a Robolectric shadow whose init and loadLibrary do nothing.
package com.obmevan.rnshadows;

import android.content.Context;
import com.facebook.soloader.SoLoader;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(SoLoader.class)
public class ShadowSoLoader {
  @Implementation
  protected static void init(Context context, boolean exoPackage) {}

  @Implementation
  protected static void init(Context context, int flags) {}

  @Implementation
  protected static boolean loadLibrary(String name) {
    return true;
  }
}
