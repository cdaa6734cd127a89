package app.account;

import model.LatestLoginWay;

public interface LatestLoginWayDao {
    /**
     * Returns the stored login way record, or null when the table is empty.
     */
    LatestLoginWay getLoginWay();
}
