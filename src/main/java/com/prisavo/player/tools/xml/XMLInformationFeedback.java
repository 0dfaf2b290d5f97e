package com.prisavo.player.tools.xml;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class XMLInformationFeedback {

	/**
	 * Reads every &lt;parameter name="..." value="..."/&gt; element, in file order; one without a
	 * name or a value is skipped. A file that is not well-formed throws IOException.
	 */
	public static List<Parameter> getParameters(Context context, InputStream is) throws IOException {
		List<Parameter> parameters = new ArrayList<Parameter>();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "UTF-8");
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG && "parameter".equals(parser.getName())) {
					String name = parser.getAttributeValue(null, "name");
					String value = parser.getAttributeValue(null, "value");
					if (name != null && value != null) {
						parameters.add(new Parameter(name, value));
					}
				}
			}
		} catch (XmlPullParserException e) {
			throw new IOException(e);
		}
		return parameters;
	}
}
