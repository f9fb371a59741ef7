/*
 * Stand-in for the outside interface of the same name, which a real caller's classpath provides:
 * only what this library calls.
 */
package com.im.commons.progress;

/**
 * Receives progress messages of long-running work.
 */
public interface DFFeedback {

	/**
	 * Drops every message.
	 */
	DFFeedback DEV_NULL = message -> {
	};

	void progress(String message);
}
