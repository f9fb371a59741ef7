/*
 * Stand-in for the outside interface of the same name, which a real caller's classpath provides.
 */
package com.im.ijcs.api.ddl;

public interface TableManager {
}
