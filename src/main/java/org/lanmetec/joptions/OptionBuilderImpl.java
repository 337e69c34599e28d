/*
 * Parses an XML options description with a validating Xerces DOM parser and builds one
 * MutableUserOptionsImpl per options element, filled with a MutableOptionImpl per option child.
 * The parse methods descend from parseOptions to parseOptionGroup to parseOption and pass work
 * through fields: each level sets the current set, the current option or its key for the next
 * level to read. allOptions is never cleared, so a second createOptions call on the same instance
 * also returns the earlier groups.
 */
package org.lanmetec.joptions;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

class OptionBuilderImpl implements OptionBuilder {

  /**
   * Only these three names are accepted in a type element; any other makes parseOption throw
   * IOException.
   */
  OptionBuilderImpl() {
    types.put("java.lang.Integer", Integer.class);
    types.put("java.lang.String", String.class);
    types.put("java.lang.Boolean", Boolean.class);
  }

  @Override
  public OptionsGroup createOptions(InputStream in) throws IOException {
    if (in == null) {
      throw new NullPointerException();
    }
    // parsing
    final DOMParser parser = new DOMParser();
    try {
      // Turns on DTD and XML Schema validation of the input.
      parser.setFeature("http://xml.org/sax/features/validation", true);
      parser.setFeature("http://apache.org/xml/features/validation/schema", true);
      // do not resolve external entities
      parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
      parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      parser.parse(new InputSource(in));
      final Document doc = parser.getDocument();
      final Node topNode = doc.getDocumentElement();
      parseOptions(topNode);

    } catch (SAXException e) {
      // Parse failures reach the caller as IOException carrying the SAX exception's text.
      throw new IOException("error reading scheme: " + e);
    }

    // generate options
    return new OptionsGroupImpl(allOptions.toArray(new UserOptions[0]));
  }

  private void parseOptions(Node node) throws IOException {

    final NodeList children = node.getChildNodes();

    for (int i = 0; i < children.getLength(); i++) {
      if (children.item(i).getNodeName().equalsIgnoreCase("options")) {
        // A fresh set for each options element; parseOptionGroup fills it through the options
        // field before it is stored.
        options = new MutableUserOptionsImpl();
        parseOptionGroup(children.item(i));
        allOptions.add(options);
      }
    }
  }

  private void parseOptionGroup(Node node) throws IOException {
    final NodeList children = node.getChildNodes();

    for (int i = 0; i < children.getLength(); i++) {
      if (children.item(i).getNodeName().equalsIgnoreCase("option")) {
        option = new MutableOptionImpl();
        parseOption(children.item(i));
        // optionKey is never reset, so an option without a name child is stored under the previous
        // option's key, or under null if no name has been read yet.
        options.addOption(optionKey, option);
      }

      if (children.item(i).getNodeName().equalsIgnoreCase("optionsname")) {
        options.setName(parseContent(children.item(i)));
      }
    }
  }

  private void parseOption(Node node) throws IOException {
    final NodeList children = node.getChildNodes();

    for (int i = 0; i < children.getLength(); i++) {
      if (children.item(i).getNodeName().equalsIgnoreCase("name")) {
        // If an option has several name children, the last one wins.
        optionKey = parseContent(children.item(i));
      }

      if (children.item(i).getNodeName().equalsIgnoreCase("value")) {
        String optionValue = parseContent(children.item(i));
        option.setValue(optionValue);
      }

      if (children.item(i).getNodeName().equalsIgnoreCase("type")) {
        final String typeName = parseContent(children.item(i));
        // The lookup is case-sensitive, unlike the element-name matching above; for example,
        // "java.lang.integer" is rejected.
        final Class optionType = types.get(typeName);

        if (optionType == null) {
          throw new IOException("invalid type: " + typeName);

        }
        option.setType(optionType);
      }
    }
  }

  private String parseContent(final Node node) {
    // Takes the first child's text, so the text must sit directly inside the element; surrounding
    // whitespace is trimmed, and an empty element gives an empty string.
    final Node text = node.getFirstChild();
    return text == null ? "" : text.getNodeValue().trim();
  }

  /**
   * Grows across every createOptions call on this instance.
   */
  private List<MutableUserOptions> allOptions = new ArrayList<>();
  private MutableUserOptions options;
  private MutableOption option;
  private String optionKey;

  private final Map<String, Class> types = new HashMap<>();
}
