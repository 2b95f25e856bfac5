/*
 * Declares the single method through which a BpDigitizerApp instance receives injection.
 */
package com.calsarix.bpdigitized;

public interface BpDigitizerApp_GeneratedInjector {
  void injectBpDigitizerApp(BpDigitizerApp application);
}
