/*
 * Builds three fixed WalletInfo trees, each from a static factory that needs no setup and returns
 * new objects on every call. Each factory sets a title and builds WalletListItem modules inside
 * plain blocks. It fills each module's moduleItems with WalletListSubItem entries, whose value and
 * desc are WalletListSubItem.ValueModel objects, and then copies the modules into info.list. The
 * order of the final add calls, not the order in which the modules are declared, sets their order
 * in info.list. Within one result the same sub-item object can appear several times in a list, so
 * the entries alias each other.
 */
package com.didi.payment.wallet.china.wallet.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 主要用来模拟数据
 */
public class WalletInfoTest {

    /**
     * Returns a WalletInfo with three modules, added as item1, item2, item3. Their moduleItems end
     * up with 3, 1 and 5 entries, but the first and last modules each hold only one distinct
     * sub-item object.
     */
    public static WalletInfo createInsuranceInfo() {
        WalletInfo info = new WalletInfo();
        info.title = "保险";
        List<WalletListItem> moduleList = new ArrayList<>();
        WalletListItem item1 = new WalletListItem();
        {
            item1.moduleName = "车险";
            // moduleDesc is a literal label and is not computed from moduleItems: this module
            // reads 27 but ends up with 3 entries.
            item1.moduleDesc = "27张";
            item1.moduleUrl = "http://www.baidu.com";

            // Each module gets its own new list, so no two modules share an entries list even when
            // their sub-items look alike.
            item1.moduleItems = new ArrayList<>();
            WalletListSubItem subItem = new WalletListSubItem();
            subItem.name = "京AK7378";
            subItem.icon = "http://img.zcool.cn/community/01bac1555142c6000000a1a589f7b9.jpg";
            // The no-argument ValueModel constructor leaves text and icon null, so only the fields
            // assigned next carry a value; icon stays null here.
            WalletListSubItem.ValueModel valueModel = new WalletListSubItem.ValueModel();
            valueModel.text = "保障中";
            subItem.value = valueModel;
            subItem.desc = new ArrayList<>();
            // desc is a list of ValueModel lines. The one-argument constructor sets only text and
            // leaves icon null.
            subItem.desc.add(new WalletListSubItem.ValueModel("保障期限: 2017-10-01 至 2018-02-02"));

            item1.moduleItems.add(subItem);
            // The same subItem instance is added three times, so the list holds 3 references to
            // one object. A change made through any entry shows in all three.
            item1.moduleItems.add(subItem);
            item1.moduleItems.add(subItem);
        }


        WalletListItem item2 = new WalletListItem();
        {
            item2.moduleName = "小桔医保";
            item2.moduleDesc = "10张";
            item2.moduleUrl = "http://www.baidu.com";

            // subItem1 here lives only in this block, so it does not clash with the subItem1
            // declared in the next block.
            item2.moduleItems = new ArrayList<>();
            WalletListSubItem subItem1 = new WalletListSubItem();
            subItem1.name = "重疾险 王小明";
            subItem1.icon = "https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=1059046317,1947454636&fm=27&gp=0.jpg";
            WalletListSubItem.ValueModel valueModel1 = new WalletListSubItem.ValueModel();
            valueModel1.text = "保障中";
            subItem1.value = valueModel1;
            subItem1.desc = new ArrayList<>();
            subItem1.desc.add(new WalletListSubItem.ValueModel("保障期限: 2017-10-01 至 2018-02-02"));

            item2.moduleItems.add(subItem1);
        }

        WalletListItem item3 = new WalletListItem();
        {
            item3.moduleName = "其他保险";
            item3.moduleDesc = "7张";
            item3.moduleUrl = "http://www.baidu.com";

            item3.moduleItems = new ArrayList<>();
            WalletListSubItem subItem1 = new WalletListSubItem();
            subItem1.name = "龟速保";
            // hotPoint is set only on this module's sub-item. The sub-items of the other two
            // modules in this method keep the default false.
            subItem1.hotPoint = true;
            subItem1.icon = "https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=1059046317,1947454636&fm=27&gp=0.jpg";
            WalletListSubItem.ValueModel valueModel1 = new WalletListSubItem.ValueModel();
            valueModel1.text = "保障中";
            subItem1.value = valueModel1;
            subItem1.desc = new ArrayList<>();
            subItem1.desc.add(new WalletListSubItem.ValueModel("保障期限: 2017-10-01 至 2018-02-02"));

            // These five adds of one instance give the module 5 entries that all point to
            // subItem1. Editing one entry therefore edits all five.
            item3.moduleItems.add(subItem1);
            item3.moduleItems.add(subItem1);
            item3.moduleItems.add(subItem1);
            item3.moduleItems.add(subItem1);
            item3.moduleItems.add(subItem1);
        }


        moduleList.add(item1);
        moduleList.add(item2);
        moduleList.add(item3);

        // info.list gets a new list filled by addAll. It holds the same module objects as
        // moduleList, but adding to or removing from moduleList later would not change info.list.
        info.list = new ArrayList<>();
        info.list.addAll(moduleList);

        return info;
    }


