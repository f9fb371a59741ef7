/*
 * Stand-in for the outside class of the same name, which a real caller's classpath provides.
 */
package com.im.ijcs.api.ddl.dto;

import java.io.Serializable;

/**
 * Base class of the item DTOs that are persisted as XML.
 */
public abstract class ItemPersistentInfo implements Serializable {
	private static final long serialVersionUID = 1L;
}
