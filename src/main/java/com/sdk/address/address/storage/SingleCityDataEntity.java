package com.sdk.address.address.storage;

import com.sdk.address.address.storage.auto.DaoSession;
import com.sdk.address.address.storage.auto.PoiDataBaseEntityDao;
import com.sdk.address.address.storage.auto.SingleCityDataEntityDao;
import com.sdk.address.fastframe.CollectionUtil;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;

/**
 * One city's save record; greenDAO links it to its POI rows by id.
 */
public class SingleCityDataEntity {
    /**
     * Primary key, set from the request city id.
     */
    public Long id;
    /** 保存数据的开始时间 */
    public long saveStartTime;

    /** 保存数据的结束时间 */
    public long saveEndTime;

    /** 城市名 */
    public String cityName;
    /** 数据保存的列表 */
    public List<PoiDataBaseEntity> poiList;
    /** greenDao生成的Java代码 */

    public SingleCityDataEntity(Long id, long saveStartTime, long saveEndTime, String cityName) {
        this.id = id;
        this.saveStartTime = saveStartTime;
        this.saveEndTime = saveEndTime;
        this.cityName = cityName;
    }

    public SingleCityDataEntity() {

    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public long getSaveStartTime(){
        return saveStartTime;
    }
    public void setSaveStartTime(long saveStartTime){
        this.saveStartTime = saveStartTime;
    }
    public long getSaveEndTime(){
        return saveEndTime;
    }
    public void setSaveEndTime(long saveEndTime){
        this.saveEndTime = saveEndTime;
    }
    public String getCityName(){
        return cityName;
    }

    public void setCityName(String cityName){
        this.cityName = cityName;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<PoiDataBaseEntity> getPoiList() {
        // Lazy load: the first call queries, later calls return the cached list until
        // resetPoiList.
        if (poiList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                // Thrown for an entity built with new and never loaded or inserted through a
                // session.
                throw new DaoException("Entity is detached from DAO context");
            }
            PoiDataBaseEntityDao targetDao = daoSession.getPoiDataBaseEntityDao();
            // Query runs outside the lock; if two threads race, the first result assigned wins and
            // the other is dropped.
            List<PoiDataBaseEntity> poiListNew = targetDao.findByRequestCityId(id);
            synchronized (this) {
                if (poiList == null) {
                    poiList = poiListNew;
                }
            }
        }
        return poiList;
    }
    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetPoiList() {
        poiList = null;
    }

    public String toString(){
        String pt = "null";
        // Prints only a list already loaded; it never triggers the lazy query, so an unloaded
        // relation shows "null".
        if(!CollectionUtil.isEmpty(poiList)){
            pt = "";
            for(PoiDataBaseEntity poiDataBaseEntity : poiList){
               // Addresses are joined with no separator, and a null address appears as "null".
               pt += poiDataBaseEntity.getAddress();
            }
        }
        return "SingleCityDataEntity{" +
                "id=" + id +
                ", poiList='" + pt +
                "'}";
    }
    /** Used to resolve relations */
    public transient DaoSession daoSession;

    /** Used for active entity operations. */
    public transient SingleCityDataEntityDao myDao;
    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void attachDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity, after which delete, refresh, update and an unloaded
        // getPoiList throw.
        myDao = daoSession != null ? daoSession.getSingleCityDataEntityDao() : null;
    }
}
