/*
 * Hooks into Html.fromHtml by prefixing the HTML with an empty wrapper tag that fromHtml does not
 * know. On that tag fromHtml calls handleTag here, which swaps this object in as the XML reader's
 * content handler. From then on every start and end tag goes to the caller's TagHandler first and
 * reaches fromHtml's own handler only when declined, while all other events pass straight through,
 * so fromHtml still builds the Spanned.
 */
package com.sydaria.utils;

import android.text.Editable;
import android.text.Html;
import android.text.Spanned;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Html.fromHtml that shows every tag, with its attributes, to a TagHandler first; a tag the
 * handler does not take (returns false) is handled as fromHtml would.
 */
public class HtmlParser implements Html.TagHandler, ContentHandler {

    public interface TagHandler {
        boolean handleTag(boolean opening, String tag, Editable output, Attributes attributes);
    }

    /**
     * Must stay a tag name fromHtml does not handle, otherwise handleTag is never called and
     * nothing is intercepted.
     */
    private static final String WRAPPER = "inject";

    private final TagHandler handler;
    private ContentHandler wrapped;
    private Editable text;

    private HtmlParser(TagHandler handler) {
        this.handler = handler;
    }

    public static Spanned buildSpannedText(String html, TagHandler handler) {
        return Html.fromHtml("<" + WRAPPER + "/>" + html, null, new HtmlParser(handler));
    }

    /** the attribute's value by name, any case; null when absent */
    public static String getValue(Attributes attributes, String name) {
        // Closing tags are passed null attributes, so for them this always returns null.
        if (attributes == null) return null;
        for (int i = 0; i < attributes.getLength(); i++) {
            if (name.equalsIgnoreCase(attributes.getLocalName(i))) return attributes.getValue(i);
        }
        return null;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // Later unknown tags also arrive here, through the wrapped handler, but wrapped is already
        // set so nothing changes; text is the Editable fromHtml is building and is handed to every
        // handler call.
        if (wrapped == null) {
            // the first unknown tag is the wrapper: from here on every event comes through this class
            text = output;
            wrapped = xmlReader.getContentHandler();
            xmlReader.setContentHandler(this);
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
        // Opening and closing are decided separately: a tag taken on one end and declined on the
        // other reaches fromHtml only half.
        if (!handler.handleTag(true, localName, text, atts)) wrapped.startElement(uri, localName, qName, atts);
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        // The wrapper's start was handled by fromHtml before the swap, so its end goes to fromHtml
        // too and never to the caller's handler.
        if (WRAPPER.equals(localName) || !handler.handleTag(false, localName, text, null)) {
            wrapped.endElement(uri, localName, qName);
        }
    }

    /**
     * Only events after the swap arrive here, and each is passed on unchanged to fromHtml's
     * handler.
     */
    @Override
    public void setDocumentLocator(Locator locator) {
        wrapped.setDocumentLocator(locator);
    }

    @Override
    public void startDocument() throws SAXException {
        wrapped.startDocument();
    }

    @Override
    public void endDocument() throws SAXException {
        wrapped.endDocument();
    }

    @Override
    public void startPrefixMapping(String prefix, String uri) throws SAXException {
        wrapped.startPrefixMapping(prefix, uri);
    }

    @Override
    public void endPrefixMapping(String prefix) throws SAXException {
        wrapped.endPrefixMapping(prefix);
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        wrapped.characters(ch, start, length);
    }

    @Override
    public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
        wrapped.ignorableWhitespace(ch, start, length);
    }

    @Override
    public void processingInstruction(String target, String data) throws SAXException {
        wrapped.processingInstruction(target, data);
    }

    @Override
    public void skippedEntity(String name) throws SAXException {
        wrapped.skippedEntity(name);
    }
}
