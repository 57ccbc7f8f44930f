/*
 * Room data access for DNS records cached per host; the single-record lookup returns null when
 * nothing matches.
 */
package com.didiglobal.lolly.data

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * @Description: DNS缓存记录
 */
@Dao
internal interface DnsRecordDao {

    @Query("SELECT * FROM dns_record ORDER BY `host` ASC")
    fun getAllRecords(): List<DnsRecord>?

    @Query("SELECT * FROM dns_record WHERE `host` = :host")
    fun findByHost(host: String): DnsRecord?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(record: DnsRecord)

    /**
     * Room deletes the row whose primary key matches the given record.
     */
    @Delete
    fun delete(record: DnsRecord)

}
