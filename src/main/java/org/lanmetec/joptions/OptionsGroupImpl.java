/*
 * Fixed, ordered list of UserOptions copied from an array at construction.
 */
package org.lanmetec.joptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * This class holds all UserOptions.
 */
class OptionsGroupImpl implements OptionsGroup {

    private List<UserOptions> options =
            new ArrayList<>();

    OptionsGroupImpl(UserOptions[] o) {
        super();
        // Copies the array's elements, so later changes to the array do not affect the group.
        options.addAll(Arrays.asList(o));
    }

    /**
     * {@inheritDoc}
     */
    public Iterator<UserOptions> iterator() {
        // The unmodifiable wrapper stops callers from removing elements through the iterator.
        return Collections.unmodifiableList(options).iterator();
    }
}
