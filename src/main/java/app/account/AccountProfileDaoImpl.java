/*
 * Stores and reads AccountProfile rows, whose embedded subscription is spread over columns
 * prefixed "subscription", and loads the newest profile together with its identity providers from
 * a second table. Writes go through an insert adapter built in the constructor, next to an update
 * adapter with the same column mapping plus an id condition. getProfile runs loadProfile on a
 * read-only connection: it collects the profile's AccountId, has the relation fetch fill a map
 * from AccountId to provider lists out of identity_providers, then builds the result and attaches
 * the matching list. Expiry dates pass through one shared DateConverter in both directions.
 */
package app.account;

import androidx.collection.ArrayMap;

import kotlin.Unit;

import com.welsavo.chocomembersso.database.entity.AccountProfile;
import com.welsavo.chocomembersso.database.entity.ProfileWithIdentityProvider;
import com.welsavo.chocomembersso.database.entity.IdentityProvider;
import com.welsavo.chocomembersso.api.model.Subscription;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.StringUtil;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AccountProfileDaoImpl extends AccountProfileDao {
  // Database used by insert, deleteAll and getProfile.
  private final RoomDatabase __db;

  private final EntityInsertAdapter<AccountProfile> __insertionAdapterOfAccountProfile;

  private final EntityDeleteOrUpdateAdapter<AccountProfile> __updateAdapterOfAccountProfile;

  // One converter instance shared by both adapters and by loadProfile for the subscription expiry
  // column.
  private final converter.DateConverter __dateConverter = new converter.DateConverter();

  public AccountProfileDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAccountProfile = new EntityInsertAdapter<AccountProfile>() {
      @Override
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an entity still holding id 0 is not written
        // under key 0 and the key is left to the column definition; OR REPLACE overwrites a row
        // whose id already exists.
        return "INSERT OR REPLACE INTO `AccountProfile` (`id`,`AccountId`,`name`,`gender`,`birthday`,`email`,`emailVerified`,`phone`,`profilePicture`,`isAppNoAds`,`fbId`,`subscriptionname`,`subscriptiondesc`,`subscriptiondays`,`subscriptionprice`,`subscriptionspecialOffer`,`subscriptiondevices`,`subscriptionappProductId`,`subscriptionposterUrl`,`subscriptionsource`,`subscriptionexpiredAt`,`subscriptionbuyable`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SQLiteStatement statement,
          final AccountProfile entity) {
        // Placeholder order must match the 22 columns named above; positions 12 to 22 hold the
        // embedded subscription fields.
        statement.bindLong(1, entity.getId());
        if (entity.getAccountId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getAccountId());
        }
        if (entity.getName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getName());
        }
        statement.bindLong(4, entity.getGender());
        if (entity.getBirthday() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getBirthday());
        }
        if (entity.getEmail() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getEmail());
        }
        // emailVerified keeps three states: null binds NULL, true binds 1 and false binds 0, and
        // loadProfile maps them back the same way.
        final Integer _tmp;
        final Boolean _tmp_1 = entity.getEmailVerified();
        _tmp = _tmp_1 == null ? null : (_tmp_1 ? 1 : 0);
        if (_tmp == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, _tmp);
        }
        if (entity.getPhone() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getPhone());
        }
        if (entity.getProfilePicture() == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.getProfilePicture());
        }
        final int _tmp_2;
        _tmp_2 = entity.isAppNoAds() ? 1 : 0;
        statement.bindLong(10, _tmp_2);
        if (entity.getFbId() == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.getFbId());
        }
        // With a subscription present each of its fields is bound, and buyable always binds 0 or 1
        // here, never NULL.
        final Subscription _tmpSubscription = entity.getSubscription();
        if (_tmpSubscription != null) {
          if (_tmpSubscription.getName() == null) {
            statement.bindNull(12);
          } else {
            statement.bindText(12, _tmpSubscription.getName());
          }
          if (_tmpSubscription.getDesc() == null) {
            statement.bindNull(13);
          } else {
            statement.bindText(13, _tmpSubscription.getDesc());
          }
          if (_tmpSubscription.getDays() == null) {
            statement.bindNull(14);
          } else {
            statement.bindText(14, _tmpSubscription.getDays());
          }
          if (_tmpSubscription.getPrice() == null) {
            statement.bindNull(15);
          } else {
            statement.bindText(15, _tmpSubscription.getPrice());
          }
          if (_tmpSubscription.getSpecialOffer() == null) {
            statement.bindNull(16);
          } else {
            statement.bindText(16, _tmpSubscription.getSpecialOffer());
          }
          if (_tmpSubscription.getDevices() == null) {
            statement.bindNull(17);
          } else {
            statement.bindText(17, _tmpSubscription.getDevices());
          }
          if (_tmpSubscription.getAppProductId() == null) {
            statement.bindNull(18);
          } else {
            statement.bindText(18, _tmpSubscription.getAppProductId());
          }
          if (_tmpSubscription.getPosterUrl() == null) {
            statement.bindNull(19);
          } else {
            statement.bindText(19, _tmpSubscription.getPosterUrl());
          }
          if (_tmpSubscription.getSource() == null) {
            statement.bindNull(20);
          } else {
            statement.bindText(20, _tmpSubscription.getSource());
          }
          // The expiry Date goes through the converter; a null Long from it binds NULL in column
          // 21.
          final Long _tmp_3 = __dateConverter.toTimestamp(_tmpSubscription.getExpiredAt());
          if (_tmp_3 == null) {
            statement.bindNull(21);
          } else {
            statement.bindLong(21, _tmp_3);
          }
          final int _tmp_4;
          _tmp_4 = _tmpSubscription.isBuyable() ? 1 : 0;
          statement.bindLong(22, _tmp_4);
        } else {
          statement.bindNull(12);
          statement.bindNull(13);
          statement.bindNull(14);
          statement.bindNull(15);
          statement.bindNull(16);
          statement.bindNull(17);
          statement.bindNull(18);
          statement.bindNull(19);
          statement.bindNull(20);
          statement.bindNull(21);
          statement.bindNull(22);
        }
      }
    };
    // Same mapping as the insert adapter but as an UPDATE keyed on the entity's id; OR REPLACE
    // resolves a unique conflict raised by the new values by deleting the conflicting row.
    this.__updateAdapterOfAccountProfile = new EntityDeleteOrUpdateAdapter<AccountProfile>() {
      @Override
      protected String createQuery() {
        return "UPDATE OR REPLACE `AccountProfile` SET `id` = ?,`AccountId` = ?,`name` = ?,`gender` = ?,`birthday` = ?,`email` = ?,`emailVerified` = ?,`phone` = ?,`profilePicture` = ?,`isAppNoAds` = ?,`fbId` = ?,`subscriptionname` = ?,`subscriptiondesc` = ?,`subscriptiondays` = ?,`subscriptionprice` = ?,`subscriptionspecialOffer` = ?,`subscriptiondevices` = ?,`subscriptionappProductId` = ?,`subscriptionposterUrl` = ?,`subscriptionsource` = ?,`subscriptionexpiredAt` = ?,`subscriptionbuyable` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(final SQLiteStatement statement,
          final AccountProfile entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getAccountId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getAccountId());
        }
        if (entity.getName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getName());
        }
        statement.bindLong(4, entity.getGender());
        if (entity.getBirthday() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getBirthday());
        }
        if (entity.getEmail() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getEmail());
        }
        final Integer _tmp;
        final Boolean _tmp_1 = entity.getEmailVerified();
        _tmp = _tmp_1 == null ? null : (_tmp_1 ? 1 : 0);
        if (_tmp == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, _tmp);
        }
        if (entity.getPhone() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getPhone());
        }
        if (entity.getProfilePicture() == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.getProfilePicture());
        }
        final int _tmp_2;
        _tmp_2 = entity.isAppNoAds() ? 1 : 0;
        statement.bindLong(10, _tmp_2);
        if (entity.getFbId() == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.getFbId());
        }
        final Subscription _tmpSubscription = entity.getSubscription();
        if (_tmpSubscription != null) {
          if (_tmpSubscription.getName() == null) {
            statement.bindNull(12);
          } else {
            statement.bindText(12, _tmpSubscription.getName());
          }
          if (_tmpSubscription.getDesc() == null) {
            statement.bindNull(13);
          } else {
            statement.bindText(13, _tmpSubscription.getDesc());
          }
          if (_tmpSubscription.getDays() == null) {
            statement.bindNull(14);
          } else {
            statement.bindText(14, _tmpSubscription.getDays());
          }
          if (_tmpSubscription.getPrice() == null) {
            statement.bindNull(15);
          } else {
            statement.bindText(15, _tmpSubscription.getPrice());
          }
          if (_tmpSubscription.getSpecialOffer() == null) {
            statement.bindNull(16);
          } else {
            statement.bindText(16, _tmpSubscription.getSpecialOffer());
          }
          if (_tmpSubscription.getDevices() == null) {
            statement.bindNull(17);
          } else {
            statement.bindText(17, _tmpSubscription.getDevices());
          }
          if (_tmpSubscription.getAppProductId() == null) {
            statement.bindNull(18);
          } else {
            statement.bindText(18, _tmpSubscription.getAppProductId());
          }
          if (_tmpSubscription.getPosterUrl() == null) {
            statement.bindNull(19);
          } else {
            statement.bindText(19, _tmpSubscription.getPosterUrl());
          }
          if (_tmpSubscription.getSource() == null) {
            statement.bindNull(20);
          } else {
            statement.bindText(20, _tmpSubscription.getSource());
          }
          final Long _tmp_3 = __dateConverter.toTimestamp(_tmpSubscription.getExpiredAt());
          if (_tmp_3 == null) {
            statement.bindNull(21);
          } else {
            statement.bindLong(21, _tmp_3);
          }
          final int _tmp_4;
          _tmp_4 = _tmpSubscription.isBuyable() ? 1 : 0;
          statement.bindLong(22, _tmp_4);
        } else {
          statement.bindNull(12);
          statement.bindNull(13);
          statement.bindNull(14);
          statement.bindNull(15);
          statement.bindNull(16);
          statement.bindNull(17);
          statement.bindNull(18);
          statement.bindNull(19);
          statement.bindNull(20);
          statement.bindNull(21);
          statement.bindNull(22);
        }
        // Parameter 23 feeds WHERE id = ?, so the row changed is the one matching the entity's id,
        // while parameter 1 writes that same id back.
        statement.bindLong(23, entity.getId());
      }
    };
  }

  // Fills each list in _map with the identity_providers rows whose user_id equals the list's key.
  // Keys must already be present with empty lists; rows whose user_id is NULL or not in the map
  // are dropped. An empty map returns at once without a query.
  private void __fetchRelationshipIdentityProvidersAsappnetidentityIdentityProvider(
      final SQLiteConnection __throualDb,
      final ArrayMap<String, ArrayList<IdentityProvider>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Too many keys for one statement: fetch in chunks
    if (_map.size() > 999) {
      // Past 999 keys RelationUtil splits the map into smaller maps and calls back for each, and
      // loadIdentityProvidersChunk re-enters this method with a map small enough for one IN list;
      // 2500 keys, for example, yield several calls that each bind at most 999 parameters.
      RelationUtil.recursiveFetchArrayMap(_map, true,
          (map) -> {
            loadIdentityProvidersChunk(__throualDb, map);
            return Unit.INSTANCE;
          });
      return;
    }
    // One ? is appended per key, so with three keys the SQL ends in IN(?,?,?).
    final String _sql = "SELECT `user_id`,`oauth_id`,`provider`,`display`,`id` FROM `identity_providers` WHERE `user_id` IN (";
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append(_sql);
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql_1 = _stringBuilder.toString();
    final SQLiteStatement _stmt = __throualDb.prepare(_sql_1);
    int _argIndex = 1;
    // Parameters are bound from 1 in key-set iteration order, which is irrelevant to IN matching.
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindText(_argIndex, _item);
      }
      _argIndex++;
    }
    try {
      // Without a user_id column there is nothing to match rows by, so the method returns with the
      // lists still empty; the finally block still closes the statement.
      final int _itemKeyIndex = SQLiteStatementUtil.getColumnIndex(_stmt, "user_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      // These fixed positions follow the explicit SELECT list above and must change with it.
      final int _cursorIndexOfUserId = 0;
      final int _cursorIndexOfOAuthId = 1;
      final int _cursorIndexOfProvider = 2;
      final int _cursorIndexOfDisplay = 3;
      final int _cursorIndexOfId = 4;
      while (_stmt.step()) {
        final String _tmpKey;
        if (_stmt.isNull(_itemKeyIndex)) {
          _tmpKey = null;
        } else {
          _tmpKey = _stmt.getText(_itemKeyIndex);
        }
        if (_tmpKey != null) {
          // Several rows with the same user_id all land in that key's list, in the order SQLite
          // returns them.
          final ArrayList<IdentityProvider> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final IdentityProvider _item_1;
            final String _tmpUserId;
            if (_stmt.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _stmt.getText(_cursorIndexOfUserId);
            }
            final String _tmpOAuthId;
            if (_stmt.isNull(_cursorIndexOfOAuthId)) {
              _tmpOAuthId = null;
            } else {
              _tmpOAuthId = _stmt.getText(_cursorIndexOfOAuthId);
            }
            final String _tmpProvider;
            if (_stmt.isNull(_cursorIndexOfProvider)) {
              _tmpProvider = null;
            } else {
              _tmpProvider = _stmt.getText(_cursorIndexOfProvider);
            }
            final String _tmpDisplay;
            if (_stmt.isNull(_cursorIndexOfDisplay)) {
              _tmpDisplay = null;
            } else {
              _tmpDisplay = _stmt.getText(_cursorIndexOfDisplay);
            }
            // id is not a constructor argument, so it is set after construction.
            _item_1 = new IdentityProvider(_tmpUserId,_tmpOAuthId,_tmpProvider,_tmpDisplay);
            final long _tmpId;
            _tmpId = _stmt.getLong(_cursorIndexOfId);
            _item_1.setId(_tmpId);
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      // Runs on every path, including the early return for a missing user_id column.
      _stmt.close();
    }
  }

  @Override
  public void insert(final AccountProfile profile) {
    // Writable connection inside a transaction; because of OR REPLACE, inserting an existing id
    // overwrites that row rather than failing.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertionAdapterOfAccountProfile.insert(_connection, profile);
      return null;
    });
  }

  @Override
  public void deleteAll() {
    final String _sql = "DELETE FROM AccountProfile";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // One step runs the DELETE over every profile; this statement leaves identity_providers
        // untouched.
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  // Reports no required converters; the DateConverter used here is created by this class itself.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Callback for the chunked path: forwards one sub-map to the relation fetch, which fills the
  // lists of that sub-map.
  private Unit loadIdentityProvidersChunk(final SQLiteConnection __throualDb,
      final ArrayMap<String, ArrayList<IdentityProvider>> mapp) {
    __fetchRelationshipIdentityProvidersAsappnetidentityIdentityProvider(__throualDb, mapp);
    return Unit.INSTANCE;
  }

  private ProfileWithIdentityProvider loadProfile(final SQLiteConnection db) {
    // ORDER BY id DESC LIMIT 1 yields at most one row, the highest id; with ids 3, 7 and 5 the
    // profile with id 7 is returned.
    final String _sql = "SELECT * FROM AccountProfile ORDER BY id DESC LIMIT 1";
    final SQLiteStatement _stmt = db.prepare(_sql);
    try {
      final int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
      final int _cursorIndexOfAccountId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "AccountId");
      final int _cursorIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
      final int _cursorIndexOfGender = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "gender");
      final int _cursorIndexOfBirthday = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "birthday");
      final int _cursorIndexOfEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "email");
      final int _cursorIndexOfEmailVerified = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "emailVerified");
      final int _cursorIndexOfPhone = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "phone");
      final int _cursorIndexOfProfilePicture = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "profilePicture");
      final int _cursorIndexOfIsAppNoAds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isAppNoAds");
      final int _cursorIndexOfFbId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fbId");
      final int _cursorIndexOfName_1 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "subscriptionname");
      final int _cursorIndexOfDesc = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "subscriptiondesc");
      final int _cursorIndexOfDays = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "subscriptiondays");
      final int _cursorIndexOfPrice = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "subscriptionprice");
      final int _cursorIndexOfSpecialOffer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "subscriptionspecialOffer");
      final int _cursorIndexOfDevices = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "subscriptiondevices");
      final int _cursorIndexOfAppProductId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "subscriptionappProductId");
      final int _cursorIndexOfPosterUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "subscriptionposterUrl");
      final int _cursorIndexOfSource = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "subscriptionsource");
      final int _cursorIndexOfExpiredAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "subscriptionexpiredAt");
      final int _cursorIndexOfBuyable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "subscriptionbuyable");
      // Filled in two phases: keys with empty lists in the first pass, providers in the relation
      // fetch.
      final ArrayMap<String, ArrayList<IdentityProvider>> _collectionIdentityProviders = new ArrayMap<String, ArrayList<IdentityProvider>>();
      // First pass only collects keys: each non-null AccountId gets one empty list, and a repeated
      // key keeps its first list.
      while (_stmt.step()) {
        final String _tmpKey;
        if (_stmt.isNull(_cursorIndexOfAccountId)) {
          _tmpKey = null;
        } else {
          _tmpKey = _stmt.getText(_cursorIndexOfAccountId);
        }
        if (_tmpKey != null) {
          if (!_collectionIdentityProviders.containsKey(_tmpKey)) {
            _collectionIdentityProviders.put(_tmpKey, new ArrayList<IdentityProvider>());
          }
        }
      }
      // reset rewinds the statement so the same row can be stepped again below; without it the
      // second step would find no row and the result would be null.
      _stmt.reset();
      // Uses the same connection as the profile query and runs before the profile object is built.
      __fetchRelationshipIdentityProvidersAsappnetidentityIdentityProvider(db, _collectionIdentityProviders);
      final ProfileWithIdentityProvider _result;
      // An empty table makes this step return false, giving a null result.
      if (_stmt.step()) {
        final Subscription _tmpSubscription;
        // The subscription is null only when all eleven embedded columns are NULL. A subscription
        // stored with every text field and the expiry null still has buyable as 0, so it reads
        // back as a non-null Subscription with those fields null.
        if (((_stmt.isNull(_cursorIndexOfName_1) && _stmt.isNull(_cursorIndexOfDesc) && _stmt.isNull(_cursorIndexOfDays) && _stmt.isNull(_cursorIndexOfPrice) && _stmt.isNull(_cursorIndexOfSpecialOffer) && _stmt.isNull(_cursorIndexOfDevices) && _stmt.isNull(_cursorIndexOfAppProductId) && _stmt.isNull(_cursorIndexOfPosterUrl) && _stmt.isNull(_cursorIndexOfSource) && _stmt.isNull(_cursorIndexOfExpiredAt) && _stmt.isNull(_cursorIndexOfBuyable)))) {
          _tmpSubscription = null;
        } else {
          final String _tmpName;
          if (_stmt.isNull(_cursorIndexOfName_1)) {
            _tmpName = null;
          } else {
            _tmpName = _stmt.getText(_cursorIndexOfName_1);
          }
          final String _tmpDesc;
          if (_stmt.isNull(_cursorIndexOfDesc)) {
            _tmpDesc = null;
          } else {
            _tmpDesc = _stmt.getText(_cursorIndexOfDesc);
          }
          final String _tmpDays;
          if (_stmt.isNull(_cursorIndexOfDays)) {
            _tmpDays = null;
          } else {
            _tmpDays = _stmt.getText(_cursorIndexOfDays);
          }
          final String _tmpPrice;
          if (_stmt.isNull(_cursorIndexOfPrice)) {
            _tmpPrice = null;
          } else {
            _tmpPrice = _stmt.getText(_cursorIndexOfPrice);
          }
          final String _tmpSpecialOffer;
          if (_stmt.isNull(_cursorIndexOfSpecialOffer)) {
            _tmpSpecialOffer = null;
          } else {
            _tmpSpecialOffer = _stmt.getText(_cursorIndexOfSpecialOffer);
          }
          final String _tmpDevices;
          if (_stmt.isNull(_cursorIndexOfDevices)) {
            _tmpDevices = null;
          } else {
            _tmpDevices = _stmt.getText(_cursorIndexOfDevices);
          }
          final String _tmpAppProductId;
          if (_stmt.isNull(_cursorIndexOfAppProductId)) {
            _tmpAppProductId = null;
          } else {
            _tmpAppProductId = _stmt.getText(_cursorIndexOfAppProductId);
          }
          final String _tmpPosterUrl;
          if (_stmt.isNull(_cursorIndexOfPosterUrl)) {
            _tmpPosterUrl = null;
          } else {
            _tmpPosterUrl = _stmt.getText(_cursorIndexOfPosterUrl);
          }
          final String _tmpSource;
          if (_stmt.isNull(_cursorIndexOfSource)) {
            _tmpSource = null;
          } else {
            _tmpSource = _stmt.getText(_cursorIndexOfSource);
          }
          final Long _tmp;
          if (_stmt.isNull(_cursorIndexOfExpiredAt)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getLong(_cursorIndexOfExpiredAt);
          }
          final Date _tmpExpiredAt;
          _tmpExpiredAt = __dateConverter.toDate(_tmp);
          final boolean _tmpBuyable;
          final int _tmp_1;
          // buyable is read without a NULL check; any nonzero value becomes true.
          _tmp_1 = (int) (_stmt.getLong(_cursorIndexOfBuyable));
          _tmpBuyable = _tmp_1 != 0;
          _tmpSubscription = new Subscription(_tmpName,_tmpDesc,_tmpDays,_tmpPrice,_tmpSpecialOffer,_tmpDevices,_tmpAppProductId,_tmpPosterUrl,_tmpSource,_tmpExpiredAt,_tmpBuyable);
        }
        final ArrayList<IdentityProvider> _tmpIdentityProvidersCollection;
        final String _tmpKey_1;
        if (_stmt.isNull(_cursorIndexOfAccountId)) {
          _tmpKey_1 = null;
        } else {
          _tmpKey_1 = _stmt.getText(_cursorIndexOfAccountId);
        }
        // Both branches give a non-null list, since every non-null key received one in the first
        // pass and a null key gets a fresh empty list.
        if (_tmpKey_1 != null) {
          _tmpIdentityProvidersCollection = _collectionIdentityProviders.get(_tmpKey_1);
        } else {
          _tmpIdentityProvidersCollection = new ArrayList<IdentityProvider>();
        }
        _result = new ProfileWithIdentityProvider();
        final int _tmpId;
        _tmpId = (int) (_stmt.getLong(_cursorIndexOfId));
        _result.setId(_tmpId);
        final String _tmpAccountId;
        if (_stmt.isNull(_cursorIndexOfAccountId)) {
          _tmpAccountId = null;
        } else {
          _tmpAccountId = _stmt.getText(_cursorIndexOfAccountId);
        }
        _result.setAccountId(_tmpAccountId);
        final String _tmpName_1;
        if (_stmt.isNull(_cursorIndexOfName)) {
          _tmpName_1 = null;
        } else {
          _tmpName_1 = _stmt.getText(_cursorIndexOfName);
        }
        _result.setName(_tmpName_1);
        final int _tmpGender;
        _tmpGender = (int) (_stmt.getLong(_cursorIndexOfGender));
        _result.setGender(_tmpGender);
        final String _tmpBirthday;
        if (_stmt.isNull(_cursorIndexOfBirthday)) {
          _tmpBirthday = null;
        } else {
          _tmpBirthday = _stmt.getText(_cursorIndexOfBirthday);
        }
        _result.setBirthday(_tmpBirthday);
        final String _tmpEmail;
        if (_stmt.isNull(_cursorIndexOfEmail)) {
          _tmpEmail = null;
        } else {
          _tmpEmail = _stmt.getText(_cursorIndexOfEmail);
        }
        _result.setEmail(_tmpEmail);
        final Integer _tmpEmailVerified;
        if (_stmt.isNull(_cursorIndexOfEmailVerified)) {
          _tmpEmailVerified = null;
        } else {
          _tmpEmailVerified = (int) (_stmt.getLong(_cursorIndexOfEmailVerified));
        }
        final Boolean _tmp_2;
        // NULL stays null, 0 becomes false and any other value true.
        _tmp_2 = _tmpEmailVerified == null ? null : _tmpEmailVerified != 0;
        _result.setEmailVerified(_tmp_2);
        final String _tmpPhone;
        if (_stmt.isNull(_cursorIndexOfPhone)) {
          _tmpPhone = null;
        } else {
          _tmpPhone = _stmt.getText(_cursorIndexOfPhone);
        }
        _result.setPhone(_tmpPhone);
        final String _tmpProfilePicture;
        if (_stmt.isNull(_cursorIndexOfProfilePicture)) {
          _tmpProfilePicture = null;
        } else {
          _tmpProfilePicture = _stmt.getText(_cursorIndexOfProfilePicture);
        }
        _result.setProfilePicture(_tmpProfilePicture);
        final boolean _tmpIsAppNoAds;
        final int _tmp_3;
        _tmp_3 = (int) (_stmt.getLong(_cursorIndexOfIsAppNoAds));
        _tmpIsAppNoAds = _tmp_3 != 0;
        _result.setAppNoAds(_tmpIsAppNoAds);
        final String _tmpFbId;
        if (_stmt.isNull(_cursorIndexOfFbId)) {
          _tmpFbId = null;
        } else {
          _tmpFbId = _stmt.getText(_cursorIndexOfFbId);
        }
        _result.setFbId(_tmpFbId);
        _result.setSubscription(_tmpSubscription);
        _result.setIdentityProviders(_tmpIdentityProvidersCollection);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _stmt.close();
    }
  }

  @Override
  public ProfileWithIdentityProvider getProfile() {
    // Read-only and outside a transaction; the profile query and the identity provider query both
    // run on the one connection this lambda receives.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> loadProfile(_connection));
  }
}
