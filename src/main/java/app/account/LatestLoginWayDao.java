/*
 * Declares the read of the stored latest login way record.
 */
package app.account;

import com.welsavo.chocomembersso.database.entity.LatestLoginWay;

public interface LatestLoginWayDao {
    LatestLoginWay getLoginWay();
}
