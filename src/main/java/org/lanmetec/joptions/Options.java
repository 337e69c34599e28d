package org.lanmetec.joptions;

import java.util.Iterator;

/**
 * Read-only, typed view of the stored options, plus listener registration.
 */
public interface Options {

    /**
     * return the option value casted to the appropriate Java Object
     */
    Object getOption(String id);

    /**
     * iterator over all option keys
     */
    Iterator<String> keyNames();

    void addOptionsChangeListener(OptionsChangeListener listener);

    void removeOptionsChangeListener(OptionsChangeListener listener);

    void removeAllOptionsChangeListeners();

}
