package org.immutables.processor;

// Extends SecurityManager only to expose its protected getClassContext() call stack.
public class CallStack extends SecurityManager {

  /**
   * Element 0 is CallStack itself; later entries are successive callers.
   */
  public Class<?>[] getCallingClasses() {
    return getClassContext();
  }
}
