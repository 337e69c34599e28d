/*
 * Carries the keys changed by one confirmed dialog and a view of the current options.
 */
package org.lanmetec.joptions;

import java.util.Iterator;

public interface OptionsChangeEvent {

    Iterator<String> keyNames();

    Options getOptions();

}
