/*
 * Keeps user profiles in the user_profile table through Room. The constructor builds an INSERT OR
 * REPLACE adapter and an UPDATE OR REPLACE adapter that bind the same 18 columns in the same
 * order. The subscription, ownership and identity-provider properties are turned into text through
 * the three converter fields, which the readers use again to rebuild objects. Three private
 * readers map SELECT * rows back into UserProfile objects. One keeps only the first row for
 * getCurrentProfile; the other two build the full list for a coroutine Flow and an RxJava
 * Flowable, which Room reruns when user_profile changes. Writes use a write transaction through
 * DBUtil.performBlocking, and single reads use a read-only connection.
 */
package app.dao;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.rxjava3.RxRoom;
import androidx.room.util.DBUtil;

import androidx.room.coroutines.FlowUtil;

import androidx.room.util.SQLiteStatementUtil;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import app.billing2.UserIdentityProvider;
import app.billing2.UserProfile;
import app.billing2.UserSubscription;

import converter.IdentityProviderConverter;
import converter.OwnershipConverter;
import converter.SubscriptionConverter;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class UserProfileDaoImpl implements UserProfileDao {
    /**
     * Room database used by every public method; it supplies the connection each private helper
     * receives.
     */
    private final RoomDatabase __db;
    /**
     * Used only by insertRow. Its bind order must stay the same as the update adapter's first 18
     * positions and as the readers' column lookups.
     */
    private final EntityInsertAdapter<UserProfile> __insertionAdapterOfUserProfile;
    /**
     * Used only by updateRow to rewrite a profile's row matched by id.
     */
    private final EntityDeleteOrUpdateAdapter<UserProfile> __updateAdapterOfUserProfile;
    /**
     * One instance per DAO, shared by both adapters and by all three readers. toJson fills column
     * 14 and fromJson reads it back.
     */
    private final SubscriptionConverter subscriptionConverter = new SubscriptionConverter();
    /**
     * Fills and reads the ownerships column (position 15) through toJson2 and fromJson2.
     */
    private final OwnershipConverter ownershipsConverter = new OwnershipConverter();
    /**
     * Fills and reads the identity_providers column (position 16) through toJson3 and fromJson3.
     */
    private final IdentityProviderConverter identityProvidersConverter = new IdentityProviderConverter();

    public UserProfileDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfUserProfile = new EntityInsertAdapter<UserProfile>() {
            @Override
            protected String createQuery() {
                // Has 18 placeholders, in the order of the column list. OR REPLACE means a row
                // that conflicts on a unique or primary key is deleted and this row is inserted
                // instead of the insert failing.
                return "INSERT OR REPLACE INTO `user_profile` (`id`,`name`,`gender`,`birthday`,`picture`,`phone`,`phone_country_code`,`phone_without_country_code`,`address_zipcode`,`address_street`,`email`,`email_verified`,`vip`,`subscription`,`ownerships`,`identity_providers`,`create_at`,`update_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SQLiteStatement statement, UserProfile entity) {
                // Position 1 is id, bound as text. A null id is bound as NULL rather than passed
                // to bindText.
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, entity.getId());
                }
                if (entity.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, entity.getName());
                }
                // gender is a primitive int, so it is always bound, widened to long, with no null
                // check.
                statement.bindLong(3, entity.getGender());
                if (entity.getBirthday() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, entity.getBirthday());
                }
                if (entity.getPicture() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, entity.getPicture());
                }
                if (entity.getPhone() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, entity.getPhone());
                }
                if (entity.getPhoneCountryCode() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindText(7, entity.getPhoneCountryCode());
                }
                if (entity.getPhoneWithoutCountryCode() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindText(8, entity.getPhoneWithoutCountryCode());
                }
                if (entity.getAddressZipcode() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindText(9, entity.getAddressZipcode());
                }
                if (entity.getAddressStreet() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindText(10, entity.getAddressStreet());
                }
                if (entity.getEmail() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindText(11, entity.getEmail());
                }
                // Booleans are stored as 1 or 0. The readers turn any non-zero value back into
                // true.
                statement.bindLong(12, entity.isEmailVerified() ? 1L : 0L);
                statement.bindLong(13, entity.isVip() ? 1L : 0L);
                // Whatever string the converter returns is bound as is. A null result binds NULL.
                // The same rule applies to the ownerships and identity-provider columns below.
                String _tmp = UserProfileDaoImpl.this.subscriptionConverter.toJson(entity.getSubscription());
                if (_tmp == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindText(14, _tmp);
                }
                String _tmp2 = UserProfileDaoImpl.this.ownershipsConverter.toJson2(entity.getOwnerships());
                if (_tmp2 == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindText(15, _tmp2);
                }
                String _tmp3 = UserProfileDaoImpl.this.identityProvidersConverter.toJson3(entity.getIdentityProviders());
                if (_tmp3 == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindText(16, _tmp3);
                }
                // Both timestamps are primitive longs and are bound directly.
                statement.bindLong(17, entity.getCreateTimestamp());
                statement.bindLong(18, entity.getUpdateTimestamp());
            }
        };
        this.__updateAdapterOfUserProfile = new EntityDeleteOrUpdateAdapter<UserProfile>() {
            @Override
            protected String createQuery() {
                // Has 19 placeholders: 18 in the SET list, in the same order as the insert, then
                // id again for the WHERE clause. Positions 1 and 19 both come from getId(), so
                // this statement never changes a profile's id. A null id makes the WHERE match
                // nothing, so no row changes. OR REPLACE deletes any other row that the new values
                // would conflict with on a unique key.
                return "UPDATE OR REPLACE `user_profile` SET `id` = ?,`name` = ?,`gender` = ?,`birthday` = ?,`picture` = ?,`phone` = ?,`phone_country_code` = ?,`phone_without_country_code` = ?,`address_zipcode` = ?,`address_street` = ?,`email` = ?,`email_verified` = ?,`vip` = ?,`subscription` = ?,`ownerships` = ?,`identity_providers` = ?,`create_at` = ?,`update_at` = ? WHERE `id` = ?";
            }

            @Override
            protected void bind(SQLiteStatement statement, UserProfile entity) {
                // Positions 1 to 18 repeat the insert adapter's binding exactly. A column added to
                // one adapter must be added to the other and to the three readers.
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, entity.getId());
                }
                if (entity.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, entity.getName());
                }
                statement.bindLong(3, entity.getGender());
                if (entity.getBirthday() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, entity.getBirthday());
                }
                if (entity.getPicture() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, entity.getPicture());
                }
                if (entity.getPhone() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, entity.getPhone());
                }
                if (entity.getPhoneCountryCode() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindText(7, entity.getPhoneCountryCode());
                }
                if (entity.getPhoneWithoutCountryCode() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindText(8, entity.getPhoneWithoutCountryCode());
                }
                if (entity.getAddressZipcode() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindText(9, entity.getAddressZipcode());
                }
                if (entity.getAddressStreet() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindText(10, entity.getAddressStreet());
                }
                if (entity.getEmail() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindText(11, entity.getEmail());
                }
                statement.bindLong(12, entity.isEmailVerified() ? 1L : 0L);
                statement.bindLong(13, entity.isVip() ? 1L : 0L);
                String _tmp = UserProfileDaoImpl.this.subscriptionConverter.toJson(entity.getSubscription());
                if (_tmp == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindText(14, _tmp);
                }
                String _tmp2 = UserProfileDaoImpl.this.ownershipsConverter.toJson2(entity.getOwnerships());
                if (_tmp2 == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindText(15, _tmp2);
                }
                String _tmp3 = UserProfileDaoImpl.this.identityProvidersConverter.toJson3(entity.getIdentityProviders());
                if (_tmp3 == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindText(16, _tmp3);
                }
                statement.bindLong(17, entity.getCreateTimestamp());
                statement.bindLong(18, entity.getUpdateTimestamp());
                // Value for the WHERE `id` = ? clause
                if (entity.getId() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindText(19, entity.getId());
                }
            }
        };
    }

    /**
     * Returns an empty list; the three converters used here are created directly as fields.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.EMPTY_LIST;
    }

    /**
     * Reads the whole table with no WHERE or ORDER BY and keeps only the first row that step
     * returns. SQL does not define which row that is when there are several. Returns null when the
     * table is empty.
     */
    private UserProfile queryProfile(SQLiteConnection connection) {
        SQLiteStatement statement = connection.prepare("SELECT * FROM user_profile");
        UserProfile userProfile;
        try {
            // Columns are resolved by name, so the order of SELECT * does not matter. A missing
            // column throws, and the finally block still closes the statement before the exception
            // leaves.
            int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
            int nameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "name");
            int genderIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "gender");
            int birthdayIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "birthday");
            int pictureIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "picture");
            int phoneIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "phone");
            int phoneCountryCodeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "phone_country_code");
            int phoneWithoutCountryCodeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "phone_without_country_code");
            int addressZipcodeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "address_zipcode");
            int addressStreetIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "address_street");
            int emailIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "email");
            int emailVerifiedIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "email_verified");
            int vipIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "vip");
            int subscriptionIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "subscription");
            int ownershipsIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "ownerships");
            int identityProvidersIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "identity_providers");
            int createAtIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "create_at");
            int updateAtIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "update_at");
            userProfile = null;
            if (statement.step()) {
                String identityProvidersJson = null;
                // Text columns read as null when they hold NULL. Primitive columns go through
                // getLong, which yields 0 for NULL.
                String id = statement.isNull(idIndex) ? null : statement.getText(idIndex);
                String name = statement.isNull(nameIndex) ? null : statement.getText(nameIndex);
                // The long is narrowed to int, so only its low 32 bits are kept.
                int gender = (int) statement.getLong(genderIndex);
                String birthday = statement.isNull(birthdayIndex) ? null : statement.getText(birthdayIndex);
                String picture = statement.isNull(pictureIndex) ? null : statement.getText(pictureIndex);
                String phone = statement.isNull(phoneIndex) ? null : statement.getText(phoneIndex);
                String phoneCountryCode = statement.isNull(phoneCountryCodeIndex) ? null : statement.getText(phoneCountryCodeIndex);
                String phoneWithoutCountryCode = statement.isNull(phoneWithoutCountryCodeIndex) ? null : statement.getText(phoneWithoutCountryCodeIndex);
                String addressZipcode = statement.isNull(addressZipcodeIndex) ? null : statement.getText(addressZipcodeIndex);
                String addressStreet = statement.isNull(addressStreetIndex) ? null : statement.getText(addressStreetIndex);
                String email = statement.isNull(emailIndex) ? null : statement.getText(emailIndex);
                // The long is narrowed to int before the test. 1 reads as true and 0 as false, but
                // 4294967296 (2 to the power 32) narrows to 0 and reads as false.
                boolean emailVerified = (int) statement.getLong(emailVerifiedIndex) != 0;
                boolean vip = (int) statement.getLong(vipIndex) != 0;
                String subscriptionJson = statement.isNull(subscriptionIndex) ? null : statement.getText(subscriptionIndex);
                // fromJson receives null when the column is NULL. What it returns in that case is
                // up to the converter.
                UserSubscription subscription = this.subscriptionConverter.fromJson(subscriptionJson);
                String ownershipsJson = statement.isNull(ownershipsIndex) ? null : statement.getText(ownershipsIndex);
                List ownerships = this.ownershipsConverter.fromJson2(ownershipsJson);
                // Same null handling as the ternaries above, written as a guard on a local that
                // starts as null.
                if (!statement.isNull(identityProvidersIndex)) {
                    identityProvidersJson = statement.getText(identityProvidersIndex);
                }
                List<UserIdentityProvider> identityProviders = this.identityProvidersConverter.fromJson3(identityProvidersJson);
                long createAt = statement.getLong(createAtIndex);
                long updateAt = statement.getLong(updateAtIndex);
                // Arguments are passed in the table's column order, from id through update_at.
                userProfile = new UserProfile(id, name, gender, birthday, picture, phone, phoneCountryCode, phoneWithoutCountryCode, addressZipcode, addressStreet, email, emailVerified, vip, subscription, ownerships, identityProviders, createAt, updateAt);
            }
        } finally {
            statement.close();
        }
        // Returned only after the finally block has closed the statement. It stays null if step
        // found no row.
        return userProfile;
    }

    /**
     * Builds one UserProfile per row, in whatever order SQLite yields them, since there is no
     * ORDER BY. An empty table gives an empty list, not null. observeProfileList uses this method.
     */
    private List<UserProfile> queryAllProfilesRows(SQLiteConnection connection) {
        SQLiteStatement statement = connection.prepare("SELECT * FROM user_profile");
        List<UserProfile> profiles;
        try {
            int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
            int nameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "name");
            int genderIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "gender");
            int birthdayIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "birthday");
            int pictureIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "picture");
            int phoneIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "phone");
            int phoneCountryCodeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "phone_country_code");
            int phoneWithoutCountryCodeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "phone_without_country_code");
            int addressZipcodeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "address_zipcode");
            int addressStreetIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "address_street");
            int emailIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "email");
            int emailVerifiedIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "email_verified");
            int vipIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "vip");
            int subscriptionIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "subscription");
            int ownershipsIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "ownerships");
            int identityProvidersIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "identity_providers");
            int createAtIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "create_at");
            int updateAtIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "update_at");
            // The list is created only after every column lookup succeeds, so a missing column
            // throws before any row is mapped.
            profiles = new ArrayList<>();
            // Each pass maps one row with the same rules as queryProfile, including the int
            // narrowing of gender and of the two boolean columns.
            while (statement.step()) {
                String identityProvidersJson = null;
                String id = statement.isNull(idIndex) ? null : statement.getText(idIndex);
                String name = statement.isNull(nameIndex) ? null : statement.getText(nameIndex);
                int gender = (int) statement.getLong(genderIndex);
                String birthday = statement.isNull(birthdayIndex) ? null : statement.getText(birthdayIndex);
                String picture = statement.isNull(pictureIndex) ? null : statement.getText(pictureIndex);
                String phone = statement.isNull(phoneIndex) ? null : statement.getText(phoneIndex);
                String phoneCountryCode = statement.isNull(phoneCountryCodeIndex) ? null : statement.getText(phoneCountryCodeIndex);
                String phoneWithoutCountryCode = statement.isNull(phoneWithoutCountryCodeIndex) ? null : statement.getText(phoneWithoutCountryCodeIndex);
                String addressZipcode = statement.isNull(addressZipcodeIndex) ? null : statement.getText(addressZipcodeIndex);
                String addressStreet = statement.isNull(addressStreetIndex) ? null : statement.getText(addressStreetIndex);
                String email = statement.isNull(emailIndex) ? null : statement.getText(emailIndex);
                boolean emailVerified = (int) statement.getLong(emailVerifiedIndex) != 0;
                boolean vip = (int) statement.getLong(vipIndex) != 0;
                String subscriptionJson = statement.isNull(subscriptionIndex) ? null : statement.getText(subscriptionIndex);
                UserSubscription subscription = this.subscriptionConverter.fromJson(subscriptionJson);
                String ownershipsJson = statement.isNull(ownershipsIndex) ? null : statement.getText(ownershipsIndex);
                List ownerships = this.ownershipsConverter.fromJson2(ownershipsJson);
                if (!statement.isNull(identityProvidersIndex)) {
                    identityProvidersJson = statement.getText(identityProvidersIndex);
                }
                // A NULL identity_providers column reaches fromJson3 as null, just as the other
                // two JSON columns reach their converters.
                List<UserIdentityProvider> identityProviders = this.identityProvidersConverter.fromJson3(identityProvidersJson);
                long createAt = statement.getLong(createAtIndex);
                long updateAt = statement.getLong(updateAtIndex);
                // Each row gets a new UserProfile. No object is shared between rows or between
                // calls.
                profiles.add(new UserProfile(id, name, gender, birthday, picture, phone, phoneCountryCode, phoneWithoutCountryCode, addressZipcode, addressStreet, email, emailVerified, vip, subscription, ownerships, identityProviders, createAt, updateAt));
            }
        } finally {
            statement.close();
        }
        return profiles;
    }

    /**
     * Same mapping as queryAllProfilesRows, used by observeProfiles. A change to one must be
     * made to the other.
     */
    private List<UserProfile> queryAllProfilesRowsForObserve(SQLiteConnection connection) {
        // The statement is prepared and closed on each run, so every re-query by the Flowable
        // starts from a fresh statement.
        SQLiteStatement statement = connection.prepare("SELECT * FROM user_profile");
        List<UserProfile> profiles;
        try {
            int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
            int nameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "name");
            int genderIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "gender");
            int birthdayIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "birthday");
            int pictureIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "picture");
            int phoneIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "phone");
            int phoneCountryCodeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "phone_country_code");
            int phoneWithoutCountryCodeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "phone_without_country_code");
            int addressZipcodeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "address_zipcode");
            int addressStreetIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "address_street");
            int emailIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "email");
            int emailVerifiedIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "email_verified");
            int vipIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "vip");
            int subscriptionIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "subscription");
            int ownershipsIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "ownerships");
            int identityProvidersIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "identity_providers");
            int createAtIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "create_at");
            int updateAtIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "update_at");
            // Starts empty for every run, so each emission holds only the rows present at that
            // query.
            profiles = new ArrayList<>();
            while (statement.step()) {
                String identityProvidersJson = null;
                // Column handling below matches queryAllProfilesRows line for line: text as
                // nullable, primitives through getLong, JSON columns through the converter fields.
                String id = statement.isNull(idIndex) ? null : statement.getText(idIndex);
                String name = statement.isNull(nameIndex) ? null : statement.getText(nameIndex);
                int gender = (int) statement.getLong(genderIndex);
                String birthday = statement.isNull(birthdayIndex) ? null : statement.getText(birthdayIndex);
                String picture = statement.isNull(pictureIndex) ? null : statement.getText(pictureIndex);
                String phone = statement.isNull(phoneIndex) ? null : statement.getText(phoneIndex);
                String phoneCountryCode = statement.isNull(phoneCountryCodeIndex) ? null : statement.getText(phoneCountryCodeIndex);
                String phoneWithoutCountryCode = statement.isNull(phoneWithoutCountryCodeIndex) ? null : statement.getText(phoneWithoutCountryCodeIndex);
                String addressZipcode = statement.isNull(addressZipcodeIndex) ? null : statement.getText(addressZipcodeIndex);
                String addressStreet = statement.isNull(addressStreetIndex) ? null : statement.getText(addressStreetIndex);
                String email = statement.isNull(emailIndex) ? null : statement.getText(emailIndex);
                boolean emailVerified = (int) statement.getLong(emailVerifiedIndex) != 0;
                boolean vip = (int) statement.getLong(vipIndex) != 0;
                String subscriptionJson = statement.isNull(subscriptionIndex) ? null : statement.getText(subscriptionIndex);
                UserSubscription subscription = this.subscriptionConverter.fromJson(subscriptionJson);
                String ownershipsJson = statement.isNull(ownershipsIndex) ? null : statement.getText(ownershipsIndex);
                List ownerships = this.ownershipsConverter.fromJson2(ownershipsJson);
                if (!statement.isNull(identityProvidersIndex)) {
                    identityProvidersJson = statement.getText(identityProvidersIndex);
                }
                List<UserIdentityProvider> identityProviders = this.identityProvidersConverter.fromJson3(identityProvidersJson);
                long createAt = statement.getLong(createAtIndex);
                long updateAt = statement.getLong(updateAtIndex);
                // Arguments follow the table's column order, as in the other two readers.
                profiles.add(new UserProfile(id, name, gender, birthday, picture, phone, phoneCountryCode, phoneWithoutCountryCode, addressZipcode, addressStreet, email, emailVerified, vip, subscription, ownerships, identityProviders, createAt, updateAt));
            }
        } finally {
            statement.close();
        }
        return profiles;
    }

    /**
     * Uses insert rather than insertAndReturnId, so the row id is discarded. The null return value
     * only satisfies the lambda.
     */
    private Object insertRow(UserProfile userProfile, SQLiteConnection connection) {
        this.__insertionAdapterOfUserProfile.insert(connection, userProfile);
        return null;
    }

    // Runs the interface's default save logic inside the write transaction.
    private Unit upsertRow(UserProfile userProfile, SQLiteConnection connection) {
        // UserProfileDao.super runs the interface's default body directly. A plain saveUserProfile
        // call would dispatch to this class's override and recurse without end. The connection
        // argument is not used.
        UserProfileDao.super.saveUserProfile(userProfile);
        return Unit.INSTANCE;
    }

    private Object updateRow(UserProfile userProfile, SQLiteConnection connection) {
        // handle runs the UPDATE for one entity. It changes nothing when no row has the entity's
        // id.
        this.__updateAdapterOfUserProfile.handle(connection, userProfile);
        return null;
    }

    @Override
    public void clear() {
        // Deletes every row of user_profile in one statement on a writable connection. The Flow
        // and Flowable below watch this table and so re-query afterwards.
        DBUtil.performBlocking(this.__db, false, true, connection -> {
            SQLiteStatement statement = connection.prepare("DELETE FROM user_profile");
            try {
                statement.step();
            } finally {
                statement.close();
            }
            return null;
        });
    }

    @Override
    public kotlinx.coroutines.flow.Flow<List<UserProfile>> observeProfileList() {
        // false means the query runs without a transaction. The flow reruns queryAllProfilesRows
        // whenever Room marks user_profile as changed, so each emission is a new full list.
        return FlowUtil.createFlow(this.__db, false, new String[]{"user_profile"}, connection -> queryAllProfilesRows(connection));
    }

    @Override
    public void saveUserProfile(final UserProfile profile) {
        // Arguments false, true run the interface's default body on a writable connection inside
        // one transaction.
        DBUtil.performBlocking(this.__db, false, true, connection -> upsertRow(profile, connection));
    }

    @Override
    public io.reactivex.rxjava3.core.Flowable<List<UserProfile>> observeProfiles() {
        // Watches the same table as observeProfileList but emits through RxJava, using the
        // separate copy of the row mapping.
        return RxRoom.createFlowable(this.__db, false, new String[]{"user_profile"}, connection -> queryAllProfilesRowsForObserve(connection));
    }

    @Override
    public UserProfile getCurrentProfile() {
        // Read-only connection with no transaction. Returns null when the table is empty.
        return DBUtil.performBlocking(this.__db, true, false, connection -> queryProfile(connection));
    }

    @Override
    public void update(final UserProfile profile) {
        // Runs in a write transaction. A profile whose id is not in the table causes no insert;
        // the statement simply updates no row.
        DBUtil.performBlocking(this.__db, false, true, connection -> updateRow(profile, connection));
    }

    @Override
    public void insert(final UserProfile profile) {
        // Runs the INSERT OR REPLACE adapter in a write transaction, so a profile that conflicts
        // on a unique key replaces the existing row instead of failing.
        DBUtil.performBlocking(this.__db, false, true, connection -> insertRow(profile, connection));
    }
}
