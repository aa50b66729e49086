/*
 * Turns an XML string into a list of ScheduleModal records with a SAX parser that runs once,
 * inside the constructor. The inner handler watches for key, title, begin, end and url elements
 * and collects their text into builders. On each closing instance tag it builds one ScheduleModal
 * from the five builders. Callers read the result afterwards through getScheduleList.
 */
package com.zallerio.basecode.parsar;

import com.zallerio.basecode.model.ScheduleModal;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class XMLParsar {

    /**
     * Filled by the handler during parsing, with one entry per closed instance element, in
     * document order.
     */
    private ArrayList<ScheduleModal> list;

    public XMLParsar(String xmlString) {
        try {
            // Created before any parsing step, so the getter returns a non-null list (possibly
            // partial or empty) even when parsing throws and the exception is only printed.
            list = new ArrayList<>();

            ByteArrayInputStream inputStream = new ByteArrayInputStream(xmlString.getBytes(StandardCharsets.UTF_8));
            /** Handling XML */
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser sp = spf.newSAXParser();
            XMLReader xr = sp.getXMLReader();
            try {
                // Turns off loading of external general and parameter entities. If the parser
                // rejects either feature it throws here, and parsing goes on with the parser's
                // defaults.
                xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
                xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (SAXException ignored) {
                // parser does not support these features
            }
            UserHandler userhandler = new UserHandler();
            xr.setContentHandler(userhandler);
            InputSource is = new InputSource(inputStream);
            // Declares UTF-8 to match the bytes the string was encoded to above.
            is.setEncoding("UTF-8");
            xr.parse(is);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ArrayList<ScheduleModal> getScheduleList() {
        return list;
    }


    class UserHandler extends DefaultHandler {

        /**
         * Only one flag is expected to be true at a time; it routes text from characters into the
         * matching builder.
         */
        boolean isKey = false;
        boolean isTitle = false;
        boolean isBegin = false;
        boolean isEnd = false;
        boolean isUrl = false;
        StringBuilder key;
        StringBuilder title;
        StringBuilder begin;
        StringBuilder end;
        StringBuilder url;

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {

            // Tag names are compared ignoring case, so KEY and key both match. A new builder
            // replaces the previous one, dropping its text.
            if (qName.equalsIgnoreCase("key")) {
                isKey = true;
                key = new StringBuilder();
            } else if (qName.equalsIgnoreCase("title")) {
                isTitle = true;
                title = new StringBuilder();
            } else if (qName.equalsIgnoreCase("begin")) {
                isBegin = true;
                begin = new StringBuilder();
            } else if (qName.equalsIgnoreCase("end")) {
                isEnd = true;
                end = new StringBuilder();
            } else if (qName.equalsIgnoreCase("url")) {
                isUrl = true;
                url = new StringBuilder();
            }

        }

        @Override
        public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
            // Any closing tag clears every flag, so text between a field's end tag and the next
            // start tag, such as indentation whitespace, is not collected.
            isKey = isTitle = isBegin = isEnd = isUrl = false;
            if (qName.equalsIgnoreCase("instance")) {
                // Example: an instance holding key 7, title A, begin 1, end 2 and url u adds one
                // ScheduleModal built from 7, A, 1, 2 and u. Each builder must have been created
                // by an earlier start tag before the first instance closes.
                list.add(new ScheduleModal(key.toString(), title.toString(), begin.toString(), end.toString(), url.toString()));
            }
        }

        @Override
        public void characters(char[] ch, int start, int length) throws SAXException {

            // SAX may deliver one text node in several calls, so text is appended rather than
            // assigned.
            if (isKey) {
                key.append(new String(ch, start, length));
            } else if (isTitle) {
                System.out.println("Last Name: " + new String(ch, start, length));
                title.append(new String(ch, start, length));
            } else if (isBegin) {
                System.out.println("Nick Name: " + new String(ch, start, length));
                begin.append(new String(ch, start, length));
            } else if (isEnd) {
                System.out.println("Marks: " + new String(ch, start, length));
                end.append(new String(ch, start, length));
            } else if (isUrl) {
                System.out.println("Marks: " + new String(ch, start, length));
                url.append(new String(ch, start, length));
            }
        }
    }
}