    /**
     * Returns a WalletInfo with four modules. item4 is declared before item2 and item3, but the
     * adds at the end place the modules as item1, item4, item2, item3.
     */
    public static WalletInfo createWalletInfo() {
        WalletInfo info = new WalletInfo();
        info.title = "我的钱包";
        List<WalletListItem> moduleList = new ArrayList<>();
        WalletListItem item1 = new WalletListItem();
        {
            item1.moduleName = "余额";
            // The first two modules get an empty moduleDesc and never set moduleUrl, so moduleUrl
            // keeps whatever default WalletListItem gives it.
            item1.moduleDesc = "";

            item1.moduleItems = new ArrayList<>();
            WalletListSubItem subItem = new WalletListSubItem();
            subItem.name = "账户余额";
            subItem.icon = "http://img.zcool.cn/community/01bac1555142c6000000a1a589f7b9.jpg";
            WalletListSubItem.ValueModel valueModel = new WalletListSubItem.ValueModel();
            // value here carries both text and icon. Unlike the insurance entries, these balance
            // entries have no desc list assigned.
            valueModel.text = "今日入账 +690.00元";
            valueModel.icon = "图标";
            subItem.value = valueModel;

            WalletListSubItem subItem2 = new WalletListSubItem();
            subItem2.name = "理财余额";
            subItem2.icon = "http://img.zcool.cn/community/010413554eca62000000592c43c9a0.jpg";
            WalletListSubItem.ValueModel valueModel2 = new WalletListSubItem.ValueModel();
            valueModel2.text = "年化率最高3.67%";
            valueModel2.icon = "图标";
            subItem2.value = valueModel2;

            WalletListSubItem subItem3 = new WalletListSubItem();
            subItem3.name = "信用余额";
            subItem3.icon = "http://www.uimaker.com/uploads/allimg/120611/1_120611091510_7.jpg";
            WalletListSubItem.ValueModel valueModel3 = new WalletListSubItem.ValueModel();
            // value.text holds an HTML fragment made by joining three literals. The value field
            // therefore mixes plain strings, as in the two entries above, with markup.
            valueModel3.text = "<div> " +
                    "<img style=\"height:13px;\" src=\"icon_stroke_end3x.png\">" +
                    " <span style=\"font-size: 17px;color: #708090;\">工人体育馆</span></div>";
            valueModel3.icon = "图标";
            subItem3.value = valueModel3;

            item1.moduleItems.add(subItem);
            item1.moduleItems.add(subItem2);
            item1.moduleItems.add(subItem3);
        }


        WalletListItem item4 = new WalletListItem();
        {
            item4.moduleName = "支付方式";
            item4.moduleDesc = "";

            item4.moduleItems = new ArrayList<>();
            WalletListSubItem subItem = new WalletListSubItem();
            subItem.name = "开通免密";
            subItem.icon = "https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=1059046317,1947454636&fm=27&gp=0.jpg";
            WalletListSubItem.ValueModel valueModel = new WalletListSubItem.ValueModel();
            // This text is a full html/body document rather than a bare fragment. The text field
            // accepts any of these forms because it is only a String.
            valueModel.text = "<html><body><span style='color:#FC9153;font-size:12px'>立即开通</span></body></html>";
            valueModel.icon = "图标";
            subItem.value = valueModel;

            item4.moduleItems.add(subItem);
        }

        WalletListItem item2 = new WalletListItem();
        {
            item2.moduleName = "券";
            item2.moduleDesc = "7张";
            item2.moduleUrl = "http://www.baidu.com";

            item2.moduleItems = new ArrayList<>();
            WalletListSubItem subItem1 = new WalletListSubItem();
            subItem1.name = "快车套餐";
            subItem1.icon = "https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=1059046317,1947454636&fm=27&gp=0.jpg";
            WalletListSubItem.ValueModel valueModel1 = new WalletListSubItem.ValueModel();
            valueModel1.text = "<html><body><span style='color:#FC9153;font-size:12px'>7.8折</span></body></html>";
            valueModel1.icon = "图标";
            subItem1.value = valueModel1;

            WalletListSubItem subItem2 = new WalletListSubItem();
            subItem2.name = "金凤城乡";
            // Only the second coupon entry is flagged with hotPoint. The first keeps false.
            subItem2.hotPoint = true;
            subItem2.icon = "https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=1059046317,1947454636&fm=27&gp=0.jpg";
            WalletListSubItem.ValueModel valueModel2 = new WalletListSubItem.ValueModel();
            valueModel2.text = "<html><body><span style='font-size:40px'>200</span><span style='font-size:12px'>元</span></body></html>";
            valueModel2.icon = "图标";
            subItem2.value = valueModel2;
            subItem2.desc = new ArrayList<>();
            // This is the only entry in this module with a desc list. subItem1 leaves desc
            // unassigned.
            subItem2.desc.add(new WalletListSubItem.ValueModel("有效期至2017-12-23"));

            item2.moduleItems.add(subItem1);
            item2.moduleItems.add(subItem2);
        }


        WalletListItem item3 = new WalletListItem();
        {
            item3.moduleName = "车票";
            item3.moduleDesc = "10张";
            item3.moduleUrl = "www.baidu.com";

            item3.moduleItems = new ArrayList<>();
            WalletListSubItem subItem = new WalletListSubItem();
            subItem.name = "送给 小雨 的车票";
            subItem.icon = "https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=1059046317,1947454636&fm=27&gp=0.jpg";
            WalletListSubItem.ValueModel valueModel = new WalletListSubItem.ValueModel();
            valueModel.text = "已领取";
            subItem.value = valueModel;
            subItem.desc = new ArrayList<>();
            // The two-argument ValueModel constructor sets both text and icon, so each of these
            // two desc lines carries an icon, unlike the one-line desc entries elsewhere.
            subItem.desc.add(new WalletListSubItem.ValueModel("工人体育馆", "ddd"));
            subItem.desc.add(new WalletListSubItem.ValueModel("西单老佛爷百货", "ddd"));

            item3.moduleItems.add(subItem);
            // The entry is added twice, so this module has 2 entries that are one object.
            item3.moduleItems.add(subItem);
        }

        // This add order, not the declaration order above, sets the module order the caller sees
        // in info.list.
        moduleList.add(item1);
        moduleList.add(item4);
        moduleList.add(item2);
        moduleList.add(item3);

        info.list = new ArrayList<>();
        info.list.addAll(moduleList);

        return info;
    }

