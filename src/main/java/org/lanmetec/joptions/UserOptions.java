package org.lanmetec.joptions;

import java.util.Iterator;

/**
 * One named set of options, shown as one tab; keyNames order is the row order.
 */
interface UserOptions {

    /**
     * Number of UserOptions.
     */
    int size();

    /**
     * iterator over all keys.
     */
    Iterator<String> keyNames();

    /**
     * return the Option for key key.
     */
    Option getOption(String key);

    /**
     * return the Option for key key.
     * If not found the default option is returned.
     */
    Option getOption(String key, Option defaultOption);

    /**
     * get the logical name of this options
     */
    String getName();

}
