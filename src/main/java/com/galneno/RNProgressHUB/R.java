package com.galneno.RNProgressHUB;

public final class R {

  private R() {}
}