    /**
     * Returns a WalletInfo with three modules, added as item, item3, item2. Unlike the other
     * factories, every sub-item here is a separate instance, including the three under item2 that
     * share the same name.
     */
    public static WalletInfo createCouponInfo() {
        WalletInfo info = new WalletInfo();
        info.title = "券包";
        List<WalletListItem> moduleList = new ArrayList<>();
        WalletListItem item = new WalletListItem();
        {
            item.moduleName = "优惠券";
            item.moduleDesc = "27张";
            item.moduleUrl = "http://www.baidu.com";

            item.moduleItems = new ArrayList<>();
            WalletListSubItem subItem = new WalletListSubItem();
            subItem.name = "快车券包";
            subItem.icon = "http://img.zcool.cn/community/01bac1555142c6000000a1a589f7b9.jpg";
            WalletListSubItem.ValueModel valueModel = new WalletListSubItem.ValueModel();
            // This text mixes an HTML span with a trailing plain character outside it.
            valueModel.text = "<span style=\"font-size: 17px;color: #708090;\">7.8</span>折";
            valueModel.icon = "图标";
            subItem.value = valueModel;
            subItem.desc = new ArrayList<>();
            subItem.desc.add(new WalletListSubItem.ValueModel("限时可用，百单通乘不限里程仅9元"));


            WalletListSubItem subItem2 = new WalletListSubItem();
            subItem2.name = "快车券";
            subItem2.icon = "http://img.zcool.cn/community/01bac1555142c6000000a1a589f7b9.jpg";
            WalletListSubItem.ValueModel valueModel2 = new WalletListSubItem.ValueModel();
            valueModel2.text = "<span style=\"font-size: 17px;color: #708090;\">9.8</span>折";
            valueModel2.icon = "图标";
            subItem2.value = valueModel2;
            subItem2.desc = new ArrayList<>();
            subItem2.desc.add(new WalletListSubItem.ValueModel("限时可用，百单通乘不限里程仅9元"));

            WalletListSubItem subItem3 = new WalletListSubItem();
            subItem3.name = "专车券 周五分享";
            subItem3.icon = "http://img.zcool.cn/community/01bac1555142c6000000a1a589f7b9.jpg";
            WalletListSubItem.ValueModel valueModel3 = new WalletListSubItem.ValueModel();
            valueModel3.text = "<span style=\"font-size: 17px;color: #708090;\">123</span>元";
            valueModel3.icon = "图标";
            subItem3.value = valueModel3;
            subItem3.desc = new ArrayList<>();
            subItem3.desc.add(new WalletListSubItem.ValueModel("限时可用，百单通乘不限里程仅9元"));

            item.moduleItems.add(subItem);
            item.moduleItems.add(subItem2);
            item.moduleItems.add(subItem3);
        }
        WalletListItem item3 = new WalletListItem();
        {
            item3.moduleName = "车票";
            item3.moduleDesc = "10张";
            item3.moduleUrl = "http://www.baidu.com";

            item3.moduleItems = new ArrayList<>();
            // These three ticket entries repeat the same fields but are separate objects, so each
            // can be changed alone.
            WalletListSubItem subItem = new WalletListSubItem();
            subItem.name = "送给 小雨1 的车票";
            subItem.icon = "https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=1059046317,1947454636&fm=27&gp=0.jpg";
            WalletListSubItem.ValueModel valueModel = new WalletListSubItem.ValueModel();
            valueModel.text = "已领取";
            subItem.value = valueModel;
            subItem.desc = new ArrayList<>();
            subItem.desc.add(new WalletListSubItem.ValueModel("工人体育馆", "ddd"));
            subItem.desc.add(new WalletListSubItem.ValueModel("西单老佛爷百货", "ddd"));

            WalletListSubItem subItem2 = new WalletListSubItem();
            subItem2.name = "送给 小雨2 的车票";
            subItem2.icon = "https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=1059046317,1947454636&fm=27&gp=0.jpg";
            WalletListSubItem.ValueModel valueModel2 = new WalletListSubItem.ValueModel();
            valueModel2.text = "已领取";
            subItem2.value = valueModel2;
            subItem2.desc = new ArrayList<>();
            subItem2.desc.add(new WalletListSubItem.ValueModel("工人体育馆", "ddd"));
            subItem2.desc.add(new WalletListSubItem.ValueModel("西单老佛爷百货", "ddd"));

            WalletListSubItem subItem3 = new WalletListSubItem();
            subItem3.name = "送给 小雨3 的车票";
            subItem3.icon = "https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=1059046317,1947454636&fm=27&gp=0.jpg";
            WalletListSubItem.ValueModel valueModel3 = new WalletListSubItem.ValueModel();
            valueModel3.text = "已领取";
            subItem3.value = valueModel3;
            subItem3.desc = new ArrayList<>();
            subItem3.desc.add(new WalletListSubItem.ValueModel("工人体育馆", "ddd"));
            subItem3.desc.add(new WalletListSubItem.ValueModel("西单老佛爷百货", "ddd"));

            item3.moduleItems.add(subItem);
            item3.moduleItems.add(subItem2);
            item3.moduleItems.add(subItem3);
        }

        WalletListItem item2 = new WalletListItem();
        {
            item2.moduleName = "商家券";
            item2.moduleDesc = "7张";
            item2.moduleUrl = "http://www.baidu.com";

            item2.moduleItems = new ArrayList<>();
            WalletListSubItem subItem1 = new WalletListSubItem();
            subItem1.name = "金凤呈祥";
            subItem1.hotPoint = true;
            subItem1.icon = "https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=1059046317,1947454636&fm=27&gp=0.jpg";
            WalletListSubItem.ValueModel valueModel1 = new WalletListSubItem.ValueModel();
            // No icon is assigned to this value, so it stays null, while the first module's values
            // all set one.
            valueModel1.text = "<span style='font-size:17px'>200</span><span style='font-size:12px'>元</span>";
            subItem1.value = valueModel1;
            subItem1.desc = new ArrayList<>();
            subItem1.desc.add(new WalletListSubItem.ValueModel("有效期至2017-12-23"));

            WalletListSubItem subItem2 = new WalletListSubItem();
            subItem2.name = "金凤呈祥";
            subItem2.hotPoint = true;
            subItem2.icon = "https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=1059046317,1947454636&fm=27&gp=0.jpg";
            WalletListSubItem.ValueModel valueModel2 = new WalletListSubItem.ValueModel();
            valueModel2.text = "<span style='font-size:17px'>200</span><span style='font-size:12px'>元</span>";
            subItem2.value = valueModel2;
            subItem2.desc = new ArrayList<>();
            subItem2.desc.add(new WalletListSubItem.ValueModel("有效期至2017-12-23"));

            WalletListSubItem subItem3 = new WalletListSubItem();
            subItem3.name = "金凤呈祥";
            subItem3.hotPoint = true;
            subItem3.icon = "https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=1059046317,1947454636&fm=27&gp=0.jpg";
            WalletListSubItem.ValueModel valueModel3 = new WalletListSubItem.ValueModel();
            valueModel3.text = "<span style='font-size:17px'>200</span><span style='font-size:17px'>元</span>";
            subItem3.value = valueModel3;
            subItem3.desc = new ArrayList<>();
            subItem3.desc.add(new WalletListSubItem.ValueModel("有效期至2017-12-23"));

            item2.moduleItems.add(subItem1);
            item2.moduleItems.add(subItem2);
            item2.moduleItems.add(subItem3);
        }

        // The modules end up in info.list as item, item3, item2.
        moduleList.add(item);
        moduleList.add(item3);
        moduleList.add(item2);

        info.list = new ArrayList<>();
        info.list.addAll(moduleList);

        return info;
    }
}
