/*
 * A SAX handler that keeps the trimmed text found inside elements mapped to the XmlTag constant l.
 * It sets inTag at the start of that element and clears it at the end. getText returns the result,
 * which is null if no such text appeared.
 */
package com.melvivio.nfilter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XmlTextHandler extends DefaultHandler
{
  private String text;
  private boolean inTag = false;

  @Override
  public void characters(char[] ch, int start, int length)
  {
    if (this.inTag)
    {
      // Each call replaces text, so if the parser splits the content, the last chunk wins.
      this.text = new String(ch, start, length).trim();
    }
  }

  @Override
  public void startElement(String uri, String localName, String qName, Attributes attributes)
    throws SAXException
  {
    // XmlTag.valueOf throws IllegalArgumentException for a name that matches no constant, and the
    // exception propagates out of the parse; other constants leave inTag unchanged.
    switch (XmlTag.valueOf(localName))
    {
    case l:
      attributes.getValue(ScanCallback.decodeString(""));
      this.inTag = true;
    }
  }

  @Override
  public void endElement(String uri, String localName, String qName)
    throws SAXException
  {
    switch (XmlTag.valueOf(localName))
    {
    case l:
      this.inTag = false;
    }
  }

  @Override
  public void endDocument()
    throws SAXException
  {
  }

  public String getText()
  {
    return this.text;
  }
}
