/*
 * Renders one goods package card with a title bar, a name, the original and current price, a
 * description, an optional right-hand price label and a select toggle. bindGoods copies a GoodList
 * into these views and hides any empty text; first it adds an entrance parameter to the goods url
 * on the object itself. draw clips every frame to a rounded rectangle built from the current size
 * and cornerRadius. setGoodsViewStyle switches between a default look and a bike look. Taps on the
 * name or the select area are forwarded to goodsListener.
 */
package com.didi.universal.pay.onecar.view.onecar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.universal.pay.onecar.R;
import com.didi.universal.pay.onecar.view.listener.UniversalGoodsListener;
import com.didi.universal.pay.sdk.method.model.GoodList;
import com.didi.universal.pay.sdk.util.UIUtils;

/**
 * 加油包
 */
public class UniversalPayGoodsView extends RelativeLayout {

    /**
     * Style codes for setGoodsViewStyle; any other value changes no appearance.
     */
    public static final int STYLE_DEFAULT = 1;
    public static final int STYLE_BIKE = 2;
    //套餐包标题
    private TextView titleView;
    //套餐包右侧容器
    private View rightContainer;
    //套餐包右侧文案
    private TextView rightTitleView;
    //套餐包整个里面的linearlayout
    private LinearLayout packageItem;
    private RelativeLayout rootView;
    //套餐包标题ico
    private ImageView titleImageView;
    //商品名称
    private HightLightTextView goodsNameView;
    //商品原价
    private TextView originalPriceView;
    //商品现价
    private TextView nowPriceView;
    //商品描述内容
    private HightLightTextView descView;
    //加油包选择状态
    private ImageView checkBox;
    //加油包点击区域
    private RelativeLayout selectView;
    //边框的圆角
    private int cornerRadius;
    //商品
    private GoodList goods;
    //View宽
    private int viewWidth;
    //View高
    private int viewHeight;
    //上次裁剪使用的圆角
    private int cachedRadius;
    //圆角path
    private Path clipPath;

    /**
     * The constructor's context, used for inflation and for dp-to-pixel conversion.
     */
    private Context context;
    //商品点击
    private UniversalGoodsListener goodsListener;


    public UniversalPayGoodsView(Context context) {
        this(context, null);
    }

