package org.lanmetec.workbench.data;

/**
 * Instances of this interface are able to create conditions by any means.
 */
public interface ConditionCreator {

    /**
     * Creates a Condition.
     *
     * @return a Condition object
     */
    Condition createCondition();
}
