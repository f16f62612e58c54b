/*
 * Checks that getCallingClasses lists CallStack itself first and the calling test class second.
 */
package org.immutables.processor;

import static org.junit.Assert.assertSame;

import org.junit.Test;

public class CallStackTest {
  @Test
  public void callingClassesStartWithCallStackThenItsCaller() {
    Class<?>[] callingClasses = new CallStack().getCallingClasses();
    assertSame(CallStack.class, callingClasses[0]);
    assertSame(CallStackTest.class, callingClasses[1]);
  }
}
