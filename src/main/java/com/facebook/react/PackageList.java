package com.facebook.react;

import android.app.Application;

import com.facebook.react.shell.MainReactPackage;
import com.cybevex.AndroidAutoPackage;
import com.microsoft.codepush.react.CodePush;
import com.obmevan.obmevan.R;
import org.wonday.orientation.OrientationPackage;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * What React Native autolinking generates: the packages of the linked libraries
 * (react-native-code-push, react-native-orientation-locker and the Android Auto library).
 */
public class PackageList {
  private final ReactNativeHost reactNativeHost;

  public PackageList(ReactNativeHost reactNativeHost) {
    this.reactNativeHost = reactNativeHost;
  }

  public ArrayList<ReactPackage> getPackages() {
    Application application = reactNativeHost.getApplication();
    return new ArrayList<>(Arrays.<ReactPackage>asList(
      new MainReactPackage(),
      // Release build (BuildConfig.DEBUG is false).
      new CodePush(application.getResources().getString(R.string.CodePushDeploymentKey), application.getApplicationContext(), false),
      new OrientationPackage(),
      new AndroidAutoPackage()
    ));
  }
}
