/*
 * Stand-in for LitePal 1.x's ClusterQuery (org.litepal.crud): a query built from where(..) and
 * order(..), run by find(..) over the stand-in DataSupport's SQLite tables.
 */
package org.litepal.crud;

import java.util.List;

public class ClusterQuery {
    private final String[] conditions;
    private String order;

    ClusterQuery(String[] conditions) {
        this.conditions = conditions;
    }

    /**
     * Only order here; LitePal also has select, limit, offset.
     */
    public ClusterQuery order(String column) {
        this.order = column;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.find(modelClass, conditions, order);
    }
}
