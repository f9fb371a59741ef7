/*
 * Stand-in for the outside class of the same name, which a real caller's classpath provides:
 * only what this library calls. XStream does the XML work.
 */
package com.im.ijcs.api.ddl.dto;

import com.thoughtworks.xstream.XStream;

/**
 * Turns DTOs into XML and back.
 */
public final class InfoUtils {

	private static final XStream CACHED = newXStream();

	private InfoUtils() {
	}

	public static String marshall(Object o) {
		return newXStream().toXML(o);
	}

	/**
	 * Writes the same XML as marshall(), through a marshaller built once and kept.
	 */
	public static String marshallWithCache(ItemPersistentInfo info) {
		return CACHED.toXML(info);
	}

	/**
	 * Reads an object of the given class, or of any subclass, from XML.
	 */
	public static Object unmarshall(String xml, Class<?> clazz) {
		XStream xstream = newXStream();
		xstream.allowTypeHierarchy(clazz);
		return xstream.fromXML(xml);
	}

	private static XStream newXStream() {
		XStream xstream = new XStream();
		xstream.allowTypeHierarchy(ItemPersistentInfo.class);
		return xstream;
	}
}
