/*
 * Ordered sequence of UserOptions; each element becomes one tab of the options dialog.
 */
package org.lanmetec.joptions;

import java.util.Iterator;

interface OptionsGroup extends Iterable<UserOptions> {


    /**
     * {@inheritDoc}
     */
    Iterator<UserOptions> iterator();
}
