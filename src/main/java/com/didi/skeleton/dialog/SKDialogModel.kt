package com.didi.skeleton.dialog

import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.FloatRange
import com.didi.skeleton.util.intDpToPxFloat

/**
 * 弹框的数据实体
 */
data class SKDialogModel(
        //顶部icon
        var icon: String? = null,
        //自定义topContent
        var topContent: TopContent? = null,
        //标题
        var title: String? = null,
        //高级文本标题
        var titleAttr: CharSequence? = null,
        //高级json字符串标题
        var titleAttrString: String? = null,
        //副标题
        var subTitle: String? = null,
        //高级文本副标题
        var subTitleAttr: CharSequence? = null,
        //高级json字符串副标题
        var subTitleAttrString: String? = null,
        //标题区文本排列
        var textAlignment: Int? = null,
        //是否允许透明区域点击
        var isAllowCoverTouch: Boolean? = null,
        //顶部图
        var imageUrl: String? = null,
        //顶部图占位图resId
        @DrawableRes
        var placeHolderImage: Int = -1,
        //弹框样式
        var dialogType: SKDialogType? = SKDialogType.ALERT,
        //自定义内容区域
        var customMessageView: View? = null,
        //按钮组
        var actionModels: List<SKDialogActionModel>? = null,
        //按钮总体样式
        var actionTotalStyle: SKDialogActionTotalStyle? = SKDialogActionTotalStyle.HORIZONTAL,
        //暗遮布透明度
        @FloatRange(from = 0.0, to = 1.0)
        var dimAmount: Float = 0.75f,
        //顶部自定义View
        var customTopView: View? = null,
        //内容区域距离顶部高度
        var contentTopOffset: Float = intDpToPxFloat(30),
        //关闭按钮
        var closeActionModel: SKDialogActionModel? = null,
        //标题回调
        var titleBlock: (() -> Unit)? = null,
        //背景图url
        var contentBgImage: String? = null,
        //关闭回调
        var totalCloseBlock: ((CloseType) -> Unit)? = null,
        //是否隐藏关闭按钮
        var isHiddenClose: Boolean? = null,
        //背景色列表
        var bgColors: List<String>? = null,

        //是否禁用软键盘监听
        var disableNotifyKeyboard: Boolean? = false,

        //提示文案
        var hintText: CharSequence? = null,
        //提示文案点击回调
        var hintClickBlock: (() -> Unit)? = null,

        //dialog宽度
        var windowWidth: Int? = null,
        //dialog高度
        var windowHeight: Int? = null,

        //窗口动画
        var windowAnimations: Int? = null
)
