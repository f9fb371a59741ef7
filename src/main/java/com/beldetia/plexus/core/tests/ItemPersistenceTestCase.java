package com.beldetia.plexus.core.tests;

import com.im.ijcs.api.ddl.dto.InfoUtils;
import com.im.ijcs.api.ddl.dto.ItemPersistentInfo;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;

import junit.framework.TestCase;

import org.custommonkey.xmlunit.XMLAssert;
import org.custommonkey.xmlunit.XMLUnit;
import org.xml.sax.SAXException;

/**
 * Provides basic marshalling/unmarshalling support for subclasses.
 */
public class ItemPersistenceTestCase extends TestCase {

	public ItemPersistenceTestCase(String name) {
		super(name);
	}

	public void testDummy() {
		
	}

	/**
	 * Tests the marshalling and unmarshalling of the given input using the given
	 * class type.
	 * It deserializes the input object, marshalls it into a file with the same base
	 * filename with extension .result.xml and compares the original and generated file.
	 * @param fileNameBase the base filename without extension
	 * @param clazz the class type of the serialized object
	 */
	public <T extends Serializable> void testMarshallUnmarshall(String fileNameBase, Class<T> clazz)
	throws IOException, SAXException {
		T o = unmarshallFile(fileNameBase, clazz);
		marshallToFile(fileNameBase, o);
		assertIgnoreWhitespaceAndHeader(fileNameBase);
	}

	/**
	 * For compatibility and upgrade test.
	 * Tests the marshalling and unmarshalling of the 'original' file.
	 * It deserializes the original object from file with the original base filename,
	 * marshalls it into a file with the same base filename with extension .result.xml
	 * and compares this new and the 'expected' file.
	 * @param origFileNameBase the base filename without extension of original object
	 * @param clazz the class type of the serialized original object
	 * @param expectedTargetFile base filename of expected object
	 */
	public <T extends Serializable> void testMarshallUnmarshallForCompatibility(
		String origFileNameBase, Class<T> clazz, String expectedTargetFile)
	throws IOException, SAXException {
		T o = unmarshallFile(origFileNameBase, clazz);
		marshallToFile(origFileNameBase, o);
		assertIgnoreWhitespaceAndHeader(expectedTargetFile, origFileNameBase);
	}

	/**
	 * Deserializes the function object from file based on its base filename.
	 * If no extension is given, XML extension is used.
	 * @param fileNameBase the base filename without extension of the
	 * serialized object
	 * @param clazz class type which should be considered the actual type
	 * of object in the file
	 * @return object from file
	 */
	public <T extends Serializable> T unmarshallFile(String fileNameBase, Class<T> clazz)
	throws IOException {
		// A name that already has a dot is used as given; otherwise ".xml" is added, so "foo"
		// reads foo.xml.
		String suffix = ((fileNameBase.indexOf('.') != -1) ? "" : ".xml");
		File xml = new File(getDataDir(), fileNameBase + suffix);
		InputStream inStream = new FileInputStream(xml);
		try {
			return unmarshall(inStream, clazz);
		} finally {
			inStream.close();
		}
	}

	/**
	 * Marshalls the function object into a file based on its base filename.
	 * If no extension is given, RESULT.XML extension is used.
	 * @param fileNameBase the base filename without extension of the
	 * target file
	 * @param o the object which is to be serialized
	 * @return File the file of the serialized object
	 */
	public File marshallToFile(String fileNameBase, Object o) throws IOException {
		// Output gets ".result.xml" so it sits next to the input without overwriting it, e.g.
		// foo.xml gives foo.result.xml.
		String suffix = ((fileNameBase.indexOf('.') != -1) ? "" : ".result.xml");
		File  xml =  new File(getDataDir(), fileNameBase + suffix);
		marshall(xml, o);
		return xml;
	}

	/**
	 * Marshalls the function object into a file based on its base filename
	 * with cache.
	 * The RESULT.XML extension is used.
	 * @param fileNameBase the base filename without extension of the
	 * target file
	 * @param o the object which is to be serialized
	 * @return File the file of the serialized object
	 */
	public File marshallToFileWithCache(String fileNameBase, ItemPersistentInfo o) throws IOException {
		File file = new File(getDataDir(), fileNameBase + ".result.xml");
		marshallWithCache(file, o);
		return file;
	}

