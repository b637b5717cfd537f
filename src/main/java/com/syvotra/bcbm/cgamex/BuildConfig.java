package com.syvotra.bcbm.cgamex;

public final class BuildConfig { 
  public final static boolean DEBUG = false; 
}
