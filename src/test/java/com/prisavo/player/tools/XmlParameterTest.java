/*
 * Checks how XMLInformationFeedback parses parameter elements from a stream, and the values
 * XmlParameter reads from the file shipped with the app. read feeds the parser UTF-8 bytes, and
 * XmlParameter is initialised from the application context before its static getters are read.
 */
package com.prisavo.player.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.prisavo.player.tools.xml.Parameter;
import com.prisavo.player.tools.xml.XMLInformationFeedback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XmlParameterTest {

	private static List<Parameter> read(String xml) throws IOException {
		return XMLInformationFeedback.getParameters(RuntimeEnvironment.getApplication(),
				new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
	}

	@Test
	public void readsNamedPairsInOrderAndSkipsIncompleteOnes() throws Exception {
		// Of the five elements, only the first and last are parameter tags with both a name and a
		// value; the others are skipped. An empty value still counts, and a repeated name is kept,
		// so the size is 2.
		List<Parameter> list = read("<parameters><parameter name=\"a\" value=\"1\"/><parameter value=\"x\"/>"
				+ "<parameter name=\"b\"/><other name=\"c\" value=\"3\"/><parameter name=\"a\" value=\"\"/></parameters>");
		assertEquals(2, list.size());
		assertEquals("a", list.get(0).getName());
		assertEquals("1", list.get(0).getValue());
		assertEquals("", list.get(1).getValue());
	}

	@Test(expected = IOException.class)
	public void aBrokenFileIsAnIOException() throws Exception {
		// The parameter tag is never closed, so the document is malformed, and the parser reports
		// that as an IOException.
		read("<parameters><parameter name=\"a\" value=\"1\"></parameters>");
	}

	@Test
	public void theShippedFileGivesEveryValueInLowerCase() {
		XmlParameter.initXmlParameter(RuntimeEnvironment.getApplication());
		assertTrue(XmlParameter.getVideoType().contains("mp4"));
		assertEquals("1", XmlParameter.getWaitbar());
		// Values come back in lower case, as this hex colour shows.
		assertEquals("cc202020", XmlParameter.getBackDialogColor());
		assertEquals("8899", XmlParameter.getParaUDPPort());
		assertTrue(XmlParameter.getP2pStartSign().startsWith("http://127.0.0.1:"));
	}
}
