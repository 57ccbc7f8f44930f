package com.sdk.address.city.view;

import androidx.annotation.Nullable;

import com.sdk.address.fastframe.IView;
import com.sdk.poibase.model.city.RpcCity;

import java.util.ArrayList;

/**
 * View callbacks the city presenter uses to drive the city list screen.
 */
public interface ICityView extends IView {
    /**
     * 搜索 城市列表
     * @param selectType  当前选中的是国内 还是 国外城市类型
     * @param queryString 当前的搜索关键词
     */
    void filterView(int selectType,
                    @Nullable String queryString);

    /**
     * 判断fragment 是否已经销毁
     * @return true 代表 fragment已销毁，false代表 存活状态
     */
    boolean isFragmentDetached();

    /**
     * 显示错误view
     * @param info        错误信息
     * @param enableClick true 代表点击重试，false 代表不可重试状态
     */
    void showErrorView(String info, boolean enableClick);

    /**
     * 空view
     */
    void showNoSearchView();

    /**
     * 是否显示 顶部国内，国外城市tab
     * @param display true 代表显示，false 代表隐藏
     */
    void updateCityTopTabViewVisible(boolean display);

    /**
     * 是否隐藏 当前选中城市条
     * @param isNeedDisplayInterCity false 代表隐藏当前城市条
     */
    void updateCurrentCityView(boolean isNeedDisplayInterCity);

    /**
     * 更新当前选中城市条
     * @param display 是否显示城市的附加信息
     * @param city    当前选中城市
     */
    void updateCurrentCityView(boolean display, @Nullable RpcCity city);

    /**
     * 是否右侧索引引导view
     * @param display true 代表索引引导view展示，false 代表 索引引导view 隐藏
     */
    void updateIndexControlViewVisible(boolean display);

    /**
     * 更新当前 国内，国外城市tab 选中类型
     * @param type 国内或国外城市 tab类型
     */
    void updateSelectedTabView(int type);

    /**
     * 更新城市view
     *  @param cities      国内或国外城市 参阅{@link RpcCity}
     * @param queryString 输入当前的 搜索关键词
     * @param type 传给城市列表适配器的显示标记
     */
    void updateView(ArrayList<RpcCity> cities, String queryString, boolean type);
}
