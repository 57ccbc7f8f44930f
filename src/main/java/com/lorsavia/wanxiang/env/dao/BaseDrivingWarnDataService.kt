/*
 * Loads danger points from per-prefix files under the context's data directory and filters them by
 * geo and type. filterPointsByGeoAndType drives loadPointsByGeo, which fills the shared
 * pointsByGeo map and stamps each returned point with its geo key. Any exception yields an empty
 * list.
 */
package com.lorsavia.wanxiang.env.dao

import com.lorsavia.wanxiang.env.bean.DrivingWarnPoint
import com.lorsavia.wanxiang.env.bean.EnvWarnMonitorContext
import com.lorsavia.wanxiang.jolt.utils.CollectionUtils
import com.lorsavia.wanxiang.env.utils.DangerPointsFileHelper
import com.lorsavia.wanxiang.jolt.utils.StringUtils
import java.io.File

class BaseDrivingWarnDataService constructor(var monitorContext: EnvWarnMonitorContext) {

  val pointsByGeo = mutableMapOf<String, List<DrivingWarnPoint>>()

  fun isCityDataAvailable(cityId: Int?): Boolean {
    // Always reports no city data, whatever the id.
    return false
  }

  fun filterPointsByGeoAndType(geoList: List<String>, orderingList: List<Int?>): List<DrivingWarnPoint> {
    var dataList: List<DrivingWarnPoint> = ArrayList()
    try {
      // 从文件中加载数据
      val pointList = loadPointsByGeo(geoList)
      // 当前geo内危险点不为空，则本地匹配。否则，返回空
      if (CollectionUtils.isNotEmpty(pointList)) {
        // Keeps points whose type appears in orderingList; a null type matches only if
        // orderingList holds null.
        dataList = pointList.filter { orderingList.contains(it.type) }
      }
    } catch (e: Exception) {
      println("DrivingWarnDataService getDrivingWarnDataListByGeo meet error : ${e}")
    }
    return dataList
  }

  /**
   * 加载本地危险点信息
   */
  private fun loadPointsByGeo(geoList: List<String>): List<DrivingWarnPoint> {
    // 获取geo数据文件存储目录
    val dataDir = monitorContext.dataDir
    if(StringUtils.isEmpty(dataDir)) {
      return emptyList()
    }
    val pointList: MutableList<DrivingWarnPoint> = ArrayList()
    // Geos are grouped by their first five characters, which name the file read under dataDir; a
    // geo shorter than five characters throws, and the caller then returns an empty list.
    geoList.groupBy { it.substring(0, 5) }.forEach { (dir, geos) ->
      // 数据目录不为空，且当前地理位置没有老的geo数据，则从磁盘加载
      if (pointsByGeo[dir] == null) {
        val result = DangerPointsFileHelper.readDangerPoints(File(dataDir + File.separator + dir))
        pointsByGeo.putAll(result!!)
      }
      // 减少无效的数据走一遍 考虑目录下的多个geo
      var map = pointsByGeo.filterKeys {
        geos.contains(it)
      }
      // 迭代map，将geo信息存入每个DrivingWarnPoint对象中
      map.forEach {
        it.value.forEach { point ->
          point.geo = it.key
        }
        pointList.addAll(it.value)
      }
    }
    return pointList
  }
}
