/*
 * A generic ORMLite data-access base for one entity type T keyed by ID, extending BaseDaoImpl and
 * implementing BaseDAOInterface. Subclasses such as DramaDAO get both the library's throwing
 * methods and a parallel OrFail set. Each OrFail method calls the inherited method of the same
 * name on this same instance, so the connection source, table config and object cache all come
 * from BaseDaoImpl; only the way a failure reaches the caller changes. Because a sentinel can also
 * be a real answer (null for "no row", false for "not equal"), callers that must tell these apart
 * should use the throwing method instead.
 */
package com.welsavo.app.brivetec.dao;

import com.welsavo.app.brivetec.util.ErrorLogger;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.ObjectCache;
import com.j256.ormlite.dao.RawRowMapper;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.stmt.GenericRowMapper;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.PreparedUpdate;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.support.DatabaseResults;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Every OrFail method here wraps the matching BaseDaoImpl call and never throws a SQLException.
 * The exception is logged through ErrorLogger and a sentinel is returned: null for objects, lists,
 * iterators and results, -1 for counts, false for booleans. Only SQLException (IOException for
 * closeLastIterator) is caught, so runtime exceptions still propagate.
 */
public class BaseDAO<T, ID> extends BaseDaoImpl<T, ID> implements BaseDAOInterface<T, ID> {

    /**
     * Used for every log entry written by these wrappers; a subclass's own TAG does not replace
     * it, so failures in inherited OrFail calls are still logged under this class's name.
     */
    private static final String TAG = BaseDAO.class.getSimpleName();

    // **************************************************************
    // constructors
    // **************************************************************
    public BaseDAO(final Class<T> dataClass) throws SQLException {
        // No connection source is given here, so in ORMLite one must be set and initialize() (or
        // initializeOrFail) called before the DAO is used.
        super(dataClass);
    }