    public UniversalPayGoodsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // clipPath is created before setCornerRadius, which calls invalidate. initViews runs last
        // because the style and bind methods use the views it looks up.
        setBackgroundDrawable(getResources().getDrawable(R.drawable.universal_top_area_goods_view_bg));
        clipPath = new Path();
        clipPath.setFillType(Path.FillType.EVEN_ODD);
        setCornerRadius(UIUtils.dip2pxInt(getContext(), 10));
        initViews();
    }

    /**
     * 给商品url追加entrance参数
     *
     * @param goodsList 商品
     */
    private void appendEntrance(GoodList goodsList) {
        //商品url拼参
        if (goodsList != null && !TextUtils.isEmpty(goodsList.goods_url)) {
            // Any url that already contains the text entrance, anywhere, is left alone, so binding
            // the same object twice does not add the parameter twice. Example: /pay becomes
            // /pay?entrance=3, and /pay?a=1 becomes /pay?a=1&entrance=3.
            if (!goodsList.goods_url.contains("entrance")) {
                goodsList.goods_url = goodsList.goods_url.contains("?") ? goodsList.goods_url + "&entrance=3" : goodsList.goods_url + "?entrance=3";
            }
        }
    }

    /**
     * 重新设置裁剪圈区域
     */
    private void updateClipPath() {
        // The path is rebuilt from the live size on each call, so a resize or a new cornerRadius
        // shows up on the next draw.
        viewWidth = getWidth();
        viewHeight = getHeight();
        cachedRadius = cornerRadius;
        clipPath.reset();
        // The rectangle spans the whole view in pixels and uses the same radius for the x and y
        // corners.
        clipPath.addRoundRect(new RectF(0, 0, viewWidth, viewHeight), cornerRadius, cornerRadius, Path.Direction.CW);
    }

    /**
     * 初始化UI
     */
    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.nuiversal_pay_goods_view, this);
        titleView = (TextView) findViewById(R.id.universal_pay_goods_title);
        rightContainer = findViewById(R.id.universal_pay_goods_container_right);
        rightTitleView = (TextView) findViewById(R.id.universal_pay_goods_title_right);
        packageItem = (LinearLayout) findViewById(R.id.universal_pay_package_item);
        rootView = (RelativeLayout) findViewById(R.id.universal_pay_goods_rootview);
        titleImageView = (ImageView) findViewById(R.id.universal_pay_goods_title_image);
        goodsNameView = (HightLightTextView) findViewById(R.id.universal_pay_goods_name);

        originalPriceView = (TextView) findViewById(R.id.universal_pay_goods_price_original);
        nowPriceView = (TextView) findViewById(R.id.universal_pay_goods_price_now);
        descView = (HightLightTextView) findViewById(R.id.universal_pay_goods_desc);
        checkBox = (ImageView) findViewById(R.id.universal_pay_goods_checkbox);
        selectView = (RelativeLayout) findViewById(R.id.universal_pay_goods_select);
        goodsNameView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Name taps are forwarded only when a url is present. goodsListener is called
                // without a null check, so setGoodsListener must be called before the user can
                // tap.
                if (goods != null && !TextUtils.isEmpty(goods.goods_url)) {
                    goodsListener.onGoodsChanged(goods);
                }
            }
        });

        selectView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goods != null) {
                    // Toggles the tap area, then sets this view to the new tap-area state.
                    // bindGoods sets both to the same value.
                    selectView.setSelected(!selectView.isSelected());
                    setSelected(selectView.isSelected());
                    // The listener gets the same GoodList; its selected field is not changed here,
                    // only the selected states of the two views.
                    goodsListener.onGoodsSelected(goods);
                }
            }
        });
    }

    /**
     * 设置Html内容
     *
     * @param textView 显示的文本控件
     * @param content  显示内容
     */
    private void setHtmlText(TextView textView, String content) {
        if (!TextUtils.isEmpty(content)) {
            textView.setText(Html.fromHtml(content));
            textView.setVisibility(VISIBLE);
            // This changes the whole card's visibility, not just the text. bindGoods uses it for
            // goods_name, so an empty name hides the card and a non-empty one shows it.
            setVisibility(VISIBLE);
        } else {
            textView.setVisibility(GONE);
            setVisibility(GONE);
        }
    }

    /**
     * 设置文本，或者隐藏
     *
     * @param contentView 显示的文本
     * @param content     数据
     */
    private void setTextOrHide(TextView contentView, String content) {
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
            contentView.setVisibility(View.VISIBLE);
        } else {
            contentView.setVisibility(View.GONE);
        }
    }

    /**
     * 套餐包点击事件
     *
     * @param listener 商品选择开关
     */
    public void setGoodsListener(UniversalGoodsListener listener) {
        this.goodsListener = listener;
    }

    @Override
    public void draw(Canvas canvas) {
        // The canvas is saved, clipped, drawn and restored to the saved count. The clip therefore
        // covers this view's background and children but not later drawing on the shared canvas.
        int count = canvas.save();
        updateClipPath();
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restoreToCount(count);
    }

    /**
     * 绑定套餐包数据
     *
     * @param goods 商品
     */
    public void bindGoods(GoodList goods) {
        // goods must be non-null: appendEntrance skips null, but the next lines read its fields.
        appendEntrance(goods);
        this.goods = goods;
        titleImageView.setVisibility(TextUtils.isEmpty(goods.title) ? GONE : VISIBLE);
        setTextOrHide(titleView, goods.title);
        setHtmlText(goodsNameView, goods.goods_name);
        setTextOrHide(originalPriceView, goods.original_price);
        setTextOrHide(nowPriceView, goods.price);
        setTextOrHide(descView, goods.goods_desc);
        // Both this line and setGoodsViewStyle set rightContainer's visibility, so whichever runs
        // last decides it.
        rightContainer.setVisibility(TextUtils.isEmpty(goods.priceTitle) ? GONE : VISIBLE);
        setTextOrHide(rightTitleView, goods.priceTitle);
        // 是否选中
        selectView.setSelected(goods.selected == 1);
        setSelected(goods.selected == 1);
    }

    /**
     * 设置边框圆角
     *
     * @param cornerRadius 圆角半径(px)
     */
    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        // invalidate makes draw run again, which rebuilds the clip path with the new radius.
        invalidate();
    }

    /**
     * 设置商品的样式
     *
     * @param style 样式类型
     */
    public void setGoodsViewStyle(int style) {
        // The bike branch replaces selectView's layout params with wrap-content LinearLayout
        // params and hides rightContainer. The default branch leaves selectView's layout params as
        // they are and shows rightContainer whatever priceTitle holds.
        if (style == STYLE_BIKE) {
            setBackgroundDrawable(getResources().getDrawable(R.drawable.universal_top_area_goods_view_bg_bike));
            titleView.setBackgroundColor(Color.parseColor("#FC9153"));
            packageItem.setPadding(0, UIUtils.dip2pxInt(context, 9), 0, 0);
            setCornerRadius(UIUtils.dip2pxInt(getContext(), 4));
            titleImageView.setImageResource(R.mipmap.universal_top_area_right_bike2);
            goodsNameView.setTextColor(Color.parseColor("#FC9153"));
            nowPriceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            checkBox.setImageResource(R.drawable.universal_top_area_choose_bike);
            rootView.setPadding(0, 0, 0, UIUtils.dip2pxInt(context, 15));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            selectView.setLayoutParams(layoutParams);
            rightContainer.setVisibility(GONE);
        } else if (style == STYLE_DEFAULT) {
            setBackgroundDrawable(getResources().getDrawable(R.drawable.universal_top_area_goods_view_bg));
            titleView.setBackgroundColor(Color.parseColor("#FF6628"));
            packageItem.setPadding(0, UIUtils.dip2pxInt(context, 12), 0, 0);
            setCornerRadius(UIUtils.dip2pxInt(getContext(), 10));
            titleImageView.setImageResource(R.mipmap.universal_top_area_right2);
            goodsNameView.setTextColor(Color.parseColor("#5C1908"));
            nowPriceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            checkBox.setImageResource(R.drawable.universal_top_area_choose);
            rootView.setPadding(0, 0, 0, UIUtils.dip2pxInt(context, 20));
            rightContainer.setVisibility(VISIBLE);
        }
        // Both branches already invalidate through setCornerRadius, so for an unknown style this
        // is the only effect.
        invalidate();
    }

}
