/*
 * Declares reading a sequence of DataScheme objects from an input stream, failing with
 * IOException.
 */
package org.lanmetec.workbench.data;

import java.io.IOException;
import java.io.InputStream;

import net.welnetor.adt.sequence.Sequence;

public interface DataSchemeFactory {
  Sequence<DataScheme> createDataScheme(InputStream inputStream) throws IOException;
}
