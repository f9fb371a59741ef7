/*
 * Stand-in for the outside interface of the same name, which a real caller's classpath provides.
 */
package com.im.commons.progress;

/**
 * The environment that work runs in: where its progress goes, and its lock.
 */
public interface DFEnvironmentRW {
	DFFeedback getFeedback();

	DFLock getLock();

	void setLock(DFLock lock);
}
