/*
 * Stand-in for the outside interface of the same name, which a real caller's classpath provides.
 */
package com.im.commons.progress;

public interface DFLock {
}
