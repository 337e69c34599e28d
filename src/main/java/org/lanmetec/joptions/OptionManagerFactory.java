package org.lanmetec.joptions;

import java.io.IOException;
import java.io.InputStream;
import java.util.ResourceBundle;

// final to prevent unwanted inheritance
public final class OptionManagerFactory {
  /**
   * Private, so the class is used only through its static factory methods.
   */
  private OptionManagerFactory() {
  }

  /**
   * Creates a OptionManager object using input from an input stream without any Resource Bundle.
   * You need to have an XML File containing a description of the user options.
   *
   * @param is  the InputStream with the XML description of the user Options
   * @param node The node which is at the same codebase level as the description of the user options
   */
  public static OptionManager createOptionManager(InputStream is, Class node)
      throws IOException {
    // A new builder for each call, since a builder keeps parsed groups in its fields. A null
    // stream throws NullPointerException; parse errors arrive as IOException.
    OptionsGroup optionsGroup = new OptionBuilderImpl().createOptions(is);

    return new OptionManagerImpl(optionsGroup, node);
  }

  /**
   * Creates a OptionManager object using input from an input stream with a specified Resource Bundle.
   * You need to have an XML File containing a description of the user options.
   *
   * @param is  the InputStream with the XML description of the user Options
   * @param node The node which is at the same codebase level as the description of the user options
   * @param lang the ResourceBundle for the user options
   */
  public static OptionManager createOptionManager(InputStream is, Class node, ResourceBundle lang)
      throws IOException {
    // Parsing is the same as in the overload above; only the ResourceBundle is added.
    OptionsGroup optionsGroup = new OptionBuilderImpl().createOptions(is);

    return new OptionManagerImpl(optionsGroup, node, lang);
  }
}
