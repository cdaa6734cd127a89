/*
 * A process-wide singleton that owns one DatabaseHelper and hands out lazily built DAOs for
 * dramas, drama photos and drama history. initSingleton must run once with a non-null Context
 * before getInstance returns anything but null. Each DAO is fetched from the helper on first
 * request and cached in its field. The transaction and erase calls pass straight through to the
 * same helper, and the instance methods are synchronized on the factory.
 */
package com.welsavo.app.brivetec.dao;

import android.content.Context;

import com.welsavo.app.brivetec.util.DatabaseHelper;
import com.welsavo.app.brivetec.model.Drama;
import com.welsavo.app.brivetec.model.DramaHistory;
import com.welsavo.app.brivetec.model.DramaPhotos;

import java.sql.SQLException;

public class DAOFactory {
    private static final String TAG = DAOFactory.class.getSimpleName();

    protected Context           context  = null;
    protected DatabaseHelper    dbHelper = null;

    private DramaDAOInterface                       dramaDao;
    private DramaPhotosDAOInterface                 dramaPhotosDao;
    private DramaHistoryDAOInterface       dramaHistoryDAOInterface;


    /**
     * Set once by initSingleton and never cleared in this class.
     */
    private static DAOFactory instance = null;
    
    private DAOFactory(Context context) {
        super();
        
        this.context = context;
        this.dbHelper = new DatabaseHelper(context);
    }

    public synchronized static DAOFactory initSingleton( Context context ){
        // A later call with a different context is ignored and returns the first instance; with a
        // null context and no instance yet, null is returned.
        if(instance == null && context != null){
            // The application context is kept, so a factory living as long as the process does not
            // keep a shorter-lived context reachable.
            context = context.getApplicationContext();
            instance = new DAOFactory( context );
        }
        return instance;
    }
    
    public synchronized static DAOFactory getInstance(){
        return instance;
    }

    //transcation
    public synchronized void beginTransaction(){

        dbHelper.beginTransaction();
    
    }
    public synchronized void commitTransaction(){

        dbHelper.commitTransaction();
    
    }
    public synchronized void rollbackTransaction(){

        dbHelper.rollbackTransaction();
    
    }


    public synchronized void EraseAllData() {
        // Passes the helper both its readable database and its ORMLite connection source.
        dbHelper.eraseAllData(dbHelper.getReadableDatabase(), dbHelper.getConnectionSource());
    }

    public synchronized DramaDAOInterface getDramaDao() {
        // If getDao throws, the field stays null, this call returns null and the next call tries
        // again.
        if (dramaDao == null) {
            try {
                dramaDao = dbHelper.getDao(Drama.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return dramaDao;
    }
    
    public synchronized DramaPhotosDAOInterface getDramaPhotosDao() {
        if (dramaPhotosDao == null) {
            try {
                dramaPhotosDao = dbHelper.getDao(DramaPhotos.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return dramaPhotosDao;
    }

    public synchronized DramaHistoryDAOInterface getDramaHistoryDao() {
        if (dramaHistoryDAOInterface == null) {
            try {
                dramaHistoryDAOInterface = dbHelper.getDao(DramaHistory.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return dramaHistoryDAOInterface;
    }
}
