/*
 * Declares an empty final class with no declared fields or methods.
 */
package com.calsarix.bpdigitized;

public final class BpDigitizerApp_ComponentTreeDeps {
}
