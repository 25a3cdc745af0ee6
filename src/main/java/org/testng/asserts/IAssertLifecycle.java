/*
 * Declares callbacks around one IAssert: before it runs, on success, on failure with or without
 * the error, after it, and the execution step.
 */
package org.testng.asserts;

public interface IAssertLifecycle {
	
	void onBeforeAssert(IAssert assertCommand);
	
	void onAssertSuccess(IAssert assertCommand);

	void onAssertFailure(IAssert assertCommand);

	void onAssertFailure(IAssert assertCommand, AssertionError ex);

	void onAfterAssert(IAssert assertCommand);
	
	void executeAssert(IAssert assertCommand);

}
