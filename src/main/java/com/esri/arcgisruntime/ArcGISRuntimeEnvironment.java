package com.esri.arcgisruntime;

/**
 * The runtime environment of the library. Every core class calls {@link #initialize()} from its static block, so the
 * native engine library is loaded before the first native call.
 */
public final class ArcGISRuntimeEnvironment {

  private static final String ENGINE_LIBRARY = "runtimecore_java";

  private static boolean sInitialized;

  private ArcGISRuntimeEnvironment() {
  }

  /**
   * Loads the engine library once; later calls do nothing.
   */
  public static synchronized void initialize() {
    if (!sInitialized) {
      System.loadLibrary(ENGINE_LIBRARY);
      sInitialized = true;
    }
  }
}