	/**
	 * Compares the two XML files ignoring the whitespaces and document headers.
	 * @param fileNameBaseExpected base filename without extension of the expected .xml document
	 * @param fileNameBaseActual base filename without extension of the .result.xml document to compare
	 */
	public void assertIgnoreWhitespaceAndHeader(String fileNameBaseExpected, String fileNameBaseActual)
	throws IOException, SAXException {
		// we want to remove whitespace from comparison
		boolean wasXmlIgnoreWhitespace = XMLUnit.getIgnoreWhitespace();
		// XMLUnit keeps this as a global setting, so the old value is saved first and restored in
		// finally, keeping other tests unaffected.
		XMLUnit.setIgnoreWhitespace(true);
		try {
			File orig = new File(getDataDir(), fileNameBaseExpected + ".xml");
			Reader origReader = new BufferedReader(new FileReader(orig));
			try {
				// The actual file always uses ".result.xml", matching what marshallToFile writes
				// for a name without a dot.
				File copy = new File(getDataDir(), fileNameBaseActual + ".result.xml");

				Reader copyReader = new BufferedReader(new FileReader(copy));
				try {
					XMLAssert.assertXMLEqual(origReader, copyReader);
				} finally {
					copyReader.close();
				}
			} finally {
				origReader.close();
			}
		} finally {
			// Restored even when the assertion fails, so a failed comparison does not change later
			// XML comparisons.
			XMLUnit.setIgnoreWhitespace(wasXmlIgnoreWhitespace);
		}
	}

	/**
	 * Serializes an object to byte array.
	 * @param obj object to serialize
	 * @return the byte array of the serialization
	 */
	public static <T extends Serializable> byte[] serialize(T obj) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(baos);
		oos.writeObject(obj);
		// The stream must be closed or flushed before toByteArray(), or buffered bytes would be
		// missing from the result.
		oos.close();
		return baos.toByteArray();
	}

	public static <T extends Serializable> T deserialize(byte[] b, Class<T> cl) throws IOException, ClassNotFoundException {
		ByteArrayInputStream bais = new ByteArrayInputStream(b);
		ObjectInputStream ois = new ObjectInputStream(bais);
		Object o = ois.readObject();
		// Throws ClassCastException if the stored object is not of type cl.
		return cl.cast(o);
	}

	private void assertIgnoreWhitespaceAndHeader(String fileNameBase)
	throws IOException, SAXException {
		assertIgnoreWhitespaceAndHeader(fileNameBase, fileNameBase);
	}

	private <T extends Serializable> T unmarshall(InputStream inStream, Class<T> clazz)
	throws IOException {
		String xml = convertStreamToString(inStream);
		// The cast is unchecked; a type mismatch shows up only where the caller uses the result.
		return (T) InfoUtils.unmarshall(xml, clazz);
	}

	private void marshall(File file, Object o)
	throws IOException {
		String xml = InfoUtils.marshall(o);
		Writer out = new BufferedWriter(new FileWriter(file));
		try {
			out.write(xml);
		} finally {
			out.close();
		}
	}

	private void marshallWithCache(File file, ItemPersistentInfo o)
	throws IOException {
		String xml = InfoUtils.marshallWithCache(o);
		Writer out = new BufferedWriter(new FileWriter(file));
		try {
			out.write(xml);
		} finally {
			out.close();
		}
	}

	private static String convertStreamToString(InputStream is) throws IOException {
		// reads the stream line by line as UTF-8, ending every line with "\n"
		if (is != null) {
			StringBuilder sb = new StringBuilder();
			BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				// Line endings are normalized to "\n", and a final newline is added even when the
				// file had none.
				sb.append(line).append("\n");
			}
			return sb.toString();
		} else {
			// A null stream gives an empty string instead of an exception.
			return "";
		}
	}

	/**
	 * Returns the data directory where the test resources are located:
	 * "src/test/resources/data" under the working directory if it exists,
	 * otherwise "../data/" relative to the classpath root.
	 * @return data directory
	 */
	protected File getDataDir() {
		// This relative path works only when the working directory is the module root, as under a
		// usual Maven layout.
		File result = new File("src/test/resources/data");
		if ( !result.exists() ) {
			ClassLoader classLoader = getClass().getClassLoader();
			// This fallback resolves from the classpath root, so it fails if "." cannot be found
			// as a resource.
			File dir = new File(classLoader.getResource(".").getFile());
			result = new File( dir, "../data/");
		}
		return result;
	}

}
