/*
 * Callback notified after confirmed edits change one or more stored option values.
 */
package org.lanmetec.joptions;

public interface OptionsChangeListener {

    void optionsChanged(OptionsChangeEvent event);

}
