/*
 * Turns an input stream describing options into an options group.
 */
package org.lanmetec.joptions;

import java.io.IOException;
import java.io.InputStream;

interface OptionBuilder {

  OptionsGroup createOptions(InputStream is) throws IOException;

}
