package com.sylatec.library;

/**
 * Implemented on the Unity side (through an AndroidJavaProxy) and handed in with
 * SylaTecSDK.setStatusCollector.
 */
public interface UnityStatusCollectorInterface {
}