    public BaseDAO(ConnectionSource connectionSource,
                   Class<T> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public BaseDAO(ConnectionSource connectionSource,
                   DatabaseTableConfig<T> tableConfig) throws SQLException {
        // Takes an explicit table config instead of reading the mapping from the annotations on
        // the data class.
        super(connectionSource, tableConfig);
    }

    @Override
    public void initializeOrFail() {
        try {
            // The method returns void, so a failed initialization can only be seen in the log, not
            // by the caller.
            initialize();
        } catch (SQLException e) {
            ErrorLogger.log(TAG, e);
        }
    }

    @Override
    public T queryForIdOrFail(ID id) {
        T result = null;
        try {
            // A null result is ambiguous: both "no row with this id" and a logged failure give
            // null.
            result = queryForId(id);
        } catch (SQLException e) {
            ErrorLogger.log(TAG, e);
        }
        return result;
    }

    @Override
    public T queryForFirstOrFail(PreparedQuery<T> preparedQuery) {
        T result = null;
        try {
            // As with queryForIdOrFail, null means either that no row matched or that the query
            // failed.
            result = queryForFirst(preparedQuery);
        } catch (SQLException e) {
            ErrorLogger.log(TAG, e);
        }
        return result;
    }

    @Override
     public List<T> queryForAllOrFail() {
        List<T> result = null;
        try {
            // The library returns an empty list when the table has no rows, so null here means a
            // failure and an empty list does not.
            result = queryForAll();
        } catch (SQLException e) {
            ErrorLogger.log(TAG, e);
        }
        return result;
    }

    @Override
    public List<T> queryForEqOrFail(String fieldName, Object value) {
        List<T> result = null;
        try {
            result = queryForEq(fieldName, value);
        } catch (SQLException e) {
            ErrorLogger.log(TAG, e);
        }
        return result;
    }

    @Override
    public List<T> queryOrFail(PreparedQuery<T> preparedQuery) {
        List<T> result = null;
        try {
            result = query(preparedQuery);
        } catch (SQLException e) {
            ErrorLogger.log(TAG, e);
        }
        return result;
    }

    @Override
    public List<T> queryForMatchingOrFail(T matchObj) {
        List<T> result = null;
        try {
            // Matches rows on the non-null fields of matchObj, with the values written into the
            // SQL text.
            result = queryForMatching(matchObj);
        } catch (SQLException e) {
            ErrorLogger.log(TAG, e);
        }
        return result;
    }

    @Override
    public List<T> queryForMatchingArgsOrFail(T matchObj) {
        List<T> result = null;
        try {
            // Same matching as queryForMatchingOrFail, but each value is bound as a statement
            // argument instead of being written into the SQL.
            result = queryForMatchingArgs(matchObj);
        } catch (SQLException e) {
            ErrorLogger.log(TAG, e);
        }
        return result;
    }

    @Override
    public List<T> queryForFieldValuesOrFail(Map<String, Object> fieldValues) {
        List<T> result = null;
        try {
            result = queryForFieldValues(fieldValues);
        } catch (SQLException e) {
            ErrorLogger.log(TAG, e);
        }
        return result;
    }

    @Override
    public List<T> queryForFieldValuesArgsOrFail(Map<String, Object> fieldValues) {
        List<T> result = null;
        try {
            // The Args variant binds the map values as statement arguments; the plain variant
            // above writes them into the SQL.
            result = queryForFieldValuesArgs(fieldValues);
        } catch (SQLException e) {
            ErrorLogger.log(TAG, e);
        }
        return result;
    }

    @Override
    public T queryForSameIdOrFail(T data) {
        T result = null;
        try {
            // Looks the row up by the id read from data, so data must already carry its id; null
            // also results when no such row exists.
            result = queryForSameId(data);
        } catch (SQLException e) {
            ErrorLogger.log(TAG, e);
        }
        return result;
    }

    @Override
    public int createOrFail(T data) {
        int result = -1;
        try {
            // On success this is the library's count of inserted rows, which is never negative, so
            // -1 stays distinct from any real result.
            result = create(data);
        } catch (SQLException e) {
            ErrorLogger.log(TAG, e);
        }
        return result;
    }

    @Override
    public T createIfNotExistsOrFail(T data) {
        T result = null;
        try {
            // Returns the row already stored under data's id if there is one, otherwise inserts
            // data and returns it.
            result = createIfNotExists(data);
        } catch (SQLException e) {
            ErrorLogger.log(TAG, e);
        }
        return result;    
    }

    @Override
    public CreateOrUpdateStatus createOrUpdateOrFail(T data) {
        CreateOrUpdateStatus result = null;
        try {
            // The status reports whether a row was created or updated and how many lines changed;
            // null is reserved for failure.
            result = createOrUpdate(data);
        } catch (SQLException e) {
            ErrorLogger.log(TAG, e);
        }
        return result;
    }

    @Override
    public int updateOrFail(T data) {
        int result = -1;
        try {
            result = update(data);
        } catch (SQLException e) {
            ErrorLogger.log(TAG, e);
        }
        return result;
    }

    @Override
    public int updateIdOrFail(T data, ID newId) {
        int result = -1;
        try {
            // Changes the stored id of data's row to newId; the returned count is rows changed.
            result = updateId(data, newId);
        } catch (SQLException e) {
            ErrorLogger.log(TAG, e);
        }
        return result;
    }

    @Override
    public int updateOrFail(PreparedUpdate<T> preparedUpdate) {
        int result = -1;
        try {
            result = update(preparedUpdate);
        } catch (SQLException e) {
            ErrorLogger.log(TAG, e);
        }
        return result;
    }

    @Override
    public int refreshOrFail(T t) {
        int result = -1;
        try {
            // Reloads the fields of t from its stored row; 0 rows means nothing was found under
            // t's id.
            result = refresh(t);
        } catch (SQLException e) {
            ErrorLogger.log(TAG, e);
        }
        return result;
    }

    @Override
    public int deleteOrFail(T t) {
        int result = -1;
        try {
            result = delete(t);
        } catch (SQLException e) {
            ErrorLogger.log(TAG, e);
        }
        return result;
    }

    @Override
    public int deleteByIdOrFail(ID id) {
        int result = -1;
        try {
            result = deleteById(id);
        } catch (SQLException e) {
            ErrorLogger.log(TAG, e);
        }
        return result;
    }

    @Override
    public int deleteOrFail(Collection<T> datas) {
        int result = -1;
        try {
            // Deletes by the ids of the objects in the collection; the result counts deleted rows.
            result = delete(datas);
        } catch (SQLException e) {
            ErrorLogger.log(TAG, e);
        }
        return result;
    }

    @Override
    public int deleteIdsOrFail(Collection<ID> ids) {
        int result = -1;
        try {
            result = deleteIds(ids);
        } catch (SQLException e) {
            ErrorLogger.log(TAG, e);
        }
        return result;
    }

    @Override
    public int deleteOrFail(PreparedDelete<T> preparedDelete) {
        int result = -1;
        try {
            result = delete(preparedDelete);
        } catch (SQLException e) {
            ErrorLogger.log(TAG, e);
        }
        return result;
    }

    @Override
    public void closeLastIteratorOrFail() {
        try {
            // Only IOException is declared by closeLastIterator, which closes the iterator this
            // DAO opened most recently.
            closeLastIterator();
        } catch (IOException e) {
            ErrorLogger.log(TAG, e);
        }
    }

    @Override
    public CloseableIterator<T> iteratorOrFail(PreparedQuery<T> preparedQuery) {
        CloseableIterator<T> result = null;
        try {
            // A non-null iterator holds an open database cursor and must be closed by the caller;
            // a null one has nothing to close.
            result = iterator(preparedQuery);
        } catch (SQLException e) {
            ErrorLogger.log(TAG, e);
        }
        return result;
    }

    @Override
    public CloseableIterator<T> iteratorOrFail(PreparedQuery<T> preparedQuery, int resultFlags) {
        CloseableIterator<T> result = null;
        try {
            // resultFlags is passed to the database layer when the cursor is opened.
            result = iterator(preparedQuery, resultFlags);
        } catch (SQLException e) {
            ErrorLogger.log(TAG, e);
        }
        return result;
    }

    @Override
    public GenericRawResults<String[]> queryRawOrFail(String query, String... arguments) {
        GenericRawResults<String[]> result = null;
        try {
            // Rows come back as string arrays, one entry per column; the caller must close the
            // returned results.
            result = queryRaw(query, arguments);
        } catch (SQLException e) {
            ErrorLogger.log(TAG, e);
        }
        return result;
    }

    @Override
    public <GR> GenericRawResults<GR> queryRawOrFail(String query, RawRowMapper<GR> mapper, String... arguments) {
        GenericRawResults<GR> result = null;
        try {
            // The mapper turns each raw row into a GR value while the caller iterates the results.
            result = queryRaw(query, mapper, arguments);
        } catch (SQLException e) {
            ErrorLogger.log(TAG, e);
        }
        return result;
    }

    @Override
    public GenericRawResults<Object[]> queryRawOrFail(String query, DataType[] columnTypes, String... arguments) {
        GenericRawResults<Object[]> result = null;
        try {
            // columnTypes gives the type of each selected column in order, so each row is an
            // Object array of converted values.
            result = queryRaw(query, columnTypes, arguments);
        } catch (SQLException e) {
            ErrorLogger.log(TAG, e);
        }
        return result;
    }

    @Override
    public int executeRawOrFail(String statement, String... arguments) {
        int result = -1;
        try {
            // Runs a statement that need not return rows; a real return value is never negative,
            // so -1 still marks failure.
            result = executeRaw(statement, arguments);
        } catch (SQLException e) {
            ErrorLogger.log(TAG, e);
        }
        return result;
    }

    @Override
    public int updateRawOrFail(String statement, String... arguments) {
        int result = -1;
        try {
            // Meant for INSERT, UPDATE or DELETE text; returns the number of rows changed.
            result = updateRaw(statement, arguments);
        } catch (SQLException e) {
            ErrorLogger.log(TAG, e);
        }
        return result;
    }

    @Override
    public boolean objectsEqualOrFail(T data1, T data2) {
        boolean result = false;
        try {
            // false cannot tell "objects differ" from a logged failure.
            result = objectsEqual(data1, data2);
        } catch (SQLException e) {
            ErrorLogger.log(TAG, e);
        }
        return result;
    }

    @Override
    public ID extractIdOrFail(T data) {
        ID result = null;
        try {
            // Reads the id field of data; null can mean both that no id is set and that extraction
            // failed.
            result = extractId(data);
        } catch (SQLException e) {
            ErrorLogger.log(TAG, e);
        }
        return result;
    }

    @Override
    public boolean isTableExistsOrFail() {
        boolean result = false;
        try {
            // false is returned both when the table is missing and when the check itself failed.
            result = isTableExists();
        } catch (SQLException e) {
            ErrorLogger.log(TAG, e);
        }
        return result;
    }

    @Override
    public long countOfOrFail() {
        long result = -1;
        try {
            // The long return type keeps -1 distinct from any real row count.
            result = countOf();
        } catch (SQLException e) {
            ErrorLogger.log(TAG, e);
        }
        return result;
    }

    @Override
    public long countOfOrFail(PreparedQuery<T> preparedQuery) {
        long result = -1;
        try {
            // The prepared query must be built as a count query for the library to return a row
            // count.
            result = countOf(preparedQuery);
        } catch (SQLException e) {
            ErrorLogger.log(TAG, e);
        }
        return result;
    }

    @Override
    public <FT> ForeignCollection<FT> getEmptyForeignCollectionOrFail(String collectionFieldName) {
        ForeignCollection<FT> result = null;
        try {
            // The collection is tied to the named foreign-collection field of T and starts with no
            // elements.
            result = getEmptyForeignCollection(collectionFieldName);
        } catch (SQLException e) {
            ErrorLogger.log(TAG, e);
        }
        return result;
    }

    @Override
    public void setObjectCacheOrFail(boolean enabled) {
        try {
            // true switches on the library's default object cache for this DAO; false removes it.
            setObjectCache(enabled);
        } catch (SQLException e) {
            ErrorLogger.log(TAG, e);
        }
    }

    @Override
    public void setObjectCacheOrFail(ObjectCache objectCache) {
        try {
            setObjectCache(objectCache);
        } catch (SQLException e) {
            ErrorLogger.log(TAG, e);
        }
    }

    @Override
    public T mapSelectStarRowOrFail(DatabaseResults results) {
        T result = null;
        try {
            // Builds a T from the current row of results, which must come from a SELECT * on this
            // table.
            result = mapSelectStarRow(results);
        } catch (SQLException e) {
            ErrorLogger.log(TAG, e);
        }
        return result;       
    }

    @Override
    public GenericRowMapper<T> getSelectStarRowMapperOrFail() {
        GenericRowMapper<T> result = null;
        try {
            // The mapper is the same one mapSelectStarRowOrFail relies on and can be reused for
            // raw SELECT * results.
            result = getSelectStarRowMapper();
        } catch (SQLException e) {
            ErrorLogger.log(TAG, e);
        }
        return result;
    }

}
