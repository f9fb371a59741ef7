/*
 * Stand-in for the outside class of the same name, which a real caller's classpath provides:
 * only what this library calls.
 */
package com.im.commons.progress;

/**
 * Prints each progress message to the console.
 */
public class ConsoleFeedback implements DFFeedback {

	public void progress(String message) {
		System.out.println(message);
	}
}
