/*
 * Base for AreaInfo DAOs: replaceAll rewrites the whole table from the abstract read, delete,
 * insert and update methods that subclasses supply.
 */
package app.dao;

import app.drama3.AreaInfo;

import java.util.List;

public abstract class ReplaceableDao {
    public abstract List<AreaInfo> getAll();

    public abstract AreaInfo getById(int id);

    protected abstract void insertAll(AreaInfo... items);

    protected abstract void deleteAll();

    // Replaces all rows while keeping the visited flags of the previous rows.
    public void replaceAll(AreaInfo... items) {
        List<AreaInfo> visitedData = getAll();
        deleteAll();
        for (int i = 0; i < items.length; i++) {
            items[i].setSequence(i);
        }
        insertAll(items);
        // Runs after insertAll, so the old flags override the new items' visited values.
        for (AreaInfo it : visitedData) {
            updateVisited(it.getId(), it.isVisited());
        }
    }

    public abstract int updateVisited(int id, boolean visited);
}
